/*
 * A prompt version of the username screen with its own layout, a cancel button, an animated ray
 * background and a pen image that bobs up and down. It overrides bindViews and populateViews so
 * that the parent's submitUsername works on this layout's fields. onDelegateCreate calls no parent
 * onDelegateCreate, so it sets the layout itself. The username is captured once at creation and
 * put back whenever the layout is rebuilt. Animations run between onDelegateStart and
 * onDelegateStop, and the ray view is released on destroy and before each layout rebuild.
 */
package com.lanravo.android.client.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanravo.Analytics;
import com.lanravo.PromptCancelClickListener;
import com.lanravo.PromptUpdateClickListener;
import com.lanravo.LanravoConfig;
import com.lanravo.android.client.ui.views.HeavenlyView;

public class UpdateUsernamePromptActivity extends UpdateUsernameActivity {
    private ObjectAnimator translationAnimator;
    private HeavenlyView heavenlyView;
    /**
     * Captured before any edit, so a rebuilt layout shows this value rather than what the user had
     * typed.
     */
    private String initialUsername;
    private ImageView penImage;
    private Button cancelButton;

    public UpdateUsernamePromptActivity() {
    }

    @Override
    public final void onDelegateDestroy() {
        super.onDelegateDestroy();
        this.heavenlyView.release();
    }

    @Override
    public final void onLanravoConfigurationChanged(Configuration newConfig) {
        // The new layout has new views, so every view field is looked up and every listener
        // attached again; the old views' animations end and the new rays start.
        this.heavenlyView.release();
        this.translationAnimator.cancel();
        this.setContentView(this.getLanravoResources().getLayoutId("lanravo_i11_prompt_update_username"));
        this.bindViews();
        this.populateViews();
        this.heavenlyView.startAnimating();
    }

    @Override
    public final void onDelegateCreate(Bundle savedInstanceState) {
        // Written to a static field of LanravoConfig, so it is shared beyond this activity.
        LanravoConfig.currentOrientation = this.getLanravoResources().getConfig().getOrientation();
        // Must come before populateViews, which copies this value into the username field.
        this.initialUsername = this.getCurrentUsername();
        Analytics.trackEvent(this.getLanravoResources(), this, "Change Username Prompt Seen", null);
        this.setContentView(this.getLanravoResources().getLayoutId("lanravo_i11_prompt_update_username"));
        this.bindViews();
        this.populateViews();
    }

    @Override
    public final void onDelegateStart() {
        super.onDelegateStart();
        this.heavenlyView.startAnimating();
        this.translationAnimator.start();
    }

    @Override
    public final void onDelegateStop() {
        super.onDelegateStop();
        this.heavenlyView.stopAnimating();
        this.translationAnimator.cancel();
    }

    @Override
    protected final void bindViews() {
        this.usernameField = ((EditText) this.findViewByName("lanravoNewUsername"));
        this.cancelButton = ((Button) this.findViewByName("lanravoPromptUsernameCancel"));
        this.updateButton = ((Button) this.findViewByName("lanravoPromptUsernameConfirm"));
        this.heavenlyView = ((HeavenlyView) this.findViewByName("lanravoHeavenlyView"));
        this.penImage = ((ImageView) this.findViewByName("lanravoPen"));
    }

    @Override
    protected final void populateViews() {
        // Five rays and no sparkles for the background view.
        this.heavenlyView.setNumberOfRays(5);
        this.heavenlyView.setNumberOfSparkles(0);
        this.usernameField.setText(this.initialUsername);
        this.updateButton.setOnClickListener(new PromptUpdateClickListener(this));
        this.cancelButton.setOnClickListener(new PromptCancelClickListener(this));
        // The pen moves from 0 to -10 pixels on the Y axis and back, 500 ms each way, repeating
        // forever. Each populateViews call makes a new animator, which is why the rebuild path
        // cancels the old one before this replaces it.
        this.translationAnimator = ObjectAnimator.ofFloat(this.penImage, "translationY", new float[]{0.0F, -10.0F});
        this.translationAnimator.setDuration(500L);
        this.translationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.translationAnimator.start();
    }

    /**
     * Lets listener classes read the username captured at creation.
     */
    public static String getInitialUsername(UpdateUsernamePromptActivity self) {
        return self.initialUsername;
    }
}
