/*
 * Checks agents on one Portal: messages and replies through listeners, the blocking sendAndWait
 * and replyAndWait, the raw Rmsg a MetaAgent receives, the agent timer, the one-line wire forms of
 * Rmsg and MsgId, and the errors raised for refused input. The replier and silent helpers register
 * an answering agent and a mute one at LOCAL scope. Listener callbacks run off the test thread, so
 * their results reach it through LinkedBlockingQueue polls with timeouts, or through an
 * AtomicInteger that waitFor polls.
 */
package boris.kernel;

import static boris.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Agents of one portal, and the message rules they rest on.
 */
public class KernelTest {

	/** An agent that answers every message with a reply of "re: " and the text. */
	static Agent replier(Portal portal, String name, Character scope) {
		// Final so the listener below can reply through it; sendReply takes the incoming id, so
		// the reply goes back to whoever sent that message.
		final Agent agent = new Agent(name);
		agent.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
				agent.sendReply(id, "re: " + msg);
			}
		});
		portal.addAgent(agent, scope);
		return agent;
	}

	/**
	 * Builds an agent whose listener drops every message, for tests that need a named sender on
	 * the portal but no answers from it.
	 */
	static Agent silent(Portal portal, String name, Character scope) {
		Agent agent = new Agent(name);
		agent.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
			}
		});
		portal.addAgent(agent, scope);
		return agent;
	}

	@Test(timeout = 20000)
	public void agentsOfOnePortalMessageAndReply() throws Exception {
		Portal portal = new Portal("p1");
		final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<String>();
		final Agent a2 = new Agent("a2");
		a2.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
				// The fourth word is the id's sender, so the expected line a1 a2 hello a1 shows
				// that the id names the original sender, not the receiver.
				got.offer(from + " " + to + " " + msg + " " + id.getSender());
				a2.sendReply(id, "re: " + msg);
			}
		});
		portal.addAgent(a2, Portal.LOCAL);
		Agent a1 = silent(portal, "a1", Portal.LOCAL);

		final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
		// The MsgId returned here is the requestId the reply listener later gets, which the second
		// assertion below compares by its string form.
		MsgId sent = a1.sendMessage("a2", "hello", new ReplyListener() {
			public void replyReceived(String from, MsgId requestId, String reply, MsgId replyId) {
				replies.offer(from + " " + requestId + " " + reply);
			}
		});
		assertEquals("a1 a2 hello a1", got.poll(5, TimeUnit.SECONDS));
		assertEquals("a2 " + sent + " re: hello", replies.poll(5, TimeUnit.SECONDS));

		// sendAndWait blocks until the reply arrives; the last assertion checks that the reply's
		// id keeps the session of the request it answers.
		WaitReply wait = a1.sendAndWait("a2", "again");
		assertEquals("a2", wait.getFrom());
		assertEquals("re: again", wait.getReply());
		assertEquals(wait.getMfor().getSessionId(), wait.getId().getSessionId());
	}

	@Test(timeout = 30000)
	public void cloneableAgentGetsEveryReplyWhileItsThreadsSendAtOnce() {
		Portal portal = new Portal("p1");
		replier(portal, "r", Portal.LOCAL);
		final Agent middle = new Agent("m");
		final AtomicInteger answered = new AtomicInteger();
		// each message runs on its own thread, which asks r and waits for the reply
		middle.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
				// The reply is counted only when its text matches this message, so a reply handed
				// to the wrong waiting thread leaves the count short of 500.
				if (middle.sendAndWait("r", msg).getReply().equals("re: " + msg))
					answered.incrementAndGet();
			}
		});
		portal.addAgent(middle, Portal.LOCAL);
		Agent a1 = silent(portal, "a1", Portal.LOCAL);
		for (int i = 0; i < 500; i++)
			a1.sendMessage("m", "q" + i);
		waitFor("every reply", () -> answered.get() == 500);
	}

	@Test(timeout = 20000)
	public void replyAndWaitGetsTheAnswerToAReply() throws Exception {
		Portal portal = new Portal("p1");
		final Agent a2 = new Agent("a2");
		final LinkedBlockingQueue<WaitReply> answers = new LinkedBlockingQueue<WaitReply>();
		a2.addMessageListener(new MessageListener() {
			public void messageReceived(String from, String to, String msg, MsgId id) {
				// replyAndWait answers a1 and then blocks until a1 answers that reply; the result
				// reaches the test thread through the queue.
				answers.offer(a2.replyAndWait(id, "question back"));
			}
		});
		portal.addAgent(a2, Portal.LOCAL);
		final Agent a1 = silent(portal, "a1", Portal.LOCAL);
		a1.sendMessage("a2", "start", new ReplyListener() {
			public void replyReceived(String from, MsgId requestId, String reply, MsgId replyId) {
				// a1 replies to the reply, using the reply's own id rather than the request's.
				a1.sendReply(replyId, "answer");
			}
		});
		WaitReply answer = answers.poll(5, TimeUnit.SECONDS);
		assertEquals("a1", answer.getFrom());
		assertEquals("answer", answer.getReply());
	}

	@Test(timeout = 20000)
	public void metaAgentGetsTheRawMessage() throws Exception {
		Portal portal = new Portal("p1");
		final LinkedBlockingQueue<Rmsg> got = new LinkedBlockingQueue<Rmsg>();
		// A MetaAgent's listener gets the whole Rmsg, so the test can read its type and named
		// fields.
		MetaAgent meta = new MetaAgent("meta");
		meta.addMessageListener(new MetaAgentMessageListener() {
			public void messageReceived(Rmsg msg) {
				got.offer(msg);
			}
		});
		portal.addAgent(meta, Portal.LOCAL);
		// a1 answers with re: and the text, so the meta agent's own message below comes back as a
		// msgReply.
		Agent a1 = replier(portal, "a1", Portal.LOCAL);

		MsgId id = a1.sendMessage("meta", "raw");
		Rmsg msg = got.poll(5, TimeUnit.SECONDS);
		assertEquals("stdMsg", msg.getType());
		assertEquals("a1", msg.get("from"));
		assertEquals("raw", msg.get("msg"));
		assertEquals(id.toString(), msg.get("id"));

		meta.sendMessage("a1", "ask");
		Rmsg reply = got.poll(5, TimeUnit.SECONDS);
		assertEquals("msgReply", reply.getType());
		assertEquals("re: ask", reply.get("reply"));
	}

	@Test(timeout = 20000)
	public void timerCallsItsListenerUntilStopped() throws Exception {
		Agent agent = new Agent("t");
		final AtomicInteger ticks = new AtomicInteger();
		agent.addAgentTimerListener(new AgentTimerListener() {
			public void timerElapsed(GenericAgent source) {
				ticks.incrementAndGet();
			}
		});
		agent.start();
		waitFor("two ticks", () -> ticks.get() >= 2);
		agent.stop();
		// Once the agent reports it is no longer running, the count is taken and must not change
		// over the next one and a half seconds.
		waitFor("the timer to stop", () -> !agent.isRunning());
		int stopped = ticks.get();
		Thread.sleep(1500);
		assertEquals(stopped, ticks.get());
	}

	@Test
	public void messageReadsBackFromItsWireForm() {
		// The text holds a space and an equals sign, and toString must still give one line that
		// readRmsg turns back into an equal message.
		Rmsg msg = new Rmsg("stdMsg", "to msg", "a2", "x=1 y");
		String line = msg.toString();
		assertEquals(-1, line.indexOf('\n'));
		assertEquals(msg, Rmsg.readRmsg(line));
		assertEquals("stdMsg", Rmsg.readRmsg(line).getType());
	}

	@Test
	public void messageIdKeepsSessionAcrossReplies() {
		MsgId request = new MsgId("a1", "true");
		assertTrue(request.expectsReply());
		// A request's session id is its sender followed by its code; a reply built with that
		// session id keeps it in its string form but gets a code of its own.
		assertEquals("a1" + request.get("code"), request.getSessionId());
		MsgId reply = new MsgId("a2", request.getSessionId(), "void");
		assertEquals(request.getSessionId(), MsgId.getSessionId(reply.toString()));
		assertEquals("void", new MsgId("a1").getSessionId());
		assertNotEquals(request.get("code"), reply.get("code"));
	}

	@Test
	public void portalAndAgentsRefuseWhatTheyCannotTake() {
		Portal portal = new Portal("p1");
		silent(portal, "a1", Portal.LOCAL);
		try {
			// A second agent under an already registered name is refused with a message naming it.
			silent(portal, "a1", Portal.LOCAL);
			fail("a second a1 was added");
		} catch (RuntimeException e) {
			assertEquals("agent name already registered: a1", e.getMessage());
		}
		try {
			new Agent("x").addMessageListener(new MetaAgentMessageListener() {
				public void messageReceived(Rmsg msg) {
				}
			});
			fail("an Agent took a MetaAgent listener");
		} catch (RuntimeException e) {
		}
		try {
			new Portal("p2").waitForConnection(1);
			fail("waited without a connection");
		} catch (RuntimeException e) {
			assertEquals("No socket connection initiated", e.getMessage());
		}
	}
}
