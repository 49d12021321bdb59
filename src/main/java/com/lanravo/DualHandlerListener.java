/*
 * Adapts network callbacks to two optional Handler.Callback targets by wrapping each outcome in a
 * Message. Successful results carry the response data, failed results and transport failures carry
 * the message text, and a successful finish goes to the success callback again. A null callback
 * drops its outcomes.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

public final class DualHandlerListener implements NetworkCallbacks.NetworkCallback
{
	private Handler.Callback successHandler;
	
	private Handler.Callback failureHandler;
	
	public DualHandlerListener(Handler.Callback successHandler, Handler.Callback failureHandler)
	{
		this.successHandler = successHandler;
		this.failureHandler = failureHandler;
	}

	@Override
	public final void onResult(int requestId, NetworkResponse response)
	{
		Message message = new Message();
		// what holds the request id here but the error code in onFailure, so a receiver must know
		// which path produced a message.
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
	    Message message = new Message();
	    if (this.failureHandler != null)
	    {
    	    message.what = errorCode;
    	    message.obj = errorMessage;
    	    this.failureHandler.handleMessage(message);
	    }
	}
	
	@Override
	public final void onFinished(NetworkResponse response)
	{
	    Message message = new Message();
	    if (response.success)
	    {
    	    if (this.successHandler != null)
    	    {
    	        // A finish is told apart from a result by arg1 = 1 and the fixed what of 200
    	        // instead of a request id; failed finishes are not forwarded.
    	        message.what = 200;
    	        message.obj = response.data;
    	        message.arg1 = 1;
    	        this.successHandler.handleMessage(message);
    	    }
	    }
	}
}
