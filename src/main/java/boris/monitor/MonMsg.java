package boris.monitor;

import boris.kernel.MsgId;
import boris.kernel.Rmsg;

/** 
* Template for a monitor message.
*  
*/

public class MonMsg extends Rmsg
{	
	protected static final String
		EOT = Character.toString((char)0x3);  // End-of-Text delimiter
		
	public MonMsg(){}
	public MonMsg(String m){super(m);} 
	public MonMsg(Rmsg R) {
								putAll(R);
		  					   // for easy sorting in msg table included sessionId in hash table
							   String fromId = R.get("id");
							   MsgId msgId = MsgId.makeMsgId(fromId);
							   put("session", msgId.getSessionId());
						}
	
	public static MonMsg readMonMsg(String mmsg)
	{
		MonMsg ret = new MonMsg();
		// A mapping is key/value pairs separated by the EOT character.
		ret.putAll(mmsg.split(EOT));
		return ret;
	}
	
	public String getEOT(){return EOT;}
}
