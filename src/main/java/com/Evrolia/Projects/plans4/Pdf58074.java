/*
 * Copies a PDF asset into the app's internal files directory, exposes the copy through a
 * FileProvider content URI and asks the system to display it. runIntent drives the flow and stops
 * at the first failed gate: a non-empty resource value, then the folder check, then the copy. A
 * package manager query then picks between a generic view intent and one aimed at a single reader
 * package. When that package is absent, a dialog offers a store through AppStore.
 */
package com.Evrolia.Projects.plans4;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf58074 {

    // Close anything that implements Closeable interface.
    private void close(Closeable closeable) {
        // A stream that never opened is still null, so this skip lets the finally block in
        // createProviderFile close both streams unconditionally.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context context) {
        File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf58074");
        return activityFolder.exists() || activityFolder.mkdirs();
    }


    // Creates a provider accessible file from assets
    private boolean createProviderFile(Context context, String asset, File file) {
        InputStream myInput = null;
        OutputStream myOutput = null;
        // remove an existing copy before writing it again
        if (file.exists()) file.delete();
        try {
            // A missing asset throws an IOException here, which sends control to the catch and
            // gives a false result.
            myInput = context.getAssets().open(asset);
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks until read returns -1 at the end of the stream; a 2500-byte asset
            // is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(myInput);
            close(myOutput);
        }
        return false;
    }

    private Intent getBasePDFIntent(Uri path) {
        // provide the Intent with the FileProvider Uri
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Adds the read-grant flag so the chosen viewer can open the content URI; the query intent
     * built above leaves it out.
     */
    private Intent getDataAndTypePDFIntent(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    boolean isPDFReaderInstalled(Context context, Uri path) {
        boolean res = false;
        if (context != null) {
            Intent intent = getBasePDFIntent(path);
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT; a null
            // context skips the query and yields false.
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            res = (resInfos != null && !resInfos.isEmpty());
        }
        return res;
    }

    void openUsingAdobe(final Context context, Uri path) {
        if (context == null && path == null) return;
        Intent intent = getDataAndTypePDFIntent(path);
        final String adobeID = "com.adobe.reader";
        // With a package set, startActivity throws ActivityNotFoundException when that package is
        // absent instead of choosing another viewer.
        intent.setPackage(adobeID);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Adobe Reader is missing: offer to get it from the store
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setTitle("Adobe Reader")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Checks run in order: the first AppStore device check, then the
                                // second, else the default store, and each branch passes a store
                                // URI and a web URL.
                                if (AppStore.isAmazonDevice()) {
                                    AppStore.open(context, "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if (AppStore.isSamsungDevice()) {
                                    AppStore.open(context, AppStore.samsungUri(adobeID),
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    AppStore.open(context, "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } catch (ActivityNotFoundException e2) {
                // An ActivityNotFoundException while building or showing the dialog ends in a
                // short toast from a string resource instead.
                Toast.makeText(
                        context,
                        R.string.market_not_installed,
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
        path.toString();
    }

    /**
     * Tries any viewer that accepts the PDF intent; when none can start, it falls back to
     * openUsingAdobe with the same URI.
     */
    void openUsingGenericViewer(Context context, Uri path) {
        if (context == null && path == null) return;
        Intent intent = getDataAndTypePDFIntent(path);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context, path);
        }
    }

    /**
     * The string resource names both the asset and the copy written under the files directory, so
     * changing it changes both.
     */
    public void runIntent(Context context) {
        String pdf = context.getApplicationContext().getResources().getString(R.string.Pdf58074_pdf);
        if (!"".equals(pdf)) {
            if (createActivityFolder(context)) {
                File file = new File(context.getFilesDir(), pdf);
                // getUriForFile throws IllegalArgumentException unless the authority matches a
                // FileProvider in the manifest whose configured paths include this file.
                if (createProviderFile(context, pdf, file)) {
                    // get a Content URI for the file using the Support Library
                    Uri path = FileProvider.getUriForFile(context, "com.Evrolia.Projects.plans4", file);
                    // When a default handler exists, the generic viewer goes first; without one,
                    // the flow goes straight to the reader-package path and its store dialog.
                    if (isPDFReaderInstalled(context, path)) {
                        openUsingGenericViewer(context, path);
                    } else {
                        openUsingAdobe(context, path);
                    }
                }
            }
        }
    }
}
