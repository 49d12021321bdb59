package com.lanravo.android.io;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.lanravo.Analytics;
import com.lanravo.ConnectivityReceiver;
import com.lanravo.GcmClient;
import com.lanravo.LocationModule;
import com.lanravo.LocationFinder;
import com.lanravo.NetworkCallbacks;
import com.lanravo.PreferenceStore;
import com.lanravo.ResourceResolver;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Manage all network tasks for the Lanravo platform
 */
public class NetworkTaskManager {

    private static final String SDK_VERSION = "01.02.02";
    /**
     *Path to Lanravo platform
     */
    private static final String NETWORK_PATH = "clientserve";

    /**
     * Used to determine the task type to send to the backend
     */
    public enum RequestType {

        /**
         * Basic login, username/password
         */
        USER_LOGIN,
        USER_INFO,

        /**
         *Signup for Lanravo
         */
        USER_SIGN_UP,
        USER_REFERRAL,

        /**
         *Info about a tournament
         */
        TOURNAMENT_INFO,

        /**
         *Request the status of a tournament
         */
        TOURNAMENT_STATUS,

        /**
         *Join a tournament
         */
        TOURNAMENT_JOIN,
        TOURNAMENT_JOIN_BY_IP,
        TOURNAMENT_LEAVE,

        /**
         *Update the state for a player
         */
        TOURNAMENT_UPDATE_PLAYER_STATUS,

        /**
         *Post a game result
         */
        TOURNAMENT_POST_GAME_RESULT,
        PAYMENT_DEPOSIT_INFO,
        PAYMENT_DEPOSIT,
        PAYMENT_DEPOSIT_PAYPAL,
        PAYMENT_WITHDRAW_INFO,
        PAYMENT_WITHDRAW,
        FIRST_USE_GENERATE_TOURNAMENT,

        /**
         *Fetch the users game history
         */
        USER_GAME_HISTORY,

        /**
         *Fetch the users profile
         */
        USER_PROFILE,
        USER_UPDATE,
        USER_CHANGE_PASSWORD,
        USER_FORGOT_PASSWORD,
        USER_SEND_EMAIL_VERIFICATION,
        USER_SET_PIN,
        USER_REMOVE_PIN,
        CONTACT_US,
        CONTACT_US_ANONYMOUS,
        HEARTBEAT,
        CHECK_ENABLED,
        FRIEND,

        /**
         *Get gamers
         */
        GAMERS,
        GAMERS_SEARCH,
        GAMERS_ADD,
        GAMERS_HIDE,
        GAMERS_REMOVE,

        /**
         *Get gamers that this person is noting
         */
        GAMERS_NOTED,
        INVITE,
        DEVICE_NOTIFICATION_UNREGISTER,

        /**
         *Fetch the taunts
         */
        TAUNTS,
        TAUNTS_ACTIVATE,
        TAUNTS_PURCHASE
    }

    /**
     * The running tasks, by id
     */
    private Map<Integer, SoftReference<NetworkCallbacks>> activeTasks;

    /**
     * A counter read and written through the static accessors
     */
    private int taskCounter;

    /**
     * Tasks waiting to be run again
     */
    private Queue<NetworkCallbacks> pendingTasks;

    /**
     * Listens for connectivity changes
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * A reference to the lanravo client
     */
    private ResourceResolver lanravo;

    /**
     * Native method; the owning library must be loaded before sendRequest is called or it throws
     * UnsatisfiedLinkError.
     */
    public native String CClientServeEncode(String as);

    /**
     * Construct a new NetworkTaskManager from
     * the basic Lanravo request
     *
     * @param lanravoClient A reference to the lanravo client
     */
    public NetworkTaskManager(ResourceResolver lanravoClient) {
        //setup the state
        pendingTasks = new LinkedList<NetworkCallbacks>();
        activeTasks = new HashMap<Integer, SoftReference<NetworkCallbacks>>();

        //retain the lanravo client
        lanravo = lanravoClient;

        //setup listeners on the network
        //for connectivity changes
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered until dispose() is called; skipping dispose leaks it on
        // the context.
        lanravo.getContext().registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Sets the task counter of the given instance
     *
     * @param netHelper The instance to use
     * @param counter   The counter to set
     * @return The value that was set
     */
    public static int setTaskCounter(NetworkTaskManager netHelper, int counter) {
        // The counter is not used for task ids; sendRequest uses the task's hashCode instead.
        netHelper.taskCounter = counter;
        return netHelper.taskCounter;
    }

    /**
     * Turn a map into params to be submitted to backend server
     *
     * @param params The parameters to be sent
     * @return The encoded string to present in http
     */
    private static String encodeParams(Map<String, Object> params) {
        StringBuilder params_ = new StringBuilder();
        try {

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                //get the key
                final String key = entry.getKey();
                // Keys and values are form-encoded as UTF-8; for example {a=1, b=null} gives
                // "a=1&b=" before the trailing ampersand is removed.
                params_.append(URLEncoder.encode(key, "UTF-8")).append("=");

                //get the value
                final Object value = entry.getValue();
                // A null value still emits "key=" with an empty value rather than dropping the
                // key.
                if (value != null) {
                    params_.append(URLEncoder.encode(value.toString(), "UTF-8"));
                }
                params_.append("&");
            }
        } catch (UnsupportedEncodingException e) {/*can't happen*/}

        //remove the last &
        params_.deleteCharAt(params_.length() - 1);
        return params_.toString();
    }

