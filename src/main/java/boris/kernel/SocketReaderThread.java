package boris.kernel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
	Waits until it receives a new message in a Socket, then it passes it to
	{@link VNode#messageReceiver} to be processed.	
*/

public class SocketReaderThread extends Thread {
	private BufferedReader instream;
	private VNode vnode;
	private boolean isConnected;

/**
	@param vnode The node the message is for.
	@param socket The Socket receiving the message.
*/	
	public SocketReaderThread(VNode vnode, Socket socket) {
		this.vnode = vnode;
		try {
			instream = new BufferedReader(new InputStreamReader(socket
					.getInputStream()));
			isConnected = true;
		} catch (IOException e) {
			// If the stream cannot be opened, run leaves its loop at once without reading
			// anything.
			isConnected = false;
			System.out.println("Socket reader Error: " + e);
		}
	}

	public void run() {
		// The loop ends at the end of the stream, when an IOException clears isConnected, or on
		// interruption. Interruption is checked only between reads, so a blocked readLine keeps
		// waiting.
		while (isConnected && !interrupted()) {
			try {
				String s = instream.readLine();
				if (s == null)
					break;
				vnode.messageReceiver(s);
			} catch (IOException e) {
				System.out.println("Socket Error: " + e);
				isConnected = false;
			}
		}
		System.out.println("Socket reader closing");
	}

}
