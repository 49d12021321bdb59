/*
 * Static helpers shared across the app for GCM registration, notification bookkeeping, a single
 * HTTP client and an app fingerprint. State lives in static fields: the retry receiver, the
 * notification preferences handle, the HTTP client and the cached fingerprint. Each is created on
 * first use and then reused. Two preference files are used: "com.lanravo.android.gcm.internal"
 * (through getPreferences) holds the backoff, the registration id and the app version, while
 * "LanravoNotifications" holds one flag per shown notification. register joins the sender ids with
 * joinSenderIds before sending, and getAppFingerprint combines getDexCrc and getSignatureHash
 * before hashing.
 */
package com.lanravo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;

import com.lanravo.android.gcm.internal.InternalGCMBroadcastReceiver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * GCM registration, notification bookkeeping, HTTP client and app fingerprint helpers.
 */
public class GcmClient {
    // GCM retry receiver
    public static InternalGCMBroadcastReceiver gcmReceiver;
    /**
     * When set, registerRetryReceiver loads this class by name instead of the default receiver. It
     * must be assignable to InternalGCMBroadcastReceiver and have a public no-argument
     * constructor, or the default is used.
     */
    public static String receiverClassName;

    // Notification state, stored in the "LanravoNotifications" preferences.
    public static SharedPreferences preferences;

    // HttpClient Stuff
    public static HttpClient httpClient;

    /**
     * Picks a bitmap decode sample size from the bounds already in options (outWidth, outHeight).
     * It takes the smaller of the two rounded ratios so neither side ends up much smaller than
     * requested. Example: a 4000x3000 image for a 1000x500 target gives widthRatio 4 and
     * heightRatio 6, so the result is 4. An image no larger than the target on both sides returns
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Cached fingerprint. It stays null until a computation finishes without throwing.
     */
    private static String appFingerprint;

    public static String getAppFingerprint(Context context) {
        try {
            if (appFingerprint == null) {
                // Concatenates the dex CRC string and the signature hash. Both helpers return a
                // fallback ("" or "0") instead of throwing, so a fingerprint built from fallbacks
                // is still cached.
                String fingerprint = getDexCrc(context) + getSignatureHash(context);
                appFingerprint = Analytics.hash(HashAlgorithm.SHA1, fingerprint.getBytes());
            }
            return appFingerprint;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if hashing throws. The empty result is not cached, so the next call tries
        // again.
        return "";
    }

    /**
     * Lazily creates a shared HttpClient managed by a thread-safe connection
     * manager, allowing at most 20 connections in total and per route for
     * both http and https.
     */
    public static synchronized HttpClient getHttpClient() {
        // The synchronized method together with this null check makes every caller share one
        // client.
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            params.setParameter("http.connection.stalecheck", true);
            // Connect timeout is 30 s and the socket read timeout is 60 s.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 60000);
            ConnManagerParams.setMaxTotalConnections(params, 20);
            // The per-route cap equals the total cap, so a single host may use all 20 connections.
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            registry.register(new Scheme("https", new HttpsSocketFactory(), 8443));
            registry.register(new Scheme("https", new HttpsSocketFactory(), 443));
            // ThreadSafeClientConnManager pools connections so the shared client can serve
            // concurrent requests.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(manager, params);
        }
        return httpClient;
    }

