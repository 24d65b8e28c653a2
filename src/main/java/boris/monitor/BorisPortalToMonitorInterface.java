package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.DefaultPortalMonitor;
import boris.kernel.Portal;
import boris.kernel.Rmsg;

import java.util.Date;

/**
 * The PortalMonitor of the portals the console creates. Through an agent of its own on the
 * console's portal it sends kmAgent a MonMsg mapping for each agent registered or deregistered,
 * and for each message handed to an agent of a monitored portal.
 */
public class BorisPortalToMonitorInterface extends DefaultPortalMonitor {

	private Agent agent;
	private String kmAgentName;

	public BorisPortalToMonitorInterface(Portal kmPortal, String kmAgentName) {
		this.kmAgentName = kmAgentName;
		// All reports go out through this one agent on the console's portal, whichever portal is
		// being monitored.
		agent = new Agent("km-monitor");
		kmPortal.addAgent(agent);
	}

	public void registerAgent(String name, String agentID, Character scope) {
		// Scope is not sent; only the portal name and the agent id go with register or deregister.
		sendAgent("register", name, agentID);
	}

	public void deregisterAgent(String name, String agentID, Character scope) {
		sendAgent("deregister", name, agentID);
	}

	public void processingMessage(Rmsg msg) {
		MonMsg monMsg = new MonMsg(msg);
		// %tT gives hours, minutes and seconds, as 14:05:09.
		monMsg.putAll("monitor time", "message", String.format("%tT", new Date()));
		agent.sendMessage(kmAgentName, monMsg.toString());
	}

	private void sendAgent(String monitor, String holon, String agentID) {
		MonMsg monMsg = new MonMsg();
		monMsg.putAll("monitor holon name", monitor, holon, agentID);
		agent.sendMessage(kmAgentName, monMsg.toString());
	}
}
