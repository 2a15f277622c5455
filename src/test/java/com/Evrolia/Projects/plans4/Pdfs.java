package com.Evrolia.Projects.plans4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Test helpers: a PDF viewer app on the device, and reading the PDF a tap hands to it. */
final class Pdfs {

    static final ComponentName VIEWER = new ComponentName("org.example.viewer", "org.example.viewer.View");

    static void installViewer() throws IntentFilter.MalformedMimeTypeException {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        install(VIEWER, filter);
    }

    static void install(ComponentName activity, IntentFilter filter) {
        org.robolectric.shadows.ShadowPackageManager pm =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    static void tap(ListView list, int position) {
        forgetFileProviderRoots();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /**
     * Each test gets a new files folder, but FileProvider keeps the roots it read in a static
     * cache that outlives the test that filled it; a device's files folder never moves.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps an entry and reads back, through the content resolver, the PDF its intent carries. */
    static byte[] tapAndRead(Activity activity, ListView list, int position) throws IOException {
        tap(list, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return read(activity.getContentResolver().openInputStream(intent.getData()));
    }

    static byte[] asset(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(name));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
