/*
 * Tests that exit saves a match that a new BoardGame restores, that a finished match is not
 * resumed, and that GameData.load reads back changes made on an earlier GameData. Store id 2003
 * holds the start dialog, which opens when no match is resumed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.astraware.boardgames.BoardGame;

class SaveTest {
	@Test
	void closingSavesTheMatchAndTheNextStartRestoresIt() {
		// Black to move with 4 and 2, a white checker on its bar and the cube at 4 owned by 1.
		final Table t = new Table(false, 4, 2, Table.side(25, 1, 0, 2, 11, 5), Table.side(23, 2, 12, 5, 5, 3), "m_doublingCubeValue", "4", "m_doublingCubeOwner", "1");
		((TurnInfo) t.view.endViews.firstElement()).addPoints(1);
		final byte[][] cells = t.cells();
		t.view.playTime = 500;
		t.game.exit();
		assertEquals(500, ((GameData) t.game.services.store.get(1190)).stats[0].playTime);

		// Records.clear runs only in Table's constructor, so the records written by exit are still
		// there.
		final BoardGame game = new BoardGame();
		final BoardScreen view = new BoardScreen();
		game.openBoard(view);
		assertArrayEquals(cells, StartTest.cells(view.getBoard()));
		assertEquals(4, view.getBoard().getDice1Count());
		assertEquals(2, view.getBoard().getDice2Count());
		assertEquals(4, view.getBoard().getCubeValue());
		// The last end, black, still has the turn.
		assertSame(view.endViews.lastElement(), view.currentEnd);
		assertEquals(1, ((TurnInfo) view.endViews.firstElement()).getPoints());
		assertEquals(500, ((GameData) game.services.store.get(1190)).stats[0].playTime);
		game.tick();
		// The match resumed, so a tick opens no start dialog.
		assertNull(game.services.store.get(2003));
	}

	@Test
	void aFinishedMatchLeavesNothingToResume() {
		final Table t = new Table(true, 3, 5, Table.side(0, 2), Table.side(23, 2));
		t.view.saveMatch();
		// saveMatch writes a match and finished marks it done, so the next start shows the dialog.
		t.view.finished = true;
		t.game.exit();
		final BoardGame game = new BoardGame();
		game.openBoard(new BoardScreen());
		game.tick();
		assertTrue(game.services.store.get(2003) instanceof Dialog);
	}

	@Test
	void gameDataKeepsItsRecordInItsFile() {
		Records.clear();
		final GameData data = GameData.load();
		data.preferences.fastPlay = true;
		data.preferences.scoring.pointsToWin = 7;
		data.players[0].names[1] = "Ann";
		data.players[0].kinds[1] = 1;
		data.suitStyles[3] = 9;
		data.increment(5);
		data.setMode(4);
		// No save call follows the field changes; the later increment or setMode must store the
		// whole record for this load to see them.
		final GameData read = GameData.load();
		assertTrue(read.preferences.fastPlay);
		assertEquals(7, read.preferences.scoring.pointsToWin);
		assertEquals("Ann", read.players[0].names[1]);
		assertEquals(1, read.players[0].kinds[1]);
		assertEquals(9, read.suitStyles[3]);
		assertEquals(1, read.stats[0].counts[5]);
		assertEquals(4, read.mode);
	}
}
