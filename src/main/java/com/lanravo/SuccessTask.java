package com.lanravo;

/**
 * this class is a task wrapper that indicates a task that has succeeded.  it 
 * contains a reference back to the wrapped event.
 * 
 */
public final class SuccessTask extends Event {
	
	/**
	 * the wrapped event that succeeded.
	 */
	public Event wrappedTask;
		
	/**
	 * constructor.
	 * 
	 * @param task event that succeeded
	 */
	public SuccessTask(final Event task) {
		super(null, null, Event.EventType.SUCCESS);
		wrappedTask = task;
	}
}
