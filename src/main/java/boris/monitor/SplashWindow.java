package boris.monitor;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Undecorated window that shows the splash image centred on the screen while the console starts.
 */
public class SplashWindow extends JWindow {
	public static final long serialVersionUID = 42L;

	/**
	 * Only the last splash shown; disposeSplash closes that one.
	 */
	private static SplashWindow splash;

	private SplashWindow(URL image) {
		add(new JLabel(new ImageIcon(image)));
		pack();
		// A null component centres the window on the screen.
		setLocationRelativeTo(null);
	}

	public static void splash(URL image) {
		splash = new SplashWindow(image);
		splash.setVisible(true);
	}

	public static void disposeSplash() {
		// Does nothing when no splash is held, so it may be called twice.
		if (splash != null)
			splash.dispose();
		splash = null;
	}
}
