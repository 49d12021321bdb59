/*
 * Builds a support request e-mail that carries a snapshot of app and device identifiers. sendEmail
 * first fills the string fields through setLogDetails, then asks getFileStream to write those same
 * fields to a text file on external storage and attach it. If no file Uri comes back, the joined
 * text goes into the message body instead. The fields are the only state these steps share, so
 * setLogDetails must run before getLogDetails or getFileStream, or they join "null" values.
 */
package com.w3i.offerwall.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.w3i.advertiser.Device;
import com.w3i.advertiser.DeviceManager;
import com.w3i.common.Log;
import com.w3i.offerwall.manager.PublisherSharedDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class SupportMailData {
    /**
     * The name is fixed, so each request overwrites the file left by the previous one in the
     * external storage root.
     */
    private static final String filename = "w3i_log03.txt";

    private String  appId;
    private String  w3ideviceId;
    private String  deviceId;
    private String  androidId;
    /**
     * Declared as Object, but setLogDetails only ever assigns it a String, which getLogDetails
     * concatenates.
     */
    private Object  datetime;
    private String  serialnumber;
    private String  maclan;

    /*
     * Returns the current date in string format
     */
    private String getDate() {
        // Default style in the device's default locale, so the date text differs between devices.
        DateFormat dataform = DateFormat.getDateInstance();
        return dataform.format(new Date());
    }

    /*
     * Returns the current time in string format
     */
    private String getTime() {
        // 24-hour hours and minutes only, for example "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date());
    }

    /*
     * Opens an e-mail chooser for a support request
     * Adds devicedata, as attachment or as text
     */
    public void sendEmail(Context context) {
        // Must come first, because both the attachment and the text fallback read the fields
        // filled here.
        setLogDetails(context);
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@acme-apps.example" });
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support Request (Acme Apps)");
        // Null when the permission is missing, the storage is not mounted, or writing or reading
        // back failed; any of these switches to the inline text below.
        Uri uri = getFileStream(context);
        if (uri != null) {
            i.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            // In case uri is null
            Log.e("SupportMailData: Creating file stream to set as attachment failed. Sending log as text.");
            i.putExtra(android.content.Intent.EXTRA_TEXT, getLogDetails());
        }
      
        try {
            // The chooser lets the user pick the mail app. If no activity can handle it, the
            // exception is only logged, so nothing is sent and the caller gets no error.
            context.startActivity(Intent.createChooser(i, "Email:"));
        } catch (android.content.ActivityNotFoundException ex) {
            Log.d("OfferwallBottomBar: SendMail positive click. " + ex.toString());
        }
    }

    /*
     * Join all information to single string
     */
    private String getLogDetails() {
        // One field per line, ending with a blank line, e.g. "[<date> 14:05][<name>]\nAppId: [...]
        // Version: [...]\n..." up to the WLANMAC line.
        return datetime + "\n" + appId + "\n" + w3ideviceId + "\n" + deviceId + "\n" + androidId + "\n" + serialnumber+ "\n" + maclan + "\n\n";                
    }

    /*
     * Sets the values according to the device and package information.
     */
    private void setLogDetails(Context context) {           
        String name = PublisherSharedDataManager.getApplicationName();
        // Fetched outside the try, so an exception here propagates out of sendEmail instead of
        // being logged.
        Device device = DeviceManager.getDeviceInstance(context);

        try {
            datetime = "[" + getDate()+ " " + getTime() + "][" + name + "]";
            appId = "AppId: [" + PublisherSharedDataManager.getAppId()+"] Version: [" + device.getOsVersion() + "]";
            w3ideviceId = "W3iDeviceId: [" + device.getW3iDeviceId() + "]";
            deviceId = "DeviceId: [" + device.getAndroidDeviceID() + "]";
            androidId = "AndroidId: [" + device.getAndroidID() + "]";
            serialnumber = "SerialNumber: [" + device.getAndroidSerialNumber() + "]";
            maclan = "WLANMAC: [" + device.getWlanMacAddress() + "]";
            } catch (Exception e) {
            // Fields assigned before the failing getter keep their new text; later ones keep their
            // previous values, or null on the first call.
            Log.d("OfferwallBottomBar: Unexpected exception caught in setLogDetails()");
            e.printStackTrace();
        }
    }

    /*
     *  Creates & writes the content of the log file in sdcard,
     * 	checks for sdcard
     *  returns the file's Uri if created
     */
    @SuppressLint("WorldReadableFiles")
    private Uri getFileStream(Context context) {
        Uri returnuri = null;
        String path = null;
      
        try {
            // Returns null without touching storage unless the write permission is held and the
            // media is mounted.
            if(isExternalStorageAvailable(context) == true) {
              
                File sdcard =  Environment.getExternalStorageDirectory();
                File file = new File(sdcard + "/" + filename);
                if(!file.exists()) {
                    file.createNewFile();
                }
              
                // Opened without append mode, so the file holds only this request's details.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(getLogDetails().getBytes());
                fos.flush();
                fos.close();
              
                // Set before the read-back, but the catch clears it again, so an attachment is
                // offered only when the whole block succeeded.
                returnuri = Uri.fromFile(file);
                path = sdcard + "/" + filename;
              
                // Logs the written file back
                File filea = new File(path);
                // Reads the file just written back into the debug log line by line.
                Scanner in = new Scanner(filea);

                while(in.hasNext()) {
                    String s = in.nextLine();
                    Log.d("Filea output: "+s);
                }           
                in.close();
            }
        } catch (Exception e) {
            Log.e("SupportMailData: cannot write to file", e);
            // Also covers failures in the read-back after the Uri was set, forcing the text
            // fallback.
            returnuri = null;
        }  
        return returnuri;
    }

    /*
     *  Checks for External Storage
     */
    private boolean isExternalStorageAvailable(Context context) {
        boolean retValue=false;
        // Passes if either the calling process or this app holds the permission.
        int permission = context.checkCallingOrSelfPermission( "android.permission.WRITE_EXTERNAL_STORAGE");
        if(permission == PackageManager.PERMISSION_DENIED) {
            Log.e("SupportMailData: No permission to write to external storage");          
        } else {            
            String status = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts; a read-only mount is treated as unavailable.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                retValue = true;
            } else {
                retValue = false;
                Log.e("SupportMailData: The SDCard is not available for writing");
            }
        }
        return retValue;
    }
}
