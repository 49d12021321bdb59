/*
 * Gives client screens a shared Activity base that holds back their lifecycle work until a client
 * service is bound. Its final Android callbacks either forward at once to the overridable
 * onDelegate methods or set a pending flag, and onClientServiceConnected replays those flags in a
 * fixed order. Around that it handles error responses by opening login, verification or dialog
 * activities, and routes menu selections through a separate menu dialog activity. It also applies
 * typefaces named by view content descriptions, saves and restores focus across configuration
 * changes, and watches volume-key patterns to show two debug dialogs. Shared state includes the
 * cached current user, the static menuDialogOpen flag and the static orientation in LanravoConfig.
 */
package com.lanravo.android.client.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.ActivationCancelListener;
import com.lanravo.ActivationPositiveClickListener;
import com.lanravo.AppTracker;
import com.lanravo.ClientServiceConnection;
import com.lanravo.ContentLayoutListener;
import com.lanravo.CopyClipboardListener;
import com.lanravo.DismissDialogClickListener;
import com.lanravo.DestroyCleanupThread;
import com.lanravo.LayoutTracker;
import com.lanravo.LifecycleDelegate;
import com.lanravo.LanravoDialogBuilder;
import com.lanravo.PreferenceStore;
import com.lanravo.ResetThresholdListener;
import com.lanravo.ResourceResolver;
import com.lanravo.ScreenNames;
import com.lanravo.LanravoConfig;
import com.lanravo.StartupThread;
import com.lanravo.TrackerFactory;
import com.lanravo.UserInfoCallback;
import com.lanravo.User;
import com.lanravo.android.client.Lanravo;
import com.lanravo.android.client.LanravoUnityPlayerActivity;
import com.lanravo.android.core.LanravoClientService;
import com.lanravo.android.io.NetworkTaskManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LanravoBaseActivity extends Activity implements LifecycleDelegate {

    /**
     * Last Menu passed by the framework to onCreateOptionsMenu or onPrepareOptionsMenu.
     * openMenuDialog reads its size and onActivityResult looks up the selected item in it, so both
     * rely on one of those hooks having run.
     */
    Menu optionsMenu;
    /**
     * Menu resource chosen by inflateMenu and passed to MenuDialogActivity, so the dialog shows
     * the menu picked for the current login state; it stays 0 until inflateMenu runs.
     */
    private int menuResId;
    /**
     * Static, so it is shared by every instance of every subclass: it is set when a menu dialog is
     * launched and cleared only when a MenuDialogActivity pauses, which keeps at most one menu
     * dialog open at a time.
     */
    private static AtomicBoolean menuDialogOpen = new AtomicBoolean(false);
    private ResourceResolver lanravoResources;
    /**
     * Bundle given to onCreate, kept so that a create replayed later by onClientServiceConnected
     * still receives it.
     */
    private Bundle savedInstanceState;

    private User currentUser;

    /**
     * Bound service, null before connection or after it goes away; refreshUserInfo reads its
     * session state.
     */
    private LanravoClientService clientService;
    // flag indicating the delegate has been initialized
    private AtomicBoolean delegateReady = new AtomicBoolean(false);
    // create indicates that the delegate should handle when it has been
    // initialized
    private AtomicBoolean createPending = new AtomicBoolean(false);
    /**
     * Like createPending, each flag records that its callback arrived before the service was
     * ready. Being booleans, two arrivals of the same event collapse into a single replay.
     */
    private AtomicBoolean startPending = new AtomicBoolean(false);
    private AtomicBoolean resumePending = new AtomicBoolean(false);
    private AtomicBoolean pausePending = new AtomicBoolean(false);
    private AtomicBoolean stopPending = new AtomicBoolean(false);
    private AtomicBoolean destroyPending = new AtomicBoolean(false);
    private AtomicBoolean optionsMenuPending = new AtomicBoolean(false);
    private AtomicBoolean prepareMenuPending = new AtomicBoolean(false);
    private AtomicBoolean restorePending = new AtomicBoolean(false);

    /**
     * Set by finish(); onDelegateStart skips its refresh and tracking for an activity that is
     * already finishing.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Set first thing in onDestroy. Most onDelegate methods return early once it is true, so
     * callbacks replayed after destruction do not touch the torn-down screen.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Built with this activity and handed out by getServiceConnection for binding the client
     * service.
     */
    private ServiceConnection serviceConnection = new ClientServiceConnection(LanravoBaseActivity.this);

    /**
     * Receiver of every forwarded callback. onCreate points it at this activity, so the subclass's
     * overridden onDelegate methods are the ones called. onSaveInstanceState dereferences it
     * directly, so it relies on onCreate having run.
     */
    private LifecycleDelegate lifecycleDelegate;
    private Bundle restoreState;

    /**
     * Created anew by each setContentView call. onDelegateStart and a successful login result call
     * refresh on it, so a subclass sets its content view before the screen starts.
     */
    LayoutTracker viewTracker;
    /**
     * Taken from the service in onClientServiceConnected and null until then; refreshUserInfo
     * sends its request through it.
     */
    NetworkTaskManager networkTaskManager;

    /**
     * Applied to text views that have neither a content description nor a typeface, and to
     * StyledArrayAdapter cells.
     */
    public Typeface defaultTypeface;
    /**
     * Typefaces keyed by content-description string. getTypeface reads it without a null check, so
     * it must be non-null before the first call.
     */
    public Map<String, Typeface> typefaceCache;
    public Typeface primaryTypeface;

    /**
     * True while the screen treats its session as invalid. onDelegateStart sets it through
     * markSessionValid or onSessionInvalid, and handleErrorResponse resets it to false.
     */
    boolean sessionInvalid;
    /**
     * Volume-key pattern for the device info dialog. onKeyDown matches 1 to volume up and 0 to
     * volume down, so the eight presses are up, up, down, down, up, down, up, down; deviceIdIndex
     * counts how many have matched.
     */
    private final int deviceIdSequence[] = {1, 1, 0, 0, 1, 0, 1, 0};
    private int deviceIdIndex = 0;
    /**
     * Second pattern, identical to the first for its first seven presses and then up, up. The
     * eighth press therefore decides which counter survives.
     */
    private final int unityMenuSequence[] = {1, 1, 0, 0, 1, 0, 1, 1, 1};
    private int unityMenuIndex = 0;

    /**
     * Looks the name up in typefaceCache first and falls back to the font loader. Only non-null
     * results are cached, so a name that fails to load is retried on every call and returns null.
     */
    public final Typeface getTypeface(String typefaceString) {

        Typeface tmpTypeface = typefaceCache.get(typefaceString);
        if (tmpTypeface == null) {
            tmpTypeface = getLanravoResources().getFontLoader().loadTypeface(typefaceString);
            if (tmpTypeface != null) {
                typefaceCache.put(typefaceString, tmpTypeface);
            }
        }
        return tmpTypeface;
    }

    /**
     * After a configuration change (ex. portrait to landscape), restore focus
     * on the previously selected view
     */
    private void restoreFocusState(Bundle savedState) {
        // Nothing was saved, so focus stays where the layout put it.
        if (savedState == null) {
            return;
        }

        int id = savedState.getInt("focusId", -1);

        View focus = findViewById(id);
        if (focus == null) {
            return;
        }

        focus.requestFocus();

        if (focus instanceof EditText) {
            // setSelection throws when the saved position is past the restored text, for example
            // cursor 12 in text now 5 characters long. The exception is swallowed, so focus has
            // still moved.
            int cursorPosition = savedState.getInt("focusEditTextCursorPos", 0);
            try {
                ((EditText) focus).setSelection(cursorPosition);
            } catch (Exception e) {
                // best effort
            }
        }
    }

    /**
     * Before a configuration change (ex. portrait to landscape), save the
     * currently selected view
     */
    private void saveFocusState(Bundle outState) {
        if (outState == null) {
            return;
        }

        // A focused view without an id stores View.NO_ID (-1).
        if (getCurrentFocus() != null) {
            outState.putInt("focusId", getCurrentFocus().getId());

            if (getCurrentFocus() instanceof EditText) {
                // Only the selection start is kept, so a range selection comes back as a plain
                // cursor.
                outState.putInt("focusEditTextCursorPos", ((EditText) getCurrentFocus()).getSelectionStart());
            }
        }
    }

    /**
     * Method that subclasses can override to handle onSaveInstanceState().<br/>
     * Subclasses should not override onSaveInstanceState() directly, instead utilize this method.
     */
    @Override
    public void onDelegateSaveState(Bundle outState) {
        if (destroyed.get()) {
            return;
        }

        // An override that skips this call drops focus saving from onSaveInstanceState, although
        // onConfigurationChanged saves focus separately.
        saveFocusState(outState);
    }

    /**
     * Display an error dialog for the given error code and subsequent message
     */
    public final void showErrorDialog(int errorCode, String message) {
        // Code 401 clears the session and opens LoginDialogActivity with request code 702, whose
        // result onActivityResult handles. Any other code gets an error dialog with the text from
        // getErrorMessage.
        if (errorCode == 401) {
            Analytics.clearSession(false, lanravoResources, LanravoBaseActivity.this);
            startActivityForResult(new Intent(LanravoBaseActivity.this, LoginDialogActivity.class), 702);
            return;
        }

        Analytics.createErrorDialog(this, getErrorMessage(errorCode, message)).show();
    }

    public void handleErrorResponse(int statusCode, String reasonPhase, boolean usedNewApi) {
        // clear any session that was invalid.
        sessionInvalid = false;
        // Reports the status code, reason and screen class name to the app tracker before any
        // branch runs, so every error response handled here is recorded.
        TrackerFactory.getTracker(AppTracker.type)
                .identifyUser(String.valueOf(statusCode), reasonPhase, getClass().getSimpleName(), false);

        // Same handling as 401 in showErrorDialog: request code 702 brings the login result back
        // to onActivityResult.
        if (statusCode == 401) {
            Analytics.clearSession(false, lanravoResources, LanravoBaseActivity.this);
            startActivityForResult(new Intent(LanravoBaseActivity.this, LoginDialogActivity.class),
                    702);
            return;
        } else if (statusCode == 170) {
            // finish runs before the verification screen starts, so this activity leaves the back
            // stack.
            this.finish();
            this.startActivity(new Intent(this, VerificationRequiredActivity.class));
        } else if (statusCode == 2032) {
            // onActivityResult treats request code 2032 by opening development settings on
            // RESULT_OK.
            Analytics.createSettingsRequiredDialog(this).show();
        } else {
            // Any other code opens LanravoDialogActivity with a retry button under request code
            // 701. A RESULT_OK from it makes onActivityResult call onSessionInvalid. The title and
            // button texts are resolved by resource name.
            String title = getResources().getString(getLanravoResources().getResourceId("lanravo_error"));
            String button = getResources().getString(getLanravoResources().getResourceId("lanravo_retry"));
            String msg = getErrorMessage(statusCode, reasonPhase);
            Intent intent = new Intent(this, LanravoDialogActivity.class);
            intent.putExtra("dialogTitle", title);
            intent.putExtra("dialogMessage", msg);
            intent.putExtra("positiveButtonText", button);
            intent.putExtra("finishOnStop", true);
            startActivityForResult(intent, 701);
            return;
        }
    }

    /**
     * Method that subclasses can override to handle onCreate().<br/>
     * Subclasses should not override onCreate() directly, instead utilize this method.<br/>
     */
    @Override
    public void onDelegateCreate(Bundle savedInstanceState) {
        if (destroyed.get()) {
            return;
        }

        // Save the current orientation.
        LanravoConfig.currentOrientation = getLanravoResources().getConfig().getOrientation();

        // check if enabled
        boolean enabled = Lanravo.isLanravoEnabled(LanravoBaseActivity.this);
        // The screen is still shown; the activation-failed dialog goes over it, with listeners
        // bound to this activity for the button and for cancel.
        if (!enabled) {
            LanravoDialogBuilder dialog = new LanravoDialogBuilder(LanravoBaseActivity.this);
            dialog.setTitleResource(getLanravoResources().getResourceId("lanravo_activation_failed_title"));
            dialog.setMessageResource(getLanravoResources().getResourceId("lanravo_activation_failed_msg"));
            dialog.setPositiveResource(getLanravoResources().getResourceId("lanravo_activation_failed_button"),
                    new ActivationPositiveClickListener(LanravoBaseActivity.this));
            dialog.setOnCancelListener(new ActivationCancelListener(LanravoBaseActivity.this));
            dialog.show();
        }
    }

    /**
     * Add tracking parameters to the map.
     */
    public void addTrackingParams(Map<String, String> params) {
        // CASH_ENABLED is cast to Boolean, so it must hold a Boolean when present; if it is absent
        // the result is "no". Extras without the key give Cash=no, plus the Root entry from the
        // rooted-device check.
        boolean cash = false;
        ResourceResolver lanravoResources = getLanravoResources();
        Object cashObj = lanravoResources.getExtras().get("CASH_ENABLED");
        if (cashObj != null) {
            cash = (Boolean) cashObj;
        }

        params.put("Cash", cash ? "yes" : "no");

        boolean root = Analytics.isDeviceRooted();
        params.put("Root", root ? "yes" : "no");
    }

    /**
     * Inflate the current context menu depending on whether
     * the user is authenticated.
     */
    @Override
    public final boolean inflateMenu(Menu menu) {
        // Three outcomes: logged out gets the logged-out menu; logged in gets the main menu when
        // CASH_ENABLED is true and the cash-disabled menu otherwise. The chosen id stays in
        // menuResId for openMenuDialog.
        boolean authenticated = Analytics
                .isLoggedIn(lanravoResources, LanravoBaseActivity.this);

        if (!authenticated) {
            menuResId = getLanravoResources().getMenuId("lanravo_menu_logged_out");
        } else {
            ResourceResolver res = getLanravoResources();
            boolean cashEnabled = false;

            Object cashEnabledObject = res.getExtras().get("CASH_ENABLED");
            if (cashEnabledObject != null) {
                cashEnabled = (Boolean) cashEnabledObject;
            }

            if (cashEnabled) {
                menuResId = getLanravoResources().getMenuId("lanravo_menu_main");
            } else {
                menuResId = getLanravoResources().getMenuId("lanravo_menu_cash_disabled");
            }
        }
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(menuResId, menu);
        // Always true, so onCreateOptionsMenu reports the menu as created.
        return true;
    }

    /**
     * Handle navigation to various activites based on selected menu item.
     */
    public boolean handleMenuItem(MenuItem item) {
        // Returns true on every path, even for a null item or an unknown id, so each selection
        // counts as consumed. A null item arrives from onActivityResult when the dialog's result
        // id is not found in optionsMenu or the menu is unset.
        if (item == null) {
            return true;
        }
        if (getLanravoResources() == null) {
            return true;
        }

        // Each branch resolves its id by name and compares it with the item id. An item matching
        // no branch does nothing.
        if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuTournaments")) {
            startActivity(new Intent(LanravoBaseActivity.this, TournamentInfoActivity.class));
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuMyAccount")) {
            startActivity(new Intent(LanravoBaseActivity.this, MyAccountActivity.class));
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuMyProfile")) {
            User user = null;
            if ((user = getCurrentUser()) != null) {
                Intent i = new Intent(LanravoBaseActivity.this, ProfileActivity.class);
                // When this screen is already the profile of the same user, SINGLE_TOP makes the
                // intent reuse the top instance instead of stacking a copy. A different username
                // opens a new profile screen. The user's username must be non-null, since equals
                // is called on it.
                if (getClass() == ProfileActivity.class) {
                    String clickedUsername = getIntent().getStringExtra("username");
                    if (user.username.equals(clickedUsername)) {
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                }
                i.putExtra("username", user.username);
                startActivity(i);
            }
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuMyGameHistory")) {
            User user = null;
            if ((user = getCurrentUser()) != null) {
                Intent i = new Intent(LanravoBaseActivity.this, GameHistoryActivity.class);
                // Same reuse rule as the profile branch, applied to the game history screen.
                if (getClass() == GameHistoryActivity.class) {
                    String clickedUsername = getIntent().getStringExtra("username");
                    if (user.username.equals(clickedUsername)) {
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                }
                i.putExtra("username", user.username);
                startActivity(i);
            }
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuWithdraw")) {
            Intent intent = new Intent(LanravoBaseActivity.this, Withdraw1Activity.class);
            startActivity(intent);
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuDeposit")) {
            Intent intent = new Intent(LanravoBaseActivity.this, DepositActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuBuyZ")) {
            Intent intent = new Intent(LanravoBaseActivity.this, DepositActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuContact")) {
            startActivity(new Intent(LanravoBaseActivity.this, ContactCustomerServiceActivity.class));
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuExit")) {
            Analytics.trackEvent(getLanravoResources(), LanravoBaseActivity.this, "Menu Exit", null);
            // Tracks the exit, clears the session and opens the intro screen with an exit extra.
            // CLEAR_TOP removes activities above an existing intro screen, and finish runs before
            // startActivity, so this screen is gone either way.
            Analytics.clearSession(false, lanravoResources, LanravoBaseActivity.this);
            Intent i = new Intent(LanravoBaseActivity.this, FirstUseIntroActivity.class);
            i.putExtra("exit", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            startActivity(i);
        } else if (item.getItemId() == getLanravoResources().getViewId("lanravoMenuGamers")) {
            startActivity(new Intent(LanravoBaseActivity.this, GamersActivity.class));
        }

        return true;
    }

    /**
     * Alter the typeface on all textviews under the given view based on content descriptions set.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    public void applyFont(View view) {
        // Accepts a TextView or a ViewGroup; any other view is ignored. Children that are text
        // views are styled directly, and child groups are recursed into unless they are a Spinner,
        // so a Spinner's child views are not restyled here.
        if (TextView.class.isAssignableFrom(view.getClass())) {
            applyFontToTextView((TextView) view);
        } else if (ViewGroup.class.isAssignableFrom(view.getClass())) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                if (TextView.class.isAssignableFrom(group.getChildAt(index).getClass())) {
                    TextView textView = (TextView) group.getChildAt(index);
                    applyFontToTextView(textView);
                }
                if (!Spinner.class.isAssignableFrom(group.getChildAt(index).getClass())) {
                    if (ViewGroup.class.isAssignableFrom(group.getChildAt(index).getClass())) {
                        applyFont((ViewGroup) group.getChildAt(index));
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    private void applyFontToTextView(TextView textView) {
        // The content description names the font: DEFAULT and DEFAULT_BOLD map to system
        // typefaces. Any other text is loaded through getTypeface and skipped when that returns
        // null. A view with no description gets defaultTypeface only if it has no typeface yet.
        CharSequence contentDescription = textView.getContentDescription();
        Typeface currentTypeface = textView.getTypeface();
        if (contentDescription != null) {
            if (contentDescription.equals("DEFAULT")) {
                textView.setTypeface(Typeface.DEFAULT);
            } else if (contentDescription.equals("DEFAULT_BOLD")) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (contentDescription.equals("DEFAULT")) {
                textView.setTypeface(Typeface.DEFAULT);
            } else if (contentDescription.equals("DEFAULT_BOLD")) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                Typeface tmpTypeface;
                if ((tmpTypeface = getTypeface(contentDescription.toString())) != null) {
                    textView.setTypeface(tmpTypeface);
                }
            }
        } else if (currentTypeface == null) {
            textView.setTypeface(defaultTypeface);
        }
    }

    /**
     * Returns a string that contains a more user-friendly version of the given error message.
     *
     * @return error message
     */
    public final String getErrorMessage(int statusCode, String reasonPhase) {
        // Only 500 and 404 (generic server text) and 1000 (I/O error text) are replaced. Any other
        // code returns reasonPhase unchanged, which may be null.
        String errorMsg = reasonPhase;
        ResourceResolver lanravoResources = getLanravoResources();

        if (statusCode == 500 || statusCode == 404) {
            int msgId = lanravoResources.getResourceId("lanravo_error_generic_server");
            errorMsg = getResources().getString(msgId);
        } else if (statusCode == 1000) {
            int msgId = lanravoResources.getResourceId("lanravo_error_io_exception");
            errorMsg = getResources().getString(msgId);
        }

        return errorMsg;
    }

    /**
     * Converts the given key into a string resource.
     *
     * @return value corresponding to the given key
     */
    public final String getResourceString(String key) {
        // Resolves a string resource by name, for example "lanravo_error" to its id, then reads it
        // through the regular Resources.
        ResourceResolver r = getLanravoResources();
        int stringId = r.getResourceId(key);
        return getResources().getString(stringId);
    }

    /**
     * Method that subclasses can override to handle onStart().<br/>
     * Subclasses should not override onStart() directly, instead utilize this method.
     */
    @Override
    public void onDelegateStart() {
        // Destroyed and finishing activities both skip the refresh and tracking below.
        if (destroyed.get()) {
            return;
        } else if (finished.get()) {
            return;
        }

        viewTracker.refresh();

        // shouldRefreshOnStart defaults to true. A subclass returning false goes through
        // onSessionInvalid, which by default sets sessionInvalid.
        if (this.shouldRefreshOnStart()) {
            markSessionValid();
        } else {
            onSessionInvalid();
        }

        // 10 * 60 * 1000 = 600000 ms, a ten-minute session timeout set before each session start.
        TrackerFactory.getTracker(AppTracker.type).setSessionTimeout(10 * 60 * 1000);

        // Each start opens a tracker session that onDelegateStop ends.
        TrackerFactory.getTracker(AppTracker.type).startSession(this);
        // start screen tracker
        Map<String, String> params = new HashMap<String, String>();
        // The screen name from ScreenNames is sent along with the Cash and Root params from
        // addTrackingParams.
        addTrackingParams(params);
        TrackerFactory.getTracker(AppTracker.type).trackPurchase(this,
                ScreenNames.getScreenName(LanravoBaseActivity.this.getClass()), params);
    }

    protected final View findViewByName(String name) {
        // Ids of zero or below count as not found and return null without a lookup.
        int id = getLanravoResources().getViewId(name);
        if (id <= 0) {
            return null;
        } else {
            return findViewById(id);
        }
    }

    /**
     * Method that subclasses can override to handle onStop().<br/>
     * Subclasses should not override onStop() directly, instead utilize this method.
     */
    @Override
    public void onDelegateStop() {
        if (destroyed.get()) {
            return;
        }

        // Closes the tracker session opened by onDelegateStart.
        TrackerFactory.getTracker(AppTracker.type).endSession(this);
    }

    /**
     * Hook for subclasses; returning false marks the session invalid on each start instead of
     * valid.
     */
    protected boolean shouldRefreshOnStart() {
        return true;
    }

    /**
     * Broadcasts the pause event and marks the menu dialog as closed when it is the menu dialog that pauses.
     */
    @Override
    public void onDelegatePause() {
        if (destroyed.get()) {
            return;
        }

        // notify any listeners that we are pausing.
        Intent i = new Intent();
        // Broadcast on each delegate pause; onDelegateResume sends the matching resume action.
        i.setAction("com.lanravo.android.client.broadcast.ON_PAUSE");
        this.sendBroadcast(i);

        // When the menu dialog itself pauses, it releases the static flag so openMenuDialog can
        // launch a new one.
        if (this instanceof MenuDialogActivity) {
            LanravoBaseActivity.menuDialogOpen.set(false);
        }
    }

    /**
     * Overridable reaction to an invalid session; the default only sets the flag. It is called
     * from onDelegateStart and from a RESULT_OK on request code 701.
     */
    protected void onSessionInvalid() {
        markSessionInvalid();
    }

    protected void markSessionInvalid() {
        this.sessionInvalid = true;
    }

    @Override
    public final void finish() {
        // Records the finish before the framework call so onDelegateStart can skip its work. The
        // method is final, so subclasses cannot bypass the flag.
        this.finished.getAndSet(true);
        super.finish();
    }

    /**
     * Clears the flag; onDelegateStart calls it when shouldRefreshOnStart is true.
     */
    protected void markSessionValid() {
        this.sessionInvalid = false;
    }

    /**
     * Detaches the adapters of all adapter views found under the given view.
     */
    private void clearAdapters(View view) {
        // ExpandableListView is checked first because its setAdapter takes an
        // ExpandableListAdapter; other AdapterViews get a null adapter. Recursion only goes
        // through ViewGroups that are not adapter views, so children of an adapter view are not
        // visited.
        if (view instanceof ExpandableListView) {
            ExpandableListView v = (ExpandableListView) view;
            v.setAdapter((ExpandableListAdapter) null);
        } else if (AdapterView.class.isAssignableFrom(view.getClass())) {
            AdapterView v = (AdapterView) view;
            v.setAdapter(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                clearAdapters(child);
            }
        }
    }

    private void clearContentAdapters() {
        // Starts from the window's content frame and does nothing when it is not found.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            clearAdapters(content);
        }
    }

    public final ResourceResolver getLanravoResources() {
        // Created on the first call and reused after that.
        if (lanravoResources == null) {
            lanravoResources = new ResourceResolver(LanravoBaseActivity.this);
        }
        return lanravoResources;
    }

    public final ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    /**
     * The SDK's service is bound (null: it went away): the delegate becomes ready and the
     * callbacks recorded while waiting run in their order.
     */
    public final void onClientServiceConnected(LanravoClientService service) {
        // Replay order is fixed: create, restore, start, resume (preceded by a user-info refresh),
        // menu creation, menu preparation, pause, stop, destroy. For example, if onCreate, onStart
        // and onResume all ran before binding, the three run here in that order. A null service
        // clears delegateReady, so later callbacks are queued again.
        clientService = service;
        delegateReady.set(service != null);
        if (service == null) {
            return;
        }
        // Set before the replays, because the resume replay's refreshUserInfo sends its request
        // through it.
        networkTaskManager = service.getNetworkTaskManager();
        if (createPending.getAndSet(false)) {
            lifecycleDelegate.onDelegateCreate(savedInstanceState);
        }
        if (restorePending.getAndSet(false)) {
            lifecycleDelegate.onDelegateRestoreState(restoreState);
        }
        if (startPending.getAndSet(false)) {
            lifecycleDelegate.onDelegateStart();
        }
        if (resumePending.getAndSet(false)) {
            // refreshUserInfo runs before onDelegateResume, the same order onResume uses when
            // already connected.
            refreshUserInfo();
            lifecycleDelegate.onDelegateResume();
        }
        if (optionsMenuPending.getAndSet(false)) {
            inflateMenu(optionsMenu);
        }
        if (prepareMenuPending.getAndSet(false)) {
            openMenuDialog();
        }
        if (pausePending.getAndSet(false)) {
            lifecycleDelegate.onDelegatePause();
        }
        if (stopPending.getAndSet(false)) {
            lifecycleDelegate.onDelegateStop();
        }
        if (destroyPending.getAndSet(false)) {
            lifecycleDelegate.onDelegateDestroy();
        }
    }

    public final LayoutTracker getViewTracker() {
        return this.viewTracker;
    }

    public final NetworkTaskManager getNetworkTaskManager() {
        return networkTaskManager;
    }

    @Override
    public void onDelegateResume() {
        if (destroyed.get()) {
            return;
        }
        // notify any listeners that we are resuming.
        Intent i = new Intent();
        // Counterpart of the pause broadcast, sent on each delegate resume.
        i.setAction("com.lanravo.android.client.broadcast.ON_RESUME");
        this.sendBroadcast(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the menu dialog from openMenuDialog. Its result code carries the
            // selected menu item id, and a result of 0 is ignored.
            case 1:
                if (resultCode != 0) {
                    MenuItem item = optionsMenu != null ? optionsMenu.findItem(resultCode) : null;
                    handleMenuItem(item);
                }
                break;
            // Result of the login dialog: 0 logs out, and OK reloads the cached user and refreshes
            // the view tracker. There is no break, so control continues into the 701 case, and
            // RESULT_OK here also calls onSessionInvalid.
            case 702:
                if (resultCode == 0) {
                    logOut();
                } else if (resultCode == RESULT_OK) {
                    currentUser = (User) Analytics.loadCachedObject(LanravoBaseActivity.this, "CURRENT_USER");
                    viewTracker.refresh();
                }
            case 701:
                if (resultCode == RESULT_OK) {
                    onSessionInvalid();
                }
                break;
            // RESULT_OK for 2030 opens the location settings screen.
            case 2030:
                if (resultCode == RESULT_OK) {
                    startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                }
                break;
            case 2032:
                if (resultCode == RESULT_OK) {
                    // If the development settings screen cannot be started, general settings are
                    // tried, and a failure there is ignored.
                    try {
                        startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                    } catch (Exception ex) {
                        try {
                            startActivity(new Intent("android.settings.SETTINGS"));
                        } catch (Exception ex2) {
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook called between saving and restoring state in onConfigurationChanged; the base
     * version does nothing.
     */
    public void onLanravoConfigurationChanged(Configuration newConfig) {
        if (destroyed.get()) {
            return;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only runs when the orientation was not locked in onCreate. Adapters are detached, state
        // and focus go into a fresh bundle, the subclass hook runs, and the same bundle is
        // restored. Lists stay without adapters unless something sets them again, such as the
        // hook.
        if (LanravoConfig.currentOrientation == LanravoConfig.Orientation.DEFAULT) {
            final Bundle savedState = new Bundle();
            clearContentAdapters();
            onDelegateSaveState(savedState);
            // onDelegateSaveState already saves focus unless overridden; this second call keeps
            // focus saved even when an override does not call through.
            saveFocusState(savedState);

            onLanravoConfigurationChanged(newConfig);

            onDelegateRestoreState(savedState);
            restoreFocusState(savedState);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware-acceleration flag is set only from API 11 (HONEYCOMB) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        currentUser = (User) Analytics.loadCachedObject(LanravoBaseActivity.this, "CURRENT_USER");

        // The orientation stored by an earlier onDelegateCreate locks this screen to portrait or
        // landscape; DEFAULT or null leaves it free.
        if (LanravoConfig.currentOrientation != null) {
            if (LanravoConfig.currentOrientation == LanravoConfig.Orientation.PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (LanravoConfig.currentOrientation == LanravoConfig.Orientation.LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        new StartupThread(this).start();

        // While this screen has focus, volume keys adjust the music stream; onKeyDown also watches
        // them for the debug patterns.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // lifecycle delegate that handles the activity events.
        lifecycleDelegate = LanravoBaseActivity.this;
        // Both branches keep the bundle; they differ only in whether onDelegateCreate runs now or
        // when the service connects.
        if (delegateReady.get()) {
            this.savedInstanceState = savedInstanceState;
            createPending.set(false);
            lifecycleDelegate.onDelegateCreate(savedInstanceState);
        } else {
            this.savedInstanceState = savedInstanceState;
            // delegateReady starts false until the SDK's service is bound, so the create callback
            // is recorded here and run by onClientServiceConnected.
            createPending.compareAndSet(false, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = true;
        // The menu is stored on both branches, so a replayed inflateMenu fills the same Menu
        // object.
        if (delegateReady.get()) {
            optionsMenu = menu;
            result = inflateMenu(menu);
        } else {
            optionsMenu = menu;
            optionsMenuPending.compareAndSet(false, true);
        }
        return result;
    }

    @Override
    public final void onDestroy() {

        // Set before the cleanup thread and the destroy callback, so onDelegate methods run from
        // here on return early. onDelegateDestroy itself does not check the flag and still runs.
        destroyed.getAndSet(true);

        new DestroyCleanupThread(this).start();

        if (delegateReady.get()) {
            lifecycleDelegate.onDelegateDestroy();
        } else {
            // When the service connects later, this runs last in the replay, and any create, start
            // or resume replayed before it returns early because destroyed is already set.
            destroyPending.compareAndSet(false, true);
        }
        super.onDestroy();
    }

    @Override
    public void onDelegateDestroy() {
        // Detaches adapters from every list under the content frame; an override that skips this
        // call leaves them attached.
        clearContentAdapters();
    }

    /**
     * Tracks volume key sequences that open hidden debug dialogs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super result is returned, so a key this screen does not use (a volume key too) keeps
        // its default handling.
        boolean handled = super.onKeyDown(keyCode, event);

        // Only key-down events move the counters. A press either matches the next expected step
        // and advances, or resets the counter to 0 without being rechecked as a first step.
        // Example: up, up, up leaves deviceIdIndex at 0, because the third up meets an expected
        // down.
        int eventaction = event.getAction();
        // An index can equal the pattern length only after a match, and each dialog resets both;
        // these guards wrap any other overrun back to 0.
        if (deviceIdIndex >= deviceIdSequence.length) {
            deviceIdIndex = 0;
        }
        if (unityMenuIndex >= unityMenuSequence.length) {
            unityMenuIndex = 0;
        }
        if (eventaction == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (deviceIdSequence[deviceIdIndex] == 1) {
                    deviceIdIndex++;
                } else {
                    deviceIdIndex = 0;
                }
                if (unityMenuSequence[unityMenuIndex] == 1) {
                    unityMenuIndex++;
                } else {
                    unityMenuIndex = 0;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (deviceIdSequence[deviceIdIndex] == 0) {
                    deviceIdIndex++;
                } else {
                    deviceIdIndex = 0;
                }
                if (unityMenuSequence[unityMenuIndex] == 0) {
                    unityMenuIndex++;
                } else {
                    unityMenuIndex = 0;
                }
            }
        }

        // handle secret device id menu
        if (deviceIdIndex == deviceIdSequence.length) {

            StringBuilder builder = new StringBuilder();
            builder.append("sdkVersion: 01.02.02 (1.2.1)\n");

            String deviceId = PreferenceStore.getInstance(LanravoBaseActivity.this).getString("LANRAVO_DEVICE_ID", "no value");
            builder.append("gamerlyId: ").append(deviceId).append("\n");

            ResourceResolver lanravoResources = getLanravoResources();
            builder.append("gameId: ").append(lanravoResources.getConfig().getGameId()).append("\n");

            User user = getCurrentUser();
            String userId = user != null ? user.userId : "none";
            builder.append("userId: ").append(userId).append("\n");

            String message = builder.toString();

            AlertDialog.Builder b = new AlertDialog.Builder(LanravoBaseActivity.this);
            b.setTitle("Gamerly");
            b.setMessage(message);
            b.setNegativeButton("OK", new DismissDialogClickListener());
            b.setPositiveButton("Copy To Clipboard", new CopyClipboardListener(LanravoBaseActivity.this, message));
            b.show();

            deviceIdIndex = 0;
            unityMenuIndex = 0;
        }

        // handle secret unity menu
        if (unityMenuIndex == unityMenuSequence.length) {
            AlertDialog.Builder b = new AlertDialog.Builder(LanravoBaseActivity.this);
            b.setTitle("Gamerly");
            LanravoUnityPlayerActivity unityActivity = LanravoUnityPlayerActivity.getCurrentInstance();
            if (LanravoUnityPlayerActivity.isTrackingEnabled() && unityActivity != null) {
                b.setMessage(
                        "UnityPlayer tracking is enabled.\n\nRestarts: " + unityActivity.getRestartCount() + "/" + unityActivity.getRestartThreshold());
                b.setNegativeButton("OK", new DismissDialogClickListener());
                b.setPositiveButton("Restarts->Threshold",
                        new ResetThresholdListener(LanravoBaseActivity.this, unityActivity));
            } else {
                b.setMessage("UnityPlayer tracking is disabled.");
                b.setNegativeButton("OK", new DismissDialogClickListener());

            }
            b.show();

            unityMenuIndex = 0;
            deviceIdIndex = 0;
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selections from the standard options menu use the same routing and always count as
        // handled.
        return handleMenuItem(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Same ready-or-pending pattern as the other lifecycle callbacks.
        if (delegateReady.get()) {
            pausePending.set(false);
            lifecycleDelegate.onDelegatePause();
        } else {
            pausePending.compareAndSet(false, true);
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false from onPrepareOptionsMenu keeps the framework from showing its own menu;
        // MenuDialogActivity is launched instead, either now or from the replay.
        boolean open = false;
        if (delegateReady.get()) {
            optionsMenu = menu;
            open = openMenuDialog();
        } else {
            optionsMenu = menu;
            prepareMenuPending.compareAndSet(false, true);
        }
        return open;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (delegateReady.get()) {
            // A pending restore is replayed right after create and before start.
            restoreState = savedInstanceState;
            restorePending.set(false);
            lifecycleDelegate.onDelegateRestoreState(savedInstanceState);
        } else {
            restoreState = savedInstanceState;
            restorePending.compareAndSet(false, true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Analytics is told about each resume before the readiness check, so this happens even
        // while callbacks are deferred.
        Analytics.onActivityResumed();
        if (delegateReady.get()) {
            refreshUserInfo();
            lifecycleDelegate.onDelegateResume();
        } else {
            // set(false) followed by compareAndSet leaves the flag true, the same end state as the
            // other pending branches.
            resumePending.set(false);
            resumePending.compareAndSet(false, true);
        }
    }

    /**
     * Refreshes the user info when the client service asks for it.
     */
    private void refreshUserInfo() {
        // Runs only when the service's session state asks for a refresh. The flag is cleared even
        // when no user is cached; in that case no request is sent and the refresh is not retried.
        // clientService and networkTaskManager are set on both call paths, after connection in
        // onResume and during the replay.
        if (clientService.getSessionState().refreshUserInfo) {
            User user = null;
            if ((user = getCurrentUser()) != null) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("format", "json");
                networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_INFO, new UserInfoCallback(
                        LanravoBaseActivity.this), params);
            }
            clientService.getSessionState().refreshUserInfo = false;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Not deferred: the delegate saves state directly, before the framework adds its own view
        // state to the bundle.
        lifecycleDelegate.onDelegateSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDelegateRestoreState(Bundle savedInstanceState) {
        if (destroyed.get()) {
            return;
        }

        restoreFocusState(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        currentUser = (User) Analytics.loadCachedObject(LanravoBaseActivity.this, "CURRENT_USER");
        if (delegateReady.get()) {
            startPending.set(false);
            lifecycleDelegate.onDelegateStart();
        } else {
            startPending.compareAndSet(false, true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (delegateReady.get()) {
            stopPending.set(false);
            lifecycleDelegate.onDelegateStop();
        } else {
            stopPending.compareAndSet(false, true);
        }
    }

    @Override
    public final boolean openMenuDialog() {
        // optionsMenu must be set. The dialog is launched only when the menu has items and no
        // dialog is already open, and getAndSet claims the static flag atomically. The method
        // always returns false.
        if (optionsMenu.size() > 0 && !menuDialogOpen.getAndSet(true)) {
            Intent i = new Intent(LanravoBaseActivity.this, MenuDialogActivity.class);
            i.putExtra("activityLabel", getTitle());
            i.putExtra("menuId", menuResId);
            startActivityForResult(i, 1);
        }
        return false;
    }

    public final void logOut() {
        // Unlike the exit menu item, this passes true to clearSession and adds no exit extra.
        Analytics.clearSession(true, lanravoResources, LanravoBaseActivity.this);
        Intent i = new Intent(LanravoBaseActivity.this, FirstUseIntroActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();

        startActivity(i);
    }

    /**
     * Returns the current user.
     */
    public final User getCurrentUser() {
        // The cached user is loaded lazily through the application context. When nothing is
        // cached, the miss is reported to the tracker and null is returned, so the next call tries
        // again; callers in this class check for null.
        if (currentUser == null) {
            currentUser = (User) Analytics.loadCachedObject(LanravoBaseActivity.this.getApplicationContext(), "CURRENT_USER");
            if (currentUser == null) {
                TrackerFactory.getTracker(AppTracker.type)
                        .identifyUser("NullPointerException", "User object was null in getUser()", getClass().getSimpleName(), true);
            }
        }

        return this.currentUser;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each call replaces the view tracker and registers a ContentLayoutListener on the content
        // frame.
        viewTracker = new LayoutTracker(LanravoBaseActivity.this);

        View content = findViewById(android.R.id.content);

        content.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ContentLayoutListener(LanravoBaseActivity.this, (ViewGroup) content));

    }

    /**
     * Spinner adapter whose cells use the platform simple_spinner_item layout with this library's
     * medium text size, white color and defaultTypeface. It is non-static, so it is tied to the
     * activity that creates it.
     */
    public final class StyledArrayAdapter extends ArrayAdapter<String> {

        private LanravoBaseActivity outerActivity;

        public StyledArrayAdapter(Context context, int textViewResourceId, String[] objects) {
            // textViewResourceId is not used; the platform layout is always passed.
            super(context, android.R.layout.simple_spinner_item, objects);
            outerActivity = LanravoBaseActivity.this;

        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View cell = super.getView(position, convertView, parent);
            if (cell instanceof TextView) {
                TextView textView = (TextView) cell;
                // resolveResourceIds returns an array and only its first entry is read.
                // getDimensionPixelSize already yields pixels, hence COMPLEX_UNIT_PX below. Only
                // getView is overridden, so dropdown rows keep the default style.
                float textSize = outerActivity.getResources()
                        .getDimensionPixelSize(outerActivity.getLanravoResources()
                                .resolveResourceIds("lanravo_i10_text_size_medium",
                                        ResourceResolver.ResourceType.DIMEN)[0]);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(outerActivity.getResources().getColor(
                        outerActivity.getLanravoResources().getColorId("lanravo_i10_text_white")));
                textView.setTypeface(outerActivity.defaultTypeface);
            }
            return cell;
        }
    }

}
