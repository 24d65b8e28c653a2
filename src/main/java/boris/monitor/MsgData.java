/*
 * Holds one logged message as the five strings time, id, from, to and text, which toObjectArray
 * returns in the table's column order. An input array of any length other than four or five leaves
 * every field null.
 */
package boris.monitor;

import java.util.Calendar;

/**
* class to hold message data from Boris portal messages
*/
public class MsgData
{
	public String from;
	public String to;
	public String text;
	public String id;
	public String time;
	
public MsgData(String[] msg) 
	{
	
		// Four elements carry no time, so the current clock time is stamped as HH:MM:SS.
		if (msg.length == 4)
		{	
			id = msg[0];
			from = msg[1];
			to = msg[2];
			text = msg[3];
			time = getTimeNow();
		}
		else if (msg.length == 5)
		{
			time = msg[0];
			id = msg[1];
			from = msg[2];
			to = msg[3];
			text = msg[4];
		}
	}
	
	public Object[] toObjectArray(){return new Object[] {time, id, from, to, text};}
		
	public String toString(){return time + " " + id + " " + from + " " + to + " " + text;}
	
	private String getTimeNow()
	{
		Calendar cal = Calendar.getInstance();
		return "" + padZero(cal.get(Calendar.HOUR_OF_DAY)) + ":" + padZero(cal.get(Calendar.MINUTE)) + ":" + padZero(cal.get(Calendar.SECOND));	
	}
	
	/**
	 * Pads to two digits, so 7 becomes "07" and 12 stays "12".
	 */
	private String padZero(int t){if (t < 10) return "0" + t; else return "" + t;}
}
