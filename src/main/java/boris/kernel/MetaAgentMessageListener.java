/*
 * Callback that MetaAgent calls with each whole dequeued routing message.
 */
package boris.kernel;

public interface MetaAgentMessageListener extends GenericMessageListener {
	public abstract void messageReceived(Rmsg msg);
}
