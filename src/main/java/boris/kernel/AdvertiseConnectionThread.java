package boris.kernel;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on portNo and starts one SocketInitThread per accepted client; any exception ends the
 * loop and the listener for good, and frees the port.
 */
public class AdvertiseConnectionThread extends Thread {
	 private int portNo;
	 private VNode vnode;
	 
	 
	 public AdvertiseConnectionThread(int portNo, VNode vnode) {
		 this.portNo = portNo;
		 this.vnode = vnode;
	 }
	 
	 public void run() {
		 try (final ServerSocket serverSocket = new ServerSocket(portNo)) {
		 
			 while (true) {
				 Socket clientSocket = serverSocket.accept();
				 System.out.println("establishing new socket connection");
				 (new SocketInitThread(clientSocket, vnode)).start();
			 }
		 } catch (Exception e) {
			 System.out.println(e);
		 }
	 }

}
