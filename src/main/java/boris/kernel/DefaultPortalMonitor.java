/*
 * PortalMonitor whose every callback does nothing. Portal's constructor installs it, so monitor
 * calls have a target until setMonitor replaces it. Subclasses can override only the events they
 * want to observe.
 */
package boris.kernel;

import java.net.InetAddress;

public class DefaultPortalMonitor implements PortalMonitor {

	public void addAgent(String portalName, String agentID, Character scope) {
		;
	}

	public void registerAgent(String name,String agentID, Character scope) {
		;
	}

	public void deregisterAgent(String name,String agentID, Character scope) {
		;
	}

	public void tryingToConnectOn(InetAddress address, int port) {
		;
	}

	public void newRouterConnection(String routerName) {
		;
	}

	public void messageRecieved(String sysID) {
		;
	}

	public void messageReceived(Rmsg msg) {
		;
	}

	public void replyReceived(Rmsg msg) {
		;
	}

	public void routingMsg(Rmsg msg) {
		;
	}

	public void routingReply(Rmsg msg) {
		;
	}

	public void processingMessage(Rmsg msg) {
		;
	}
	
}
