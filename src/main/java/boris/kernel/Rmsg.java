package boris.kernel;

import boris.utils.ArgMap;

/**
 * A message: a map of fields that keeps its type under "mtype". Its toString is its wire form, one
 * line of key=value terms each closed by Defs.TAB, and readRmsg reads that line back.
 */
public class Rmsg extends ArgMap {

	public Rmsg() {
		super();
	}

	public Rmsg(String type) {
		super();
		put("mtype", type);
	}

	/**
	 * Keys are one string split on spaces, paired with the values in order.
	 */
	public Rmsg(String type, String keys, String... values) {
		super(keys, values);
		// Set after the pairs, so a key "mtype" among them is overwritten by the type.
		put("mtype", type);
	}

	public static Rmsg readRmsg(String line) {
		Rmsg msg = new Rmsg();
		// split takes Defs.TAB as a regular expression and drops the empty term after the last
		// separator.
		msg.putAll(line.split(Defs.TAB));
		return msg;
	}

	public String getType() {
		return get("mtype");
	}

	/**
	 * The same separator that readRmsg splits on.
	 */
	public String getEOT() {
		return Defs.TAB;
	}
}
