/*
 * Keeps every received message in arrival order, whether or not it is currently visible.
 * filterToModel rebuilds a table model from all stored messages that pass the filter.
 * filterLastToModel only appends the newest message. The two count methods scan the whole set.
 */
package boris.monitor;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
* data structure to store message data from the Boris system (not just those currently filtered and visible)
*/
public class MsgDataSet
{
	private Vector<MsgData> data = new Vector<MsgData>();
	
	public void add(MsgData m){data.add(m);}
		
	public synchronized void filterToModel(XFilter filter, DefaultTableModel model)
	{
		 // Clears the model's row vector directly, so listeners learn of the change only through
		 // the single fireTableDataChanged call after the loop.
		 model.getDataVector().removeAllElements(); 
		 for (int i=0; i < data.size(); i++)
		{
			if (filter.filterIn(data.get(i).from,data.get(i).to)) model.addRow(data.get(i).toObjectArray());	
		}
		 model.fireTableDataChanged();
	}
	
	public void filterLastToModel(XFilter filter, DefaultTableModel model)
	{
		// On an empty set, lastElement throws NoSuchElementException.
		MsgData lastMsg = data.lastElement();
		if (filter.filterIn(lastMsg.from,lastMsg.to)) model.addRow(lastMsg.toObjectArray());	
	}
	
	public int receivedMsgsCount(String agent)
	{
		int count = 0;
		// Matches the name exactly with equals.
		for (int i=0; i<data.size(); i++){if (data.get(i).to.equals(agent))count++;}
		return count;
	}
	
	public int sentMsgsCount(String agent)
	{
		int count = 0;
		for (int i=0; i<data.size(); i++){if (data.get(i).from.equals(agent))count++;}
		return count;
	}
		
	public Vector<MsgData> getDataVector(){return data;}
		
	public String toString(){return data.toString();}
}
