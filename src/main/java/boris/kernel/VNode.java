package boris.kernel;

import java.net.Socket;

/** The network node interface.
	It's the basic frame for {@link Portal} and {@link Router}.
*/

public interface VNode {

	/**
		Gives the VNode name.
		@return The VNode name.
	*/
	public String getName();
	/**
		Gives the VNode type.
		@return The VNode type.
	*/
	public String getType();
	/**
		Public debug function, prints the VNode name, its debug level and the message, if the user has asked for writing the message(by inserting the message priority in {@link Defs#Dbug}.
		@param pri Priority of the message for debug.
		@param msg The message to be printed.
	*/
	public void dbg(int pri, String msg);
	/**
	 	Creates a new connection to the vnode if the passed ID as argument it's unknown to the VNode. Previously the new connection should be notified by a socket broadcast from the other VNode.
		@param fromName VNode trying to connect ID.
		@param fromType VNode trying to connect type.
		@param socket Socket the VNode has used to inform its presence.
	*/
	
    public void newConnection(String fromName, String fromType, Socket socket);
	/**
		Discrimitates for every message if it's for a normal {@link Portal} or a {@link GlobalAgent} and send it.
		@param msg Massage that is going to be sent.
	*/
	
	public void messageReceiver(String msg);
	
	/**
		Get the monitorer of this VNode.
		@return The monitor.
	*/
	public VNodeMonitor getMonitor();
}
