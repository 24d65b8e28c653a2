package boris.monitor;

import static boris.Gui.edt;
import static boris.Gui.find;
import static boris.Gui.freePort;
import static boris.Gui.listening;
import static boris.Gui.shown;
import static boris.Gui.tab;
import static boris.Gui.text;
import static boris.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.Router;
import boris.utils.DebugAgent;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What the console does, driven through its menus and dialogs in the order a user takes
 * them on one console.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsoleTest {

	/**
	 * Shared by every test; dir holds the compiled agent, the saved logs, the holon file and the
	 * editor script, and echoClass is the path of the compiled agent's class file.
	 */
	static MasMonitor console;
	static Path dir;
	static String echoClass;

	/** Answers the router name dialog. */
	static void nameRouter(String name) {
		JDialog dialog = dialog("Enter a name for the router");
		edt(() -> fields(dialog).get(0).setText(name));
		press(dialog, "OK");
	}

	static JDialog dialog(String title) {
		return shown(JDialog.class, d -> title.equals(d.getTitle()));
	}

	/** Clicks the button, without waiting for what it opens. */
	static void press(Container in, String text) {
		// Only a showing button counts, so a same-named button in a hidden panel or a closed
		// dialog is passed over; the text serves as the failure message when none is found.
		AbstractButton button = find(in, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
		assertNotNull(text, button);
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	static void menu(String menu, String item) {
		// Every top-level menu component is treated as a JMenu; an unmatched menu and item pair
		// fails with both names.
		for (Component c : console.menu.getComponents())
			if (((JMenu) c).getText().equals(menu))
				for (Component i : ((JMenu) c).getMenuComponents())
					if (i instanceof JMenuItem && ((JMenuItem) i).getText().equals(item)) {
						SwingUtilities.invokeLater(() -> ((JMenuItem) i).doClick());
						return;
					}
		throw new AssertionError(menu + " > " + item);
	}

	static List<JTextField> fields(Container in) {
		List<JTextField> list = new ArrayList<JTextField>();
		// add always returns true, so the predicate never matches and find collects every text
		// field it tests, in the order it tests them; callers index into that order.
		find(in, JTextField.class, f -> !list.add(f));
		return list;
	}

	/** Chooses the file in the file chooser that the console shows. */
	static void choose(Path file) {
		JFileChooser chooser = shown(JFileChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFile(file.toFile());
			chooser.approveSelection();
		});
	}

	static void select(JInternalFrame frame) {
		edt(() -> {
			try {
				// setSelected can throw a checked veto exception, which the lambda cannot throw,
				// so it is wrapped.
				frame.setSelected(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	static String routerTab(String title) {
		return tab(console.routerPanel, title);
	}

	static String live() {
		// The data vector's toString gives rows as [a, b, c] joined by commas, which the string
		// checks below search.
		return console.activeWindow.msgTable.model.getDataVector().toString();
	}

	/** Whether Live MAS shows a row from the agent to the other. */
	static boolean shows(String from, String to) {
		// The leading and trailing commas make from and to match only as whole neighbouring cells
		// after some earlier column, not as parts of longer names.
		return live().contains(", " + from + ", " + to + ", ");
	}

	@BeforeClass
	public static void startConsole() throws Exception {
		dir = Files.createTempDirectory("console");
		// the README's example agent, compiled as the README says
		String readme = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir"), "README.md")));
		// The source starts 8 characters past the first ```java fence, just after its newline, and
		// ends at the first closing fence after it.
		String source = readme.substring(readme.indexOf("```java\n") + 8, readme.indexOf("```\n", readme.indexOf("```java")));
		Files.write(dir.resolve("EchoAgent.java"), source.getBytes());
		// The compiler returns 0 on success; the test's own class path lets the agent compile
		// against the same classes the tests see.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", System.getProperty("java.class.path"), "-d", dir.resolve("agents").toString(),
				dir.resolve("EchoAgent.java").toString()));
		echoClass = dir.resolve("agents/EchoAgent.class").toString();

		MasMonitor[] made = new MasMonitor[1];
		// The console is built later on the event thread so this thread is free to answer the
		// router name dialog; waitFor then holds until the constructor has returned and set
		// made[0].
		SwingUtilities.invokeLater(() -> made[0] = new MasMonitor());
		nameRouter("rc");
		waitFor("the console", () -> made[0] != null);
		console = made[0];
	}

	@AfterClass
	public static void closeConsole() {
		console.dispose();
	}

	@Test(timeout = 60000)
	public void a_newPortalIsRefusedBeforeAdvertisingOrWithoutName() {
		menu("Portals", "Create New (same VM)");
		JDialog dlg = dialog("Create New Portal");
		press(dlg, "OK");
		// Pressing OK with the name empty leaves the dialog open and shows a warning label.
		waitFor("the warning", () -> find(dlg, JLabel.class, l -> l.getText().contains("Enter new portal name") && l.isShowing()) != null);
		assertTrue(dlg.isShowing());

		edt(() -> fields(dlg).get(0).setText("p0"));
		press(dlg, "OK");
		JDialog error = dialog("Error creating portal");
		// With a name but no advertising router, the portal is refused; after the error the dialog
		// closes with no portal listed.
		assertNotNull(find(error, JLabel.class, l -> "The router is not advertising".equals(l.getText())));
		press(error, "OK");
		waitFor("the dialog to close", () -> !dlg.isShowing());
		assertTrue(console.portalList.isEmpty());
	}

	@Test(timeout = 60000)
	public void b_routerControlAdvertisesAndConnects() throws Exception {
		int port = freePort(), other = freePort();
		// The advertise port field is the one still holding 1234, which is replaced by a free
		// port.
		edt(() -> find(console.routerPanel, JTextField.class, f -> f.getText().equals("1234")).setText("" + port));
		press(console.routerPanel, "advertise");
		waitFor("advertising", () -> routerTab("MSGs").contains("Router advertising on port " + port));
		assertEquals(port, console.routerPanel.getAdvertising());
		listening(port);

		Router rx = new Router("rx");
		rx.advertiseConnection(other);
		listening(other);
		// The connect button's parent holds the connect fields, port first and host second.
		Container connect = find(console.routerPanel, AbstractButton.class, b -> "connect".equals(b.getText())).getParent();
		edt(() -> {
			fields(connect).get(0).setText("" + other);
			fields(connect).get(1).setText("127.0.0.1");
		});
		press(connect, "connect");
		waitFor("rx under ROUTERS", () -> routerTab("VNodes").contains("ROUTERS\nrx"));
		assertTrue(rx.getRouterConnections().contains("rc"));
	}

	@Test(timeout = 60000)
	public void c_createdPortalAppearsInTheTree() {
		menu("Portals", "Create New (same VM)");
		JDialog dlg = dialog("Create New Portal");
		edt(() -> fields(dlg).get(0).setText("p1"));
		press(dlg, "OK");
		// The new portal is shown as a register p1 line in the tree and is connected to the
		// router.
		waitFor("p1 in the tree", () -> console.activeWindow.apList.getAPListData().contains("register p1"));
		assertTrue(console.portalList.get("p1").isConnected());
		assertTrue(routerTab("VNodes").contains("p1\n"));
	}

	/** Starts the example agent from the Start Up dialog. */
	static void startUp(String portal, String newPortal, String cmd) {
		menu("Agents", "Start Up (same VM)");
		JDialog dlg = dialog("Select Agent File to Start Up");
		edt(() -> {
			// The combo picks an existing portal or create new; field 0 names a new portal, field
			// 1 takes the class file and field 2 the command, and the next test expects agent echo
			// for an empty command and echo2 for echo2.
			find(dlg, JComboBox.class, c -> true).setSelectedItem(portal);
			fields(dlg).get(0).setText(newPortal);
			fields(dlg).get(1).setText(echoClass);
			fields(dlg).get(2).setText(cmd);
		});
		press(dlg, "OK");
		waitFor("the dialog to close", () -> !dlg.isShowing());
	}

	@Test(timeout = 60000)
	public void d_agentStartsFromItsClassFile() {
		startUp("p1", "", "");
		startUp("create new", "p2", "echo2");
		waitFor("the agents in the tree", () -> {
			Vector<String> tree = console.activeWindow.apList.getAPListData();
			return tree.contains("register p1 echo") && tree.contains("register p2 echo2");
		});
		waitFor("the agents at the router", () -> routerTab("RTable").contains("echo\tp1 via p1\tglobal")
				&& routerTab("RTable").contains("echo2\tp2 via p2\tglobal"));
	}

	static DebugAgent debug;

	static JTable debugTable() {
		return find(debug, JTable.class, t -> true);
	}

	static void debugSend(String to, String text) {
		edt(() -> {
			fields(debug).get(0).setText(to);
			fields(debug).get(1).setText(text);
		});
		press(debug, "Send");
	}

	@Test(timeout = 60000)
	public void e_debugAgentMessagesShowInLiveMas() {
		menu("Agents", "Run debug agent");
		JDialog dlg = dialog("Start DebugAgent");
		edt(() -> {
			find(dlg, JComboBox.class, c -> true).setSelectedItem("p2");
			// The second field names the debug agent dbg; the agent's window is then found by that
			// title.
			fields(dlg).get(1).setText("dbg");
		});
		press(dlg, "OK");
		debug = shown(DebugAgent.class, d -> d.getTitle().equals("dbg"));
		debugSend("echo", "ping");
		// Two table rows are expected, the sent ping and echo's answer, with the answer reading
		// echo: ping from echo.
		waitFor("the answer", () -> debugTable().getRowCount() == 2
				&& debugTable().getValueAt(1, 0).equals("from: echo")
				&& debugTable().getValueAt(1, 1).equals("echo: ping"));
		waitFor("both rows in Live MAS", () -> live().matches(".*dbg, echo, ping\\].*")
				&& live().matches(".*echo, dbg, echo: ping\\].*"));
		assertTrue(console.activeWindow.apList.getAPListData().contains("register p2 dbg"));
	}

	@Test(timeout = 60000)
	public void ea_liveMasShowsEachRowOnceWhenMessagesArriveTogether() throws Exception {
		MsgTablePanel panel = console.activeWindow.msgTable;
		Agent sender = new Agent("sender"), receiver = new Agent("receiver");
		receiver.addMessageListener((MessageListener) (from, to, msg, id) -> {
		});
		console.portalList.get("p1").addAgent(sender);
		console.portalList.get("p1").addAgent(receiver);
		for (int round = 0; round < 10; round++) {
			// Each round expects exactly two more stored rows, then the same number shown once
			// rebuilds settle, so a row shown twice makes the counts differ.
			int stored = panel.getAllMsgs().size() + 2;
			sender.sendMessage("receiver", "first " + round);
			sender.sendMessage("receiver", "second " + round);
			waitFor("the stored rows", () -> panel.getAllMsgs().size() == stored);
			waitFor("the shown rows", () -> panel.model.getRowCount() >= stored);
			// gives rebuilds still running the time to add rows twice
			Thread.sleep(300);
			assertEquals("round " + round, stored, panel.model.getRowCount());
		}
	}

	static int row(String agent) {
		JTable table = console.activeWindow.apList.table;
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getValueAt(row, 0).equals(agent))
				return row;
		throw new AssertionError(agent);
	}

	@Test(timeout = 60000)
	public void f_ticksFilterRowsAndPauseHoldsThem() {
		JTable ticks = console.activeWindow.apList.table;
		// Unticking column 1 hides rows sent by dbg while rows sent to it stay; unticking column 2
		// then hides the rows sent to it.
		edt(() -> ticks.setValueAt(Boolean.FALSE, row("dbg"), 1));
		assertFalse(shows("dbg", "echo"));
		assertTrue(shows("echo", "dbg"));
		edt(() -> ticks.setValueAt(Boolean.FALSE, row("dbg"), 2));
		assertFalse(shows("echo", "dbg"));
		// all reticks both columns and brings the rows back; none empties the shown table.
		press(console.activeWindow.apList, "all");
		waitFor("all rows", () -> shows("dbg", "echo") && shows("echo", "dbg"));
		assertEquals(Boolean.TRUE, ticks.getValueAt(row("dbg"), 1));
		press(console.activeWindow.apList, "none");
		waitFor("no rows", () -> console.activeWindow.msgTable.model.getRowCount() == 0);
		press(console.activeWindow.apList, "all");

		// While paused, new rows are still stored, two more of them, but the shown count holds
		// until Pause is chosen again and the held answer appears.
		menu("View", "Pause");
		waitFor("paused", () -> console.activeWindow.getTitle().endsWith("paused!"));
		int shown = console.activeWindow.msgTable.model.getRowCount();
		debugSend("echo", "held");
		// The debug table reaches four rows: the earlier ping and answer plus this pair.
		waitFor("the held answer", () -> debugTable().getRowCount() == 4);
		waitFor("the rows to be kept", () -> console.activeWindow.msgTable.getAllMsgs().size() == shown + 2);
		assertEquals(shown, console.activeWindow.msgTable.model.getRowCount());
		menu("View", "Pause");
		waitFor("the held rows", () -> live().contains("echo: held"));
	}

	@Test(timeout = 60000)
	public void g_savedLogsOpenAgainAndPrint() throws Exception {
		select(console.activeWindow);
		// a file that cannot be written is reported, not taken as saved
		menu("File", "Save Full Set");
		choose(dir.resolve("missing/full.log"));
		// The missing directory makes the save fail with a File not saved message that must be
		// dismissed.
		press(shown(JOptionPane.class, p -> p.getMessage().toString().startsWith("File not saved")), "OK");
		menu("File", "Save Full Set");
		choose(dir.resolve("full.log"));
		waitFor("the full log", () -> Files.exists(dir.resolve("full.log")));
		// Hiding echo's sent rows makes the view log shorter than the full set.
		edt(() -> console.activeWindow.apList.table.setValueAt(Boolean.FALSE, row("echo"), 1));
		menu("File", "Save View");
		choose(dir.resolve("view.log"));
		waitFor("the view log", () -> Files.exists(dir.resolve("view.log")));
		List<String> full = Files.readAllLines(dir.resolve("full.log"));
		List<String> view = Files.readAllLines(dir.resolve("view.log"));
		assertTrue(full.contains("register p2 dbg"));
		assertTrue(full.size() > view.size());

		menu("File", "Open");
		choose(dir.resolve("full.log"));
		SplitWindow opened = (SplitWindow) shown(JInternalFrame.class, f -> f.getTitle().equals("full.log"));
		// Opening the full log makes a new window with as many rows as the live window stores and
		// the same agent tree.
		assertEquals(console.activeWindow.msgTable.getAllMsgs().size(), opened.msgTable.model.getRowCount());
		assertEquals(console.activeWindow.apList.getAPListData(), opened.apList.getAPListData());

		// with no print service the print job reports its error and the console goes on
		select(opened);
		menu("File", "Print");
		JOptionPane noPrinter = shown(JOptionPane.class, p -> p.getMessage().toString().contains("print"));
		press(noPrinter, "OK");
		edt(() -> opened.dispose());
	}

	@Test(timeout = 90000)
	public void h_holonFileStartsItsPortalAndAgents() throws Exception {
		menu("MAS", "Specify Holon");
		JDialog spec = dialog("Specify Holon");
		edt(() -> fields(spec).get(0).setText("p3"));
		press(spec, "Add Agent...");
		choose(Paths.get(echoClass));
		press(spec, "OK");
		choose(dir.resolve("p3.mas"));
		waitFor("the holon file", () -> Files.exists(dir.resolve("p3.mas")));
		// The saved holon file is two lines: the portal name and an Application line with the
		// class file path.
		assertEquals(List.of("portal p3", "Application " + echoClass), Files.readAllLines(dir.resolve("p3.mas")));

		menu("MAS", "Startup Holon");
		JDialog start = dialog("Open holon file");
		// The chosen file's contents appear in the dialog before OK starts portal p3 with its echo
		// agent.
		press(start, "Open...");
		choose(dir.resolve("p3.mas"));
		waitFor("the list", () -> text(start).contains("Application"));
		press(start, "OK");
		waitFor("p3 and its agent", () -> console.activeWindow.apList.getAPListData().contains("register p3 echo"));
	}

	@Test(timeout = 60000)
	public void i_errorLogNumbersErrorsSentAtOnce() {
		Agent agent = new Agent("failing");
		console.kmPortal.addAgent(agent);
		int errors = 10;
		Set<String> sent = new HashSet<String>();
		for (int i = 1; i <= errors; i++) {
			sent.add("disk full " + i);
			agent.sendMessage("km-errlog", "disk full " + i);
		}
		// Ten errors sent together must be numbered error#1 to error#10 in row order; their texts
		// are compared as a set, so which text sits in which row is not checked.
		waitFor("the errors", () -> console.errorframe.model.getRowCount() == errors);
		Set<String> listed = new HashSet<String>();
		for (int row = 0; row < errors; row++) {
			assertEquals("error#" + (row + 1), console.errorframe.model.getValueAt(row, 0));
			listed.add((String) console.errorframe.model.getValueAt(row, 1));
		}
		assertEquals(sent, listed);
		menu("View", "Error Log");
		waitFor("the error log", () -> console.errorframe.isVisible());
		waitFor("the errors in Live MAS", () -> {
			// Each error also appears in Live MAS as its number, Error-Log, USER and its text.
			for (int row = 0; row < errors; row++)
				if (!live().contains(console.errorframe.model.getValueAt(row, 0) + ", Error-Log, USER, "
						+ console.errorframe.model.getValueAt(row, 1) + "]"))
					return false;
			return true;
		});
	}

	@Test(timeout = 60000)
	public void j_aboutBox() {
		menu("Help", "About Monitor");
		waitFor("the box", () -> find(console, JOptionPane.class, p -> p.isShowing()) != null);
		// The box is looked up again once shown, and its text must begin with the console's name
		// and version.
		JOptionPane box = find(console, JOptionPane.class, p -> p.isShowing());
		assertTrue(box.getMessage().toString().startsWith("Boris Management Console Version 2.3"));
		press(box, "OK");
	}

	@Test(timeout = 60000)
	public void k_editorRunsAndExitKeepsTheChoice() throws Exception {
		Path ran = dir.resolve("ran");
		Path editor = dir.resolve("editor.sh");
		// The editor is a shell script that only creates the ran file, so that file's presence
		// shows Edit launched it.
		Files.write(editor, ("#!/bin/sh\ntouch " + ran + "\n").getBytes());
		editor.toFile().setExecutable(true);
		menu("Agents", "Set Editor");
		choose(editor);
		menu("Agents", "Edit");
		waitFor("the editor to run", () -> Files.exists(ran));

		File cfg = new File("Monitor.cfg");
		// Deleting Monitor.cfg first means the later check sees a file written by this exit.
		cfg.delete();
		SecurityManager keep = System.getSecurityManager();
		// This manager allows every permission but turns System.exit into a SecurityException, so
		// Exit can run without ending the test JVM; the old manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			menu("File", "Exit");
			JDialog end = dialog("End");
			press(end, "OK");
			waitFor("Monitor.cfg", () -> cfg.exists() && cfg.length() > 0);
			press(end, "Cancel");
		} finally {
			System.setSecurityManager(keep);
		}
		List<String> lines = Files.readAllLines(cfg.toPath());
		// The config's first line holds the user path and its second the editor chosen above.
		assertEquals("Editor;" + editor, lines.get(1));
		assertTrue(lines.get(0).startsWith("UserPath;"));
	}
}
