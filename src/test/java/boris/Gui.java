package boris;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextComponent;
import java.awt.Window;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helpers: waiting, free ports, and finding and using the components of shown windows.
 */
public class Gui {

	public static void waitFor(String what, BooleanSupplier condition) {
		// 200 tries 100 ms apart: about 20 seconds, plus the time the condition takes.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws AssertionError, ending the test.
		fail("timed out waiting for " + what);
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system choose; the socket closes on return, so the port is free but not
		// reserved.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Waits until something listens on the port of this machine. */
	public static void listening(int port) {
		waitFor("port " + port, () -> {
			// Each probe is a real connection to the loopback address, closed at once.
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	/** Runs on the Swing thread and waits for it. */
	public static void edt(Runnable r) {
		try {
			// Must not be called on the Swing thread: invokeAndWait throws an Error there.
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The first component of the type under root that the test accepts, or null. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		// Depth first; a matching container is returned before anything inside it.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			// Every Swing component is a Container, so the walk goes into all of them.
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a shown window of the type, or such a component in one. */
	public static <T extends Component> T shown(Class<T> type, Predicate<T> test) {
		// An array so the lambda can set it.
		Object[] found = new Object[1];
		waitFor("a " + type.getSimpleName(), () -> {
			for (Window w : Window.getWindows()) {
				// The window itself may match; otherwise a showing component inside it is looked
				// for.
				if (w.isShowing() && type.isInstance(w) && test.test(type.cast(w)))
					found[0] = w;
				else if (w.isShowing())
					found[0] = find(w, type, c -> c.isShowing() && test.test(c));
				if (found[0] != null)
					return true;
			}
			return false;
		});
		return type.cast(found[0]);
	}

	/** The text of every text area and field under root, one per line. */
	public static String text(Container root) {
		String s = "";
		for (Component c : root.getComponents()) {
			// AWT and Swing text components are separate types, so both are checked; neither is
			// searched inside.
			if (c instanceof TextComponent)
				s += ((TextComponent) c).getText() + "\n";
			else if (c instanceof JTextComponent)
				s += ((JTextComponent) c).getText() + "\n";
			else if (c instanceof Container)
				s += text((Container) c);
		}
		return s;
	}

	/** The text under the tab with this title. */
	public static String tab(Container root, String title) {
		JTabbedPane pane = find(root, JTabbedPane.class, p -> true);
		// The title must exist: indexOfTab gives -1 otherwise and getComponentAt throws.
		return text((Container) pane.getComponentAt(pane.indexOfTab(title)));
	}
}
