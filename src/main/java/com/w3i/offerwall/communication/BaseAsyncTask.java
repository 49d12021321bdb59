package com.w3i.offerwall.communication;

import android.os.AsyncTask;

import com.w3i.common.IHTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;
import com.w3i.common.Response;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * Executes a list of Request
 */
public class BaseAsyncTask extends AsyncTask<Request, BaseAsyncTask.PostProgressHolder, Integer> {
    /**
     * Static and shared by every task; AsyncTaskManager reads it to allow only one batch at a
     * time.
     */
    public static STATUS status = STATUS.PENDING;
    private IHTTPServiceManager restServiceManager = null;
    /**
     * Static cancel flag: setting it stops every running task before its next request. A new task
     * resets it in its constructor.
     */
    private static boolean cancel = false;
    private static OnBaseTaskCompletedListener listener = null;

    /*
     * The states of the BaseAsyncTask.
     */
    public enum STATUS{PENDING, RUNNING};

    /*
     * Construct a new BaseAsyncTask instance with a given IHTTPServiceManager
     */
    public BaseAsyncTask(IHTTPServiceManager restServiceManager){
        super();
        // Resets the shared status, which also clears RUNNING left by any earlier task.
        this.status = STATUS.PENDING;
        this.restServiceManager = restServiceManager;
        cancel = false;
    }

    /*
     * Creates an asynchronous task for generating, executing and parsing a server requests and
     * returns the number of successful request-responses.
     */
    @Override
    protected Integer doInBackground(Request... params) {
        // Set on the worker thread, so the gate in executeTasks closes only once the background
        // work has actually started.
        this.status = STATUS.RUNNING;
        // Counts requests that got a 2xx or 3xx status, e.g. statuses 200, 302 and 404 give 2.
        int executedSuccessfully = 0;
    	int index = 0;
    	int paramsLength;
        try{
            if(params == null){
                return executedSuccessfully;
            }

            paramsLength = params.length;
            while(index < paramsLength)
        	{
                // Checked only between requests; a request already in progress runs to completion.
                if(cancel){
					return executedSuccessfully;
				}
            	
                /* execute current request */
                Response response = null;
                Request request = params[index];
                PostProgressHolder holder = null;

		        try {
					// A skipped request is told failure with no response, on the worker thread and
					// not through publishProgress.
					if(!request.shouldExecute()){
						request.executeListener(false, null);
					}
					else{
				        /* create request body based on request data */
				        request.generateRequest();
		
				        Log.d(request.getRequestType() + " request URL -> " + request.getUrl());
				        Log.d(request.getRequestType() + " request body -> " + request.getRequest());
				        
				        /* execute request */
						response = restServiceManager.execute(request);

						if(response != null){
				            Log.d(request.getRequestType() + " response body -> " + response.getResponse());
						}
						else{
				            Log.d("Response is null.");
						}
						
				        holder = new PostProgressHolder();
				        holder.request = request;
				        holder.response = response;
						// A null response counts as a failed request (status 0), so its listener is
						// told failure and the batch goes on with the next request.
						int status = response != null ? response.getStatusCode() : 0;
				        Log.d(request.getRequestType() + " request status -> " + (response != null ? response.getStatus() : null));
				        if (status >= 200 && status < 400) {
				        	executedSuccessfully++;
				            holder.success = true;
				        }
                        else {
                            holder.success = false;
                        }
				        
				        publishProgress(holder);
					}
				} catch (ClientProtocolException e) {
					Log.d("BaseAsyncTask.doInBackground: " + 
						request.getRequestType() + " request failed. ClientProtocolException.");
					e.printStackTrace();
					holder = new PostProgressHolder();
					holder.request = request;
					holder.success = false;
					holder.response = null;
					publishProgress(holder);
				} catch (IOException e) {
					Log.d("BaseAsyncTask.doInBackground: " + 
						request.getRequestType() + " request failed. IOException.");
					Log.d("BaseAsyncTask.doInBackground: response body ->" + 
							(response != null ? response.getResponse() : "null"));
					e.printStackTrace();
					holder = new PostProgressHolder();
					holder.request = request;
					holder.success = false;
					holder.response = null;
					publishProgress(holder);
				}

                index++;
        	}
        }
        catch(Exception e){
        	Log.d("BaseAsyncTask: Unexpected exception caught in doInBackground()");
        	e.printStackTrace();
        }

        return executedSuccessfully;
    }

    /*
     * Called after the BaseAsyncTask has been completed. Displays the number of executed tasks
     * and notifies the listener.
     */
    @Override
    protected void onPostExecute(Integer nrOfAsyncRequestsExecuted) {
    	// Cleared on the UI thread before the listener runs, so the listener's executeTasks can
    	// start the next batch.
    	this.status = STATUS.PENDING;
        try{
            Log.d("BaseAsyncTask.onPostExecute(): " + nrOfAsyncRequestsExecuted + 
            		" tasks executed successfully.");
    		
            // The service manager is released once per task, after every request in it.
            restServiceManager.release();
            restServiceManager = null;
    		
    		// notify the listener that the task has completed
            if (listener != null) {
            	listener.taskCompleted(nrOfAsyncRequestsExecuted);
            }
        }
        catch(Exception e){
        	Log.d("BaseAsyncTask: Unexpected exception caught in onPostExecute()");
        	e.printStackTrace();
        }
        
    }    

    /*
     * Sets the OnBaseTaskCompletedListener that will be notified when the listening BaseAsyncTask
     * is completed.
     */
    public static void setOnTaskCompletedListener(OnBaseTaskCompletedListener listener) {
       	BaseAsyncTask.listener = listener;
    }

    /*
     * Notifies the request about its status.
     */
    @Override
    protected void onProgressUpdate(PostProgressHolder... progress) {
        try{
        	if(progress.length > 0){
        		progress[0].request.executeListener(progress[0].success, progress[0].response);
        	}
        }
        catch(Exception e){
        	Log.d("BaseAsyncTask: Unexpected exception caught in onProgressUpdate()");
        	e.printStackTrace();
        }
    }
    
    /**
     * Cancels the running task - the remaining requests will not be executed
     */
    public static void cancelTask() {
    	cancel = true;
	}

	class PostProgressHolder{
        Request request;
        Response response;
        boolean success = false;
    }
}
