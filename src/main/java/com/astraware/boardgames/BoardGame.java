package com.astraware.boardgames;

import java.awt.EventQueue;

import unnamed.BoardScreen;
import unnamed.Device;
import unnamed.GameSettingsScreen;
import unnamed.HelpScreen;
import unnamed.OptionsScreen;
import unnamed.SuitFormScreen;

/**
 * The backgammon game: its start, its menu commands and its edition (trial, shop, name).
 */
public class BoardGame extends BoardGameApp {
	/** the menu: new match, roll, double, hint, undo, settings, options, suits, help, exit */
	static final int[] COMMANDS = {3001, 3002, 3003, 3004, 3005, 3006, 3007, 3008, 3009, 3010};
	private final Shop shop = new Shop();
	/** a new match starts once the settings screen opened for it closes */
	private boolean newMatch;

	public static void main(final String[] args) {
		EventQueue.invokeLater(() -> {
			final BoardGame game = new BoardGame();
			Device.open(game, COMMANDS, game::exit);
			game.openBoard(new BoardScreen());
		});
	}

	public void tick() {
		super.tick();
		// The flag is cleared first so that only one match starts once the settings form 1100 is
		// gone.
		if (newMatch && services.store.get(1100) == null) {
			newMatch = false;
			newMatch(new BoardScreen());
		}
	}

	protected void command(final int id) {
		// While any of the forms 1100 to 1103 is open, every command is ignored, so no second form
		// opens over one of them.
		if (services.store.get(1100) != null || services.store.get(1101) != null || services.store.get(1102) != null || services.store.get(1103) != null) {
			return;
		}
		switch (id) {
			case 3001:
				newMatch = true;
				// Only this path passes Boolean.TRUE, and newMatch is set first so that tick
				// starts the match once this form closes.
				services.store.open(1100, new GameSettingsScreen(), Boolean.TRUE);
				break;
			case 3006:
				services.store.open(1100, new GameSettingsScreen(), null);
				break;
			case 3007:
				services.store.open(1101, new OptionsScreen(), null);
				break;
			case 3008:
				services.store.open(1102, new SuitFormScreen(), null);
				break;
			case 3009:
				services.store.open(1103, new HelpScreen(), null);
				break;
			case 3010:
				exit();
				// The app's own exit runs before the process ends.
				System.exit(0);
				break;
			default:
				break;
		}
	}

	/**
	 * 	True while the game is not bought
	 */
	public boolean isTrial() {
		return !shop.isPaid();
	}

	public Object getShop() {
		return shop;
	}

	/**
	 * 	The name the app properties give this edition, if any
	 */
	public String getCustomName() {
		return getProperties().getProperty("custom-name");
	}
}
