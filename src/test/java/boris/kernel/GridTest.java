/*
 * Starts routers on free loopback ports and connects portals to them, then waits on what a
 * Recorder monitor has seen, because registration and routing happen on the nodes' own threads.
 * Two tests cover one router with two portals and two joined routers carrying only global agents,
 * each ending with nodes shutting down and their entries leaving the tables. A third checks that
 * the socket handshake keeps a line that arrives in the same read as the handshake, and that
 * reading ends with the stream.
 */
package boris.kernel;

import static boris.Gui.freePort;
import static boris.Gui.listening;
import static boris.Gui.waitFor;
import static boris.kernel.KernelTest.replier;
import static boris.kernel.KernelTest.silent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Portals on routers, and routers joined together.
 */
public class GridTest {

	/** Keeps what a router tells its monitor. */
	static class Recorder extends DefaultRouterMonitor {
		/**
		 * Written by the router's threads and read by waitFor on the test thread, hence volatile.
		 */
		volatile String table = "";
		volatile Vector<String> routers = new Vector<String>();
		LinkedBlockingQueue<String> unknown = new LinkedBlockingQueue<String>();
		LinkedBlockingQueue<String> closing = new LinkedBlockingQueue<String>();

		public void routingTableChanged(RoutingTable rt) {
			// A text snapshot, so tests match lines such as "a1\tp1 via p1\tlocal".
			table = rt.toString();
		}

		public void routerListChanged(Vector<String> routerList) {
			// A copy, because the router keeps changing its own list.
			routers = new Vector<String>(routerList);
		}

		public void unknownNode(String name, Rmsg msg) {
			unknown.offer(name);
		}

		public void messageReceived(Rmsg msg) {
			// Recorded as the type and the writer's node name, e.g. "portalClosing p2".
			if (msg.getType().endsWith("Closing"))
				closing.offer(msg.getType() + " " + msg.get("name"));
		}
	}

	static Router router(String name, Recorder recorder, int port) {
		Router router = new Router(name);
		router.setMonitor(recorder);
		router.advertiseConnection(port);
		// Waiting until the port accepts lets portals connect at once.
		listening(port);
		return router;
	}

	static Portal portal(String name, int port) {
		Portal portal = new Portal(name);
		portal.connectToGrid(InetAddress.getLoopbackAddress(), port);
		assertTrue(portal.waitForConnection(10));
		return portal;
	}

	@Test(timeout = 30000)
	public void agentsOnTwoPortalsOfARouterMessageAndReply() throws Exception {
		int port = freePort();
		Recorder recorder = new Recorder();
		Router router = router("r1", recorder, port);
		Portal p1 = portal("p1", port);
		Portal p2 = new Portal("p2");
		// an agent added before the connection is registered when it is made
		replier(p2, "a2", Portal.LOCAL);
		p2.connectToGrid(InetAddress.getLoopbackAddress(), port);
		assertTrue(p2.waitForConnection(10));
		Agent a1 = silent(p1, "a1", Portal.LOCAL);
		// Registrations reach the router asynchronously, so the test waits for both before
		// sending.
		waitFor("both agents in the table", () -> recorder.table.contains("a1") && recorder.table.contains("a2"));

		assertEquals("re: hello", a1.sendAndWait("a2", "hello").getReply());

		p2.shutDown();
		assertEquals("portalClosing p2", recorder.closing.poll(5, TimeUnit.SECONDS));
		waitFor("a2 to leave the table", () -> !recorder.table.contains("a2"));
		// Entries are removed by the connection they came through, so p1's agent stays.
		assertTrue(recorder.table.contains("a1\tp1 via p1\tlocal"));
		router.shutDown();
	}

	@Test(timeout = 30000)
	public void routersCarryGlobalAgentsOnly() throws Exception {
		int port1 = freePort(), port2 = freePort();
		Recorder rec1 = new Recorder(), rec2 = new Recorder();
		Router r1 = router("r1", rec1, port1);
		Router r2 = router("r2", rec2, port2);
		Portal p1 = portal("p1", port1);
		Agent a1 = silent(p1, "a1", Portal.GLOBAL);
		Portal p2 = portal("p2", port2);
		replier(p2, "g", Portal.GLOBAL);
		replier(p2, "l", Portal.LOCAL);
		waitFor("r2's agents", () -> rec2.table.contains("g") && rec2.table.contains("l"));

		// r2's global agents are sent to r1 when they join, a1 passes on once they are joined
		r2.acceptConnection("127.0.0.1", port1);
		// Each router must list the other before global agents can cross.
		waitFor("r1 to list r2", () -> rec1.routers.contains("r2") && rec2.routers.contains("r1"));
		waitFor("g at r1", () -> rec1.table.contains("g\tp2 via r2\tglobal"));
		waitFor("a1 at r2", () -> rec2.table.contains("a1\tp1 via r1\tglobal"));
		// l is local, so r2 never passes it on to r1.
		assertTrue(!rec1.table.contains("l\t"));

		assertEquals("re: across", a1.sendAndWait("g", "across").getReply());
		a1.sendMessage("l", "not for you");
		// p1 does not hold l, so the message goes up to r1, which has no entry for it and reports
		// l as unknown.
		assertEquals("l", rec1.unknown.poll(5, TimeUnit.SECONDS));

		p1.shutDown();
		assertEquals("portalClosing p1", rec1.closing.poll(5, TimeUnit.SECONDS));
		waitFor("a1 to leave r2", () -> !rec2.table.contains("a1"));
		r2.shutDown();
		// Dropping r2 at r1 also removes the entries that came through r2, such as g.
		assertEquals("routerClosing r2", rec1.closing.poll(5, TimeUnit.SECONDS));
		waitFor("r2 and its agents to leave r1", () -> rec1.routers.isEmpty() && !rec1.table.contains("g"));
		r1.shutDown();
	}

	@Test(timeout = 20000)
	public void socketKeepsTheLinesAfterTheHandshakeAndEndsWithTheStream() throws Exception {
		// Both ends of the connection are made here, so the test controls what the peer writes.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			Socket peer = server.accept();
			Vector<String> lines = new Vector<String>();
			SocketReaderThread[] reader = new SocketReaderThread[1];
			// The overrides start a reader straight after the handshake and collect the lines it
			// hands on.
			Router node = new Router("r") {
				public void newConnection(String fromName, String fromType, Socket s) {
					reader[0] = new SocketReaderThread(this, s);
					reader[0].start();
				}

				public void messageReceiver(String msg) {
					lines.add(msg);
				}
			};
			// the peer's handshake and its next line arrive before this side reads
			PrintWriter writer = new PrintWriter(peer.getOutputStream(), true);
			// The handshake line and "next" are written together, so both can sit in one buffer
			// when the handshake is read.
			writer.print("initSock" + Defs.TAB + "p" + Defs.TAB + Defs.PORTAL + "\nnext\n");
			writer.flush();
			new SocketInitThread(socket, node).start();
			waitFor("the next line", () -> lines.contains("next"));
			// Closing the peer ends the stream, which must end the reader thread.
			peer.close();
			reader[0].join(5000);
			assertFalse(reader[0].isAlive());
			// Only "next": the handshake line itself is never handed on as a message.
			assertEquals(List.of("next"), lines);
		}
	}
}
