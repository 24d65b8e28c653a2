package boris.kernel;

import java.util.Hashtable;

/**
 * The portal's router for its agents. Each message goes to the agent that its "to" names when the
 * portal holds that agent; a message from one of its agents for any other name goes up the link to
 * the grid.
 */
public class PortalAgent extends Spooler implements SpoolerListener {

	private int debugLevel;

	/* shared with the Portal, so agents added later are seen */
	private Hashtable<String, GenericAgent> routingTable;

	private PortalMonitor monitor;

	private SocketAgent upwardsLink = null;

	public PortalAgent(String name, Hashtable<String, GenericAgent> routingTable) {
		super(name);
		this.routingTable = routingTable;
		// Listens to its own spool, so each message dequeued there comes back to dataDequeued.
		addSpoolerListener(this);
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
	}

	public void setMonitor(PortalMonitor monitor) {
		this.monitor = monitor;
	}

	public void setUpwardsLink(SocketAgent upwardsLink) {
		this.upwardsLink = upwardsLink;
	}

	/**
	 * A message sent by one of this portal's agents.
	 */
	public void dataDequeued(Rmsg msg) {
		// Delivery here comes first, so a name this portal holds never goes up the link, even if
		// the grid knows it too.
		if (deliver(msg))
			return;
		// Until setUpwardsLink is called, a message for a name not held here is only logged and is
		// lost.
		if (upwardsLink != null)
			upwardsLink.enqueue(msg);
		else
			dbg(Defs.DEBUG_BRIEF, "no agent and no grid link for " + msg.get("to"));
	}

	/**
	 * A message read from the grid: it is never sent back up.
	 */
	public void gridMessage(Rmsg msg) {
		if (!deliver(msg))
			dbg(Defs.DEBUG_BRIEF, "dropped, no agent " + msg.get("to") + ": " + msg);
	}

	/**
	 * Hands the message to the agent its "to" names, if this portal holds it.
	 */
	private boolean deliver(Rmsg msg) {
		// setMonitor must come before any routing: monitor is used with no null check, and both
		// calls are made whether or not the agent is found.
		if ("stdMsg".equals(msg.getType()))
			monitor.routingMsg(msg);
		else if ("msgReply".equals(msg.getType()))
			monitor.routingReply(msg);

		String to = msg.get("to");
		// Hashtable.get throws on a null key, so a message with no "to" is simply not delivered.
		GenericAgent agent = (to == null) ? null : routingTable.get(to);
		if (agent == null)
			return false;
		// Reported only for a message actually handed to an agent.
		monitor.processingMessage(msg);
		agent.enqueue(msg);
		return true;
	}

	private void dbg(int level, String msg) {
		if (debugLevel >= level)
			System.out.println(getName() + ": " + msg);
	}
}
