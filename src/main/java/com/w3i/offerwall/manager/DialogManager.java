/*
 * Builds and shows the offer-wall dialogs on MessageDialog, from one lazily made shared instance.
 * The messages dialog joins server messages and violations into one text and shows nothing when
 * there are none. The featured-offer dialog fills in the offer's name, action and payout, and its
 * button records the click through ServerRequestManager before closing.
 */
package com.w3i.offerwall.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.w3i.offerwall.business.GetFeaturedOfferResponseData;
import com.w3i.offerwall.business.Message;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.business.Violation;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.dialogs.custom.MessageDialog;

import java.util.List;

/**
 * Builds the SDK's dialogs.
 */
public class DialogManager {
	private static DialogManager instance;

	/**
	 * Synchronized so that two first callers cannot each create an instance.
	 */
	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/** The rate or upgrade dialog, not yet shown; the caller sets its buttons' listeners. */
	public Dialog showRateUpgradeDialog(Context context, String title, String message, String buttonText, Drawable icon) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButtonText(buttonText);
		return dialog;
	}

	/** Shows the server's messages and violations, if there are any. */
	public void showMessagesDialog(Context context, List<Message> messages, List<Violation> violations) {
		StringBuilder text = new StringBuilder();
		if (messages != null) {
			for (Message message : messages) {
				// Each entry ends in a newline, and the trim below drops the last one, so two
				// messages give "A\nB".
				text.append(message.getText()).append('\n');
			}
		}
		if (violations != null) {
			for (Violation violation : violations) {
				text.append(violation.getText()).append('\n');
			}
		}
		// Null or empty lists add nothing, so no dialog appears.
		if (text.length() > 0) {
			MessageDialog dialog = new MessageDialog(context);
			dialog.setTitle("Offers");
			dialog.setMessage(text.toString().trim());
			dialog.setButtonText("OK");
			dialog.show();
		}
	}

	/** Shows the featured offer; taking it records the click, which then opens the store. */
	public void showFeaturedOfferDialog(final Context context, GetFeaturedOfferResponseData featuredOffer) {
		final OfferBasic offer = featuredOffer.getOffer();
		// The default currency is selected first so that the next line can read it; when the
		// currency is still null its name is left out, giving "Earn 50." instead of "Earn 50
		// Coins."
		offer.selectDefaultCurrency();
		PublisherCurrency currency = offer.getSelectedCurrency();
		final MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(offer.getDisplayName());
		dialog.setMessage(offer.getShortConversionActionMessage() + "\nEarn " + offer.getPublisherPayoutAmount()
				+ (currency != null ? " " + currency.getDisplayName() : "") + ".");
		dialog.setButtonText("Get it");
		dialog.show();
		dialog.setOnButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The offer is final so that the listener can use it after this method has
				// returned.
				ServerRequestManager.getInstance().saveOfferClick(context, offer);
				dialog.dismiss();
			}
		});
	}
}
