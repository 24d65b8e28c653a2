/*
 * Local hub that keeps a name-keyed table of agents, shared with its PortalAgent, and links each
 * added agent to that PortalAgent. It sends agent registrations, deregistrations and a closing
 * notice over a SocketAgent created by connectToGrid. Before that SocketAgent exists these
 * messages are dropped, and addAgent announces an agent only if the link is already connected, so
 * earlier agents go out through registerAgent or synchRoutingTable. Debug text prints to standard
 * output within the level set here, and events also go to a PortalMonitor, a no-op one by default.
 */
package boris.kernel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;

public class Portal {

	/* debug level */
	private int debugLevel;

	private static final Boolean TRUE = true;
	private static final Boolean FALSE = false;

	/* helper constants */
	public static final Character LOCAL = new Character('L');
	public static final Character INTERNAL = new Character('I');
	public static final Character GLOBAL = new Character('G');
	
	private final int DEFAULT_TABLE_SIZE = 15;

	/* the name of this node / portal */
	private String nameSelf;

	private SocketAgent socketAgent = null;
	
	/* the portal agent - links with all child agents and adds routing info */
	private PortalAgent portalAgent;
	
	/* the routing table maps local agents to GenericAgent objects */
	private Hashtable<String, GenericAgent> routingTable;
	 
	/* monitor object */
	private PortalMonitor monitor;

	
	/**
	 * Constructor
	 * 
	 * @param nameSelf
	 */

	public Portal(String nameSelf) {

		// Initialize all fields
		this.nameSelf = nameSelf;
		// The same Hashtable is passed to the PortalAgent, so agents added here are visible to it.
		routingTable = new Hashtable<String, GenericAgent>(DEFAULT_TABLE_SIZE);

		portalAgent = new PortalAgent(this.nameSelf, routingTable);

		setDebugLevel(Defs.DEBUG_OFF);
		setMonitor(new DefaultPortalMonitor());
	}

	public String getName() {
		return nameSelf;
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
		portalAgent.setDebugLevel(debugLevel);
		
		dbg(Defs.DEBUG_VERBOSE, "debug level set: "+this.debugLevel);
	}
	
	public int getDebugLevel() {
		return debugLevel;
	}
	
	public void setMonitor(PortalMonitor monitor) {
		this.monitor = monitor;
		portalAgent.setMonitor(monitor);
		if (socketAgent != null)
			socketAgent.setMonitor(monitor);
	}

	public PortalMonitor getMonitor() {
		return monitor;
	}

	public boolean isConnected(){
		return (socketAgent != null) && socketAgent.isConnected();
	}
	
	public PortalAgent getPortalAgent() {
		return portalAgent;
	}

	public void addAgent(GenericAgent agent, Character scope) {
		String name = agent.getName();
		monitor.addAgent(getName(), name, scope);
		// A duplicate name fails this assertion before the agent is linked or stored.
		Utils.assertb(
				!routingTable.containsKey(name), 
				"agent name already registered: " + name );
		
		agent.setPortalLink(this, portalAgent, scope);
		routingTable.put(name, agent);
		// INTERNAL agents are never announced; others are announced here only when already
		// connected.
		if (scope != Portal.INTERNAL)
			if (isConnected())
				registerAgent(name);
		dbg(Defs.DEBUG_BRIEF, "add agent: " + name + " -> " + nameSelf);
	}
	
	public void addAgent(GenericAgent agent) {
		addAgent(agent, LOCAL);
	}
	
	/**
	 * Precondition: agentID is in the table; otherwise the lookup yields null and reading its
	 * scope fails.
	 */
	public void registerAgent(String agentID) {
		Character scope = routingTable.get(agentID).getScope();
		monitor.registerAgent(getName(), agentID, routingTable.get(agentID).getScope());
		
		if (scope != Portal.INTERNAL){
			// makeAgentID gives the full id, e.g. "p/a" for agent a on portal p, and is-local is
			// "true" only for LOCAL scope.
			send(new Rmsg(
				"newAgent", 
				"portal agent id is-local",
				nameSelf,
				agentID,
				makeAgentID(agentID), 
				""+(scope == Portal.LOCAL)));
		} 
	}

	
	/**
	 * this method deregisters all agents and shuts-down
	 * the portal link.
	 */
	public void shutDown() {
		dbg(Defs.DEBUG_BRIEF, "closing Portal");

		// de-register all agents
		Iterator<GenericAgent> it = routingTable.values().iterator();
		while (it.hasNext()) {
			GenericAgent agent =  it.next();

			agent.dispose();
		}
		
		// de-register portalAgent
		portalAgent.dispose();
		
		// notify Router
		send(new Rmsg("portalClosing"));

		// close and dispose SocketAgent connection
		if (isConnected())
			socketAgent.dispose();
	}

