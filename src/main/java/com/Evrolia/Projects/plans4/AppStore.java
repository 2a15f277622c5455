package com.Evrolia.Projects.plans4;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Picks the device's app store and opens a store link, falling back to the store's web page.
 */
public class AppStore {

    /** True on an Amazon device. */
    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True on a Samsung device. */
    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Samsung store link for the given package. */
    public static String samsungUri(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    /** Opens appUri in the store app; when no activity takes it, opens webUrl instead. */
    public static void open(Context context, String appUri, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
