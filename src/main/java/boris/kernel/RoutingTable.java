package boris.kernel;

import java.util.Hashtable;

/**
 * The router's table of agents. Each agent's entry is the newAgent message that announced it: its
 * "name" is the connection it came through.
 */
public class RoutingTable extends Hashtable<String, Rmsg> {

	/**
	 * One line an agent: its name, its portal, the connection it is reached through and its scope.
	 */
	public synchronized String toString() {
		// Lines come in the table's key order, not the order agents joined.
		String s = "";
		for (String agent : keySet()) {
			Rmsg entry = get(agent);
			s += agent + "\t" + entry.get("portal") + " via " + entry.get("name") + "\t"
					+ (Boolean.parseBoolean(entry.get("is-local")) ? "local" : "global") + "\n";
		}
		return s;
	}
}
