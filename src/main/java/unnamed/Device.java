package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;

/**
 * The device: one window showing the display scaled up. Mouse press, drag and release are
 * touches, the arrow keys, Enter and Escape are the device keys, the menu bar is the device's
 * menu key listing the app's commands, and a timer runs the app's frames.
 */
public final class Device {
	private static final int SCALE = 2;
	private static final Device device = new Device();
	private static final HashSet<Integer> enabledKeys = new HashSet<Integer>();

	private Device() {
	}

	static Device getDevice() {
		return device;
	}

	/**
	 * 	Let the device report the key
	 */
	public static void enableKey(final int key) {
		enabledKeys.add(key);
	}

	public static void disableKey(final int key) {
		enabledKeys.remove(key);
	}

	public static int getWidth() {
		return 320;
	}

	/**
	 * 	A small random step, from 1 to 10
	 */
	public int nextRandom() {
		return 1 + Clock.random(10);
	}

	/**
	 * 	Open the window for the app: commands are the menu's command ids, named by their texts;
	 * 	iconifying the window suspends the app and restoring it resumes the app
	 * @param onClose	run when the window is closed
	 */
	public static void open(final GameApp app, final int[] commands, final Runnable onClose) {
		final GameDisplay display = app.getCanvas();
		final Frame frame = new Frame(GameContext.strings.get(1));
		final Canvas canvas = new Canvas() {
			public void paint(final Graphics g) {
				// The 320x240 display image is drawn stretched SCALE times.
				g.drawImage(display.image, 0, 0, 320 * SCALE, 240 * SCALE, null);
			}

			public void update(final Graphics g) {
				// Painting straight away skips AWT's background clear before each paint.
				paint(g);
			}
		};
		canvas.setPreferredSize(new Dimension(320 * SCALE, 240 * SCALE));
		final MenuBar bar = new MenuBar();
		final Menu menu = new Menu(GameContext.strings.get(2));
		for (final int id : commands) {
			final MenuItem item = new MenuItem(GameContext.strings.get(id));
			// Each item sends its own command id to the app.
			item.addActionListener(e -> app.menu(id));
			menu.add(item);
		}
		bar.add(menu);
		frame.setMenuBar(bar);
		final MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(final MouseEvent e) {
				// Coordinates are divided by SCALE to get display pixels. Touch kinds are 0 for
				// press, 1 for drag and 2 for release.
				app.touch(0, e.getX() / SCALE, e.getY() / SCALE);
			}

			public void mouseDragged(final MouseEvent e) {
				app.touch(1, e.getX() / SCALE, e.getY() / SCALE);
			}

			public void mouseReleased(final MouseEvent e) {
				app.touch(2, e.getX() / SCALE, e.getY() / SCALE);
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.addKeyListener(new KeyAdapter() {
			public void keyPressed(final java.awt.event.KeyEvent e) {
				final int[] arrows = {java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.VK_RIGHT};
				for (int i = 0; i < 4; i++) {
					if (e.getKeyCode() == arrows[i]) {
						// The arrows become 57345 up, 57346 down, 57347 left and 57348 right.
						app.key(57345 + i);
						return;
					}
				}
				if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
					// Enter becomes 13 and Escape 27; other keys are not passed on.
					app.key(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER ? 13 : 27);
				}
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowIconified(final WindowEvent e) {
				app.suspend();
			}

			public void windowDeiconified(final WindowEvent e) {
				app.resume();
			}

			public void windowClosing(final WindowEvent e) {
				onClose.run();
				frame.dispose();
				// The close hook runs before the window goes and the process ends.
				System.exit(0);
			}
		});
		frame.add(canvas);
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
		// The canvas needs the keyboard focus to get key events.
		canvas.requestFocus();
		// A Swing timer gives one frame every 40 ms, 25 a second, on the event thread, and each
		// tick runs before its repaint.
		new javax.swing.Timer(40, e -> {
			app.tick();
			canvas.repaint();
		}).start();
	}
}