	public void finalize() {
		shutDown();
	}
	
	public void deregisterAgent(String agentID) {
		Character scope = routingTable.get(agentID).getScope();
		monitor.deregisterAgent(nameSelf, agentID, routingTable.get(agentID).getScope());

		if (scope != Portal.INTERNAL){
			send(new Rmsg(
				"deregisterAgent", 
				"agent is-local", 
				agentID, 
				""+(scope == Portal.LOCAL)));
		}
		dbg(Defs.DEBUG_BRIEF, "deregister-java-agent " + agentID);
	}
	

	public void connectToGrid(InetAddress host, int portNo) {
		socketAgent = new SocketAgent(nameSelf, this, host, portNo);
		portalAgent.setUpwardsLink(socketAgent);
	}
	
	public void connectToGrid(int portNo){
		try {
			connectToGrid(InetAddress.getLocalHost(), portNo);
		}
		catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public void connectToGrid(InetAddress host){
		connectToGrid(host, Defs.DEFAULT_PORT_NO);
	}
	
	public void connectToGrid(){
		connectToGrid(Defs.DEFAULT_PORT_NO);
	}
	
	public void connectToGrid(String host){
		connectToGrid(host, Defs.DEFAULT_PORT_NO);
	}
	
	public void connectToGrid(String host, int portNo){
		connectToGrid(getHostFromIP(host), portNo);
	}
	
	private InetAddress getHostFromIP(String ip) {
		InetAddress host = null;
		
		//TODO write code to handle parsing errors
		String[] tokens = ip.split("[.]");
		
		byte[] ipByte = new byte[4];
		
		for (int i = 0; i < 4; i++) {
			ipByte[i] = (byte) Integer.parseInt(tokens[i]);
		}
		
		try {
			host = InetAddress.getByAddress(ipByte);
		} catch (UnknownHostException ex){
			throw new RuntimeException(ex.toString());
		}
		return host;
	}

	public boolean waitForConnection(int timeout_sec) {
		dbg(Defs.DEBUG_EXTREME, "## waitForConnection called: ");
		
		Utils.assertb(socketAgent != null, "No socket connection initiated");
		
		
		dbg(Defs.DEBUG_EXTREME, "## waitForConnection assert ok: ");
		
		// Polls every 250 ms with an inclusive bound, so 20 s gives at most 81 checks, then
		// reports the final state.
		int timeout_ms = timeout_sec * 1000;
		int delay = 250;
		for (int i = 0; (!socketAgent.isConnected()) && i <= timeout_ms; i += delay){
			dbg(Defs.DEBUG_EXTREME, "## waitForConnection waiting: ");
			Utils.snooze(delay);
		}
		
		dbg(Defs.DEBUG_EXTREME, "## waitForConnection finished: ");
		
		return socketAgent.isConnected();
	}
		
	public boolean waitForConnection() {
		return waitForConnection(20);
	}


	/**
	 * registerAgent skips INTERNAL agents, so only the others are re-announced.
	 */
	public void synchRoutingTable(){
		Iterator<String> i = routingTable.keySet().iterator();
		while (i.hasNext()){
			registerAgent(i.next());
		}
	}


	/**
	 * Messages are dropped before connectToGrid; afterwards they are queued on the SocketAgent
	 * whether or not isConnected is true.
	 */
	private void send(Rmsg p) {
		if (socketAgent != null)
			socketAgent.enqueue(p);
	}

	public void dbg(String msg) {
		System.out.println(msg);
	}
	
	/**
	 * At DEBUG_OFF (0) only level-0 messages print; at level 2, DEBUG_MINIMAL and DEBUG_BRIEF
	 * output also shows.
	 */
	public void dbg(int level, String msg){
		if (debugLevel >= level)
			dbg(msg);
	}

	private String makeAgentID(String nodeID) {
		return nameSelf+"/"+nodeID;
	}

	public String getAllAgentDataAsString(){
		return routingTable.toString();
	}
	
	public String getAgentDataAsString(String agent){
		return routingTable.get(agent).toString();
	}
}
