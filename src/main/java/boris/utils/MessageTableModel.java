/*
 * A read-only Swing table model with the columns Agent and Message, kept as a vector of two-string
 * entries. add and clear change the rows but fire no table events, so the caller must notify the
 * table.
 */
package boris.utils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MessageTableModel extends AbstractTableModel {
  
  class Entry {
    public String[] data = new String[2];
    public Entry(String agent,String message) {
      data[0] = agent; data[1] = message;
    }
  }
  class EntryVector extends Vector<Entry> {
    public EntryVector(int n) { super(n); }
	public Entry getEntry(int i) {
      return super.get(i);
    }
  }
  
  private EntryVector tableData;
  private final int INIT_SIZE = 10;
  
  public MessageTableModel() {              // constructor
    super();
    tableData = new EntryVector(INIT_SIZE);
  }
  
  // methods which are specialized for the particular application
  
  public int getColumnCount() { return 2; }
  
  public int getRowCount() { return tableData.size(); }
  
  public Object getValueAt(int row, int col) {
    // Column 0 is the agent text and column 1 the message; a row outside 0..size-1 throws.
    return tableData.getEntry(row).data[col];
  }
  public void add(String agent,String message) {
    tableData.add(new Entry(agent,message));
  }
  public void clear() {
    tableData.clear();
  }
  public String getColumnName(int col) { 
    // Any column other than 0 is named Message.
    return (col ==	0) ? "Agent" : "Message";
  }
  public boolean isCellEditable(int row, int column) {
    return false;
  }
  
  
}
