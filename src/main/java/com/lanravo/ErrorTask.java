package com.lanravo;

/**
 * this task holds information for a task that has an error to return.
 * 
 */
public final class ErrorTask extends Event {
	
	/**
	 * numeric error code to return.
	 */
	public int errorCode;

	/**
	 * String error message to return.
	 */
	public String errorMessage;

	/**
	 * flag to indicate if the task is retryable.
	 */
	public boolean retryable;

	/**
	 * constructor for the ErrorTask object.
	 * 
	 * @param failedTask Event that failed
	 * @param value the numeric code to associate with the error
	 * @param message the plaintext information to attach to the error
	 * @param canRetry flag indicating if the task is retryable
	 */
	public ErrorTask(final Event failedTask, final int value, 
			final String message, final boolean canRetry) {
		// The failed task is not passed to the superclass either.
		super(null, null, Event.EventType.ERROR);
		errorCode = value;
		errorMessage = message;
		retryable = canRetry;
	}
}
