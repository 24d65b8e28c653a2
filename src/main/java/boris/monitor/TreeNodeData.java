/*
 * Pairs a node number with its tree path. A two-component path (the root plus one node) marks a
 * portal; any deeper path names its portal as the parent's last component, and a portal gives "".
 */
package boris.monitor;

import javax.swing.tree.TreePath;

class TreeNodeData{
  TreePath path;
  int nodeNum;
  
  public TreeNodeData(int num, TreePath _path){
    nodeNum = num;
    path = _path;
  }
  
  public int getNum(){
    return nodeNum;
  }
  
  public TreePath getPath(){
    return path;
  }
  
  // this is a path to a portal node
  public boolean isPortal(){
   if (path.getPathCount()==2)
    return true;
   return false;
  }
  
  public String getPortal(){
    if (!this.isPortal()){
      return  path.getParentPath().getLastPathComponent().toString();
    }
    return "";
  }
  
}
