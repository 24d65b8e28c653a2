package boris.monitor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of a log window: the portals under the root, and each portal's agents under it. A
 * portal stays a branch when it has no agents.
 */
public class APtreeModel extends DefaultTreeModel {
	public static final long serialVersionUID = 42L;

	public APtreeModel() {
		// With asksAllowsChildren true, a node is a leaf only when it disallows children: portals
		// allow them and so stay branches, agents are made with false.
		super(new DefaultMutableTreeNode("MAS"), true);
	}

	/**
	 * The portal's node, added when it is new.
	 */
	public DefaultMutableTreeNode addPortal(String portal) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		// A portal already present is reused, so registering it again adds nothing.
		DefaultMutableTreeNode node = find(root, portal);
		if (node == null) {
			node = new DefaultMutableTreeNode(portal);
			// Appended, so portals keep the order they were registered in.
			insertNodeInto(node, root, root.getChildCount());
		}
		return node;
	}

	public void addAgent(String portal, String agent) {
		DefaultMutableTreeNode node = addPortal(portal);
		// A repeated agent under the same portal is ignored; the same name under another portal is
		// a separate leaf.
		if (find(node, agent) == null)
			insertNodeInto(new DefaultMutableTreeNode(agent, false), node, node.getChildCount());
	}

	public void removeAgent(String portal, String agent) {
		DefaultMutableTreeNode node = find((DefaultMutableTreeNode) getRoot(), portal);
		DefaultMutableTreeNode leaf = (node == null) ? null : find(node, agent);
		// An unknown portal or agent does nothing. The portal stays when its last agent goes.
		if (leaf != null)
			removeNodeFromParent(leaf);
	}

	private DefaultMutableTreeNode find(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name))
				return (DefaultMutableTreeNode) parent.getChildAt(i);
		return null;
	}
}
