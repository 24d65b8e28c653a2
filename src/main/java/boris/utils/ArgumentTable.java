/*
 * Same as ArgList: an ArgMap whose terms in one string are separated by single spaces.
 */
package boris.utils;

public class ArgumentTable extends ArgMap {
	private static final String EOT = " ";
	
    @Override
    public String getEOT() {
    	return EOT;
    }
    
	public ArgumentTable(String string) {
    	super(string);
    }

    public ArgumentTable(String... string) {
    	super(string);
    }
}
