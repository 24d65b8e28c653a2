/*
 * A JTree that serves as a table cell renderer. For each cell, the table passes in a row, and the
 * tree paints itself shifted up so that row's tree line falls inside the table cell. Leaves get
 * the agent icon, and expanded or collapsed parents get the portal icon, both loaded from class
 * resources. updateUI makes the tree's selection colours follow the table's.
 */
package boris.monitor;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class TreeTableCellRenderer extends JTree implements TableCellRenderer {    
  /** Last table/tree row asked to renderer. */ 
  protected int visibleRow;
  
  public TreeTableCellRenderer(APtreeModel treeModel){
    super(treeModel);
    URL aIconURL = getClass().getResource("images/agentIcon.gif");
    ImageIcon agentIcon = new ImageIcon(aIconURL);
    URL pIconURL = getClass().getResource("images/portalIcon.gif");
    ImageIcon portalIcon = new ImageIcon(pIconURL);
    if (agentIcon != null) {
      DefaultTreeCellRenderer treeRender = new DefaultTreeCellRenderer();
      treeRender.setLeafIcon(agentIcon);
      treeRender.setOpenIcon(portalIcon);
      treeRender.setClosedIcon(portalIcon);
      this.setCellRenderer(treeRender);   
    }
    
    
  }
  
  
  /*
   * Set the bounds for tree.
   */
  @Override
  public void setBounds(int x, int y, int w, int h) {
    // The y position is forced to 0 so the tree's top stays at the cell's top. The translation in
    // paint then picks the row to show.
    super.setBounds(x, 0, w, h);
  }
  
  /*
   * Shift painting so the visible row lines up with the table row.
   */
  @Override
  public void paint(Graphics g) 
  {	
    // With row height 16 and visibleRow 3, painting moves up 48 px, so tree row 3 lands in the
    // cell.
    g.translate(0, -visibleRow * getRowHeight());
    super.paint(g);
  }
  
  
  /** 
   * TableCellRenderer method. Overridden to update the visible row. 
   */ 
  public Component getTableCellRendererComponent(JTable table, 
												 Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {

	if (isSelected) {
      setBackground(table.getSelectionBackground());
    }
    else {
      setBackground(table.getBackground());
    }
    // The row is saved here for the paint call that follows.
    visibleRow = row;
	return this;

  } 
  
  /**
   * Update the tree's UI.
   */
  @Override
  public void updateUI() 
  {
    super.updateUI();
    TreeCellRenderer tcr = this.getCellRenderer();
    if (tcr instanceof DefaultTreeCellRenderer) 
    {
      DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)tcr;

      // changing the rendered UI
      renderer.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
      // The tree's selected text and background take the table's look-and-feel colours, so a
      // selected node matches its selected table row.
      renderer.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));      
    }
  }  

  /**
   * Set the row height.
   */
   
  @Override
  public void setRowHeight(int rowHeight) 
  {
    // Zero or negative heights are ignored and the current height is kept, because paint
    // multiplies by this value.
    if (rowHeight > 0) 
    {
      super.setRowHeight(rowHeight);
    }
  }
  
}
