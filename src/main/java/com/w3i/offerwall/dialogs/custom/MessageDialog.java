/*
 * Builds its layout in code: a padded vertical column with the message text above a row holding
 * the action button and a Close button. At construction both buttons share one listener that
 * dismisses the dialog. setOnButtonClickListener and setOnCloseListener each replace that listener
 * for their own button only. The action button has no text until setButtonText is called.
 */
package com.w3i.offerwall.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message, an action button and a close button. Both buttons dismiss it
 * until a listener of their own is set.
 */
public class MessageDialog extends Dialog {
	private final TextView message;
	private final Button button;
	private final Button close;

	public MessageDialog(Context context) {
		super(context);
		// Converts 16 density-independent pixels to whole pixels, truncated: a density of 1.5
		// gives 24 and 2.0 gives 32.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		message = new TextView(context);
		layout.addView(message);
		LinearLayout buttons = new LinearLayout(context);
		button = new Button(context);
		close = new Button(context);
		close.setText("Close");
		buttons.addView(button);
		buttons.addView(close);
		layout.addView(buttons);
		setContentView(layout);
		View.OnClickListener dismiss = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};
		button.setOnClickListener(dismiss);
		close.setOnClickListener(dismiss);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * Replaces the default dismiss, so the new listener must call dismiss() itself if the dialog
	 * should close.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void setOnCloseListener(View.OnClickListener listener) {
		close.setOnClickListener(listener);
	}
}
