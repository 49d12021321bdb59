package com.w3i.offerwall.listeners;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.Log;
import com.w3i.offerwall.dialogs.CustomAlertDialog;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * OnOfferwallQuastionMarkClicked implements sendMail functionality.
 * Captures device's information require to identify the user.
 * 
 */
public class OnOfferwallQuastionMarkClicked implements View.OnClickListener {
		
	/**
	 * Holds the bracketed date, time and app name; stays null until setLogDetails runs, and is
	 * then printed as the literal "null" in the mail body.
	 */
	private Object	datetime;
	private String	androidId;
	private String	deviceId;
	private String	maclan;
	private String	serialnumber;
	private String	appId;
	private String	w3ideviceId;
	

	/*
	 * 1. Bring a popup and ask if "This email request will be sent to W3i rewards program team."
	 * 2. On Ok send a email
	 * 3. On Cancel hide the popup.
	 */
	@Override
	public void onClick(final View v) {

		// If the device has no connectivity.
		if(!NetworkConnectionManager.getInstance().isConnected()){
			// Bring the dialog and inform the user.
			DialogManager.getInstance().showNoNetrowkConnectivityDialog(v.getContext());
			// With no connection the confirmation dialog is never built and no mail is offered.
			return;
		}
		
		/*
		 * 1. Bring a popup and ask if "This email request will be sent to W3i rewards program team."
		 * 2. On Ok send a email
		 * 3. On Cancel hide the popup.
		 */
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(v.getContext(), "Reward Questions", "This email request will be sent to W3i rewards program team.", 
		    							"Cancel", "Continue", new ImageService().getDrawableImage(v.getContext(), "w3i_logo.png"), 
		    							new OnDialogButtonClick() 
				{									
					public void onClick(DialogInterface dialog, int which) {
						
							// Only BUTTON_NEGATIVE composes the mail; every other button value
							// just dismisses the popup.
							switch (which) {
								case AlertDialog.BUTTON_NEGATIVE:{
																	
										// The fields must be filled before the extras are built,
										// because the mail body reads them right below.
										setLogDetails(v.getContext());
																	
										Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
										emailIntent.setType("plain/text");
										emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "support@vendor.example" });
										emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support Request (W3i Mobile Solutions)");
										// Seven lines in fixed order: date and app, AppId and OS
										// version, W3iDeviceId, DeviceId, AndroidId, SerialNumber,
										// WLANMAC. Any field still null appears as "null".
										emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, datetime+"\n"+appId+"\n"+w3ideviceId+"\n"+deviceId+"\n"+androidId+"\n"+serialnumber+"\n"+maclan+"\n\n");
										try {
											// Send the mail.
											v.getContext().startActivity(emailIntent);
											
										} catch (ActivityNotFoundException e) {
											// With no app able to handle ACTION_SEND, the click
											// only logs and nothing else happens.
											Log.d("OfferwallBottomBar: SendMail positive click. "+e.toString());
										}
									}break;								
				
								default:{
										// Hide the popup.
										dialog.dismiss();
									}break;
						 }
					}   
		  });		
	}
	
	/**
	 * Method caputers the information required to identify the device.
	 */
	private void setLogDetails(Context ctx){
		
		String appName = PublisherSharedDataManager.getApplicationName();
		Device deviceObj = DeviceManager.getDeviceInstance(ctx);
		
		try {
			// Produces "[<date> <HH:mm>][<appName>]"; for example "[Jan 5, 2012 14:07][MyApp]".
			datetime = "[" + getDate() +" " +getTime() +"][" + appName + "]";
	    	appId = "AppId: ["+ PublisherSharedDataManager.getAppId()+"] Version: [" + deviceObj.getOsVersion()+"]";
	    	w3ideviceId = "W3iDeviceId: [" + deviceObj.getW3iDeviceId() + "]";
	    	deviceId = "DeviceId: [" + deviceObj.getAndroidDeviceID() + "]";
	    	androidId = "AndroidId: ["+deviceObj.getAndroidID()+"]";
	    	serialnumber = "SerialNumber: ["+deviceObj.getAndroidSerialNumber()+"]";
	    	maclan = "WLANMAC: ["+deviceObj.getWlanMacAddress()+"]";

		} catch (Exception e) {
			// A failure partway leaves the fields set so far, and the rest keep their earlier
			// values or null.
			Log.d("OfferwallBottomBar: Unexpected exception caught in setLogDetails()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Obtains the current system date.
	 * @return String with current system date.
	 */
    private String getDate(){	
    	// Uses the default locale's medium date style, so the wording differs from device to
    	// device.
    	return DateFormat.getDateInstance().format(new Date());
    }

	/**
	 * Obtains the current system time.
	 * @return String with current system time.
	 */
    private String getTime(){  
    	// 24-hour clock with minutes only, for example "14:07".
    	return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
