/*
 * Checks at run time that the manifest is set up for GCM delivery, and throws on the first problem
 * found. validateGcm first requires WAKE_LOCK and the app's own "<package>.permission.C2D_MESSAGE"
 * to be granted, and throws IllegalArgumentException otherwise. checkReceivers then requires
 * LanravoGCMReceiver to resolve both the RECEIVE and REGISTRATION broadcasts for this package.
 * checkServices requires SGCMIntentService to be declared. Both of these throw
 * IllegalStateException.
 */
package com.lanravo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.lanravo.android.client.LanravoGCMReceiver;
import com.lanravo.android.gcm.SGCMIntentService;

import java.util.List;

public final class GcmManifestChecker {

    /**
     * Fully qualified name compared against each resolved receiver's activityInfo.name.
     */
    private static final String receiverName = LanravoGCMReceiver.class.getName();
    private static final String[] requiredPermissions = {
            Manifest.permission.WAKE_LOCK
    };

    private static final String[] requiredServices = {
            SGCMIntentService.class.getName()
    };

    public static void validateGcm(Context context) {
        context = context.getApplicationContext();

        // Also require the app's own C2D_MESSAGE permission
        String gcmPermission = context.getPackageName() + ".permission.C2D_MESSAGE";

        // Builds the list to check: the fixed permissions plus the package-specific one, giving
        // [WAKE_LOCK, "<package>.permission.C2D_MESSAGE"].
        String[] allPermissions = new String[requiredPermissions.length + 1];
        System.arraycopy(requiredPermissions, 0, allPermissions, 0, requiredPermissions.length);
        allPermissions[requiredPermissions.length] = gcmPermission;

        for (String permission : allPermissions) {
            // checkPermission tests whether the permission is granted to this package, not only
            // whether it is declared.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
                throw new IllegalArgumentException("[PERMISSION] Missing " + permission);
        }

        checkReceivers(context);
        checkServices(context);
    }

    private static void checkReceivers(Context context) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(context.getPackageName());
        // Setting both the package and a category equal to the package name limits matches to this
        // app's receivers whose filter lists that category.
        intent.addCategory(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS);
        if (receivers.isEmpty())
            throw new IllegalStateException("[RECEIVER] No receivers for com.google.android.c2dm.intent.RECEIVE");

        boolean found = false;
        for (ResolveInfo receiver : receivers) {
            // A match needs both the expected class name and exactly the SEND permission on the
            // receiver. A receiver of the right class without that permission does not count.
            if (receiverName.equals(receiver.activityInfo.name) && "com.google.android.c2dm.permission.SEND".equals(receiver.activityInfo.permission)) {
                found = true;
                break;
            }
        }

        if (!found)
            throw new IllegalStateException("[RECEIVER] No receivers com.google.android.c2dm.intent.RECEIVE with receiver name: " + receiverName);

        Intent registerIntent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registerIntent.setPackage(context.getPackageName());
        registerIntent.addCategory(context.getPackageName());
        List<ResolveInfo> registerReceivers = context.getPackageManager().queryBroadcastReceivers(registerIntent, PackageManager.GET_INTENT_FILTERS);
        if (registerReceivers.isEmpty())
            throw new IllegalStateException("[RECEIVER] No receivers for com.google.android.c2dm.intent.REGISTRATION");

        // found is reset so the RECEIVE match does not carry over into the REGISTRATION check.
        found = false;
        for (ResolveInfo receiver : registerReceivers) {
            if (receiverName.equals(receiver.activityInfo.name) && "com.google.android.c2dm.permission.SEND".equals(receiver.activityInfo.permission)) {
                found = true;
                break;
            }
        }

        if (!found)
            throw new IllegalStateException("[RECEIVER] No receiver for com.google.android.c2dm.intent.REGISTRATION with receiver name: " + receiverName + ". Could be missing category.");
    }

    private static void checkServices(Context context) {
        // If the package lookup fails, the check ends without throwing.
        try {
            // GET_SERVICES fills info.services from the manifest's service declarations.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            ServiceInfo[] services = info.services;
            for (String serviceClass : requiredServices) {
                boolean found = false;
                // If no services are declared, services is null and counts as none.
                for (ServiceInfo foundService : services == null ? new ServiceInfo[0] : services) {
                    if (serviceClass.equals(foundService.name)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new IllegalStateException("[SERVICE] " + serviceClass + " service was not registered.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {}
    }
}
