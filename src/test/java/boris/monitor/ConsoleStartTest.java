/*
 * Runs MasMonitor.main on its own thread and follows what it shows in turn: a JWindow splash, then
 * the router name dialog, answered as r0 through ConsoleTest.nameRouter, then the console, whose
 * Router Control and Live MAS frames carry that name. Because main is joined before the last wait,
 * the splash is checked only after main has returned.
 */
package boris.monitor;

import static boris.Gui.find;
import static boris.Gui.shown;
import static boris.Gui.waitFor;
import static boris.monitor.ConsoleTest.nameRouter;

import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JWindow;

import org.junit.Test;

/**
 * The console's start: splash, router name dialog, then the console.
 */
public class ConsoleStartTest {

	@Test(timeout = 60000)
	public void startShowsSplashThenNameDialogThenConsole() throws Exception {
		Thread main = new Thread(() -> MasMonitor.main(new String[0]));
		main.start();
		shown(JWindow.class, w -> true);
		nameRouter("r0");
		MasMonitor console = (MasMonitor) shown(MasMonitor.class, m -> true);
		waitFor("Router Control and Live MAS", () ->
				find(console, JInternalFrame.class, f -> f.getTitle().equals("Router Control Panel :r0") && f.isVisible()) != null
				&& find(console, JInternalFrame.class, f -> f.getTitle().equals("Portal Activity Monitor  (r0)") && f.isVisible()) != null);
		main.join();
		waitFor("the splash to close", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JWindow && w.isShowing())
					return false;
			return true;
		});
		console.dispose();
	}
}
