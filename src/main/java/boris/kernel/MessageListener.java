/*
 * Callback that Agent calls with the parts of each ordinary message.
 */
package boris.kernel;

public interface MessageListener extends GenericMessageListener {

	public abstract void messageReceived(
			String from, 
			String to, 
			String msg, 
			MsgId id);

}