    public static Map getActiveTasks(NetworkTaskManager instance) {
        return instance.activeTasks;
    }

    public static Queue getPendingTasks(NetworkTaskManager instance) {
        return instance.pendingTasks;
    }

    public static int getTaskCounter(NetworkTaskManager instance) {
        return instance.taskCounter;
    }

    /**
     * Fill in the headers for the request
     *
     * @param task The task to fill in the headers for
     */
    private void addSdkHeaders(NetworkCallbacks task) {
        task.addHeader("Lanravo-Sdk-Version", SDK_VERSION);
        task.addHeader("Lanravo-Sdk-GitId", "1.2.1");

        //add the headers for the game
        task.addHeader("Lanravo-Game-Id", lanravo.getConfig().getGameId());
        String packageName = lanravo.getContext().getPackageName();
        String packageVersion = null;
        try {
            // If the package lookup fails, versionName stays null and a null Lanravo-Game-Version
            // header is added.
            packageVersion = lanravo.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {/*wont happen*/}
        task.addHeader("Lanravo-Game-Package", packageName);
        task.addHeader("Lanravo-Game-Version", packageVersion);
    }

    /**
     * Send a request to the backend server to perform the operations required
     * to move the client into a new state.
     *
     * @param type     The type of request to handle
     * @param callback The callback to run when the request completes
     * @param params   The string, val pairs to put into the request
     * @return An id to query the status the status of the task
     */
    public final int sendRequest(RequestType type, NetworkCallbacks.NetworkCallback callback, Map<String, Object> params) {
        boolean needLocation;
        // Only joining a tournament and depositing wait for a fresh location; every other type
        // runs at once with the stored one.
        switch (type) {
            case TOURNAMENT_JOIN:
            case PAYMENT_DEPOSIT:
                needLocation = true;
                break;
            default:
                needLocation = false;
                break;
        }
        return sendRequest(type, callback, params, needLocation);
    }

    /**
     * Send a request to the backend server to perform the operations required
     * to move the client into a new state.
     *
     * @param type     The type of request to handle
     * @param callback The callback to run when the request completes
     * @param params   The string, val pairs to put into the request
     * @return An id to query the status the status of the task
     */
    public final int sendRequest(RequestType type, NetworkCallbacks.NetworkCallback callback, Map<String, Object> params, boolean needLocation) {
        /*setup the task
        */
        NetworkCallbacks networkTask = new NetworkCallbacks(lanravo);

        /*
        write details about our mission
        */
        boolean isTerminate;
        // Status updates and posted results are marked critical so the task can treat their
        // failure differently.
        if (type == RequestType.TOURNAMENT_UPDATE_PLAYER_STATUS
                || type == RequestType.TOURNAMENT_POST_GAME_RESULT) {
            isTerminate = true;
        } else {
            isTerminate = false;
        }

        networkTask.setPath(NETWORK_PATH);

        //headers
        networkTask.setMethod(NetworkCallbacks.HttpMethod.POST);
        networkTask.addHeader("X-Requested-With", "XMLHttpRequest");

        addSdkHeaders(networkTask);
        networkTask.setCritical(isTerminate);
        networkTask.setCallback(callback);
        networkTask.setManager(this);

        //are we caching?
        boolean cache;
        // Only read-only fetches are cacheable; anything that changes server state always goes to
        // the network.
        switch (type) {
            case USER_GAME_HISTORY:
            case TOURNAMENT_INFO:
            case USER_PROFILE:
            case TOURNAMENT_STATUS:
            case TAUNTS:
            case GAMERS_NOTED:
            case GAMERS:
                cache = true;
                break;
            default:
                cache = false;
                break;
        }
        networkTask.setCacheable(cache);
        networkTask.setRequestType(type);

        //configure
        params.put("path", type.toString());
        params.put("p", GcmClient.getAppFingerprint(lanravo.getContext()));
        params.put("gameId", lanravo.getConfig().getGameId());

        //inject the user if we have keys for them
        String tmp;
        tmp = Analytics.getAuthUsername(lanravo.getContext());
        if (tmp != null) {
            params.put("authUsername", tmp);
        }
        String token;
        // The live auth token wins; the stored token is used only when no live one exists, and no
        // authToken is sent if neither exists.
        token = Analytics.getAuthToken(lanravo);
        tmp = Analytics.getStoredAuthToken(lanravo.getContext());
        if (token != null) {
            params.put("authToken", token);
        } else if (tmp != null) {
            params.put("authToken", tmp);
        }

        //encode the request
        String data = encodeParams(params);
        Analytics.logDebug("LANRAVO", "Request: " + type);

        // The whole form-encoded string passes through the native encoder and is sent as the
        // single "req" field.
        data = CClientServeEncode(data);

        //the encoded params are sent as a single field
        Map reqData = new HashMap<String, Object>();
        reqData.put("req", data);
        networkTask.setParams(reqData);

        // A config switch that disables the location check makes location-required requests run
        // immediately as well.
        if (!needLocation || lanravo.getConfig().getBypass()) {
            //run the task right away with the last known location
            LocationFinder locationFinder = lanravo.getLocationFinder();
            String coords;
            if (Analytics.hasLocation()) {
                // A stored LAST_KNOWN_LOCATION always takes priority; the current fix or the fixed
                // coordinates are only fallbacks for when nothing is stored.
                coords = PreferenceStore.getInstance(locationFinder.context).getString("LAST_KNOWN_LOCATION", Analytics.getLocation().getLatitude() + "," + Analytics.getLocation().getLongitude());
            } else {
                coords = PreferenceStore.getInstance(locationFinder.context).getString("LAST_KNOWN_LOCATION", "34.669359,-40.737305");
            }
            Analytics.logInfo("LANRAVO", "Using last known location: " + coords);
            networkTask.addHeader("Lanravo-Location", coords);
            networkTask.execute();
        } else {
            LocationModule controller = (LocationModule) lanravo.getAntiCheatRegistry().getModule("LOCATION_MODULE");
            if (controller != null && controller.hasTimedOut()) {
                // After a location timeout the request fails at once with code 2032; it is not
                // tracked, and 0 is returned as for a request never sent.
                callback.onFailure(2032, lanravo.getContext().getString(lanravo.getResourceId("lanravo_location_error_timeout")));
                return 0;
            } else {
                //run the task once a location is found
                LocationFinder locationFinder = lanravo.getLocationFinder();
                LocationFinder.LocationRequest request = new LocationFinder.LocationRequest(this, networkTask, callback);
                locationFinder.requestLocation(request);
            }
        }

        //write that we are ready to launch
        activeTasks.put(networkTask.hashCode(), new SoftReference<NetworkCallbacks>(networkTask));

        //return the id
        return networkTask.hashCode();
    }

    /**
     * Run the next pending task, if there is one
     */
    public final void runNextPending() {
        NetworkCallbacks task = pendingTasks.poll();
        if (task != null) {
            // Marks the task as replayed so it can tell it came from the queue.
            task.setFromQueue(true);
            task.execute();
            activeTasks.put(task.hashCode(), new SoftReference<NetworkCallbacks>(task));
        }
    }

    /**
     * Remove a task from the tasks
     * that are currently running
     *
     * @param task The task that has completed or been cancelled
     */
    public final void untrackTask(NetworkCallbacks task) {
        activeTasks.remove(task.hashCode());
    }

    /**
     * Used to halt on going network traffic, typically
     * due to a back request
     *
     * @param requestId The id of the task to be stopped
     * @return True if a task was canceled
     */
    public final boolean cancelTask(int requestId) {
        boolean wasRunning = false;
        try {
            SoftReference<NetworkCallbacks> task = activeTasks.get(requestId);
            if (task != null) {
                // If the soft reference was cleared, get() returns null and the
                // NullPointerException is swallowed below, reporting false.
                if (task.get().isCancelled()) {
                    wasRunning = false;
                } else {
                    //cancel the task, it's currently in an in completed state
                    task.get().abort();
                    // The result is true only if the entry was still present after abort; if abort
                    // untracked the task itself, this reports false.
                    wasRunning = (activeTasks.remove(requestId) != null);
                }
            }
        } catch (Exception ignored) {
        }
        return wasRunning;
    }

    /**
     * Shutdown the manager, stop listening for connectivity changes
     */
    public final void dispose() {
        lanravo.getContext().unregisterReceiver(connectivityReceiver);
    }

    /**
     * Queues a copy of the task to be run later
     *
     * @param task The task to queue
     */
    public final void queueTask(NetworkCallbacks task) {
        // A copy is queued, so the original task's state, such as being finished or cancelled,
        // does not carry over to the rerun.
        NetworkCallbacks copy = task.copy();
        pendingTasks.add(copy);
    }
}
