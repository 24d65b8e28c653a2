package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;

import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/*************************
 * 
 *KMErrorLog
 *<br><br>
 *Display for collecting error messages from agents via 
 *messages to the agent called 'km-errlog'. The messages 
 *are displayed in a UI scrollable table and are stored 
 *in a table model, from which they can be read back and printed. 
 *Each message is also forwarded to 'km-msglog'.
 *
 *************************/

public class ErrorFrame extends JInternalFrame  {
	public static final long serialVersionUID = 42L;
	DefaultTableModel model;
	JTable table;
	/**
	 * Static, so every ErrorFrame shares one reference, and each constructor overwrites it.
	 */
	static Agent KMErrList;
	String agentName = "km-errlog";
	String agentNameView = "Error-Log";
	String userAgent = "USER";
	static boolean agentActive = true;

	public ErrorFrame(Portal portal){
		super("Error Messages",true,true,true,true);
		// Hiding rather than disposing keeps the table collecting errors while the frame is
		// closed.
		this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		KMErrList = new Agent(agentName);
		KMErrList.addMessageListener(new MessageListener(){
			// The counter belongs to this listener, so ids run error#1, error#2, and so on.
			int count = 0;
			String errId;
			public synchronized void messageReceived( String from, String to, String msg, MsgId id){
				count++;
				errId = "error#"+count;
				// Forwarded as "<id> Error-Log USER <msg>", for example "error#3 Error-Log USER
				// disk full".
				KMErrList.sendMessage("km-msglog", errId+" "+agentNameView+" "+userAgent+" "+msg);
				model.addRow(new Object[]{errId, msg});
			}
		});
		portal.addAgent(KMErrList);
		// Builds the model that the listener writes rows into.
		initialise();
		pack();
	}
	
	
	private void initialise(){
		model = new DefaultTableModel();
		model.addColumn("Id");
		model.addColumn("Error Detail");
		table = new JTable( model );
		table.setCellSelectionEnabled(true);
		add(new JScrollPane(table));
		table.doLayout();		
	}

	public void addRow( Object[] obj ){
		model.addRow(obj);
	}

	
	/**
	 * Returns the model's own row vector. Each row holds the id and the error detail.
	 */
	public Vector getVisibleMsgs(){
		return model.getDataVector();
	}

	public void printTable(){
		try{
			table.print();
		} catch ( PrinterException e ){
			System.out.println("printing error: "+e);
		}
	}
}
