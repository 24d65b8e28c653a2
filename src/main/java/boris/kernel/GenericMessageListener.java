/*
 * Marker supertype that lets GenericAgent hold either kind of message listener.
 */
package boris.kernel;

public interface GenericMessageListener {

}
