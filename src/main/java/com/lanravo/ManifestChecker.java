/*
 * validateManifest runs the meta-data checks, then checks permissions, receivers and services,
 * throwing IllegalStateException at the first failure. ENVIRONMENT must name a
 * LanravoConfig.Environment constant, ignoring case. GAME_ACTIVITY_CLASS must name a loadable
 * class, and LOCALYTICS_API_KEY must be non-empty. A NameNotFoundException from the package
 * manager skips the affected check rather than failing it. Permissions are checked as declared in
 * the manifest, not as granted.
 */
package com.lanravo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * Startup check to detect if there are any issues with the Android Manifest being misconfigured
 */
public final class ManifestChecker {

    private static final String[] requiredPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.VIBRATE
    };

    private static final String[] requiredReceivers = {
            "com.lanravo.android.client.startGame"
    };

    private static final String[] requiredServices = {
            "com.lanravo.android.core.LanravoClientService"
    };

    public static void validateManifest(Context context) {
        context = context.getApplicationContext();
        // Check meta data environment
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // When the application has no meta-data, this throws before the two later blocks read
            // the same bundle.
            if (meta == null)
                throw new IllegalStateException("[META-DATA] Tags missing from Android Manifest");

            String env = meta.getString("com.lanravo.ENVIRONMENT");
            try {
                // Upper-cases the value before the enum lookup, so "staging" would match a STAGING
                // constant. An unknown name and a missing value (null) both end in the catch
                // below.
                LanravoConfig.Environment.valueOf(env.toUpperCase());
            } catch (Exception e) {
                throw new IllegalStateException("[META-DATA] " + env + " is not a valid environment.");
            }
        } catch (PackageManager.NameNotFoundException e) {}

        // Check for activity class name
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String activityClassName = meta.getString("com.lanravo.GAME_ACTIVITY_CLASS");
            try {
                // Loads the class to prove it exists. A missing entry gives null, which also fails
                // here and is reported as "null was not found".
                Class.forName(activityClassName);
            } catch (Exception e) {
                throw new IllegalStateException("[META-DATA] " + activityClassName + " was not found for com.lanravo.GAME_ACTIVITY_CLASS.");
            }
        } catch (PackageManager.NameNotFoundException e) {}

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String key = meta.getString("com.lanravo.LOCALYTICS_API_KEY");
            // An empty string fails the same way as an absent key.
            if (key == null || key.length() == 0) {
                throw new IllegalStateException("[META-DATA] Localytics API key was not specified. Specify with name: com.lanravo.LOCALYTICS_API_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {}

        checkPermissions(context);
        checkReceivers(context);
        checkServices(context);
    }

    private static void checkPermissions(Context context) {
        String[] declared = null;
        try {
            // If the package lookup fails, declared stays null and the first required permission
            // is reported missing.
            declared = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {}
        for (String permission : requiredPermissions) {
            // Only a permission the manifest does not declare fails here; one the user has yet to
            // grant at run time passes.
            if (declared == null || !Arrays.asList(declared).contains(permission))
                throw new IllegalStateException("[PERMISSION] Missing " + permission);
        }
    }

    private static void checkReceivers(Context context) {
        // Each required action must resolve to at least one receiver in this package. The
        // receiver's class, category and permission are not checked.
        for (String action : requiredReceivers) {
            Intent receiverIntent = new Intent(action);
            receiverIntent.setPackage(context.getPackageName());
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(receiverIntent, PackageManager.GET_INTENT_FILTERS);
            if (receivers.isEmpty())
                throw new IllegalStateException("[RECEIVER] No receivers for action " + action + ".");
        }
    }

    /**
     * Same service check as in GcmManifestChecker: every required class name must match a declared
     * service, and a failed package lookup ends the check silently.
     */
    private static void checkServices(Context context) {
        try {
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
