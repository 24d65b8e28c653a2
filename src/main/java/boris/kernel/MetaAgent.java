/*
 * Agent variant that hands every dequeued message, whatever its type, to a
 * MetaAgentMessageListener as the raw Rmsg. It does no reply matching, so the listener sees
 * replies and control messages too.
 */
package boris.kernel;

public class MetaAgent extends GenericAgent {
	
	
	public MetaAgent(String name){
		super(name, CLONEABLE);
	}
	
	public MetaAgent(String name, boolean cloneable) {
		super(name, cloneable);
	}

	public void addMessageListener(GenericMessageListener messageListener){
		Utils.assertb(
				messageListener instanceof MetaAgentMessageListener, 
				"MetaAgents only support MetaAgentMessageListeners");
		this.messageListener = messageListener;
		
	}
	
	@Override
	public MetaAgentMessageListener getMessageListener() {
		return (MetaAgentMessageListener) messageListener;
	}

	/**
	 * This method is automatically called by the Spooler 
	 * when an incoming message is received
	 */
	public void dataDequeued(final Rmsg msg){
		dbg(Defs.DEBUG_EXTREME, getName()+" dataDequeues >> "+msg.toString());
		
		// A listener must be added before any message arrives; otherwise this assertion fails.
		Utils.assertb(hasMessageListener(), "agent has no message listener: "+getName());
		
		if (cloneable) {
			new Thread() {
				public void run() {
					getMessageListener().messageReceived(msg);
				}
			}.run();
		} else {
			getMessageListener().messageReceived(msg);
		}
	}
}
