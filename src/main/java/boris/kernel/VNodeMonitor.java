package boris.kernel;

import java.net.InetAddress;

/**
   Monitors {@link VNode} related activities.
*/

public interface VNodeMonitor {

	/**
		Alerts a VNode that it is trying to make a connection.
	 	@param addr The InetAddress for the new message.
		@param p The port's number for the connection.
	*/
	public void tryingToConnectOn(InetAddress addr, int p);

	/**
		Make a new connection, adding the {@link Router} that requests it to {@link Router#routerList}.
		@param name The name of the VNode trying to connect.
	*/

	public void newRouterConnection(String name);
}
