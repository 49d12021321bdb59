/*
 * Forwards network outcomes to three optional Handler.Callback targets as Message objects.
 * Successful results go to the success callback with the data and request id, and failed results
 * and transport failures go to the failure callback with the message text. Every finish goes to
 * the finish callback with the response data, and a null callback drops its outcome.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

public final class TripleHandlerListener implements NetworkCallbacks.NetworkCallback
{
	private Handler.Callback successHandler;
	
	private Handler.Callback failureHandler;
	
	private Handler.Callback finishHandler;
	
	public TripleHandlerListener(Handler.Callback successHandler, Handler.Callback failureHandler, Handler.Callback finishHandler)
	{
		this.successHandler = successHandler;
		this.failureHandler = failureHandler;
		this.finishHandler = finishHandler;
	}

	@Override
	public final void onResult(int requestId, NetworkResponse response)
	{
		Message message = new Message();
		if (response.success)
		{
			if (this.successHandler != null)
			{
				message.what = requestId;
				message.obj = response.data;
				this.successHandler.handleMessage(message);
			}
		}
		else
		{
			if (this.failureHandler != null)
			{
			    message.what = requestId;
			    message.obj = response.message;
			    this.failureHandler.handleMessage(message);
			}
		}
	}
	
	@Override
	public final void onFailure(int errorCode, String errorMessage)
	{
	    // The Message is built only when a failure callback exists; what carries the error code
	    // instead of a request id.
	    if (this.failureHandler != null)
	    {
    	    Message message = new Message();
    	    message.what = errorCode;
    	    message.obj = errorMessage;
    	    this.failureHandler.handleMessage(message);
	    }
	}
	
	@Override
	public final void onFinished(NetworkResponse response)
	{
	    // The finish is forwarded whether or not it succeeded, with what left at its default of 0.
	    if (this.finishHandler != null)
        {
            Message message = new Message();
            message.obj = response.data;
            this.finishHandler.handleMessage(message);
        }
	}
}
