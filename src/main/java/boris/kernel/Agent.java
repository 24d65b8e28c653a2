/*
 * Agent that passes ordinary messages to a MessageListener, on a new thread when the agent is
 * cloneable or on the dequeuing thread otherwise. Replies go to replyProcessor, which matches them
 * to the ReplyListener stored when the request was sent. Messages of any other type are ignored.
 */
package boris.kernel;

public class Agent extends GenericAgent {

	public static final boolean CLONEABLE = true;
	public static final boolean NON_CLONEABLE = false;

	public Agent(String name){
		super(name, CLONEABLE);
	}
	
	public Agent(String name, boolean cloneable) {
		super(name, cloneable);
	}

	public void addMessageListener(GenericMessageListener messageListener){
		Utils.assertb(
				messageListener instanceof MessageListener, 
				"MetaAgents only support MessageListeners");
		this.messageListener = messageListener;
	}

	@Override
	public MessageListener getMessageListener() {
		return (MessageListener) messageListener;
	}

	/**
	 * This method is automatically called by the Spooler 
	 * when an incoming message is received
	 */
	public void dataDequeued(final Rmsg msg) {
		dbg(Defs.DEBUG_EXTREME, getName()+" dataDequeues >> "+msg.toString());
		// get action 
		String type = msg.getType();
		if (type.equals("stdMsg")){
			Utils.assertb(hasMessageListener(), "agent has no message listener");
			
			if (isCloneable()) {
				dbg(Defs.DEBUG_EXTREME, getName()+" processing as cloneable");
				// One thread per message lets messages be handled concurrently, so the listener
				// may be called from several threads at once.
				new Thread() {
					public void run() {
						getMessageListener().messageReceived(
							msg.get("from"), msg.get("to"), msg.get("msg"),
							MsgId.makeMsgId(msg.get("id")) );
					}
				}.start();
			} else {
				dbg(Defs.DEBUG_EXTREME, getName()+" processing as non-cloneable");
				getMessageListener().messageReceived(
						msg.get("from"), msg.get("to"), msg.get("msg"),
						MsgId.makeMsgId(msg.get("id")) );
			}
		} else if (type.equals("msgReply")){
			// The "for" field holds the answered request's id, under which the sender stored its
			// reply listener.
			replyProcessor(msg.get("from"), 
					       MsgId.makeMsgId(msg.get("for")), 
					       msg.get("reply"),
					       MsgId.makeMsgId(msg.get("id")));
		} 
	}
}
