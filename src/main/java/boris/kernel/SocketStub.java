package boris.kernel;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/** Wraps a connected socket, with a writer for outgoing messages and a
	{@link SocketReaderThread} for incoming ones.
*/

public class SocketStub {
	private Socket socket;
	private PrintWriter printer;
	private SocketReaderThread reader;

	public boolean isConnected;

	/**
		Fills information with information found in a socket. Also starts to wait for information from it.
		@param vnode The node this socket is part of.
		@param socket Socket containing needed information.
	*/
	public SocketStub(VNode vnode, Socket socket) {
		this.socket = socket;
		try {
			printer = new PrintWriter(socket.getOutputStream(), true);
			reader = new SocketReaderThread(vnode, socket);
			reader.start();
		} catch (IOException e) {
			System.out.println("SocketStub failed to initialise");
		}
	}

	/**
		Sends message to a socket.
		@param msg Message for the socket.
	*/
	
	public synchronized void sendMsg(String msg) {
		printer.println(msg);
	}

	/**
		Lets know that this stub is disconnected.
	*/
	
	public void disconnect() {
		isConnected = false;
	}

	/**
		Gives the socket of this Stub.
		@return The associated Socket.
	*/

	public Socket getSocket() {
		return socket;
	}

	/**
		Ends the reader associated to this socket, then closes the socket.
	 	@throws RuntimeException if it's unable to close socket assosiated to Stub.
	*/

	public void shutDown() {
		// The nullMsg is written before the reader is interrupted and the socket closed, while the
		// output stream can still carry it.
		sendMsg((new Rmsg("nullMsg")).toString());
		reader.interrupt();
		try {
			socket.close();
		} catch (IOException e) {
			throw new RuntimeException("SocketStub: unable to close socket" + e);
		}
	}

	/**
	 * Garbage collection of the stub runs the same shutdown: it sends nullMsg and closes the
	 * socket.
	 */
	@Override
	protected void finalize() {
		shutDown();
	}
}
