/*
 * Shows the portals and their agents as a tree drawn in the first column of a JTable whose rows
 * are the tree's visible rows, with a From and a To tick box on each agent row. The ticks live in
 * two tables keyed by agent name; UpdateFilter copies them into the XFilter, and a click on one
 * tells the window through filterTicked. The tree changes only through editList, fed either by
 * saved lines or by messages to a km-registry agent. getAPListData writes back the lines that
 * rebuild it.
 */
package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Left side of a log window: the tree of portals and their agents, drawn in the first column of a
 * table, with From and To ticks that choose which message rows the window's XFilter shows. Lines
 * "register P", "register P A" and "deregister P A" edit the tree.
 */
public class APListPanel extends JPanel {
	public static final long serialVersionUID = 42L;

	/**
	 * Column indexes matter: getValueAt and setValueAt treat 0 as the tree, 1 as From and anything
	 * else as To.
	 */
	static final String[] COLUMNS = {"Portal / Agent", "From", "To"};

	XFilter filter;
	SplitWindow window;
	APtreeModel treeModel = new APtreeModel();
	TreeTableCellRenderer tree;
	JTable table;
	AbstractTableModel tableModel;
	/* the ticks of each agent */
	Hashtable<String, Boolean> fromTicks = new Hashtable<String, Boolean>();
	Hashtable<String, Boolean> toTicks = new Hashtable<String, Boolean>();

