/*
 * RouterMonitor whose every callback is empty, for use where no router events need observing.
 * Subclasses override only the events they care about.
 */
package boris.kernel;

import java.net.InetAddress;
import java.util.Vector;

public class DefaultRouterMonitor implements RouterMonitor {

	public void newRouterConnection(String routerName) {}

	public void newPortalConnection(String name) {}

	public void messageRecieved(String name) {}

	public void messageReceived(Rmsg msg) {}

	public void advertisingConnectionOn(int port) {}

	public void routingTableChanged(RoutingTable rt) {}

	public void routerListChanged(Vector<String> routerList) {}

	public void tryingToConnectOn(InetAddress host, int port) {}

	public void unknownNode(String name, Rmsg msg) {}

}
