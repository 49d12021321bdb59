/*
 * Joins a tournament after a series of client-side checks: a rooted device for templates, network
 * availability, and a mock location for templates. A failed check reports an error code through
 * the error callback. If the checks pass, join either starts the cached current tournament, tries
 * a join-by-IP request on Wi-Fi or Ethernet, or joins directly. Callers receive results as
 * Messages through sendResult and postResult, and also through onEvent, since the helper is a
 * GameEventListener.
 */
package com.lanravo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.lanravo.android.client.ui.RootDialogActivity;
import com.lanravo.android.client.ui.LanravoBaseActivity;
import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.io.NetworkTaskManager;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public final class TournamentJoinHelper implements GameEventListener {

	/**
	 * The activity is held weakly so the helper does not keep it alive; every use goes through
	 * get().
	 */
	WeakReference<LanravoBaseActivity> activityRef;
	public NetworkTaskManager networkManager;
	Handler.Callback successCallback;
	Handler.Callback errorCallback;
	TournamentInfo tournament;
	/**
	 * These hold the ids returned by the network task manager for the most recent join-by-IP and
	 * direct join requests.
	 */
	public int joinByIpRequestId;
	public int joinRequestId;
	ResourceResolver resolver;
	/**
	 * When true and the tournament is not active, join starts the cached current tournament
	 * instead of sending any request.
	 */
	boolean useCurrentTournament;
	private String joinActionKey;
	private String joinByIpActionKey;
	
	/**
	 * Constructs a new join helper
	 * @param tournament tournament to join, template or instance
	 * @param networkManager network manager 
	 * @param activity activity
	 * @param successCallback optional callback to call on success
	 * @param errorCallback optional callback to call on error
	 */
	public TournamentJoinHelper(TournamentInfo tournament, NetworkTaskManager networkManager, LanravoBaseActivity activity, Handler.Callback successCallback, Handler.Callback errorCallback) {
		this.tournament = tournament;
		
		this.activityRef = new WeakReference<LanravoBaseActivity>(activity);
		this.resolver = this.activityRef.get().getLanravoResources();
		this.networkManager = networkManager;
		this.successCallback = successCallback;
		this.errorCallback = errorCallback;
		
		// Both action keys are built once per helper from the game id, the encoded context, the
		// action name and the creation time in milliseconds. Repeated joins through the same
		// helper therefore send the same keys.
		joinActionKey = this.resolver.getConfig().getGameId() + ":" + Analytics.encode(resolver.getContext()) + ":join:" + new Date().getTime();
		joinByIpActionKey = this.resolver.getConfig().getGameId() + ":" + Analytics.encode(resolver.getContext()) + ":joinByIp:" + new Date().getTime();
	}
	
	/**
	 * Delivers an error as a Message: what holds the code, obj holds the text, and arg1 is 1 if
	 * the error is retryable, else 0. A null callback is skipped. new Handler(cb) binds to the
	 * calling thread's Looper, so this must run on a thread that has one.
	 */
	static void sendResult(Handler.Callback cb, int errorCode, String errorMessage, boolean retryable) {
		if (cb != null) {
			Message m = new Message();
			m.what = errorCode;
			m.obj = errorMessage;
			if (retryable) {
				m.arg1 = 1;
			} else {
				m.arg1 = 0;
			}
			Handler h = new Handler(cb);
			h.sendMessage(m);
		}
	}
	
	/**
	 * Delivers a success as a Message whose obj is the tournament and whose what stays 0. Like
	 * sendResult, it needs a Looper on the calling thread and skips a null callback.
	 */
	static void postResult(Handler.Callback cb, Object tournament) {
		if (cb != null) {
			Message m = new Message();
			m.obj = tournament;
			Handler h = new Handler(cb);
			h.sendMessage(m);
		}
	}
	
	/**
	 * Wraps the current tournament in a StartGameTask and posts it on the event dispatcher; the
	 * outcome arrives later through onEvent.
	 */
	void joinWithTarget(CurrentTournament ct) {
		StartGameTask t = new StartGameTask(resolver, this.networkManager, activityRef.get(), ct);
		resolver.getEventDispatcher().post(t);
	}
	
	public final void join(JoinType joinType) {
		// The root and mock-location checks apply only to templates and both report code -10. A
		// missing network reports -2 after showing a dialog. All three are reported as not
		// retryable.
		if (tournament.isTemplate() && Analytics.isDeviceRooted()) {
			Context ctx = activityRef.get();
			ctx.startActivity(new Intent(ctx, RootDialogActivity.class));
			sendResult(this.errorCallback, -10, "Root detected", false);
			return;
		}
		
		if (!this.resolver.getConnectivityHelper().isNetworkAvailable()) {
			LanravoBaseActivity a = activityRef.get();
			LanravoDialogBuilder d = new LanravoDialogBuilder(a);
			d.setTitleResource(a.getLanravoResources().getResourceId("lanravo_network_required_title"));
			d.setMessageResource(a.getLanravoResources().getResourceId("lanravo_network_required_message"));
			d.show();
			
			sendResult(this.errorCallback, -2, "No internet connection", false);
			return;
		}
		LocationModule l = (LocationModule) this.resolver.getAntiCheatRegistry().getModule("LOCATION_MODULE");
		if (tournament.isTemplate() && l.isMockLocation()) {
			Analytics.mockLocationDialog(activityRef.get()).show();
			sendResult(errorCallback, -10, "Mock location detected", false);
			return;
		}
		
		final int tournamentId = tournament.tournamentId;
		final int templateId = tournament.templateId;
		
		// Here the cached CURRENT_TOURNAMENT object is started without any join request.
		if (this.useCurrentTournament && !tournament.active) {
			CurrentTournament ct = (CurrentTournament) Analytics.loadCachedObject(activityRef.get(), "CURRENT_TOURNAMENT");
			this.joinWithTarget(ct);
			return;
		}
		
		// Join-by-IP is tried only when the active network is Wi-Fi or Ethernet and is connected
		// or connecting. Mobile data, or no active network, goes straight to joinDirect.
		NetworkInfo networkInfo = resolver.getConnectivityHelper().connectivityManager.getActiveNetworkInfo();
		boolean connected = networkInfo != null && networkInfo.isConnectedOrConnecting() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET);
		if (connected) { 
			// attempt to join by tournament IP, otherwise go back to original join method, direct
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("tournamentId", String.valueOf(tournamentId));
			params.put("tournamentTemplateId", String.valueOf(templateId));
			params.put("tournamentJoinType", joinType.toString());
			params.put("format", "json");
			params.put("actionKey", joinByIpActionKey);
			this.joinByIpRequestId = this.activityRef.get().getNetworkTaskManager().sendRequest(
					NetworkTaskManager.RequestType.TOURNAMENT_JOIN_BY_IP, 
					new TournamentJoinRetryCallback(this, joinType), 
					params);
		} else {
			this.joinDirect(joinType);
		}
	}

	@Override
	public final void onEvent(Event message) {
		// An ERROR event shows an error dialog and forwards its code, message and retryable flag.
		// A SUCCESS event reaches the caller only if it wraps a START_GAME task, and then posts
		// that task's tournament. All other events are ignored.
		if (message.type == Event.EventType.ERROR) {
			ErrorTask task = (ErrorTask) message;
			LanravoDialogActivity.showError(activityRef.get(), task.errorCode, task.errorMessage);
			sendResult(errorCallback, task.errorCode, task.errorMessage, task.retryable);
		} else if (message.type == Event.EventType.SUCCESS) {
			SuccessTask task = (SuccessTask) message;
			if (task.wrappedTask.type == Event.EventType.START_GAME) {
				StartGameTask sgTask = (StartGameTask) task.wrappedTask;
				postResult(successCallback, sgTask.tournament);
			}
		}
	}
	
	public enum JoinType {
		TEMPLATE,
		INSTANCE
	}
	
	/**
	 * Sends the same parameters as the join-by-IP request, but with the join action key. It also
	 * passes, as the last argument, whether the tournament is a template.
	 */
	public final void joinDirect(JoinType joinType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tournamentId", String.valueOf(tournament.tournamentId));
		params.put("tournamentTemplateId", String.valueOf(tournament.templateId));
		params.put("tournamentJoinType", joinType.toString());
		params.put("format", "json");
		params.put("actionKey", joinActionKey);
		this.joinRequestId = this.activityRef.get().getNetworkTaskManager().sendRequest(
				NetworkTaskManager.RequestType.TOURNAMENT_JOIN, 
				new TournamentJoinCallback(this), 
				params,
				tournament.isTemplate());
	}
	
}
