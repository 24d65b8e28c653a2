package boris.kernel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;

/**
	Makes the initial connection of a socket for a {@link VNode}.(it should be a {@link Portal} or {@link Router}),then passes the
	socket to the vnode on a {@link VNode#newConnection(String, String, Socket)}.
*/

public class SocketInitThread extends Thread {
    private Socket socket;
    private VNode vnode;

	/**
		@param socket Connection socket
		@param vnode the VNode asking for the connection
	*/
    
    public SocketInitThread(Socket socket, VNode vnode) {
        this.socket = socket;
        this.vnode = vnode;
    }

    public void run() {
        try {
            PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
            // The handshake line is "initSock", this node's name and its type, separated by
            // Defs.TAB. The peer must answer with a line of the same shape.
            String msg = "initSock" + Defs.TAB + vnode.getName() + Defs.TAB
                    + vnode.getType();
            writer.println(msg);
            msg = readLine(socket.getInputStream());
            String[] s = msg.split(Defs.TAB);
            vnode.dbg(Defs.DEBUG_VERBOSE, "handshake: " + Utils.toText(s));
            // Only a reply of exactly three fields that starts with "initSock" hands the socket to
            // the vnode. Any other reply is printed and the socket closed.
            if (s.length == 3 && s[0].equals("initSock")) {
                vnode.newConnection(s[1], s[2], socket);
                System.out.println("socket connection ok");
            } else {
                System.out.println("Socket Protocol Error " + Utils.toText(s));
                socket.close();
            }
        } catch (IOException e) {
            System.out.println("Socket Error: " + e);
            try { socket.close(); } catch (IOException x) { }
        }
    }

    /**
     * Reads the handshake line a byte at a time, so that the lines the peer sends next stay in the
     * stream for the SocketReaderThread; a buffered reader would take them along.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read())
            if (b != '\r')
                line.write(b);
        return line.toString();
    }
}
