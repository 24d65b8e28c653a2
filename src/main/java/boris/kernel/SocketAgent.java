package boris.kernel;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

/**
 * The portal's end of the grid: the VNode that connects the portal to a router. Each message it
 * takes is written as one line; each line read goes to the portal's PortalAgent.
 */
public class SocketAgent implements VNode {

	private String name;

	private Portal portal;

	private PortalMonitor monitor;

	/**
	 * Volatile so isConnected, called from other threads, sees the stub the handshake thread sets.
	 */
	private volatile SocketStub stub = null;

	/* messages taken before the connection was made */
	private Vector<Rmsg> waiting = new Vector<Rmsg>();

	public SocketAgent(String name, Portal portal, InetAddress host, int portNo) {
		this.name = name;
		this.portal = portal;
		monitor = portal.getMonitor();
		// The connection is made on another thread; until its handshake calls newConnection,
		// enqueue keeps messages in waiting.
		new AcceptConnectionThread(host, portNo, this).start();
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return Defs.PORTAL;
	}

	public void dbg(int pri, String msg) {
		portal.dbg(pri, msg);
	}

	public VNodeMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(PortalMonitor monitor) {
		this.monitor = monitor;
	}

	public boolean isConnected() {
		return stub != null;
	}

	/**
	 * Called by the handshake: sends what waited, then registers the portal's agents.
	 */
	public synchronized void newConnection(String fromName, String fromType, Socket socket) {
		// Set before the flush, because send writes through it.
		stub = new SocketStub(this, socket);
		monitor.newRouterConnection(fromName);
		// enqueue shares this lock, so a message taken during the flush waits and goes after the
		// earlier ones, keeping their order.
		for (Rmsg msg : waiting)
			send(msg);
		waiting.clear();
		portal.synchRoutingTable();
	}

	/**
	 * Writes the message at once, or keeps it until the connection is made.
	 */
	public synchronized void enqueue(Rmsg msg) {
		// Check and add under one lock with newConnection, so nothing is added to waiting after it
		// has been flushed.
		if (isConnected())
			send(msg);
		else
			waiting.add(msg);
	}

	/**
	 * Every line carries the name of the node that wrote it.
	 */
	private void send(Rmsg msg) {
		msg.put("name", name);
		stub.sendMsg(msg.toString());
	}

	public void messageReceiver(String line) {
		Rmsg msg = Rmsg.readRmsg(line);
		monitor.messageReceived(msg);
		portal.getPortalAgent().gridMessage(msg);
	}

	/**
	 * Closes the connection. Messages are written as they are taken, so all queued before have
	 * gone.
	 */
	public synchronized void dispose() {
		stub.shutDown();
		// From here isConnected is false, so later messages wait in waiting again.
		stub = null;
	}
}
