package com.lanravo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.android.client.ui.LanravoBaseActivity;

/**
 * Lanravo custom alert dialog builder. It shows the title, message and the two
 * buttons in the Lanravo dialog layout instead of the default one.
 * <p>
 * Custom views are not supported: setView(View) throws.
 */
@SuppressWarnings("deprecation")
public final class LanravoDialogBuilder extends AlertDialog.Builder
{
    /**
     * Package visible so the button click listeners read the current listener at click time, not
     * at show time.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    private LayoutInflater inflater;
    private LanravoBaseActivity activity;
    private ResourceResolver resources;

    // View Components
    private View view;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public LanravoDialogBuilder(LanravoBaseActivity activity)
    {
        super(activity);
        // Default listeners just dismiss, so buttons close the dialog until a caller sets its own
        // listener.
        this.positiveListener = new DefaultPositiveListener(this);
        this.negativeListener = new DefaultNegativeListener(this);

        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.resources = activity.getLanravoResources();

        int dialogFrameResId = resources.getLayoutId("lanravo_i4_dialog_base");
        // All content lives in this custom layout; the base dialog's own title and buttons stay
        // unused.
        view = inflater.inflate(dialogFrameResId, null);
        this.activity.applyFont(view);

        titleView = (TextView) view.findViewById(resources.getViewId("lanravoDialogTitle"));
        messageView = (TextView) view.findViewById(resources.getViewId("lanravoDialogMessage"));
        positiveButton = (Button) view.findViewById(resources.getViewId("lanravoDialogPositive"));
        negativeButton = (Button) view.findViewById(resources.getViewId("lanravoDialogNegative"));
    }

    /**
     * Sets the title of the dialog.
     *
     * @param title
     *            the title to set
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setTitleText(CharSequence title)
    {
        titleView.setText(title);
        return this;
    }

    /**
     * Sets the title of the dialog.
     *
     * @param titleId
     *            the resource id of the title
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setTitleResource(int titleId)
    {
        titleView.setText(titleId);
        return this;
    }

    /**
     * Sets the message of the dialog.
     *
     * @param message
     *            the message to set
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setMessageText(CharSequence message)
    {
        messageView.setText(message);
        return this;
    }

    /**
     * Sets the message of the dialog.
     *
     * @param messageId
     *            the resource id of the message
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setMessageResource(int messageId)
    {
        this.messageView.setText(messageId);
        return this;
    }

    /**
     * Sets the button in the first/positive position
     *
     * @param textId the resource id of the button text
     * @param listener
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setPositiveResource(int textId, DialogInterface.OnClickListener listener)
    {
        positiveButton.setText(textId);
        this.positiveListener = listener;
        return this;
    }

    /**
     * Sets the button in the second/negative position
     *
     * @param textId the resource id of the button text
     * @param listener
     * @return itself, for chaining
     */
    public final LanravoDialogBuilder setNegativeResource(int textId, DialogInterface.OnClickListener listener)
    {
        negativeButton.setText(textId);
        this.negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId)
    {
        return setMessageResource(messageId);

    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message)
    {
        return setMessageText(message);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
    {
        return setNegativeResource(textId, listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        this.negativeButton.setText(text);
        this.negativeListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        return setPositiveResource(textId, listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
    {
        this.positiveButton.setText(text);
        this.positiveListener = listener;
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int titleId)
    {
        return setTitleResource(titleId);
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title)
    {
        return setTitleText(title);
    }

    // UNSUPPORTED ON LanravoDialogBuilder

    /** CUSTOM VIEWS DO NOT WORK ON THE LanravoDialogBuilder. */
    @Override
    public AlertDialog.Builder setView(View view)
    {
        // Content comes only from the inflated layout, so a custom view has nowhere to go.
        throw new IllegalAccessError("Not supported with LanravoDialogBuilder");
    }

    @Override
    public AlertDialog show()
    {
        // Do nothing if we're finishing...
        AlertDialog dialog = null;
        // Showing on a finishing activity would fail, so null is returned instead and callers must
        // allow for it.
        if (!this.activity.isFinishing())
        {
            // Set visibility to gone if either of the buttons are empty.
            if ((this.positiveButton.getText() == null) || (this.positiveButton.getText().length() == 0))
            {
                this.positiveButton.setVisibility(Button.GONE);
            }
            if ((this.negativeButton.getText() == null) || (this.negativeButton.getText().length() == 0))
            {
                this.negativeButton.setVisibility(Button.GONE);
            }

            // Show the base dialog
            dialog = super.show();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            dialog.getWindow().addContentView(view, params);

            // Notify the caller of any click events for the two responses
            this.positiveButton.setOnClickListener(new PositiveButtonClickListener(this, dialog));
            this.negativeButton.setOnClickListener(new NegativeButtonClickListener(this, dialog));
        }

        return dialog;
    }
}
