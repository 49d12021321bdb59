/*
 * Sends the offerwall's server requests through one shared instance. Each public method builds a
 * request object and attaches a completion callback, which passes a successful response to the
 * shared response handler and then notifies the caller. The request is then handed to the
 * AsyncTaskManager. Most data requests first call createSession(), which also cancels any pending
 * end-session. endSession() only posts a delayed message, and the Handler field sends the actual
 * EndSessionRequest when it fires. A static flag stops device-balance fetches from overlapping
 * until their callback, or a later redeem callback, clears it.
 */
package com.w3i.offerwall.communication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.w3i.common.Log;
import com.w3i.common.OnRequestCompletedListener;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.common.Response;
import com.w3i.offerwall.W3iListener;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.business.CTAOffer;
import com.w3i.offerwall.business.GetDeviceBalanceResponseData;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.RedeemDeviceBalanceResponseData;
import com.w3i.offerwall.communication.requests.ActionTakenRequest;
import com.w3i.offerwall.communication.requests.CTAOfferClickRequest;
import com.w3i.offerwall.communication.requests.CreateSessionRequest;
import com.w3i.offerwall.communication.requests.EndSessionRequest;
import com.w3i.offerwall.communication.requests.GetCTAOffersRequest;
import com.w3i.offerwall.communication.requests.GetDeviceBalanceRequest;
import com.w3i.offerwall.communication.requests.GetFeaturedOfferRequest;
import com.w3i.offerwall.communication.requests.GetHistoryRequest;
import com.w3i.offerwall.communication.requests.GetQualifiedOffersRequest;
import com.w3i.offerwall.communication.requests.RedeemCurrencyRequest;
import com.w3i.offerwall.communication.requests.SaveOfferClickRequest;
import com.w3i.offerwall.interfaces.IServerRequestManager;
import com.w3i.offerwall.interfaces.IServerResponseHandler;
import com.w3i.offerwall.listeners.OnGetCTAOffersCompletedListener;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.listeners.ResponseListener;
import com.w3i.offerwall.manager.HistoryDownloadParams;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.JsonParserFactory;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.List;

public class ServerRequestManager implements IServerRequestManager
{
	/**
	 * What code for the delayed end-session message: createSession() removes messages with this
	 * code, and release() checks for it.
	 */
	private static final int MSG_END_SESSION = 1000;
	/**
	 * Delay in milliseconds, so 2000 gives a two-second window after endSession() in which a
	 * createSession() call can still cancel the end-session request.
	 */
	private static final long endSessionDelay = 2000;
	/**
	 * Static, so it is shared by every instance. While it is true, both getDeviceBalance variants
	 * return without sending anything and without calling their listeners.
	 */
	private static boolean deviceBalanceExecuting=false;

	/**
	 * Reset to null by release(), so the next getInstance() builds a new manager with a new
	 * Handler.
	 */
	private static ServerRequestManager instance = null;

	/**
	 * Only one listener is held: a second endSession() before the message fires replaces it, and
	 * the field is cleared after the first notification.
	 */
	private OnTaskCompletedListener endSessionListener = null;
	/**
	 * Used by release() and by the end-session Handler. The request methods fetch
	 * AsyncTaskManager.getInstance() directly instead of reading this field.
	 */
	private AsyncTaskManager asyncTaskManager = null;
	private IServerResponseHandler responseHandler = null;

	/**
	 * Set by release(). The Handler reads it so that it releases the task manager only after the
	 * pending end-session request has been sent.
	 */
	private boolean released = false;

