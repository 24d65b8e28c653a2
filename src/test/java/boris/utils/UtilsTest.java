/*
 * Tests the argument parsers, the DebugAgent window and Tester's checks: parsing rules and round
 * trips, a send through a live Portal that an echo agent answers, and what a check returns.
 */
package boris.utils;

import static boris.Gui.edt;
import static boris.Gui.find;
import static boris.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;
import boris.test.Tester;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The helpers: argument maps, the DebugAgent window and the Tester checks.
 */
public class UtilsTest {

	@Test
	public void argumentsBecomeKeyValueMaps() {
		// The empty argument adds no key, so size is 4; a bare key reads as true, and only the
		// first '=' splits, giving path the value a=b.
		ArgList args = new ArgList("name=p1", "adv=a1", "verbose", "", "path=a=b");
		assertEquals("p1", args.getString("name"));
		assertTrue(args.getBoolean("verbose"));
		assertEquals("a=b", args.getString("path"));
		assertEquals(4, args.size());
		ArgumentTable table = new ArgumentTable("name=r1 advertise=8189");
		assertEquals(8189, table.getInt("advertise"));
		assertFalse(table.getBoolean("connect"));
		// Printing the table and parsing that text back must give an equal table.
		assertEquals(table, new ArgumentTable(table.toString()));
	}

	@Test
	public void keysAndValuesMustPairUp() {
		try {
			new ArgList().putAll("a b", "1");
			// AssertionError is not a RuntimeException, so it escapes the catch below and fails
			// the test.
			throw new AssertionError("two keys took one value");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("number of values differ"));
		}
	}

	@Test(timeout = 30000)
	public void debugAgentSendsAndShowsWhatItReceives() {
		Portal portal = new Portal("dp");
		final Agent echo = new Agent("echo");
		echo.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
				echo.sendMessage(from, "echo: " + msg);
			}
		});
		portal.addAgent(echo);
		DebugAgent debug = new DebugAgent("dbg", portal);
		edt(() -> {
			// The two text fields are told apart only by width: 15 columns for the receiver, 20
			// for the message.
			find(debug, JTextField.class, f -> f.getColumns() == 15).setText("echo");
			find(debug, JTextField.class, f -> f.getColumns() == 20).setText("hello");
			find(debug, JButton.class, b -> b.getText().equals("Send")).doClick();
		});
		JTable table = find(debug, JTable.class, t -> true);
		// The reply arrives asynchronously, so this polls until both the sent row and the echoed
		// row are shown; the test timeout bounds a hang.
		waitFor("the answer", () -> table.getRowCount() == 2);
		assertEquals("to: echo", table.getValueAt(0, 0));
		assertEquals("from: echo", table.getValueAt(1, 0));
		assertEquals("echo: hello", table.getValueAt(1, 1));
		debug.dispose();
	}

	@Test
	public void testerReturnsTheExplanationOfAFailedCheck() {
		// A passing check returns null and a failing one returns its explanation.
		assertNull(Tester.check("fine", true));
		assertEquals("broken", Tester.check("broken", false));
		assertNull(Tester.pcheck("fine", true));
		assertEquals("broken", Tester.pcheck("broken", false));
	}
}
