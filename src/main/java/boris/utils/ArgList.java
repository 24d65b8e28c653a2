/*
 * An ArgMap whose single-string form splits terms on one space and prints them space-separated.
 */
package boris.utils;

public class ArgList extends ArgMap {
	private static final String EOT = " ";
	
	@Override
	public String getEOT() {
		return EOT;
	}
	
	public ArgList(String string) {
		super(string);
	}
	
	public ArgList(String... string) {
		super(string);
	}
}
