/*
 * Tests the settings, players, help, options and suit forms through the store ids they open under,
 * tapping controls as touches do. tap presses and releases two units inside a control's corner;
 * prefs reaches the Preferences of the store's GameData (1190).
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.astraware.boardgames.ChoiceButton;
import com.astraware.boardgames.Shop;

class ScreensTest {
	static Table table() {
		return new Table(true, 0, 0, Table.side(0, 2), Table.side(23, 2));
	}

	static void tap(final Table t, final GameObject form, final int id) {
		final Control c = (Control) form.getControl(id);
		// Kind 0 then kind 2 at one point is a press then a release.
		t.game.touch(0, c.x + 2, c.y + 2);
		t.game.touch(2, c.x + 2, c.y + 2);
	}

	static Preferences prefs(final Table t) {
		return ((GameData) t.game.services.store.get(1190)).preferences;
	}

	@Test
	void newMatchSettingsSaveTheirChangesAndStartTheMatch() {
		final Table t = table();
		// Command 3001 opens settings for a new match, with the points choice 1246 and the players
		// button 10060.
		t.game.menu(3001);
		final GameObject settings = (GameObject) t.game.services.store.get(1100);
		assertTrue(settings.hasControl(1246));
		tap(t, settings, 1243);
		// One tap on 1246 moves the match from 3 to 5 points.
		tap(t, settings, 1246);
		assertEquals("Match to 5 points", ((Control) settings.getControl(1246)).text);
		tap(t, settings, 10060);
		assertTrue(t.game.services.store.get(10060) instanceof SubForm);
		// The key closes the players form before control 1 confirms the settings.
		t.game.key(27);
		tap(t, settings, 1);
		assertTrue(prefs(t).fastPlay);
		assertEquals(5, prefs(t).scoring.pointsToWin);
		// A tick after confirming closes settings and puts a new board view at 1002.
		t.game.tick();
		assertNull(t.game.services.store.get(1100));
		assertNotSame(t.view, t.game.services.store.get(1002));
	}

	@Test
	void settingsDuringAMatchCancelWithoutSavingButSoundActsAtOnce() {
		final Table t = table();
		// Command 3006 opens settings during a match, without 1246 or 10060.
		t.game.menu(3006);
		final GameObject settings = (GameObject) t.game.services.store.get(1100);
		assertFalse(settings.hasControl(1246) || settings.hasControl(10060));
		tap(t, settings, 1241);
		// Sound control 1043 acts at once; the 1241 tap is dropped when the key cancels, so
		// showMoves stays true.
		tap(t, settings, 1043);
		assertFalse(t.game.sound.isEnabled());
		t.game.key(27);
		assertNull(t.game.services.store.get(1100));
		assertTrue(prefs(t).showMoves);
	}

	@Test
	void helpJoinsItsBlocksForTheTrialAndTheBoughtGame() {
		final Table t = table();
		t.game.menu(3009);
		final String trial = ((Control) ((GameObject) t.game.services.store.get(1103)).getControl(1105)).text;
		assertTrue(trial.startsWith("You are playing the Backgammon trial."));
		assertTrue(trial.contains("Buy the full game") && trial.contains("all 15 of them"));
		// No '#' may be left in the joined help text.
		assertFalse(trial.contains("#"));
		t.game.key(27);
		((Shop) t.game.getShop()).setPaid(true);
		t.game.menu(3009);
		final String bought = ((Control) ((GameObject) t.game.services.store.get(1103)).getControl(1105)).text;
		assertTrue(bought.contains("More games") && bought.endsWith("Backgammon, version 1.0"));
		assertFalse(bought.contains("trial"));
	}

	@Test
	void anOptionsChoiceSetsTheComputersLevel() {
		final Table t = table();
		t.game.menu(3007);
		// Tapping choice 1013 sets level 4 both in the running AI and in the saved mode.
		tap(t, (GameObject) t.game.services.store.get(1101), 1013);
		assertEquals(4, t.view.ai.level);
		assertEquals(4, GameData.load().mode);
	}

	@Test
	void suitButtonsWrapAndTheFocusedOneIsSelected() {
		final Table t = table();
		t.game.menu(3008);
		final GameObject suits = (GameObject) t.game.services.store.get(1102);
		// One key press moves the focus to 10085, which becomes selected and shows its name.
		t.game.key(57347);
		assertTrue(((ChoiceButton) suits.getControl(10085)).isSelected());
		assertFalse(((ChoiceButton) suits.getControl(10081)).isSelected());
		assertEquals("Ocean", ((Control) suits.getControl(20)).text);
		t.game.key(57348);
		assertTrue(((ChoiceButton) suits.getControl(10081)).isSelected());
		// Another key press clears the name label.
		t.game.key(57345);
		assertEquals("", ((Control) suits.getControl(20)).text);
	}
}
