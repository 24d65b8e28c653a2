/*
 * Builds the Xp4b and Xr3a windows from main-style name=value arguments and drives them as a user
 * would: the helpers find components by type and text, act on them on the event thread, and
 * waitFor polls the text of a named tab until the expected lines appear. One test runs two agents
 * inside a single portal window. The other connects two portal windows to a router window on a
 * free port, sends a message across them, and then links a second router.
 */
package boris.kernel;

import static boris.Gui.edt;
import static boris.Gui.find;
import static boris.Gui.freePort;
import static boris.Gui.listening;
import static boris.Gui.tab;
import static boris.Gui.waitFor;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The router window and the portal window, as their mains build them.
 */
public class WindowsTest {

	static Xp4b portalWindow(String... args) {
		Xp4b window = new Xp4b(args);
		window.setVisible(true);
		return window;
	}

	/** Puts the name in the agent box and presses the agent button. */
	static void addAgent(Xp4b window, String name) {
		edt(() -> {
			// The agent box is the editable six-column TextField; the button is the first AWT
			// Button that find returns.
			find(window, TextField.class, f -> f.isEditable() && f.getColumns() == 6).setText(name);
			Button agentButton = find(window, Button.class, b -> true);
			// The listeners are called directly, with action command *, instead of posting a click
			// to the event queue.
			for (ActionListener l : agentButton.getActionListeners())
				l.actionPerformed(new ActionEvent(agentButton, ActionEvent.ACTION_PERFORMED, "*"));
		});
	}

	static void send(Xp4b window, String from, String to, String text) {
		edt(() -> {
			// The fields are found by the words they hold before any input, so this works only on
			// a window whose fields have not yet been typed into.
			JTextField[] fields = {
				find(window, JTextField.class, f -> f.getText().equals("from")),
				find(window, JTextField.class, f -> f.getText().equals("to")),
				find(window, JTextField.class, f -> f.getText().equals("text")) };
			fields[0].setText(from);
			fields[1].setText(to);
			fields[2].setText(text);
			find(window, JButton.class, b -> b.getText().equals("send")).doClick();
		});
	}

	@Test(timeout = 30000)
	public void portalWindowSendsBetweenItsAgents() {
		Xp4b window = portalWindow("name=p7", "adv=a1");
		addAgent(window, "a1");
		addAgent(window, "a2");
		send(window, "a1", "a2", "hi");
		waitFor("the sent, received and reply lines", () -> {
			String msgs = tab(window, "MSGs");
			// The sent line has an empty third column, the received line has an id there and ends
			// in ***, and the result line must repeat the same token before -result, as the
			// backreference \1 requires.
			return msgs.contains("a1\ta2\t\thi\n") && msgs.matches("(?s).*a1\ta2\t[^\t]+\thi\t\\*\\*\\*\n.*")
					&& msgs.matches("(?s).*>> ([^\t]+)\t\\1-result\n.*");
		});
		assertTrue(tab(window, "Agents").contains("a1\na2\n"));
		window.dispose();
	}

	@Test(timeout = 40000)
	public void routerWindowShowsPortalsAgentsAndRouters() throws Exception {
		String port = "" + freePort();
		Xr3a router = new Xr3a(new String[] {"name=r6", "advertise=" + port});
		router.setVisible(true);
		// Waits until the router accepts connections, so that the portal windows' connect
		// arguments find it.
		listening(Integer.parseInt(port));
		// each window's agent button adds to the portal built last, as if each ran on its own
		Xp4b w1 = portalWindow("name=q1", "adv=b1", "connect=" + port);
		addAgent(w1, "b1");
		Xp4b w2 = portalWindow("name=q2", "adv=b2", "connect=" + port);
		addAgent(w2, "b2");
		waitFor("the portals and agents", () -> tab(router, "VNodes").contains("q1\n")
				&& tab(router, "VNodes").contains("q2\n")
				&& tab(router, "RTable").contains("b1\tq1 via q1\tglobal")
				&& tab(router, "RTable").contains("b2\tq2 via q2\tglobal"));

		send(w1, "b1", "b2", "across");
		waitFor("the message at q2", () -> tab(w2, "MSGs").contains("\tacross\t***"));
		waitFor("the reply at q1", () -> tab(w1, "MSGs").contains("-result\n"));
		assertTrue(tab(router, "MSGs").contains("b1 -> b2 (stdMsg): across"));

		Xr3a second = new Xr3a(new String[] {"name=r7", "connect=" + port});
		second.setVisible(true);
		// Each router lists the other under ROUTERS once the second one has connected.
		waitFor("r6 under ROUTERS", () -> tab(second, "VNodes").contains("ROUTERS\nr6")
				&& tab(router, "VNodes").contains("ROUTERS\nr7"));
		for (java.awt.Window w : new java.awt.Window[] {router, w1, w2, second})
			w.dispose();
	}
}
