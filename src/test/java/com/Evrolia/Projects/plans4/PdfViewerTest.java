/*
 * Exercises every entry's runIntent in three situations. With a viewer installed, each row's
 * intent must resolve to that viewer and carry a content URI whose bytes match the asset. With no
 * viewer, the intent must target the Adobe Reader package. With an empty or absent name, nothing
 * must start and nothing must be written. The @Before method builds a fresh MainActivity for each
 * test, so the started-activity queue begins empty.
 */
package com.Evrolia.Projects.plans4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Each entry copies its bundled PDF and hands it to a viewer through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.getListView();
    }

    @Test
    public void everyEntryOpensItsOwnPdfInTheViewer() throws Exception {
        Pdfs.installViewer();
        for (int i = 0; i < list.getCount(); i++) {
            String name = (String) list.getItemAtPosition(i);
            Pdfs.tap(list, i);
            // Removes the intent this tap started; since each tap starts one, the loop reads them
            // in step.
            Intent intent = shadowOf(activity).getNextStartedActivity();

            // resolveActivity returns VIEWER only if the intent's action, category and PDF type
            // match the filter installed by installViewer.
            assertEquals(Pdfs.VIEWER, intent.resolveActivity(activity.getPackageManager()));
            // Equality, not a bit test: the read grant must be the only flag set.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
            Uri uri = intent.getData();
            assertEquals("content://com.Evrolia.Projects.plans4/files/" + name, uri.toString());
            assertEquals("application/pdf", activity.getContentResolver().getType(uri));
            assertArrayEquals(name, Pdfs.asset(name),
                    Pdfs.read(activity.getContentResolver().openInputStream(uri)));
            // Example: Pdf58073.pdf expects a folder named Pdf58073 inside the files directory.
            assertTrue(name, new File(activity.getFilesDir(), name.replace(".pdf", "")).isDirectory());
        }
    }

    @Test
    public void withNoViewerEveryEntryStartsAdobeReader() {
        // No viewer is installed and checkActivities is left off, so the unresolvable start is
        // recorded rather than thrown.
        for (int i = 0; i < list.getCount(); i++) {
            Pdfs.tap(list, i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.adobe.reader", intent.getPackage());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
        }
    }

    @Test
    public void anEmptyNameOrAMissingAssetOpensNothing() throws Exception {
        Pdfs.installViewer();
        runEachKind(naming(new String("")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty listing means the run created no file and no folder.
        assertArrayEquals(new String[0], activity.getFilesDir().list());

        runEachKind(naming("missing.pdf"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getFilesDir(), "missing.pdf").exists());
    }

    /** One class of each of the five ways the twenty are written. */
    private static void runEachKind(Context context) {
        new Pdf58073().runIntent(context);
        new Pdf58077().runIntent(context);
        new Pdf58081().runIntent(context);
        new Pdf59543().runIntent(context);
        new Pdf59547().runIntent(context);
    }

    /** The activity, with every string resource read through its application context set to value. */
    private Context naming(final String value) {
        // The subclass reuses the real assets, metrics and configuration, so getString is the only
        // thing that differs.
        final Resources resources = activity.getResources();
        @SuppressWarnings("deprecation")
        final Resources named = new Resources(resources.getAssets(), resources.getDisplayMetrics(),
                resources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return value;
            }
        };
        // Every call except getApplicationContext passes through to the activity, so starts still
        // land in its shadow and can be checked. The substitute name takes effect only where a
        // string is read through getApplicationContext().getResources().
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(activity.getApplicationContext()) {
                    @Override
                    public Resources getResources() {
                        return named;
                    }
                };
            }
        };
    }
}
