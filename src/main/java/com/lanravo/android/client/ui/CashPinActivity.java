/*
 * Runs a multi-step PIN dialog. The steps are: asking for the current PIN, setting a new one,
 * asking whether to set one, and a settings menu that leads to pages for permission config, PIN
 * update and PIN removal. The step on screen is always the top of a stack of PinMode values;
 * pushStep, goBack and replaceStep change that stack and call showStep, which inflates the step's
 * layout, binds its views into the shared fields and attaches listeners. The listener, watcher and
 * callback classes reach back into the activity only through the public static helpers at the end,
 * which forward to the private state and actions. When one step follows another, showStep first
 * fades the window out and hands the target mode to an AnimationEndListener; the build that
 * follows an endTransition call fades the window back in.
 */
package com.lanravo.android.client.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanravo.Analytics;
import com.lanravo.CancelClickListener;
import com.lanravo.CheckToggleListener;
import com.lanravo.ConfigPinWatcher;
import com.lanravo.ConfigRadioListener;
import com.lanravo.NewPinWatcher;
import com.lanravo.OldPinWatcher;
import com.lanravo.PinWatcher;
import com.lanravo.RemovePinCallback;
import com.lanravo.RemovePinSubmitListener;
import com.lanravo.RemoveRadioListener;
import com.lanravo.RequireCashTournamentListener;
import com.lanravo.RequirePinCancelListener;
import com.lanravo.RequirePinSubmitListener;
import com.lanravo.RequirePlayAgainListener;
import com.lanravo.RequireStoredDepositListener;
import com.lanravo.RequireWithdrawListener;
import com.lanravo.SetPinCallback;
import com.lanravo.SetPinCancelListener;
import com.lanravo.SetPinQCancelListener;
import com.lanravo.SetPinQConfirmListener;
import com.lanravo.SetPinSubmitListener;
import com.lanravo.UpdatePinSubmitListener;
import com.lanravo.UpdateRadioListener;
import com.lanravo.AnimationEndListener;
import com.lanravo.android.io.NetworkTaskManager;
import com.lanravo.PreferenceStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class CashPinActivity extends LanravoBaseActivity {
    /**
     * Steps of the dialog; only REQUIRE_PIN, SET_PIN, SET_PIN_Q and PIN_SETTINGS are mapped from
     * the intent's action extra, the three PIN_SETTINGS_* pages are never a starting step.
     */
    public enum PinMode {
        REQUIRE_PIN,
        SET_PIN,
        SET_PIN_Q,
        PIN_SETTINGS,
        PIN_SETTINGS_CONFIG,
        PIN_SETTINGS_UPDATE,
        PIN_SETTINGS_REMOVE
    }

    /**
     * View references rebound by showStep each time a layout is inflated; each step reassigns only
     * the fields its own layout provides, so the rest keep whatever an earlier step bound, or
     * null.
     */
    private View pinContainer;
    private View newPinContainer;
    private EditText pinField, newPinField;
    private Button cancelButton, actionButton;

    private View configParamContainer;
    private CheckBox requireCashTournamentBox, requirePlayAgainBox, requireStoredDepositBox, requireWithdrawBox;
    private View requireCashTournamentLabel, requirePlayAgainLabel, requireStoredDepositLabel, requireWithdrawLabel;

    private RadioButton configRadio, updateRadio, removeRadio;
    private View configLabel, updateLabel, removeLabel;

    /**
     * Navigation history whose top is the step on screen; goBack finishes the activity once it
     * becomes empty.
     */
    private Stack<PinMode> stack = new Stack<PinMode>();
    /**
     * Read and written only through isPinConfirmed and setPinConfirmed.
     */
    private boolean pinConfirmed = false;
    /**
     * False until the first step has been built; showStep uses it to skip the fade-out for the
     * first step, and PIN_SETTINGS uses it to tell a fresh start from a return.
     */
    private boolean contentShown = false;
    /**
     * While true, showStep on visible content only starts a fade-out instead of building the step;
     * once it is false the next build fades the window in and sets it back to true.
     */
    private boolean animateIn = true;
    /**
     * Last field focused through focusField, kept so goBack can hide its keyboard before the
     * layout changes.
     */
    private EditText focusedField = null;

    /**
     * One watcher instance per role, each built with this activity and reused by every step that
     * attaches it.
     */
    private TextWatcher pinWatcher = new PinWatcher(this);
    private TextWatcher oldPinWatcher = new OldPinWatcher(this);
    private TextWatcher newPinWatcher = new NewPinWatcher(this);
    private TextWatcher configPinWatcher = new ConfigPinWatcher(this);

    /**
     * Shared cancel handler for the PIN_SETTINGS page and its three sub-pages.
     */
    private View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Stack.push returns its argument, so the step shown is exactly the one just put on top.
     */
    private void pushStep(PinMode mode) {
        showStep(stack.push(mode));
    }

    /**
     * The keyboard is hidden first, while focusedField still belongs to the layout on screen.
     * Popping the last step closes the activity; otherwise the step below is shown again and its
     * layout is rebuilt from scratch.
     */
    private void goBack() {
        hideFocusedKeyboard();
        stack.pop();
        if (stack.size() <= 0)
            finish();
        else
            showStep(stack.peek());
    }

    /**
     * Builds the click listener given to a text label, constructed around the checkbox or radio
     * button paired with that label.
     */
    private View.OnClickListener getToggleListener(final Checkable checkable) {
    	return new CheckToggleListener(this, checkable);
    }

    /**
     * toggleSoftInput with SHOW_FORCED asks the input method to show the keyboard for the newly
     * focused field; the field is remembered so hideFocusedKeyboard can close it later.
     */
    private void focusField(EditText field) {
    	field.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        focusedField = field;
    }

    /**
     * Maps the action extra to the first step, e.g. "setPinQ" pushes SET_PIN_Q. A missing or
     * unknown action ends the activity at once with result code 4, the same code showStep's
     * default branch sets.
     */
    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        PinMode startingStep = null;
        String action = getIntent().getStringExtra("action");

        if (action != null) {
            if (action.equals("requirePin")) {
                startingStep = PinMode.REQUIRE_PIN;
            } else if (action.equals("setPin")) {
                startingStep = PinMode.SET_PIN;
            } else if (action.equals("setPinQ")) {
                startingStep = PinMode.SET_PIN_Q;
            } else if (action.equals("pinSettings")) {
                startingStep = PinMode.PIN_SETTINGS;
            }
       }

        if (startingStep == null) {
            setResult(4);
            finish();
        } else {
            pushStep(startingStep);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only while the remove page is on top: for request 703 with RESULT_OK, the
        // returned username and password go out in a USER_REMOVE_PIN request whose reply is handed
        // to RemovePinCallback. Any other step, request code or result is ignored.
        switch (stack.peek()) {
            case PIN_SETTINGS_REMOVE:
                switch(requestCode) {
                    case 703:
                        if (resultCode == Activity.RESULT_OK) {
                        	String username = data.getStringExtra("username");
                        	String password = data.getStringExtra("password");
                    		Map<String, Object> params = new HashMap<String, Object>();
                        	params.put("username", username);
                        	params.put("password", password);
                            params.put("format", "json");
                            networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_REMOVE_PIN, new RemovePinCallback(this), params);
                            break;
                        }
                }
            default:
                break;
        }
    }

    /**
     * Works in two phases. If a step is already visible and animateIn is set, it only starts a 200
     * ms fade of the whole window to alpha 0 and passes the target mode to an
     * AnimationEndListener, building nothing. Otherwise it picks the layout, inflates it, binds
     * views in the second switch and wires them in the third, then fades in if animateIn was
     * cleared.
     */
    private void showStep(final PinMode mode) {
        if (contentShown && animateIn) {
        	final ObjectAnimator anim = ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1f, 0f);
        	anim.setDuration(200);
            anim.addListener(new AnimationEndListener(this, mode));
            anim.start();
        } else {
        	String layoutName;
            switch(mode) {
                case REQUIRE_PIN:
                    // With no PIN on the user there is nothing to check, so the activity finishes
                    // with result code 2; ConfirmJoinDialogActivity treats 2 like a confirmed PIN
                    // and goes on to join.
                    if (getCurrentUser().pin == null) {
                        // user has no pin!
                        setResult(2);
                        finish();
                        return;
                    }
                    trackScreenEvent("PIN Required: Prompt");
                    layoutName = "lanravo_i4_dialog_pin_require";
                    break;
                case SET_PIN:
                    layoutName = "lanravo_i4_dialog_pin_set";
                    break;
                case SET_PIN_Q:
                    // Asking whether to set a PIN makes no sense once one exists, so the activity
                    // closes without setting any result.
                    if (getCurrentUser().pin != null) {
                        // user already set!
                        finish();
                        return;
                    }
                    trackScreenEvent("PIN Set?: Prompt");
                    layoutName = "lanravo_i4_dialog_pin_set_q";
                    break;
                case PIN_SETTINGS:
                    // With no PIN on first entry, SET_PIN_Q is pushed above PIN_SETTINGS, giving
                    // the stack [PIN_SETTINGS, SET_PIN_Q]. When PIN_SETTINGS is shown again later,
                    // contentShown is true; if there is still no PIN, the activity finishes
                    // instead of showing settings.
                    if (getCurrentUser().pin == null) {
                        if (!contentShown) {
                            // no PIN yet: ask whether to set one
                            pushStep(PinMode.SET_PIN_Q);
                        } else {
                            finish();
                        }
                        return;
                    }
                    trackScreenEvent("PIN Settings");
                    layoutName = "lanravo_i4_dialog_pin_settings";
                    break;
                case PIN_SETTINGS_CONFIG:
                    trackScreenEvent("PIN Settings: Config Permissions Page");
                    layoutName = "lanravo_i4_dialog_pin_settings_config";
                    break;
                case PIN_SETTINGS_UPDATE:
                    trackScreenEvent("PIN Settings: Update PIN Page");
                    layoutName = "lanravo_i4_dialog_pin_settings_update";
                    break;
                case PIN_SETTINGS_REMOVE:
                    trackScreenEvent("PIN Settings: Remove PIN Page");
                    layoutName = "lanravo_i4_dialog_pin_settings_remove";
                    break;
                default:
                	setResult(4);
                    finish();
                    return;
            }
            // Layout ids are resolved by name through getLanravoResources; each setContentView
            // replaces the previous step's whole view tree.
            setContentView(getLanravoResources().getLayoutId(layoutName));

            // initialize all fields used in the following fragments
            switch(mode) {
                case REQUIRE_PIN:
                    pinField = (EditText) findViewByName("lanravoPin");
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    actionButton = (Button) findViewByName("lanravoDialogActionButton");
                    break;
                case SET_PIN:
                    newPinField = (EditText) findViewByName("lanravoNewPin");
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    actionButton = (Button) findViewByName("lanravoDialogActionButton");
                    break;
                case SET_PIN_Q:
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    actionButton = (Button) findViewByName("lanravoDialogActionButton");
                    break;
                case PIN_SETTINGS:
                    configRadio = (RadioButton) findViewByName("lanravoPinConfig");
                    updateRadio = (RadioButton) findViewByName("lanravoPinUpdate");
                    removeRadio = (RadioButton) findViewByName("lanravoPinRemove");
                    configLabel = findViewByName("lanravoPinConfigLabel");
                    updateLabel = findViewByName("lanravoPinUpdateLabel");
                    removeLabel = findViewByName("lanravoPinRemoveLabel");
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    break;
                case PIN_SETTINGS_CONFIG:
                    configParamContainer = findViewByName("lanravoConfigParamContainer");
                    pinField = (EditText) findViewByName("lanravoPin");
                    pinContainer = findViewByName("lanravoConfigPinContainer");
                    requireCashTournamentBox = (CheckBox) findViewByName("lanravoPinRequireCashTournament");
                    requirePlayAgainBox = (CheckBox) findViewByName("lanravoPinRequirePlayAgain");
                    requireStoredDepositBox = (CheckBox) findViewByName("lanravoPinRequireStoredDeposit");
                    requireWithdrawBox = (CheckBox) findViewByName("lanravoPinRequireWithdraw");
                    requireCashTournamentLabel = findViewByName("lanravoPinRequireCashTournamentLabel");
                    requirePlayAgainLabel = findViewByName("lanravoPinRequirePlayAgainLabel");
                    requireStoredDepositLabel = findViewByName("lanravoPinRequireStoredDepositLabel");
                    requireWithdrawLabel = findViewByName("lanravoPinRequireWithdrawLabel");
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    break;
                case PIN_SETTINGS_UPDATE:
                    pinField = (EditText) findViewByName("lanravoOldPin");
                    newPinField = (EditText) findViewByName("lanravoNewPin");
                    pinContainer = findViewByName("lanravoOldPinContainer");
                    newPinContainer = findViewByName("lanravoNewPinContainer");
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    actionButton = (Button) findViewByName("lanravoDialogActionButton");
                    break;
                case PIN_SETTINGS_REMOVE:
                    cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
                    actionButton = (Button) findViewByName("lanravoDialogActionButton");
                    break;
            }

            switch(mode) {
            	// initialize all these fellas
                case REQUIRE_PIN:
                    // The PIN field gets pinWatcher and focus, so the keyboard opens as soon as
                    // the prompt appears.
                    cancelButton.setOnClickListener(new RequirePinCancelListener(this));
                    actionButton.setOnClickListener(new RequirePinSubmitListener(this));
                    pinField.addTextChangedListener(pinWatcher);
                    focusField(pinField);
                    break;
                case SET_PIN:
                    cancelButton.setOnClickListener(new SetPinCancelListener(this));
                    actionButton.setOnClickListener(new SetPinSubmitListener(this));
                    newPinField.addTextChangedListener(newPinWatcher);
                    newPinField.requestFocus();
                    focusField(newPinField);
                    break;
                case SET_PIN_Q:
                    cancelButton.setOnClickListener(new SetPinQCancelListener(this));
                    actionButton.setOnClickListener(new SetPinQConfirmListener(this));
                    break;
                case PIN_SETTINGS:
                    // Each radio button gets its own change listener, and each label gets a click
                    // listener built around its radio button.
                    configRadio.setOnCheckedChangeListener(new ConfigRadioListener(this));
                    updateRadio.setOnCheckedChangeListener(new UpdateRadioListener(this));
                    removeRadio.setOnCheckedChangeListener(new RemoveRadioListener(this));

                    configLabel.setOnClickListener(getToggleListener(configRadio));
                    updateLabel.setOnClickListener(getToggleListener(updateRadio));
                    removeLabel.setOnClickListener(getToggleListener(removeRadio));

                    updateRadio = (RadioButton) findViewByName("lanravoPinUpdate");
                    removeRadio = (RadioButton) findViewByName("lanravoPinRemove");

                    // Cancel reads "Back" when another step lies below this one and "Close" when
                    // PIN_SETTINGS is the only step; both run cancelListener.
                    if (stack.size() > 1) {
                        cancelButton.setText("Back");
                    } else {
                        cancelButton.setText("Close");
                    }
                    
                    cancelButton.setOnClickListener(cancelListener);
                    break;
                case PIN_SETTINGS_CONFIG:
                    pinField.addTextChangedListener(configPinWatcher);
                    focusField(pinField);
                    // The stored per-user flags are loaded before the change listeners are
                    // attached, so setting the initial states triggers none of those listeners;
                    // getPinFlag passes true as the store's default.
                    requireCashTournamentBox.setChecked(getPinFlag("PIN_REQ_CASH_TOURNAMENTS", true));
                    requirePlayAgainBox.setChecked(getPinFlag("PIN_REQ_PLAY_AGAIN", true));
                    requireStoredDepositBox.setChecked(getPinFlag("PIN_REQ_STORED_DEPOSIT", true));
                    requireWithdrawBox.setChecked(getPinFlag("PIN_REQ_WITHDRAW", true));

                    requireCashTournamentBox.setOnCheckedChangeListener(new RequireCashTournamentListener(this));
                    requirePlayAgainBox.setOnCheckedChangeListener(new RequirePlayAgainListener(this));
                    requireStoredDepositBox.setOnCheckedChangeListener(new RequireStoredDepositListener(this));
                    requireWithdrawBox.setOnCheckedChangeListener(new RequireWithdrawListener(this));

                    requireCashTournamentLabel.setOnClickListener(getToggleListener(requireCashTournamentBox));
                    requirePlayAgainLabel.setOnClickListener(getToggleListener(requirePlayAgainBox));
                    requireStoredDepositLabel.setOnClickListener(getToggleListener(requireStoredDepositBox));
                    requireWithdrawLabel.setOnClickListener(getToggleListener(requireWithdrawBox));

                    cancelButton.setOnClickListener(cancelListener);
                    break;
                case PIN_SETTINGS_UPDATE:
                    cancelButton.setOnClickListener(cancelListener);
                    // The old and new PIN fields get separate watchers, and the old field is
                    // focused first.
                    pinField.addTextChangedListener(oldPinWatcher);
                    newPinField.addTextChangedListener(newPinWatcher);
                    pinField.requestFocus();
                    focusField(pinField);
                    actionButton.setOnClickListener(new UpdatePinSubmitListener(this));
                    break;
                case PIN_SETTINGS_REMOVE:
                	cancelButton.setOnClickListener(cancelListener);
                    actionButton.setOnClickListener(new RemovePinSubmitListener(this));
                    break;
            }

            // Marked shown only after a full build, so later steps fade out first. A build that
            // follows a fade-out finds animateIn false, fades the window from 0 to 1 over 200 ms,
            // and resets animateIn so the next change fades out again.
            contentShown = true;
            if (!animateIn) {
                final ObjectAnimator anim = ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 0f, 1f);
                anim.setDuration(200);
                anim.start();
                animateIn = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks down the step stack instead of closing outright; the base class handler is
        // not called.
        goBack();
    }

    private boolean getPinFlag(String key, boolean defaultValue) {
        // Reads a per-user boolean from PreferenceStore with true passed as the default, the same
        // default ConfirmJoinDialogActivity uses for PIN_REQ_CASH_TOURNAMENTS.
        return PreferenceStore.getInstance(this).getBoolean(getCurrentUser(), key, true);
    }

    private void hideKeyboard(EditText field) {
        // Uses the field's window token, so the field has to be attached to a window for the
        // keyboard to be hidden.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        IBinder binder = field.getWindowToken();
        inputManager.hideSoftInputFromWindow(binder, 0);
    }
    
    private void hideFocusedKeyboard() {
    	// Does nothing until focusField has run at least once.
    	if (focusedField != null) {
    		hideKeyboard(focusedField);
    	}
    }

    private void trackScreenEvent(String eventName) {
    	// Screen events are sent with no extra parameters.
    	Analytics.trackEvent(getLanravoResources(), this, eventName, null);
    }

    private void submitPin(boolean withOldPin) {
        // Builds the USER_SET_PIN request from the bound fields: with withOldPin (update page) it
        // sends oldPin from pinField and newPin from newPinField, otherwise (set page) only
        // newPin. SetPinCallback is told which case applied.
        Map<String, Object> params = new HashMap<String, Object>();
        if (withOldPin) {
            params.put("oldPin", pinField.getText().toString());
        }
        params.put("newPin", newPinField.getText().toString());
        params.put("format", "json");
        networkTaskManager.sendRequest(NetworkTaskManager.RequestType.USER_SET_PIN, new SetPinCallback(this, withOldPin), params);
    }

    /**
     * Static bridges that let the separately defined listener and callback classes reach this
     * activity's private members; each one forwards to the instance passed in.
     */
    public static void hideCurrentKeyboard(final CashPinActivity self) {
    	self.hideFocusedKeyboard();
    }
    public static void hideKeyboardOf(final CashPinActivity self, final EditText field) {
    	self.hideKeyboard(field);
    }
	/**
	 * Swaps the top step for mode without growing the stack, so Back skips the replaced step, e.g.
	 * [PIN_SETTINGS, SET_PIN_Q] becomes [PIN_SETTINGS, SET_PIN]. Needs at least one step on the
	 * stack.
	 */
	public static void replaceStep(final CashPinActivity self, final PinMode mode) {
		self.stack.pop();
		self.showStep(self.stack.push(mode));
	}
	public static void focusFieldOfActivity(final CashPinActivity self, final EditText field) {
		self.focusField(field);
	}
	public static void trackScreen(final CashPinActivity self, String eventName) {
		self.trackScreenEvent(eventName);
	}
	public static void pushStepOf(final CashPinActivity self, final PinMode mode) {
		self.pushStep(mode);
	}
	public static void goBackOf(CashPinActivity self) {
		self.goBack();
	}
	public static void submitNewPin(CashPinActivity self) {
		self.submitPin(false);
	}
	public static void submitPinWithOld(CashPinActivity self) {
		self.submitPin(true);
	}
	public static void setPinFlag(CashPinActivity self, String flag, boolean value) {
		// Writes a per-user flag into the same store and under the same keys that getPinFlag
		// reads, e.g. PIN_REQ_WITHDRAW.
		PreferenceStore.getInstance(self).putBoolean(self.getCurrentUser(), flag, value);
	}
	public static boolean isPinConfirmed(final CashPinActivity self) {
		return self.pinConfirmed;
	}
	public static void showStepOf(final CashPinActivity self, final PinMode mode) {
		// Shows mode without touching the stack.
		self.showStep(mode);
	}

	public static boolean setPinConfirmed(final CashPinActivity self, final boolean pinConfirmed) {
		// Returns the value just stored.
		return self.pinConfirmed = pinConfirmed;
	}

	// the next showStep fades the content back in
	public static boolean endTransition(final CashPinActivity self, final boolean animateIn) {
		return self.animateIn = false;
	}

	public static int getStackSize(final CashPinActivity instance) {
		return instance.stack.size();
	}

	/**
	 * These accessors return whatever the most recently built layout bound, or null if no step has
	 * yet bound that field.
	 */
	public static EditText getPinField(final CashPinActivity instance) {
		return instance.pinField;
	}

	public static EditText getNewPinField(final CashPinActivity instance) {
		return instance.newPinField;
	}

	public static View getPinContainer(final CashPinActivity instance) {
		return instance.pinContainer;
	}

	public static View getNewPinContainer(final CashPinActivity instance) {
		return instance.newPinContainer;
	}

	public static View getConfigParamContainer(final CashPinActivity instance) {
		return instance.configParamContainer;
	}

	public static CheckBox getRequireCashTournamentBox(final CashPinActivity instance) {
		return instance.requireCashTournamentBox;
	}

	public static CheckBox getRequirePlayAgainBox(final CashPinActivity instance) {
		return instance.requirePlayAgainBox;
	}

	public static CheckBox getRequireStoredDepositBox(final CashPinActivity instance) {
		return instance.requireStoredDepositBox;
	}

	public static CheckBox getRequireWithdrawBox(final CashPinActivity instance) {
		return instance.requireWithdrawBox;
	}

	public static Button getActionButton(final CashPinActivity instance) {
		return instance.actionButton;
	}
	
}
