/*
 * Parses argument terms into a string map: "key=value" becomes an entry, a bare term maps to
 * "true", and empty terms are skipped. Subclasses supply the term separator through getEOT, which
 * is both the split regex and the delimiter used by toString.
 */
package boris.utils;

import java.util.HashMap;

public abstract class ArgMap extends HashMap<String,String> {
	public abstract String getEOT(); // end-of-term: note that the chars may have to be regexp escaped
	public ArgMap() {
		super();
	}
	
	public ArgMap(String... string) {
		super();
		putAll(string);
	}
	public ArgMap(String string) {
		super();
		// getEOT runs while the superclass is still being constructed, before subclass fields are
		// set; the subclasses shown return a static constant, so the call works.
		putAll(string.split(getEOT()));
	}
	public ArgMap(String keys, String... values) {
		super();
		putAll(keys,values);
	}
	
	public void putAll(String[] strings) {
		for (int i=0;i<strings.length;i++) {
			if (strings[i].equals("")) continue;
			if (strings[i].contains("=")) {
				// A limit of 2 keeps any later '=' in the value: "a=b=c" gives key "a" and value
				// "b=c".
				String[] r = strings[i].split("=",2);
				put(r[0],r[1]);
			} else {
				put(strings[i],"true");
			}
		}
	}

	public void putAll(String[] keys, String... values) {
		if (keys.length != values.length) 
			throw new RuntimeException("number of values differ"+" "+keys);
		for (int i=0;i<keys.length;i++) {
			put(keys[i],values[i]);
		}
	}
	
	public void putAll(String keys, String... values) {
		putAll(keys.split(" "),values);
	}
	
	public String toString() {
		return toString(getEOT());
	}
	
	public String toString(String delim) {
		String q = "";
		for (String key : this.keySet()) {
		    q += key + "=" + this.get(key) + delim;
		}
		return q;
	}
	
	// Values, with type-correct getters
	
	public String getString(String arg) {
		return get(arg);
	}
	
	public int getInt(String arg) {
		// A missing key or non-numeric text throws NumberFormatException.
		return Integer.parseInt(get(arg));
	}
	
	public boolean getBoolean(String arg) {
		// A missing key gives false.
		return Boolean.parseBoolean(get(arg));
	}


}
