/*
 * Callback that GenericAgent's timer thread calls after each delay.
 */
package boris.kernel;

public interface AgentTimerListener {
	
	public abstract void timerElapsed(GenericAgent source);

}