	/**
	 * The list of a saved log, filled through editList.
	 */
	public APListPanel(XFilter f, SplitWindow sw) {
		filter = f;
		window = sw;
		// The renderer is itself the tree over treeModel, so tree row i is drawn as table row i.
		tree = new TreeTableCellRenderer(treeModel);
		// With the root hidden the top rows are the portals; root handles let each portal be
		// opened and closed.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tableModel = new AbstractTableModel() {
			// Counting the tree's visible rows means a collapsed portal's agents have no table
			// rows.
			public int getRowCount() { return tree.getRowCount(); }
			public int getColumnCount() { return COLUMNS.length; }
			public String getColumnName(int col) { return COLUMNS[col]; }
			// Boolean columns make the JTable draw tick boxes.
			public Class<?> getColumnClass(int col) { return (col == 0) ? Object.class : Boolean.class; }
			// the tree column takes clicks, so that they reach the tree
			public boolean isCellEditable(int row, int col) { return col == 0 || !rowData(row).isPortal(); }
			// Portal rows give null in the tick columns, so they show no box and cannot be edited.
			public Object getValueAt(int row, int col) {
				if (col == 0)
					return agentAt(row);
				if (rowData(row).isPortal())
					return null;
				// The tick is found by agent name alone, so agents of the same name on two portals
				// share one tick.
				return ((col == 1) ? fromTicks : toTicks).get(agentAt(row));
			}
			// A tick stored here changes the filter only through the window's filterTicked.
			public void setValueAt(Object value, int row, int col) {
				if (col == 0)
					return;
				((col == 1) ? fromTicks : toTicks).put(agentAt(row), (Boolean) value);
				window.filterTicked();
			}
		};
		table = new JTable(tableModel);
		// Equal row heights keep the tree's rows lined up with the table's rows.
		tree.setRowHeight(table.getRowHeight());
		TreeTableCellEditor editor = new TreeTableCellEditor();
		editor.setTableCellEditorComponent(tree);
		table.getColumnModel().getColumn(0).setCellRenderer(tree);
		table.getColumnModel().getColumn(0).setCellEditor(editor);
		// Opening or closing a portal changes the row count, so the table must reread its rows.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) { tableModel.fireTableDataChanged(); }
			public void treeCollapsed(TreeExpansionEvent e) { tableModel.fireTableDataChanged(); }
		});

		JButton allButton = new JButton("all");
		allButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				window.noFilters();
			}
		});
		JButton noneButton = new JButton("none");
		noneButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				window.filterAll();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(allButton);
		buttonPanel.add(noneButton);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The live list: the agent km-registry on the portal takes the lines that edit it.
	 */
	public APListPanel(Portal portal, XFilter f, SplitWindow sw) {
		this(f, sw);
		// editList changes Swing models, so each message is passed to the event thread with
		// invokeLater.
		Agent registry = new Agent("km-registry");
		registry.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, final String msg, MsgId id) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						editList(msg);
					}
				});
			}
		});
		portal.addAgent(registry);
	}

	/**
	 * Split on single spaces: "register P" adds the portal, "register P A" adds agent A under P
	 * and ticks it both ways unless it already has ticks, and "deregister P A" removes the leaf
	 * but keeps its ticks for a later register. Other lines change nothing but still reopen the
	 * rows.
	 */
	public void editList(String line) {
		String[] word = line.split(" ");
		if (word[0].equals("register") && word.length == 2)
			treeModel.addPortal(word[1]);
		else if (word[0].equals("register")) {
			treeModel.addAgent(word[1], word[2]);
			fromTicks.putIfAbsent(word[2], Boolean.TRUE);
			toTicks.putIfAbsent(word[2], Boolean.TRUE);
		} else if (word[0].equals("deregister"))
			treeModel.removeAgent(word[1], word[2]);
		// table rows are the tree's rows, so every portal stays open
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		tableModel.fireTableDataChanged();
	}

	/**
	 * The lines that editList takes, to save with a log.
	 */
	public Vector<String> getAPListData() {
		// Each portal's line comes before its agents' lines, so replaying them through editList
		// rebuilds the same tree; portal p1 holding a1 gives "register p1" then "register p1 a1".
		Vector<String> lines = new Vector<String>();
		Object root = treeModel.getRoot();
		for (int p = 0; p < treeModel.getChildCount(root); p++) {
			Object portal = treeModel.getChild(root, p);
			lines.add("register " + portal);
			for (int a = 0; a < treeModel.getChildCount(portal); a++)
				lines.add("register " + portal + " " + treeModel.getChild(portal, a));
		}
		return lines;
	}

	/**
	 * Puts the ticks into the filter.
	 */
	public void UpdateFilter() {
		// editList gives every agent both ticks at once, so each fromTicks key also has a toTicks
		// entry.
		for (String agent : fromTicks.keySet()) {
			if (fromTicks.get(agent))
				filter.showIfFrom(agent);
			else
				filter.hideIfFrom(agent);
			if (toTicks.get(agent))
				filter.showIfTo(agent);
			else
				filter.hideIfTo(agent);
		}
	}

	public void tickAll() {
		setTicks(Boolean.TRUE);
	}

	public void clearTicks() {
		setTicks(Boolean.FALSE);
	}

	/**
	 * Only values of existing keys change, so the loop does not disturb the key set; the filter
	 * itself is left as it was.
	 */
	private void setTicks(Boolean tick) {
		for (String agent : fromTicks.keySet()) {
			fromTicks.put(agent, tick);
			toTicks.put(agent, tick);
		}
		tableModel.fireTableDataChanged();
	}

	/**
	 * Null when no row is selected or the selected row is a portal.
	 */
	public String getSelectedAgent() {
		int row = table.getSelectedRow();
		if (row < 0 || rowData(row).isPortal())
			return null;
		return agentAt(row);
	}

	/**
	 * Only visible rows are searched, so an agent under a closed portal gives null; with a name on
	 * two portals the first row wins.
	 */
	public String getPortal(String agent) {
		for (int row = 0; row < tree.getRowCount(); row++)
			if (!rowData(row).isPortal() && agentAt(row).equals(agent))
				return rowData(row).getPortal();
		return null;
	}

	private TreeNodeData rowData(int row) {
		return new TreeNodeData(row, tree.getPathForRow(row));
	}

	/**
	 * For a portal row this is the portal's name.
	 */
	private String agentAt(int row) {
		return tree.getPathForRow(row).getLastPathComponent().toString();
	}
}
