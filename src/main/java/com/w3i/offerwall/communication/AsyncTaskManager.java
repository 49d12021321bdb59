package com.w3i.offerwall.communication;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.w3i.advertiser.AdvertiserSharedData;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.HTTPServiceManager;
import com.w3i.common.Log;
import com.w3i.common.OnBaseTaskCompletedListener;
import com.w3i.common.Request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manager of BaseAsyncTask
 */
public class AsyncTaskManager implements IAsyncTaskManager {

	/**
	 * Lazily created singleton; release() sets it back to null so the next getInstance builds a
	 * fresh one.
	 */
	private static AsyncTaskManager instance = null;
	private BaseAsyncTask task = null;
	private ArrayList<Request> requests = null;
	/**
	 * After a batch finishes, any requests queued while it ran are flushed. executeTasks applies
	 * its network, foreground and idle checks again, so they may stay queued.
	 */
	private OnBaseTaskCompletedListener onTaskCompleted = new OnBaseTaskCompletedListener() {
		
		/**
		 * Called when the pending BaseAsyncTask has completed its execution
		 */
		@Override
		public void taskCompleted(int nrOfAsyncRequestsExecuted) {
			try{
				if (requests != null && requests.size() > 0) {
					/* in case the application state has changed before the
					 * completion of the current pending task, we should wait
					 * until the state of the application comes back to
					 * running in the foreground to execute them */
					executeTasks();
				}
			}
			catch(Exception e){
				Log.e("AsyncTaskManager: Unexpected exception while completing task", e);
				e.printStackTrace();
			}
		}
	};
	/**
	 * Handler bound to the thread that loads this class; it dispatches through the static
	 * instance, which is null after release().
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Nothing in the code shown here posts this message; cancelRequests only removes
				// it.
				case MSG_DELAY_REQUESTS	: {
					instance.executeTasks();
					break;
				}
			}
		}
	};
	private static final int DELAY_REQUESTS_TIME = 1000;
	private static final int MSG_DELAY_REQUESTS = 23;
	
	protected AsyncTaskManager(){
		requests = new ArrayList<Request>();
	}
	
	/**
	 * Singleton implementation that should be used to get an instance
	 * of the AsyncTaskManager object.
	 * @return an instance of AsyncTaskManager
	 */
	public static synchronized AsyncTaskManager getInstance(){
		if (instance == null) {
			instance = new AsyncTaskManager();
		}
		return instance;
	}
	
	/**
	 * Adds a request that should be executed in a delayed thread
	 * and executes all requests.
	 * @param request the request to be executed
	 */
	@Override
	public void executeRequest(Request request){
		// Null requests are ignored silently.
		if (request != null) {
			try {
				// Queued first, so a request that cannot run yet stays in the list until a later
				// executeTasks call.
				requests.add(request);
				executeTasks();
			} catch (Exception e) {
				Log.e("AsyncTaskManager: Unexpected exception while executing request");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Executes all requests that have been received.
	 * If a request has been already executed the new requests
	 * will be executed only after the previous one finishes its execution
	 */
	@Override
	public void executeTasks(){
		try{
			// Runs only when the network is up, the app is in the foreground and no batch is
			// running. Otherwise requests stay queued.
			if (NetworkConnectionManager.getInstance().isConnected() && 
					isApplicationInForeground() && 
					BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING) {
				task = new BaseAsyncTask(new HTTPServiceManager());
					
				// Copies the whole queue into one batch, then clears it, so each request is sent
				// once.
				Request[] requestsToExecute = new Request[requests.size()];
				for(int index = 0; index < requests.size(); index++)
				{
					requestsToExecute[index] = requests.get(index);
				}
				// The completion listener is static on BaseAsyncTask, so the most recent
				// registration wins.
				BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);
				task.execute(requestsToExecute);
				task = null;
				requests.clear();
			}
		}
		catch(Exception e){
			Log.e("AsyncTaskManager: Unexpected exception while executing task");
			e.printStackTrace();
		}	
	}
	
	/**
	 * Executes the request received without delay.
	 * @param request the request to execute
	 */
	@Override
	public void executeImmediate(Request request){
		try{
	    	HTTPServiceManager manager;
	    	if(request.getProxy() != null){
	    		manager = new HTTPServiceManager(request.getProxy());
	    	}
	    	else{
	    		manager = new HTTPServiceManager();
	    	}

			task = new BaseAsyncTask(manager);
			BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);
			task.execute(request);
			task = null;
		}
		catch(Exception e){
			Log.e("AsyncTaskManager: Unexpected exception while executing immediate task");
			e.printStackTrace();
		}
	}
	
	/**
	 * True only if this package's own process is reported at foreground importance. Any failure,
	 * including a missing context, gives false.
	 */
	protected boolean isApplicationInForeground() {
		boolean isInForeground = false;
		try {

			Context context = AdvertiserSharedData.getContext();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	
			List< ActivityManager.RunningAppProcessInfo > apps = am.getRunningAppProcesses();
			if (apps != null) {
				final String packageName = context.getPackageName();
				Iterator< ActivityManager.RunningAppProcessInfo > iter = apps.iterator();
				while(iter.hasNext()) {
					ActivityManager.RunningAppProcessInfo app = iter.next();
	
					if(app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
							app.processName.equals(packageName)) {
	
						isInForeground = true;
					}
				}
			}
		} catch (Exception e) {
			Log.e("AsyncTaskManager: Unexpected exception while checking if the application is in foreground");
			e.printStackTrace();
		}
		return isInForeground;
	}
	
	/**
	 * Releases all resources and nullifies all objects of this class
	 */
	@Override
	public void release(){
		/* cancel all pending async tasks */
		AsyncTaskManager.cancelRequests();
		
		/* release network connectivity manager */
		NetworkConnectionManager.release();
		
		requests = null;
		instance = null;
	}
	
	/**
	 * Cancel pending async tasks in all AsyncTask class instances
	 */
	public static void cancelRequests(){
		/* remove all pending requests that should be delayed */
		if (handler!=null) {
			handler.removeMessages(MSG_DELAY_REQUESTS);
		}
		if (instance != null && 
				instance.requests!=null) {
			instance.requests.clear();
		}
		/* stop any running async tasks */
		BaseAsyncTask.cancelTask();
	}
	
}
