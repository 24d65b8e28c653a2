/*
 * Shows a five-column table of per-agent statistics in an internal frame. It also registers an
 * agent named "km-stats" with the given portal, and that agent's message handler does nothing.
 * Rows arrive only through addRow; the frame itself only holds, returns and prints the model.
 */
package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.Portal;

import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class StatsIFrame extends JInternalFrame {
    public static final long serialVersionUID = 42;
	DefaultTableModel model;
	JTable table;
	/**
	 * This field is static, so each new frame replaces the agent held here for all instances.
	 */
	static Agent KMStats;

    public StatsIFrame(Portal myPortal) {
	super("Agent Statistics", true, true, true, true );
	setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
	// register KMStats agent
	KMStats  = new Agent("km-stats") {
		int count = 0;
		String errId;
		public void agentMain(String from, String message) {}
	    };
	myPortal.addAgent(KMStats);
	// setup data model
	initialise();
	pack();
    }
	 
    private void  initialise() {
	// set up JTable 
	model = new DefaultTableModel();
	model.addColumn("Agent");
	model.addColumn("Time Registered");
	model.addColumn("Time Deregistered");
	model.addColumn("Msgs Received");
	model.addColumn("Msgs Sent");
	table = new JTable( model );
	table.setCellSelectionEnabled( true );
	add(new JScrollPane(table));
	table.doLayout();
    }

    public void addRow( Object[] newAgent ) {
	model.addRow( newAgent );
    }

    public Vector getVisibleMsgs() {
	// Returns the model's own data vector, with one Vector of cell values per row.
	return model.getDataVector();
    }

    public void printTable () {
	try{	
	    table.print();
	}catch(PrinterException pE){
	    System.out.println("printing error: " + pE);
	}
    }
}