    /**
     * Stores the backoff in milliseconds under "backoff_ms" in the internal preferences. commit
     * writes synchronously before returning.
     */
    public static void setBackoff(Context context, int backoff) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("backoff_ms", backoff);
        editor.commit();
    }

    /**
     * Joins the given array of senderIDs into a unique string. This is needed
     * in order to pass multiple senderIds to the
     * {@link #register(Context, String...)} method.
     */
    public static String joinSenderIds(String... senderIds) {
        // Null and zero-length arrays are rejected before any output is built.
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // Example: ("a", "b", "c") gives "a,b,c", and a single id is returned unchanged.
        StringBuilder sb = new StringBuilder(senderIds[0]);
        for (int i = 1; i < senderIds.length; i++) {
            sb.append(',').append(senderIds[i]);
        }
        return sb.toString();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.lanravo.android.gcm.internal", Context.MODE_PRIVATE);
    }

    /**
     * Sets the flag keyed by the decimal id to true, so id 42 becomes key "42".
     */
    public static void markNotificationShown(Context context, int notificationId) {
        // Whichever of the two notification methods runs first opens the preferences handle, and
        // it is then kept in the static field.
        if (preferences == null) {
            preferences = context.getSharedPreferences("LanravoNotifications", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Both methods key the state by notificationId, so each notification is tracked on its own.
        editor.putBoolean(Integer.toString(notificationId), true);
        // apply writes asynchronously and is available from Gingerbread on. Older releases fall
        // back to the synchronous commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Removes the shown flag for this id, then removes the notification from the status bar.
     */
    public static void clearNotification(Context context, int notificationId) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("LanravoNotifications", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(Integer.toString(notificationId));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the same id that is used as the preferences key.
        manager.cancel(notificationId);
    }

    /**
     * Initiate c2d messaging registration for the current application
     */
    public static void register(Context context, String... senderIds) {
        // When no ids are given, joinSenderIds throws IllegalArgumentException before any intent
        // is built.
        String senderId = joinSenderIds(senderIds);
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        // Targets the Google services package directly, so only that package receives the
        // registration request.
        intent.setPackage("com.google.android.gsf");
        // The "app" extra carries a PendingIntent created from this context, which identifies the
        // calling app.
        intent.putExtra("app",
                PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", senderId);
        context.startService(intent);
    }

    /**
     * Dynamically registers a receiver to handle the
     * "com.google.android.gcm.intent.RETRY" action.
     */
    public static synchronized void registerRetryReceiver(Context context) {
        // This null check inside a synchronized method means the receiver is created and
        // registered once per process. Later calls, even with another context, do nothing.
        if (gcmReceiver == null) {
            if (receiverClassName == null) {
                gcmReceiver = new InternalGCMBroadcastReceiver();
            } else {
                try {
                    // Any failure here falls back to the default receiver. That includes a class
                    // that is not an InternalGCMBroadcastReceiver, which throws
                    // ClassCastException.
                    gcmReceiver = (InternalGCMBroadcastReceiver) Class.forName(receiverClassName).newInstance();
                } catch (Exception e) {
                    gcmReceiver = new InternalGCMBroadcastReceiver();
                }
            }
            String appPackage = context.getPackageName();
            String permission = appPackage + ".permission.C2D_MESSAGE";
            IntentFilter filter = new IntentFilter("com.google.android.gcm.intent.RETRY");
            // Only RETRY broadcasts that carry the app's package name as a category match.
            filter.addCategory(appPackage);

            // Passing the permission means a broadcast is delivered only if its sender holds the
            // app's C2D_MESSAGE permission. The null handler runs onReceive on the main thread.
            context.registerReceiver(gcmReceiver, filter, permission, null);
        }
    }

    /**
     * Gets the current app version.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // Returns the versionCode of the installed package. A NameNotFoundException is turned
            // into an unchecked RuntimeException.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Coult not get package name: " + e);
        }
    }

    /**
     * Stores the registration id and app versionCode in the application's
     * {@link SharedPreferences} and returns the previously stored id.
     */
    public static String swapRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        // Returns "" when no id has been stored yet.
        String oldRegistrationId = prefs.getString("regId", "");
        int appVersion = getAppVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        // The version is saved with the id so callers can tell whether the stored id came from an
        // earlier build.
        editor.putInt("appVersion", appVersion);
        editor.commit();
        return oldRegistrationId;
    }

    private static String getDexCrc(Context context) {
        try {
            context = context.getApplicationContext();
            final String DEX_ENTRY_NAME = "classes.dex";
            // Opens the installed APK (getPackageCodePath) as a zip and reads the CRC recorded for
            // its classes.dex entry, without decompressing it.
            ZipFile zf = new ZipFile(context.getPackageCodePath());
            ZipEntry ze = zf.getEntry(DEX_ENTRY_NAME);
            long crc = ze.getCrc();
            zf.close();
            // The CRC is returned as a decimal string. If the entry is absent, getCrc fails on
            // null and the method returns "".
            return String.valueOf(crc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getSignatureHash(Context context) {
        try {
            // Only the first signing certificate is read.
            Context cached = context.getApplicationContext();
            Signature[] signatures = cached.getPackageManager()
                    .getPackageInfo(cached.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            // Takes the SHA-1 digest of the certificate's encoded public key and passes it through
            // Analytics.hash. Any failure yields "0".
            byte[] sha = MessageDigest.getInstance("SHA1").digest(c.getPublicKey().getEncoded());
            return Analytics.hash(HashAlgorithm.SHA1, sha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
}