	//Private constructor
	private ServerRequestManager()
	{
		asyncTaskManager = AsyncTaskManager.getInstance();
		responseHandler = new ServerResponseHandler();
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two managers, each with its own
	 * Handler.
	 */
	public static synchronized ServerRequestManager getInstance()
	{
		if (instance == null)
		{
			instance = new ServerRequestManager();
		}

		return instance;
	}

	/**
	 * Each call sends a new CreateSessionRequest, including the implicit calls made by the data
	 * request methods below.
	 */
	public void createSession(final OnTaskCompletedListener listener)
	{
		try
		{
			// Removing the pending end-session first means a session reopened within the delay is
			// not ended two seconds later.
			handler.removeMessages(MSG_END_SESSION);

			CreateSessionRequest request = new CreateSessionRequest();
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleCreateSession(response);
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							// The listener is called whether or not the request succeeded: it
							// receives the raw response text, or null when there was no response.
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing CreateSession request.");
						e.printStackTrace();
					}
				}
			});

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing CreateSession request.");
			e.printStackTrace();
		}
	}

	public void createSession()
	{
		createSession(null);
	}

	/**
	 * Unlike most methods here, this one reports through onSuccess()/onFailure() instead of
	 * passing the response text, and it also calls onFailure() when handling throws.
	 */
	public void getQualifiedOffers(final Context context,final OfferDownloadParams offerDownloadParams,final ProcessCompleteListener listener)
	{
		try
		{
			GetQualifiedOffersRequest request = new GetQualifiedOffersRequest();
			request.setDownloadParams(offerDownloadParams);
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleGetQualifiedOffers(response, context);
							// onSuccess is only called after the offers were handled without
							// throwing; if handling throws, the catch below calls onFailure.
							if(listener != null)
								listener.onSuccess();

						}
						else if(listener != null)
							listener.onFailure();
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetQualifiedOffers request.");
						e.printStackTrace();
						if(listener != null)
							listener.onFailure();
					}					

				}
			});

			// The create-session request is handed to the task manager before the offers request,
			// so it is queued ahead of it.
			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetQualifiedOffers request.");
			e.printStackTrace();
		}
	}

	/**
	 * If response handling throws, the listener still gets onTaskCompleted(null), so the caller is
	 * always notified.
	 */
	public void getFeaturedOffer(final Context context,final OnTaskCompletedListener listener)
	{
		try
		{
			GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleGetFeaturedOffer(response,context);
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOffer request.", e);
						if (listener != null)
						{
							listener.onTaskCompleted(null);
						}
					}
				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOffer request.");
			e.printStackTrace();
		}
	}

	public void getFeaturedOffer(final Context context)
	{
		getFeaturedOffer(context,null);
	}
	
	public void getFeaturedOfferBanner()
	{
		getFeaturedOfferBanner(null);
	}

	/**
	 * Sends the same request type as getFeaturedOffer but routes the response to the banner
	 * handler, which needs no Context.
	 */
	public void getFeaturedOfferBanner(final OnTaskCompletedListener listener)
	{
		try
		{
			GetFeaturedOfferRequest request = new GetFeaturedOfferRequest();
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleGetFeaturedOfferBanner(response);
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.e("ServerRequestManager: Unexpected exception caught while finalizing GetFeaturedOfferBanner request.", e);
						if (listener != null)
						{
							listener.onTaskCompleted(null);
						}
					}
				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.e("ServerRequestManager: Unexpected exception caught while executing GetFeaturedOfferBanner request.", e);
			e.printStackTrace();
		}
	}

	public void saveOfferClick(final Context context,final OfferBasic offer, final OnTaskCompletedListener listener)
	{
		try
		{
			SaveOfferClickRequest request = new SaveOfferClickRequest();
			request.setOffer(offer);

			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded && response != null)
						{
							//Process the response
							responseHandler.handleSaveOfferClick(context,response,offer.getId());
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing SaveOfferClick request.");
						e.printStackTrace();
					}
				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing SaveOfferClick request.");
			e.printStackTrace();
		}                                                                                       
	}

	public void saveOfferClick(final Context context,final OfferBasic offer)
	{
		saveOfferClick(context,offer, null);
	}

	/**
	 * Does not call createSession(), so the action URL is sent without opening or extending a
	 * session.
	 */
	public void actionTaken(final String actionURL,final Context context, final OnTaskCompletedListener listener)
	{
		try
		{
			ActionTakenRequest request = new ActionTakenRequest();
			request.setUrl(actionURL);
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleActionTaken(response,context);

							//Notify the caller that the task is completed
							if (listener != null)
							{
								// On success a missing body becomes "", so callers can tell
								// success ("" or text) from failure (null).
								listener.onTaskCompleted(response != null && response.getResponse()!=null?response.getResponse():"");
							}
						}
						else if (listener != null)
						{
							listener.onTaskCompleted(null);
						}

					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing ActionTaken request.");
						e.printStackTrace();
					}
				}
			});
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing ActionTaken request.");
			e.printStackTrace();
		}
	}

	public void actionTaken(final String actionURL,final Context context)
	{
		actionTaken(actionURL,context ,null);
	}

	public void endSession()
	{
		endSession(null);
	}

	/**
	 * Nothing is sent here: the Handler sends EndSessionRequest after endSessionDelay unless
	 * createSession() removes the message first. Calling this twice posts two messages.
	 */
	public void endSession(final OnTaskCompletedListener listener)
	{
		try
		{
			//Save the listener
			endSessionListener = listener;

			//Delay EndSession for sometime
			handler.sendEmptyMessageDelayed(MSG_END_SESSION, endSessionDelay);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing EndSession request.");
			e.printStackTrace();
		}
	}

	public void getDeviceBalance(final Context context, final W3iListener currencyListener, final OnTaskCompletedListener listener,final boolean showMessages)
	{
		try
		{   if(!deviceBalanceExecuting) {
			deviceBalanceExecuting = true;
			GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
			request.setListener(new OnRequestCompletedListener() {
				@Override
				public void requestCompleted(final boolean succeded, final Response response) {
					boolean getDeviceBalanceStillRunning = false;
					try {
						if (succeded) {
							// The handler's boolean decides whether the flag stays set. When it
							// returns true, the flag remains set until a later callback, such as
							// redeemCurrency's, clears it.
							getDeviceBalanceStillRunning = responseHandler.handleGetDeviceBalance(response, context, currencyListener,showMessages);
						}

						//Notify the caller that the task is completed
						if (listener != null) {
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					} catch (Exception e) {
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.");
						e.printStackTrace();
						getDeviceBalanceStillRunning = false;
					}
					// A failed request, or an exception while handling it, leaves the local false,
					// so the flag is cleared and new fetches are allowed.
					deviceBalanceExecuting = getDeviceBalanceStillRunning;
				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);

		}
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.");
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the balance, stores it in shared preferences and chains redeemCurrencyAndCache. The
	 * listener gets exactly one onComplete: false from this callback, or the redeem result from
	 * the chained call.
	 */
	public void getDeviceBalanceAndCache(final Context context, final ResponseListener listener)
	{
		try
		{ if(!deviceBalanceExecuting) {
			deviceBalanceExecuting = true;
			GetDeviceBalanceRequest request = new GetDeviceBalanceRequest();
			request.setListener(new OnRequestCompletedListener() {
				@Override
				public void requestCompleted(final boolean succeded, final Response response) {
					// Three states. null means redemption was chained and will report the result.
					// false means there is nothing to redeem or the fetch failed. This callback
					// never sets true.
					Boolean availableBalance = null;
					try {
						if (succeded) {
							// If response is null despite success, getResponse() throws. The catch
							// then turns this into availableBalance = false.
							GetDeviceBalanceResponseData balance = JsonParserFactory.getAvailableDeviceBalance(response.getResponse());
							if (balance != null) {
								List<Balance> balanceAvailable = balance.getBalances();
								// For example, a parsed balance with 2 entries is cached and
								// redeemed, and the flag stays true. An empty or missing list
								// reports false and clears the flag.
								if (balanceAvailable != null && balanceAvailable.size() > 0) {
									SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
									sharedPreferenceManager.storeBalances(response.getResponse());
									// The flag is left true here and is cleared by
									// redeemCurrencyAndCache's callback.
									ServerRequestManager.getInstance().redeemCurrencyAndCache(context, balance, listener);
								} else availableBalance = false;
							} else availableBalance = false;
						} else availableBalance = false;
					} catch (Exception e) {
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetDeviceBalance request.");
						e.printStackTrace();
						availableBalance = false;
					}

					// Unboxing is guarded by the null check: only an explicit false clears the
					// flag, while a chained redeem keeps it set.
					if(availableBalance != null && availableBalance == false){
						deviceBalanceExecuting = false;
					}

					if (availableBalance != null && listener != null) {
						listener.onComplete(availableBalance);
					}

				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);

		   }
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetDeviceBalance request.");
			e.printStackTrace();
		}
	}

	/**
	 * Sent without createSession(). It usually runs as the second step of
	 * getDeviceBalanceAndCache.
	 */
	public void redeemCurrencyAndCache(final Context context,final GetDeviceBalanceResponseData balance, final ResponseListener listener)
	{
		try
		{
			RedeemCurrencyRequest request = new RedeemCurrencyRequest();
			request.setDeviceBalance(balance);
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					// The flag is cleared first, before parsing, so that even an exception below
					// cannot leave balance fetches blocked.
					deviceBalanceExecuting = false;
					boolean availableBalance = false;
					try
					{

						if (succeded)
						{
							//Process the response
							RedeemDeviceBalanceResponseData redeemData = JsonParserFactory.getRedeemDeviceBalance(response.getResponse());
							if(redeemData != null)
							{
								SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
								sharedPreferenceManager.storeRedeemBalance(response.getResponse());
								// true only when the request succeeded, the body parsed to
								// non-null redeem data, and that body was stored.
								availableBalance = true;
							}

						}
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
						e.printStackTrace();
					}

					// Reached on every path, including exceptions, so the listener always gets
					// exactly one result.
					if(listener != null)
						listener.onComplete(availableBalance);
				}

			});
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
			e.printStackTrace();
		}
	}

	public void getDeviceBalance(final Context context, final W3iListener currencyListener,final boolean showMessages)
	{
		getDeviceBalance(context, currencyListener, null, showMessages);
	}

	/**
	 * Sent without createSession(). The response handler receives the original balance as well as
	 * the response.
	 */
	public void redeemCurrency(final GetDeviceBalanceResponseData balance, final W3iListener currencyListener,final Context context,final OnTaskCompletedListener listener,final boolean showMessages)
	{
		try
		{
			RedeemCurrencyRequest request = new RedeemCurrencyRequest();
			request.setDeviceBalance(balance);
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleRedeemCurrency(response, context,currencyListener, balance, showMessages);
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing RedeemCurrency request.");
						e.printStackTrace();
					}
					// Runs after the try/catch, so the balance flag is cleared whether handling
					// succeeded, failed or threw.
					deviceBalanceExecuting = false;
				}
			});

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing RedeemCurrency request.");
			e.printStackTrace();
		}
	}

	public void redeemCurrency(final GetDeviceBalanceResponseData balance, final W3iListener currencyListener,final Context context,final boolean showMessages)
	{
		redeemCurrency(balance, currencyListener, context, null, showMessages);
	}

	public void getHistory(final Context context, final OnTaskCompletedListener listener)
	{
		try
		{
			GetHistoryRequest request = new GetHistoryRequest();
			// The history paging parameters are read from HistoryManager when the request is
			// built, not when it runs.
			HistoryDownloadParams historyDownloadParams = HistoryManager.getInstance().getDownloadParams();
			request.setParams(historyDownloadParams);
			request.setListener(new OnRequestCompletedListener()
			{
				@Override
				public void requestCompleted(final boolean succeded, final Response response)
				{
					try
					{
						//Process the response
						if (succeded)
						{
							//Process the response
							responseHandler.handleGetHistory(response);
						}

						//Notify the caller that the task is completed
						if (listener != null)
						{
							listener.onTaskCompleted(response == null ? null : response.getResponse());
						}
					}
					catch (Exception e)
					{
						Log.d("ServerRequestManager: Unexpected exception caught while finalizing GetHistory request.");
						e.printStackTrace();
					}
				}
			});

			createSession();

			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while executing GetHistory request.");
			e.printStackTrace();
		}
	}
	
	/**
	 * No createSession() here. On success, the listener is notified by the response handler rather
	 * than by this callback.
	 */
	public void getCTAOffers( final long offerId , final OnGetCTAOffersCompletedListener listener)
	{
		try
		{
			GetCTAOffersRequest request = new GetCTAOffersRequest();
			request.setOfferId(offerId);
			
			request.setListener(new OnRequestCompletedListener()
			{
				
				@Override
				public void requestCompleted(boolean succeded, Response response)
				{
					try
					{
						if(succeded)
						{
							//Process the response and execute callback
							new ServerResponseHandler().handleGetCTAOffers(response,listener);
						}else if(listener != null){
							listener.onCompletion(false,null);
						}
					}
					catch(Exception e){
						Log.d("ServerRequestManager.getCTAOffers: Unexpected exception caught in getCTAOffers() OnRequestCompletedListener.");
						e.printStackTrace();
					}
				}
			});
			
			AsyncTaskManager.getInstance().executeRequest(request);
		}
		catch(Exception e){
			Log.d("ServerRequestManager: Unexpected exception caught in getCTAOffers().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no try/catch, so exceptions while building or queuing propagate to the caller. The
	 * failure path calls the listener without a null check, so a listener must be supplied.
	 */
	public void ctaOfferClick(final CTAOffer offer, final OnTaskCompletedListener listener)
	{
		CTAOfferClickRequest request = new CTAOfferClickRequest();
		request.setCTAOffer(offer);
		request.setListener(new OnRequestCompletedListener()
		{
			@Override
			public void requestCompleted(boolean succeded, Response response)
			{
				if(succeded)
				{
					 // On success, the handler is responsible for notifying the listener.
					 new ServerResponseHandler().handleCTAOfferClick(response,listener);
				}else{
					listener.onTaskCompleted(null);		
				}
			}
		});
		AsyncTaskManager.getInstance().executeRequest(request);
	}

	/**
	 * Delegates to the task manager's executeTasks().
	 */
	public void executePendingRequests()
	{
		AsyncTaskManager.getInstance().executeTasks();
	}

	/**
	 * If an end-session message is pending, requests are cancelled but the task manager is kept so
	 * the Handler can still send EndSession and then release it. Otherwise the task manager is
	 * released at once.
	 */
	public void release()
	{
		try
		{
			released = true;
			if (handler != null)
			{
				if (handler.hasMessages(MSG_END_SESSION))
				{
					if (asyncTaskManager != null)
					{
						//Cancel requests
						AsyncTaskManager.cancelRequests();
					}
				}
				else if (asyncTaskManager != null)
				{
					asyncTaskManager.release();
					asyncTaskManager = null;
				}
			}

			// Clearing the singleton makes the next getInstance() build a fresh manager. A Handler
			// message already posted still runs against this instance.
			instance = null;
		}
		catch (Exception e)
		{
			Log.d("ServerRequestManager: Unexpected exception caught while releasing the manager.");
			e.printStackTrace();
		}
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so the first
	 * getInstance() must run on a thread with a Looper, such as the main thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case MSG_END_SESSION:
					{
						EndSessionRequest request = new EndSessionRequest();
						request.setListener(new OnRequestCompletedListener()
						{
							@Override
							public void requestCompleted(final boolean succeded, final Response response)
							{
								try
								{
									//Process the response
									if (succeded)
									{
										//Process the response
										responseHandler.handleEndSession(response);

									}

									//Notify the listener
									if (endSessionListener != null)
									{
										// Cleared after the call so each stored listener is
										// notified once, even if another end-session message fires
										// later.
										endSessionListener.onTaskCompleted(response != null ? response.getResponse(): null);
										endSessionListener = null;
									}
								}
								catch (Exception e)
								{
									Log.d("ServerRequestManager: Unexpected exception caught while finalizing EndSession request.");
									e.printStackTrace();
								}
							}
						});

						// executeImmediate is used instead of executeRequest, so the end-session
						// request is not queued behind pending tasks.
						asyncTaskManager.executeImmediate(request);

						//Release the AsyncTaskManager
						if (released)
						{
							asyncTaskManager.release();
							asyncTaskManager = null;
						}

						break;
					}
					default:
						break;
				}
			}
			catch (Exception e)
			{
				Log.e("ServerRequestManager: Unexpected exception while ending session");
				e.printStackTrace();
			}
		}
	};
}
