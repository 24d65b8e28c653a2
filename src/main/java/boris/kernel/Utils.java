package boris.kernel;

import java.util.Vector;

/** Static class with various useful methods, they manages lists, text and arrays mostly.*/

public class Utils { 

	/**
  		See if a lists of object contains an object.
  		@param a list of object in the  vector to be searched.
  		@param o the object
  		@return true if the list of object contains the object.
 	*/

	public static boolean contains(Object[] a, Object o) {
		// Each element is compared with equals, so the array must hold no null entries. A null o
		// just never matches.
		for (int i = 0; i < a.length; ++i)
			if (a[i].equals(o))
				return true;
		return false;
	}


	/**	
		See if an array of $O$ is equal to the array of $Other Object$.
		@param self The array of $O$.
		@param other The array of $Other Object$.
		@return true if self is equal to other.
	*/
	
	public static boolean arrayEqual(Object[] self, Object[] other) {
		// Arrays of different length differ at once. Otherwise elements are compared pairwise with
		// equals, so self must hold no nulls.
		if (self.length != other.length )
			return false;
		for (int i = 0; i < self.length; ++i)
			if (!self[i].equals(other[i]))
				return false;
		return true;
	}

	/**
 		Put all the array of String together, adding 'sep' between each String. 
		@param list
		@param sep
		@return string - the summed strings
 	*/
 
	public static String compress(String[] list, String sep) {
		// Example: {"a","b","c"} with "," gives "a,b,c". An empty array gives "", and a single
		// element comes back unchanged.
		if (list.length == 0)
			return "";
		String s = list[0];
		for (int i = 1; i < list.length; ++i)
			s += sep + list[i];
		return s;
	} 

	/**
		Put all the array of String together, adding 'sep' between each String. 
		@param list 
		@param sep 
		@return string - the summed strings
	 */

	public static String compress(Vector<String> list, String sep) {
		// Same joining rule as the array form. Example: a Vector of "r1","r2" with "\n" gives
		// "r1\nr2".
		if (list.size() == 0)
			return "";
		String s = list.get(0);
		for (int i = 1; i < list.size(); ++i)
			s += sep + list.get(i);
		return s;
	}

	/**
		Converts an Object vector in string, separated by the tab delimiter.
	 	@param obs The object to be converted in string.
		@return string - the Object vector in string as a single string.
	*/
	public static String toText(Object[] obs) {
		String s = "";
		for (int i = 0; i < obs.length; ++i)
			s += obs[i].toString() + Defs.TAB;
		return s;
	}

	/**
		Add a prefix to a String vector, shifting all the rest of the strings.
		@param base The prefix.
		@param path Indicates the destination to route.
		@return string - a new vector with the old one shifted and with the prefix in the position 0.
	*/

	public static String[] addPathPrefix(String base, String[] path) {
		// Example: base "r1" and path {"p1","p2"} give the new array {"r1","p1","p2"}. The path
		// array itself is not changed.
		String[] np = new String[path.length + 1];
		np[0] = base;
		for (int i = 0; i < path.length; ++i)
			np[i + 1] = path[i];
		return np;
	}

    /**
    	Causes the currently executing thread to sleep (temporarily cease
   		execution) for n number of milliseconds.
		@param n The number of milliseconds for the delay.
   */

	public static void snooze(int n) {
		// Zero returns without sleeping. A negative n makes Thread.sleep throw
		// IllegalArgumentException. An interrupt ends the sleep early, and the flag stays cleared.
		if (n == 0)
			return;
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
		}
	}

	/**
		Throws a RuntimeException with the given message when the condition is false.
		@param b boolean for the assert.
		@param msg message for the user if the boolean is false
		@throws RuntimeException(msg) 
	*/

	public static void assertb(boolean b, String msg) {
		if (!b)
			throw new RuntimeException(msg);
	}
}
