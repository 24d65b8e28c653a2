package boris.kernel;

import java.util.concurrent.LinkedBlockingQueue;

/**
	Spooler is a dispatcher. Spooler contains a Queue of {@link Rmsg} to send. this queue is emptyed by a {@link SpoolerThread} 
	that is part of the Spoolers and that 'handle' it.
	must be a {@link SpoolerListener} implementor X, possible X classes are {@link Portal} and {@link Router}

*/
public class Spooler extends LinkedBlockingQueue<Rmsg> {

	private SpoolerListener client = null;
	private SpoolerThread thread = null;
	private String name;

	/**
		Spooler generator.
		@param name Spooler name.
		@param c Client of the spooler, is notified when a message is dequeued.
	*/
	public Spooler(String name, SpoolerListener c) {
		this.name = name;
		client = c;
		// This constructor starts the dispatch thread at once. The name-only one waits for
		// addSpoolerListener.
		startSpooler();
	}

	/**
		Spooler generator. Anonymous and without client.
		@param name Spooler name.
	*/
	public Spooler(String name) {
		this.name = name;
	}

	/**
	 * Interrupting stops dispatch. Messages not yet taken stay in the queue.
	 */
	public void dispose() {
		if (thread != null)
			thread.interrupt();
	}

	public String getName() {
		return name;
	}

	public void addSpoolerListener(SpoolerListener listener) {
		client = listener;
		startSpooler();
	}

	public void startSpooler() {
		// A spooler can be started once only, and only with a client. Otherwise RuntimeException
		// is thrown.
		Utils.assertb(thread == null, "spooler already running");
		Utils.assertb(client != null, "no client for spooler");

		thread = new SpoolerThread(client);
		thread.start();
	}

	public void enqueue(Rmsg msg) {
		// On a queue built with the default capacity, offer does not block. Messages are taken in
		// FIFO order.
		offer(msg);
	}

	@Override
	public String toString() {
		String s;
		s = getName() + ",";
		s += (thread != null && thread.isAlive()) ? "alive," : "dead,";
		s += size();
		return s;
	}

	private class SpoolerThread extends Thread {
		SpoolerListener client;

		public SpoolerThread(SpoolerListener c) {
			client = c;

		}

		public void run() {
			while (!Thread.interrupted()) {
				try {
					// take blocks until a message arrives. The client runs on this thread, so a
					// slow client holds back later messages.
					Rmsg msg = take();
					if (client != null)
						client.dataDequeued(msg);
					else
						System.out.println(getName() + "receives " + msg
								+ " but no client");
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the flag. Setting it again makes the
					// loop test end the thread.
					thread.interrupt();
				}
			}
		}
	}

}
