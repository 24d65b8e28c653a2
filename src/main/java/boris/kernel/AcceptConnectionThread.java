/*
 * Opens one outgoing TCP connection to a host and port on its own thread, reports the attempt to
 * the vnode's monitor, and hands the connected socket to a new SocketInitThread. If the connection
 * fails, the error is printed and the thread ends.
 */
package boris.kernel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class AcceptConnectionThread extends Thread {			 
	 
	 InetAddress host;
	 private int portNo;
	 private VNode vnode;
	 
	 public AcceptConnectionThread(InetAddress host, int portNo, VNode vnode) {
		 initConnectionThread(host, portNo, vnode);
	 }

	 /**
	  * Throws a RuntimeException if the local host cannot be resolved.
	  */
	 public AcceptConnectionThread(VNode vnode) {
		 try {
			 initConnectionThread(InetAddress.getLocalHost(), Defs.DEFAULT_PORT_NO, vnode);
		 }
		 catch (IOException e) {
			 throw new RuntimeException(e.toString());
		 }
	 }
	 
	 public AcceptConnectionThread(InetAddress host, VNode vnode) {
		 initConnectionThread(host,  Defs.DEFAULT_PORT_NO, vnode);
	 }

	 /**
	  * Same as above: a host lookup failure throws.
	  */
	 public AcceptConnectionThread(int portNo, VNode vnode) {
		 try {
			 initConnectionThread(InetAddress.getLocalHost(), portNo, vnode);
		 }
		 catch (IOException e) {
			 throw new RuntimeException(e.toString());
		 }
	 }
	 
	 /**
	  * All four constructors funnel through here, and run is the only method that reads these
	  * fields.
	  */
	 private void initConnectionThread(InetAddress host, int portNo, VNode vnode) {
		 this.host = host;
		 this.portNo = portNo;
		 this.vnode = vnode;
	 }
	 
	 public void run() {
		 try {
			 vnode.getMonitor().tryingToConnectOn(host, portNo);
			 // This blocks until the connection is made, so the SocketInitThread starts only once
			 // the socket exists.
			 Socket socket = new Socket(host, portNo);
			 new SocketInitThread(socket, vnode).start();
		 }
		 catch (IOException e) {
			 System.out.println("Error accepting connection: " + e);
		 }
	 }
}
