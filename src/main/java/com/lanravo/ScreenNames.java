/*
 * Maps each UI activity class to a fixed, human-readable analytics screen name, filled once by a
 * static initializer when the class is first used. getScreenName looks a class up by exact Class
 * identity. A subclass or an unregistered activity therefore has no name, and the lookup fails
 * fast with an unchecked MissingScreenNameException instead of returning null. Adding a screen
 * means adding its class here, or lookups for it will throw.
 */
package com.lanravo;

import com.lanravo.android.client.ui.CashPinActivity;
import com.lanravo.android.client.ui.ConfirmJoinDialogActivity;
import com.lanravo.android.client.ui.CongratsModalActivity;
import com.lanravo.android.client.ui.ContactCustomerServiceActivity;
import com.lanravo.android.client.ui.CreateAccountActivity;
import com.lanravo.android.client.ui.DepositActivity;
import com.lanravo.android.client.ui.DepositOfferPromptActivity;
import com.lanravo.android.client.ui.DepositSuccessDialogActivity;
import com.lanravo.android.client.ui.FirstUseIntroActivity;
import com.lanravo.android.client.ui.FirstUseMoreInfoActivity;
import com.lanravo.android.client.ui.ForgotPasswordDialogActivity;
import com.lanravo.android.client.ui.GameHistoryActivity;
import com.lanravo.android.client.ui.GamersActivity;
import com.lanravo.android.client.ui.GamersEmailActivity;
import com.lanravo.android.client.ui.GamersEmailMultiActivity;
import com.lanravo.android.client.ui.GamersFirstUseDialogActivity;
import com.lanravo.android.client.ui.GamersInviteActivity;
import com.lanravo.android.client.ui.GamersSearchActivity;
import com.lanravo.android.client.ui.LoginDialogActivity;
import com.lanravo.android.client.ui.LoginErrorDialogActivity;
import com.lanravo.android.client.ui.MenuDialogActivity;
import com.lanravo.android.client.ui.MyAccountActivity;
import com.lanravo.android.client.ui.MyAccountDetailsActivity;
import com.lanravo.android.client.ui.PlayAgainDialogActivity;
import com.lanravo.android.client.ui.ProfileActivity;
import com.lanravo.android.client.ui.RootDialogActivity;
import com.lanravo.android.client.ui.LanravoDialogActivity;
import com.lanravo.android.client.ui.SubmitGameResultDialogActivity;
import com.lanravo.android.client.ui.TauntActivity;
import com.lanravo.android.client.ui.TermsOfServiceDialogActivity;
import com.lanravo.android.client.ui.TournamentDetailsActivity;
import com.lanravo.android.client.ui.TournamentInfoActivity;
import com.lanravo.android.client.ui.TournamentResultsActivity;
import com.lanravo.android.client.ui.UpdateUsernameActivity;
import com.lanravo.android.client.ui.UpdateUsernamePromptActivity;
import com.lanravo.android.client.ui.VerificationRequiredActivity;
import com.lanravo.android.client.ui.Withdraw1Activity;
import com.lanravo.android.client.ui.Withdraw1bActivity;
import com.lanravo.android.client.ui.Withdraw2Activity;
import com.lanravo.android.client.ui.TournamentStatusSyncActivity;
import com.lanravo.android.client.ui.Withdraw3Activity;

import java.util.HashMap;
import java.util.Map;

public final class ScreenNames {
	/**
	 * Keyed by Class objects, which compare by identity. The 41 registered activity classes are
	 * all distinct, so no put overwrites another.
	 */
	private static Map<Class<?>, String> screenNames = new HashMap<Class<?>, String>();
	
