package boris.kernel;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of the grid that portals and other routers connect to. It keeps one SocketStub per
 * connection, named by the handshake, and routes each message to the connection that holds the
 * agent it is for.
 */
public class Router implements VNode {

	private int debugLevel;

	private String name;

	private RouterMonitor monitor = new DefaultRouterMonitor();

	private Hashtable<String, SocketStub> connections = new Hashtable<String, SocketStub>();

	/**
	 * Only router peers are listed; portals are only in connections. passOn and shutDown walk this
	 * list.
	 */
	private Vector<String> routerList = new Vector<String>();

	/**
	 * Keyed by agent name.
	 */
	private RoutingTable routingTable = new RoutingTable();

	public Router(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return Defs.ROUTER;
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
	}

	public void dbg(int pri, String msg) {
		if (debugLevel >= pri)
			System.out.println(name + ": " + msg);
	}

	public VNodeMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(RouterMonitor monitor) {
		this.monitor = monitor;
	}

	public Vector<String> getRouterConnections() {
		return routerList;
	}

	public void advertiseConnection(int port) {
		new AdvertiseConnectionThread(port, this).start();
		monitor.advertisingConnectionOn(port);
	}

	/**
	 * Connects to a router on this machine.
	 */
	public void acceptConnection(int port) {
		new AcceptConnectionThread(port, this).start();
	}

	public void acceptConnection(String ip, int port) {
		try {
			new AcceptConnectionThread(InetAddress.getByName(ip), port, this).start();
		} catch (UnknownHostException e) {
			System.out.println("Error aquiring host: " + e);
		}
	}

	/**
	 * Called by the handshake. A router that connects is sent the global agents already known.
	 */
	public synchronized void newConnection(String fromName, String fromType, Socket socket) {
		// Keyed by the name the peer gave, so a second connection under the same name replaces the
		// entry for it.
		connections.put(fromName, new SocketStub(this, socket));
		if (fromType.equals(Defs.ROUTER)) {
			routerList.add(fromName);
			monitor.newRouterConnection(fromName);
			monitor.routerListChanged(routerList);
			// Local entries stay on this router. Each entry is cloned because send writes this
			// router's name into "name", which in the entry itself names the connection the agent
			// is reached through.
			for (Rmsg entry : routingTable.values())
				if (!Boolean.parseBoolean(entry.get("is-local")))
					send(fromName, (Rmsg) entry.clone());
		} else
			monitor.newPortalConnection(fromName);
	}

	/**
	 * Every line carries the name of the node that wrote it, which names the connection it came
	 * through.
	 */
	public synchronized void messageReceiver(String line) {
		Rmsg msg = Rmsg.readRmsg(line);
		// The sending node's name, which is also its key in connections.
		String from = msg.get("name");
		String type = msg.getType();
		monitor.messageReceived(msg);
		dbg(Defs.DEBUG_VERBOSE, "from " + from + ": " + line);

		if (type.equals("newAgent")) {
			// A later newAgent for the same agent replaces its entry, so the latest announcement
			// decides the connection.
			routingTable.put(msg.get("agent"), msg);
			monitor.routingTableChanged(routingTable);
			passOn(from, msg);
		} else if (type.equals("deregisterAgent")) {
			routingTable.remove(msg.get("agent"));
			monitor.routingTableChanged(routingTable);
			passOn(from, msg);
		} else if (type.equals("stdMsg") || type.equals("msgReply")) {
			// Any other type is only shown to the monitor.
			route(from, msg);
		} else if (type.equals("portalClosing") || type.equals("routerClosing")) {
			dropConnection(from);
		}
	}

	/**
	 * Passes a global agent's message on to the routers other than the one it came from.
	 */
	private void passOn(String from, Rmsg msg) {
		// Local agents are never passed between routers.
		if (Boolean.parseBoolean(msg.get("is-local")))
			return;
		for (String router : routerList)
			if (!router.equals(from))
				send(router, (Rmsg) msg.clone());
	}

	private void route(String from, Rmsg msg) {
		String to = msg.get("to");
		Rmsg entry = routingTable.get(to);
		// Also dropped when the agent is reached through the connection the message came in on, so
		// it is never sent back the way it arrived.
		if (entry == null || entry.get("name").equals(from)) {
			dbg(Defs.DEBUG_BRIEF, "unknown node " + to);
			monitor.unknownNode(to, msg);
			return;
		}
		// Only for the monitor line: "msg" holds a stdMsg's text, "reply" a msgReply's.
		String text = msg.getType().equals("stdMsg") ? msg.get("msg") : msg.get("reply");
		monitor.messageRecieved(msg.get("from") + " -> " + to + " (" + msg.getType() + "): " + text);
		// Not cloned: this message is not kept, so stamping "name" on it changes nothing else.
		send(entry.get("name"), msg);
	}

	private void send(String node, Rmsg msg) {
		msg.put("name", name);
		// node must be a key of connections; dropConnection removes the table entries and list
		// name along with it.
		connections.get(node).sendMsg(msg.toString());
	}

	private void dropConnection(String node) {
		SocketStub stub = connections.remove(node);
		if (stub != null)
			stub.shutDown();
		// Every agent reached through the dropped node goes with it.
		routingTable.values().removeIf(entry -> entry.get("name").equals(node));
		monitor.routingTableChanged(routingTable);
		if (routerList.remove(node))
			monitor.routerListChanged(routerList);
	}

	/**
	 * Tells the connected routers that this one is closing, then closes every connection.
	 */
	public synchronized void shutDown() {
		// Sent while the connections are still open. Only routers are told; portals get no closing
		// message.
		for (String router : routerList)
			send(router, new Rmsg("routerClosing"));
		for (SocketStub stub : connections.values())
			stub.shutDown();
		connections.clear();
	}
}
