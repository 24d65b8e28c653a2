/*
 * A table cell editor that hands back the tree renderer itself as the editing component, so clicks
 * in the tree column reach the JTree. The edited value is the tree's last selected node, and
 * editing is allowed for any event. setTableCellEditorComponent must be called before the table
 * starts editing.
 */
package boris.monitor;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TreeTableCellEditor extends AbstractCellEditor 
	                         implements TableCellEditor { 
  protected TreeTableCellRenderer tree;
  
  public void setTableCellEditorComponent(TreeTableCellRenderer _tree){
    tree = _tree;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value, 
                                              boolean isSelected,
                                              int row, int column) { 
                              
    return tree;
  }
 
  public Object getCellEditorValue() { 
    return tree.getLastSelectedPathComponent();
  } 
 
  @Override
  public boolean isCellEditable(EventObject event) { 
    return true;
  } 
}