	static {
		// Labels are free text and need not follow the class name. FirstUseIntroActivity is
		// reported as "Landing Screen", and further down TournamentInfoActivity as "Tournament
		// List Screen".
		screenNames.put(UpdateUsernameActivity.class, "Update Username");
		screenNames.put(ConfirmJoinDialogActivity.class, "Tournament Entry Confirmation Dialog");
		screenNames.put(ContactCustomerServiceActivity.class, "Contact Customer Service Screen");
		screenNames.put(CreateAccountActivity.class, "Create Account Screen");
		screenNames.put(DepositActivity.class, "Deposit Screen");
		screenNames.put(FirstUseIntroActivity.class, "Landing Screen");
		screenNames.put(FirstUseMoreInfoActivity.class, "What is Lanravo? Screen");
		screenNames.put(ForgotPasswordDialogActivity.class, "Forgot Password Dialog");
		screenNames.put(GameHistoryActivity.class, "Game History Screen");
		// The Gamers entries cover the list, single and multiple email invites, the first-use
		// invite dialog, contact selection and search.
		screenNames.put(GamersActivity.class, "Gamers Screen");
		screenNames.put(GamersEmailActivity.class, "Invite Single Screen (Single email address)");
		screenNames.put(GamersEmailMultiActivity.class, "Invite Multiple Screen (Multiple email addresses)");
		screenNames.put(GamersFirstUseDialogActivity.class, "Invite Gamers Dialog (Invite through social/email/contacts)");
		screenNames.put(GamersInviteActivity.class, "Invite (Select From Contacts) Screen");
		screenNames.put(GamersSearchActivity.class, "Gamers Search Screen");
		// Several labels carry a note in parentheses on when the screen appears; that note is part
		// of the returned string.
		screenNames.put(LoginDialogActivity.class, "Login Dialog (Session expires and requires relogin)");
		screenNames.put(LoginErrorDialogActivity.class, "Login Error Dialog");
		screenNames.put(MenuDialogActivity.class, "Menu");
		screenNames.put(MyAccountActivity.class, "My Account Screen");
		screenNames.put(MyAccountDetailsActivity.class, "My Account Details Screen");
		screenNames.put(PlayAgainDialogActivity.class, "Play Again Dialog");
		screenNames.put(ProfileActivity.class, "Profile Screen");
		screenNames.put(RootDialogActivity.class, "Root Dialog (root detected)");
		screenNames.put(LanravoDialogActivity.class, "Generic Dialog");
		screenNames.put(SubmitGameResultDialogActivity.class, "Submitting Score Dialog");
		screenNames.put(TermsOfServiceDialogActivity.class, "Terms of Serivce Dialog");
		screenNames.put(TournamentDetailsActivity.class, "Tournament Details Screen");
		screenNames.put(TournamentInfoActivity.class, "Tournament List Screen");
		screenNames.put(TournamentResultsActivity.class, "Tournament Results Screen");
		screenNames.put(VerificationRequiredActivity.class, "Email Verification Required Screen");
		// The withdraw flow has four screens, Withdraw1, 1b, 2 and 3, labelled amount, forfeit
		// bonus, information and summary.
		screenNames.put(Withdraw1Activity.class, "Withdraw Amount Screen");
		screenNames.put(Withdraw1bActivity.class, "Withdraw Forfeit Bonus Screen");
		screenNames.put(Withdraw2Activity.class, "Withdraw Information Screen");
		screenNames.put(Withdraw3Activity.class, "Withdraw Summary Screen");
		screenNames.put(TournamentStatusSyncActivity.class, "Tournament Status Screen");
		screenNames.put(DepositSuccessDialogActivity.class, "Deposit Success Dialog");
		screenNames.put(UpdateUsernamePromptActivity.class, "Change Username Prompt");
		screenNames.put(DepositOfferPromptActivity.class, "Deposit Offer Prompt");
		// Modal, prompt and dialog activities are registered just like screens; only the label
		// text tells them apart.
		screenNames.put(CongratsModalActivity.class, "Congrats Modal");
		screenNames.put(TauntActivity.class, "Taunt Selection Screen");
		screenNames.put(CashPinActivity.class, "Cash PIN Activity");
	}
	
	/**
	 * Returns the label for exactly this class. For example, CashPinActivity.class gives "Cash PIN
	 * Activity", while an unlisted class throws.
	 */
	public static String getScreenName(final Class<?> clazz) {
		// containsKey is checked first because a bare get would return null for an unknown class
		// and hide the gap until later.
		if (!screenNames.containsKey(clazz)) {
			// A null clazz also fails the check, but then clazz.getName() throws a
			// NullPointerException instead of this exception.
			throw new MissingScreenNameException("No analytics name was defined for class: " + clazz.getName());
		}
		
		// Never null here, since every stored value is a non-null literal.
		return screenNames.get(clazz);
	}
	
	// an exception definition for missing classes
	public static final class MissingScreenNameException extends RuntimeException {
		/**
		 * Extends RuntimeException, so callers need no throws clause; a missing mapping surfaces
		 * at its first lookup at runtime.
		 */
		public MissingScreenNameException(final String message) { super(message); }
	}
}
