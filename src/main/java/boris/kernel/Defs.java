package boris.kernel;

public class Defs {

	/**
	 * End Of Token character
	 */
	public static char EOT = 163;

	/**
	 * Field separator string (one character long) built from EOT
	 */
	public static final String TAB = EOT + "";
	
	/**
	 * use this string to separate path elements
	 */
	public static final String PATH_SEPARATOR = "/";
	
	public static final String FULL_ID = "fullID";
	
	/**
	 * port type identifiers
	 */
	public static final String ROUTER = "router";
	public static final String PORTAL = "portal";

	/*
	 * Debugging levels
	 */
	public static final int DEBUG_OFF = 0;
	public static final int DEBUG_MINIMAL = 1;
	public static final int DEBUG_BRIEF = 2;
	public static final int DEBUG_VERBOSE = 3;
	public static final int DEBUG_EXTREME = 5;

	/**
	 * Used by both the connecting and the listening side when no port is given.
	 */
	public static final int DEFAULT_PORT_NO = 8189;

}
