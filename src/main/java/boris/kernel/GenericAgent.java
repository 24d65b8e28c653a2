/*
 * Base for named agents in a Portal: it spools its own incoming messages and receives them back
 * through the SpoolerListener hook, which subclasses handle in dataDequeued. Sends and replies get
 * a MsgId and the sender's name, then go onto the PortalAgent set by setPortalLink, so that link
 * must exist before any send. A ReplyListener given with a send waits in resultsTable under the
 * outgoing id until replyProcessor takes it out for the matching reply. Separately, start runs an
 * optional timer thread that calls an AgentTimerListener after each delay.
 */
package boris.kernel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class GenericAgent 
                        extends Spooler 
                        implements Runnable, SpoolerListener {
	
	public static final boolean CLONEABLE = true;


	
	private Portal portal = null;
	
	private Character scope;
	
	private PortalAgent router = null;
	
	protected boolean cloneable;
	
	private final int UNLISTENED_DELAY = 5000;	// 5 seconds
	private final int DEFAULT_LISTENED_DELAY = 1000; // 1 second
	/**
	 * In milliseconds; it is 0 until setDelay, addAgentTimerListener (1000) or removeListener
	 * (5000) sets it.
	 */
	private int delay;
	
	private AgentTimerListener client = null;
	private Thread thread;
	/**
	 * Volatile because caller threads read it in start and isRunning while the timer thread clears
	 * it on exit.
	 */
	private volatile boolean running;
	
	protected GenericMessageListener messageListener = null;
	/**
	 * Read by replyProcessor and written by routeMessage, possibly on different threads.
	 */
	private Map<MsgId, ReplyListener> resultsTable;
	
	public GenericAgent(String name){
		this(name, CLONEABLE);
	}
	
	public GenericAgent(String name, boolean cloneable) {
		super(name);
		this.cloneable = cloneable;
		running = false;
		resultsTable = new ConcurrentHashMap<MsgId, ReplyListener>();
		// The agent listens to its own spooler, which is how dequeued messages reach dataDequeued.
		this.addSpoolerListener(this);
	}

	public void dispose() {
		if (portal != null)
			portal.deregisterAgent(getName());
	}

	protected void finalize() {
		dispose();
	}
	
	/**
	 * Portal.addAgent calls this; until then dbg prints nothing, since it goes through portal.
	 */
	public void setPortalLink(Portal portal, PortalAgent router, Character scope){
		this.portal = portal;
		this.router = router;
		this.setScope(scope);
	}
	
	public boolean isCloneable() {
		return cloneable;
	}
	
	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDelay() {
		return this.delay;
	}

	public void setScope(Character scope) {
		this.scope = scope;
	}

	public Character getScope() {
		return this.scope;
	}
	
	/** 
	 * Inherited from Runnable
	 */
	public void run() {
		try {
			// An interrupt either breaks the sleep or is caught by the loop test; both paths leave
			// the loop and clear running.
			while (!Thread.interrupted()) {
				Thread.sleep(delay);
				if (client != null)
					client.timerElapsed(this);
			}
		}
		catch (InterruptedException e) { }
		
		running = false;
	}

	/** 
	 * start Thread
	 */
	public void start() {
		if (isRunning())
			return;
		
		// Set before the thread starts, so a stop() or start() right after this one sees it.
		running  = true;
		thread = new Thread(this);
		thread.start();
	}
 
	public void stop() {
		if (isRunning())
			thread.interrupt();
	}
	
	public Thread getThread() {
		return thread;
	}

	public void addAgentTimerListener(AgentTimerListener client) {
		this.client = client;
		delay = DEFAULT_LISTENED_DELAY;
	}
	
	public void removeListener() {
		this.client = null;
		delay = UNLISTENED_DELAY;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * This method is automatically called by the Spooler 
	 * when an incoming message is received (see SpoolerListener)
	 */
	public abstract void dataDequeued(Rmsg msg);
	
	public abstract void addMessageListener(GenericMessageListener messageListener);
	
	public abstract GenericMessageListener getMessageListener();
	
	public void removeMessageListener() {
		this.messageListener = null;
	}
	
	public boolean hasMessageListener() {
		return messageListener != null;
	}
	
	/*
	 * assumes this agent is the innitiator of the message exchange
	 * receiving agent closes message exchange
	 */
	public MsgId sendMessage(String to, String msg){
		return sendMessage(to, msg, null);
	}
	
	/*
	 * assumes this agent is the innitiator of the message exchange
	 * receiving agent closes message exchange
	 */
	public MsgId sendMessage(String to, String msg, ReplyListener listener){
		dbg(Defs.DEBUG_VERBOSE, "sendmsg frm "+getName()+" to "+to+" via "+portal+" msg: "+msg);
		// With a listener the replyType is "true", which makes MsgId open a new session named
		// sender plus code; without one the id stays session-less.
		MsgId id = new MsgId(
				getName(),
				listener==null? "void" : "true");
		return routeMessage(
				new Rmsg("stdMsg", "to msg", to, msg),
				id, listener);

	}
	
	/*
	 * assumes this agent is the second part of the message exchange
	 * originating agent closes message exchange
	 */
	public MsgId sendReply(MsgId id, String msg){
		dbg(Defs.DEBUG_VERBOSE, "sendreply 0 mfor: "+id.toString());
		dbg(Defs.DEBUG_VERBOSE, "sendreply 0 "+getName()+" to "+id.getSender()+" reply: "+msg);
		return sendReply(id.getSender(), id, msg, null);
	}
	
	/*
	 * assumes this agent is the second (or intermediate) part of the message exchange
	 * originating agent closes message exchange
	 */
	public MsgId sendReply(MsgId id, String msg, ReplyListener listener){
		return sendReply(id.getSender(), id, msg, listener);
	}
	
	/*
	 * assumes this agent is the second (or intermediate) part of the message exchange
	 * originating agent closes message exchange
	 */
	public MsgId sendReply(String to, MsgId id, String msg, ReplyListener listener){
		dbg(Defs.DEBUG_VERBOSE, "sendreply frm "+getName()+" to "+to+" for "+id+
				" via "+portal+" reply: "+msg);
		// The reply keeps the request's session id; MsgId opens a fresh one only if that id is
		// "void" and a listener is given.
		MsgId replyId = new MsgId(
				getName(), 
				id.getSessionId(),
				listener==null? "void" : "true");
		return 	routeMessage(
				new Rmsg("msgReply", "for to reply", id.toString(), to, msg), 
				replyId, listener);
	}

	
	
	private MsgId routeMessage(
			Rmsg msg, MsgId id, ReplyListener replyListener){
		msg.put("from", getName());
		msg.put("id", id.toString());
		// The listener is stored before the message is queued, so a reply cannot arrive before its
		// entry exists.
		if (replyListener != null)
			resultsTable.put(id, replyListener);
		// enqueue message for routing
		dbg(Defs.DEBUG_EXTREME, "queueing "+msg.toString());
		router.enqueue(msg);
		
		
		return id;
	}
	
	public WaitReply sendAndWait(String to, String msg){
		final LinkedBlockingQueue<WaitReply> queue = 
			new LinkedBlockingQueue<WaitReply>();
		
		sendMessage(to, msg, new ReplyListener(){
			public void replyReceived(
					String from, MsgId requestId, 
					String reply, MsgId replyId) {
				queue.offer(new WaitReply(
						from, 
						requestId, 
						reply, 
						replyId));
			}
		});
		
		WaitReply r;
		try {
			// Waits with no timeout until the listener fires; an interrupt makes the method return
			// null.
			r = queue.take();
		} catch (InterruptedException e) {
			r =  null;
		}
		
		return r;
	}
	
	public WaitReply replyAndWait(MsgId id, String msg){
		final LinkedBlockingQueue<WaitReply> queue = 
			new LinkedBlockingQueue<WaitReply>();

		sendReply(id, msg, new ReplyListener(){
			public void replyReceived(
					String from, 
					MsgId requestId, 
					String reply, 
					MsgId replyId) {
				queue.offer(new WaitReply(
						from, 
						requestId, 
						reply, 
						replyId));
			}
		});
			
		WaitReply r;
		try {
			r = queue.take();
		} catch (InterruptedException e) {
			r =  null;
		}
		
		return r;
	}
	
	public void replyProcessor(String from, MsgId originalID, String reply, MsgId id){
		dbg(Defs.DEBUG_EXTREME,
				this.getName()+": processing reply from "+from+"\n   for: "
						+originalID+"\n   id: "
						+id+"\n   reply: "+reply);
		
		// Removing the entry makes each listener fire at most once; replies with no stored
		// listener are ignored.
		ReplyListener client = resultsTable.remove(originalID);
		if (client != null){
			client.replyReceived(from, originalID, reply, id);
		}
	}
	
	public String toString(){
		String s = super.toString()+",";
		s += varSet("portal", portal)+",";
		s += varSet("router", router)+",";
		s += varSet("msgListn", messageListener);
		return s;
	}
	
	private void varDbg(String vName, Object o){
		String s = "<V> "+vName+" = ";
		if (o == null)
			System.out.println(s+"null");
		else
			System.out.println(s+o.toString());
	}

	protected void dbg(int level, String msg){
		if (portal != null)
			portal.dbg(level, msg);
	}
	
	private String varToString(String vName, Object o){
		String s = vName+"=";
		if (o == null)
			return s+"null";
		else{
			s += o.toString();
			return s;
		}
	}
	
	/**
	 * Shows only whether a field is set, e.g. "portal-set" or "router-null", never its contents.
	 */
	private String varSet(String vName, Object o){
		String s = vName+"-";
		if (o == null)
			return s+"null";
		else{
			s += "set";
			return s;
		}
	}

}
