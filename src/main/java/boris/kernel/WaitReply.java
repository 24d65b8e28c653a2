package boris.kernel;

/** Remembers who is waiting for a particular reply to a message. */

public class WaitReply {
	private String from;
	private String reply;
	private MsgId mfor;
	private MsgId id;

	/**
	 * Argument order is from, mfor, reply, id. The MsgId being answered comes before the reply
	 * destination.
	 */
	public WaitReply(String from, MsgId mfor, String reply, MsgId id) {
		this.from = from;
		this.mfor = mfor;
		this.reply = reply;
		this.id = id;
	}

	/**
		Gives the {@link Agent} sending the message.
		@return from
	*/

	public String getFrom() {
		return from;
	}

	/**
		Gives the {@link Agent} destination of the reply.
		@return reply
	*/

	public String getReply() {
		return reply;
	}

	/**
		Gives the MsgId of the original message, the one the reply is done for.
		@return mfor
	*/

	public MsgId getMfor() {
		return mfor;
	}

	/**
		Gives the MsgId associated to the WaitReply.
		@return id
	*/

	public MsgId getId() {
		return id;
	}
}
