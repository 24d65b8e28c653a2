package boris.kernel;

/**
 * Monitors a {@link Portal}: its agents, and the messages its PortalAgent routes and its
 * SocketAgent reads.
 */
public interface PortalMonitor extends VNodeMonitor {

	public void addAgent(String portalName, String agentID, Character scope);

	public void registerAgent(String name, String agentID, Character scope);

	public void deregisterAgent(String name, String agentID, Character scope);

	/**
	 * Separate from messageReceived below: this one takes a line of text, that one the parsed
	 * message.
	 */
	public void messageRecieved(String text);

	public void messageReceived(Rmsg msg);

	public void replyReceived(Rmsg msg);

	public void routingMsg(Rmsg msg);

	public void routingReply(Rmsg msg);

	/**
	 * PortalAgent calls this only once it hands the message to an agent.
	 */
	public void processingMessage(Rmsg msg);
}
