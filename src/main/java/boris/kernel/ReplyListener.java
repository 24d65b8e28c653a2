package boris.kernel;

/**
 * Called once with the reply to a message sent with this listener.
 */
public interface ReplyListener {

	/**
	 * requestId ties the reply to the message it answers.
	 */
	public abstract void replyReceived(
			String from, 
			MsgId requestId, 
			String reply, 
			MsgId replyId);

}
