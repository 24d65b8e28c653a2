package boris.kernel;

/** Listens for a message "ready" to be sent in {@link Spooler}.*/

public interface SpoolerListener {

/*Receives the message from the spooler, then the {@Link Portal} or {@Link Router} that implements it will seek the best connection
to the destination node and send it through {@link Portal#sendRmsg(SocketStub, Rmsg)} or {@link Router#sendRmsg(SocketStub, Rmsg)}.

	@param Rmsg the Message ready to be sent.
	*/
	public void dataDequeued(Rmsg rmsg);
}
