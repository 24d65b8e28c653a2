package boris.kernel;

import boris.utils.ArgMap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Message id stored as sender, sessionId, code and replyType, serialised as key=value terms each
 * closed by "/".
 */
public class MsgId extends ArgMap {
	
	/**
	 * Names must not contain "/", or makeMsgId will split the id into the wrong fields.
	 */
	private static final String EOT = "/";
	/**
	 * Shared by all instances; codes are unique only per JVM.
	 */
	private static final AtomicInteger codeGen = new AtomicInteger();
	
	private static final String NULL_SESSION = "void";
	private static final String NULL_REPLY = "void";

	public MsgId(){
		super();
	}

	public MsgId(String from){
		this();
		init(from, NULL_SESSION, NULL_REPLY);
	}
	
	public MsgId(String from, String replyID){
		this();
		init(from, NULL_SESSION, replyID);
	}
	
	public MsgId(String from, String sessionID, String replyID){
		this();
		init(from, sessionID, replyID);
	}
	
	private void init(String from, String sessionID, String replyID) {
		String code = genCode();
		// mark this as new session
		if (!replyID.equals(NULL_REPLY) && sessionID.equals(NULL_SESSION))
			sessionID = from + code;
		putAll("sender sessionId code replyType", from, sessionID, code, replyID);
	}

	public static MsgId makeMsgId(String s){
		MsgId mId = new MsgId();
		// putAll reads back the key=value terms that toString writes.
		mId.putAll(s.split(EOT));
		return mId;
	}
	
	public String getEOT() {
		return EOT;
	}
	
	public String getSender() {
		return get("sender");
	}
	
	public String getSessionId() {
		return get("sessionId");
	}
	
	public String getReplyType() {
		return get("replyType");
	}
	
	public boolean expectsReply() {
		return !getReplyType().equals(NULL_REPLY);
	}
	
	public static String getSender(String mId) {
		return makeMsgId(mId).getSender();
	}
	
	public static String getSessionId(String mId) {
		return makeMsgId(mId).getSessionId();
	}
	
	public static String getReplyType(String mId) {
		return makeMsgId(mId).getReplyType();
	}
	
	public static boolean expectsReply(String mId) {
		return makeMsgId(mId).expectsReply();
	}

	public String toString(){
		return toString(EOT);
	}
	
	private String genCode(){
		return Integer.toHexString(codeGen.getAndIncrement());
	}

}
