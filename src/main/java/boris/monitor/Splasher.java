package boris.monitor;

/**
 * The class that the splash image (images/V-2(750).jpg) is looked up beside.
 */
public class Splasher {
}
