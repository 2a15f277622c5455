/*
 * Starts the app the way the launcher does: it asks the package manager for the package's launch
 * intent and builds whichever activity that intent names. It then checks the list's first and last
 * rows and confirms that tapping each one delivers, through the content resolver, bytes identical
 * to the bundled asset.
 */
package com.Evrolia.Projects.plans4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: Android's launcher intent opens MainActivity, which lists and opens the PDFs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTwentyPdfsAndOpensTheTappedOne() throws Exception {
        // With a viewer installed, the PDF intent resolves to it rather than taking the Adobe
        // Reader path.
        Pdfs.installViewer();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Evrolia.Projects.plans4");
        Class<? extends Activity> start =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so onCreate has already
        // filled the list adapter.
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(20, list.getCount());
        assertEquals("Pdf58073.pdf", list.getItemAtPosition(0));
        assertEquals("Pdf59550.pdf", list.getItemAtPosition(19));

        assertArrayEquals(Pdfs.asset("Pdf58073.pdf"), Pdfs.tapAndRead(activity, list, 0));
        assertArrayEquals(Pdfs.asset("Pdf59550.pdf"), Pdfs.tapAndRead(activity, list, 19));
        // Each tapAndRead removed the one intent its tap started, so null shows that no extra
        // activity was queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
