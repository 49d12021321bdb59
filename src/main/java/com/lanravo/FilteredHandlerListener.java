/*
 * Forwards network outcomes to optional success and failure Handler.Callback targets as Message
 * objects. A successful result sends the data with what set to the request id, an unsuccessful
 * result or transport failure sends the message text, and the finished callback is ignored.
 */
package com.lanravo;

import android.os.Handler;
import android.os.Message;

public final class FilteredHandlerListener implements NetworkCallbacks.NetworkCallback
{
	private Handler.Callback successHandler;
	
	private Handler.Callback failureHandler;
	
	public FilteredHandlerListener(Handler.Callback successHandler, Handler.Callback failureHandler)
	{
		this.successHandler = successHandler;
		this.failureHandler = failureHandler;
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
	    // what carries the error code here, not a request id, and a null failure callback drops
	    // the failure.
	    Message message = new Message();
	    if (this.failureHandler != null)
	    {
    	    message.what = errorCode;
    	    message.obj = errorMessage;
    	    this.failureHandler.handleMessage(message);
	    }
	}
	
	@Override
	public final void onFinished(NetworkResponse response){}
}
