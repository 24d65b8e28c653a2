/*
 * Shows monitor messages in a five-column table backed by a MsgDataSet that holds every message,
 * while the model holds only rows passing the XFilter. The portal constructor adds an agent named
 * "km-msglog" to the portal. That agent parses monitor messages from "kmAgent" and error lines
 * from "km-errlog", stores them, and refilters the whole set when agentActive is set. The agent
 * and both flags are static, so all panels share them.
 */
package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
*  table to show details of messages in the Multi-Agent System
*  under development
*/

public class MsgTablePanel extends JPanel
{
	DefaultTableModel model;
	MsgDataSet currentMsgs;
	JTable table;
	XFilter filter;
	static Agent KMmsgList;
	static boolean 
				agentActive = true, 
				showErrors = true;
	
public MsgTablePanel(XFilter f){initialise(f);}

public MsgTablePanel(Portal portal, XFilter f)
{
	initialise(f);
	// Being static, this field is replaced by each later panel built with a portal.
	KMmsgList = new Agent("km-msglog");							// receives logged messages and errors
	KMmsgList.addMessageListener(new MessageListener()
			{
				public void messageReceived(String msgSen, String msgRec, String msgCont, MsgId id) 
				{
					if (msgSen.equals("kmAgent"))
					{
						// The five values are ordered time first, so MsgData keeps the sender's
						// time rather than stamping a new one.
						MonMsg monMsg = MonMsg.readMonMsg(msgCont);
						String[] msg = new String[]{monMsg.get("time"),monMsg.get("session"),
								monMsg.get("from"),monMsg.get("to"),monMsg.get("msg")};
						currentMsgs.add(new MsgData(msg));
						// Rebuilds the table from the whole stored set, not just this message.
						if (agentActive) updateTable();
					}
					if (msgSen.equals("km-errlog"))
					{
						// The limit of four keeps later spaces in the text, so "7 a b hi there"
						// gives ["7","a","b","hi there"]. MsgData then stamps the current time.
						currentMsgs.add(new MsgData(msgCont.split(" ",4)));
						if (agentActive && showErrors) updateTable();
					}
				}			
			});	
	portal.addAgent(KMmsgList);	
}

private void initialise(XFilter f)
{
	filter = f;
	currentMsgs = new MsgDataSet();
	model = new DefaultTableModel();
	model.addColumn("Time");
	model.addColumn("Session");
	model.addColumn("From");
	model.addColumn("To");
	model.addColumn("Message");				
	table = new JTable(model);
	table.setCellSelectionEnabled(true);
	table.getColumn("Time").setPreferredWidth(12);
	table.getColumn("Session").setPreferredWidth(10);
	table.getColumn("From").setPreferredWidth(15);
	table.getColumn("To").setPreferredWidth(15);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	JScrollPane sp  = new JScrollPane(table);
	table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent evt){if (evt.getButton() == MouseEvent.BUTTON1) sysout("right mose button clicked");
				}
			}); 
	setLayout(new BorderLayout());
	add(sp,BorderLayout.CENTER);
	table.addNotify();
	table.doLayout();	
}

public void updateTable(){currentMsgs.filterToModel(filter,model);}

public void addRow (String[] rowData)
{
	// Needs at least five elements. The row is added without passing it through the filter.
	Object[] elements = new Object[]{rowData[0],rowData[1],rowData[2],rowData[3],rowData[4]};
	model.addRow(elements);
	// The same array goes to MsgData, so five elements are read time first. More than five leaves
	// its fields null.
	currentMsgs.add(new MsgData(rowData));
}

/**
 * Returns only the rows that passed the filter, taken from the model's own vector.
 */
public Vector getVisibleMsgs(){return model.getDataVector();}

/**
 * Returns every stored message, visible or not.
 */
public Vector<MsgData> getAllMsgs(){return currentMsgs.getDataVector();}

public void printTable()
{
	try{
		table.print();
	}catch (PrinterException e){System.out.println("printing error: " + e);}
}	
	
private void sysout(String s){System.out.println("[Monitor.MsgTablePanel] " + s);}

}
