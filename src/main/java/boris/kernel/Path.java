/*
 * List of name elements that compress joins with a chosen separator and toString ends each with
 * "/". For example, [a, b] gives "a.b" from compress(".") and "a/b/" from toString.
 */
package boris.kernel;

import java.util.Vector;

public class Path extends Vector<String> {
	
	private static final int  DEFAULT_SIZE = 5;

	public Path(){
		super(DEFAULT_SIZE);
	}
	
	public Path(String name){
		add(name);
	}
	
	public Path(String[] list){
		this();
		for (int i=0; i<list.length; i++)
			add(list[i]);
	}
	
	public String compress(String sep){
		if (this.size() == 0)
			return "";
		String s = get(0);
		for (int i=1; i<this.size(); i++)
			s += sep + get(i);
		
		return s;
	}
	
	public String toString(){
		String s = "";
		for (int i=0; i<this.size(); i++)
			s += get(i)+Defs.PATH_SEPARATOR;
		return s;
	}

	/**
	 * Returns a prefixed copy and leaves this path unchanged.
	 */
	public Path addPrefix(String prefix){
		Path p = (Path) clone();
		p.insertElementAt(prefix, 0);
		
		return p;
	}
}
