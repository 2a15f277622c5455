/*
 * Covers the path for a device with no PDF app at all: checkActivities makes an unresolvable start
 * throw, so a tap falls through to an Adobe Reader dialog. The tests check the dialog's title and
 * buttons, then which link OK opens for each manufacturer: amzn for Amazon, samsungapps for
 * samsung, market for any other. When no app handles the store scheme, OK falls back to the https
 * Play page, as AppStore.open's catch does.
 */
package com.Evrolia.Projects.plans4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** With no PDF app at all, a tap offers Adobe Reader from the device's app store. */
@RunWith(RobolectricTestRunner.class)
public class StoreDialogTest {

    private MainActivity activity;

    @Before
    public void launchWithoutPdfApps() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With this on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of silently recording it.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    private AlertDialog tap() {
        Pdfs.tap(activity.getListView(), 0);
        // Discards anything queued by the tap, so the next started activity read in storeLink
        // comes from the OK click.
        shadowOf(activity).clearNextStartedActivities();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs work posted to the main looper by the click, such as dismissing the dialog, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDialogNamesAdobeReaderAndCancelCloses() {
        AlertDialog dialog = tap();
        assertTrue(dialog.isShowing());
        assertEquals("Adobe Reader", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okOpensTheDevicesStoreElseItsWebPage() throws Exception {
        // At first only an https browser exists, so the market link fails and the web page opens
        // instead.
        install("browser", "https");
        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader", storeLink("Google"));

        // Once store apps handle each scheme, every manufacturer gets its own store link;
        // "samsung" is lowercase and "Amazon" capitalised, matching AppStore's case-insensitive
        // checks.
        install("play", "market");
        install("amazon", "amzn");
        install("samsung", "samsungapps");
        assertEquals("market://details?id=com.adobe.reader", storeLink("Google"));
        assertEquals("amzn://apps/android?p=com.adobe.reader", storeLink("Amazon"));
        assertEquals("samsungapps://ProductDetail/com.adobe.reader", storeLink("samsung"));
    }

    private String storeLink(String manufacturer) {
        // ShadowBuild changes Build.MANUFACTURER, which AppStore reads on each call.
        ShadowBuild.setManufacturer(manufacturer);
        click(tap(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * The filter matches on scheme alone, which is enough to resolve an ACTION_VIEW store link.
     */
    private static void install(String app, String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        Pdfs.install(new ComponentName("org.example." + app, "org.example." + app + ".Main"), filter);
    }
}
