package boris.kernel;

import java.util.Vector;

/**
 * Monitors a {@link Router}: its connections, its routing table and the messages it routes.
 */
public interface RouterMonitor extends VNodeMonitor {

	public void newPortalConnection(String name);

	/**
	 * One text line for each message routed.
	 */
	public void messageRecieved(String text);

	/**
	 * Every message read from a connection.
	 */
	public void messageReceived(Rmsg msg);

	public void advertisingConnectionOn(int port);

	/**
	 * rt and routerList below are the router's own live objects, not copies; read them during the
	 * call.
	 */
	public void routingTableChanged(RoutingTable rt);

	public void routerListChanged(Vector<String> routerList);

	/**
	 * A message for a name that no connection holds.
	 */
	public void unknownNode(String name, Rmsg msg);
}
