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

/**
 * Copies one bundled PDF asset into internal storage and hands its content URI to a PDF viewer.
 * runIntent is the only public entry point; the other methods expect it to have built the file and
 * URI first.
 */
public class Pdf58079 {

    /**
     * Closes the closeable resource
     * @param closeable the closeable resource
     */
    private void close(final Closeable closeable) {
        // Null is allowed so finally can close streams that were never opened because an earlier
        // step threw.
        if (closeable == null) { return; }
        try {
            closeable.close();
        } catch (final IOException exception) {
            // A failed close is only logged and does not change the result already chosen.
            exception.printStackTrace();
        }
    }

    /**
     * Creates this class's folder in the app's files directory.
     *
     * @param context android context
     * @return true if the folder was created or it was already created, false otherwise
     */
    private boolean createActivityFolder(final Context context) {
        final File directory = new File(context.getFilesDir() + File.separator + "Pdf58079");
        if (directory.exists()) {
            return true;
        } else {
            // False only when the folder is missing and mkdirs fails; runIntent then stops before
            // copying.
            return directory.mkdirs();
        }
    }

    /**
     * Copies a given PDF located in the assets folder into the given file,
     * replacing any existing file.
     *
     * @param context android context
     * @param assetName the PDF's file name to open
     * @param fileReference the file where the PDF will be saved
     * @return true if the pdf was successfully created, false otherwise
     */
    private boolean createProviderFile(final Context context, final String assetName, final File fileReference) {
        // Each call rewrites the copy from the asset. The result of delete is ignored;
        // FileOutputStream truncates an existing file anyway.
        if (fileReference.exists()) {
            fileReference.delete();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            outputStream = new FileOutputStream(fileReference);
            // Copies in 1024-byte chunks. For example, a 2500-byte asset gives reads of 1024, 1024
            // and 452, then -1 ends the loop.
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            // Returning here still runs finally, so both streams are closed on success.
            return true;
        } catch (final IOException exception) {
            exception.printStackTrace();
        } finally {
            close(inputStream);
            close(outputStream);
        }
        // Reached only after an IOException, including a missing asset in open.
        return false;
    }

    /**
     * Returns a base PDFIntent
     * @param uri file's URI
     * @return PDF's file Intent
     */
    private Intent getBasePDFIntent(final Uri uri) {
        // This intent has no read grant. It is used only for the package query; both launches
        // use the granting intent below.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Returns a PDFIntent with the data and type set and read permission granted
     * @param uri file's URI
     * @return PDF's file Intent
     */
    private Intent getDataAndTypePDFIntent(final Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // setFlags replaces any earlier flags. The read grant is what lets the chosen viewer open
        // the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Checks if any application is capable to open PDF files.
     *
     * @param context android context
     * @param uri file's URI
     * @return true if at least one application is capable to open PDF, false otherwise
     */
    boolean isPDFReaderInstalled(final Context context, final Uri uri) {
        // A null context gives false, which sends runIntent to openUsingAdobe; that method returns
        // at once on the same null.
        if (context != null) {
            final Intent basePDFIntent = getBasePDFIntent(uri);
            final PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, as
            // startActivity would. Returns true for one matching activity or more.
            final List<ResolveInfo> list = packageManager.queryIntentActivities(basePDFIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return (list != null && !list.isEmpty());
        }
        return false;
    }

    /**
     * Opens a PDFFile with the adobe application or offers to open
     * the application's market link if it is not installed.
     *
     * @param context android's context
     * @param uri the PDF's URI
     */
    void openUsingAdobe(final Context context, final Uri uri) {
        if (context == null || uri == null) { return; }
        final String ADOBE_PACKAGE = "com.adobe.reader";
        final Intent intent = getDataAndTypePDFIntent(uri);
        // Pinning the package makes startActivity throw ActivityNotFoundException when that
        // package is absent, which leads to the store dialog below.
        intent.setPackage(ADOBE_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException exception) {
            final String APPLICATION_NAME = "Adobe Reader";
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(APPLICATION_NAME)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(final DialogInterface dialog, final int which) {
                                // Each branch passes AppStore.open a store app URI and a web URL
                                // for the package. Which branch runs is decided by
                                // AppStore.isAmazonDevice() and AppStore.isSamsungDevice().
                                if (AppStore.isAmazonDevice()) {
                                    final String url = "http://www.amazon.com/gp/mas/dl/android?p=" + ADOBE_PACKAGE;
                                    final String uri = "amzn://apps/android?p=" + ADOBE_PACKAGE;
                                    AppStore.open(context, uri, url);
                                } else if (AppStore.isSamsungDevice()) {
                                    final String uri = AppStore.samsungUri(ADOBE_PACKAGE);
                                    final String url = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                    AppStore.open(context, uri, url);
                                } else {
                                    final String url = "https://play.google.com/store/apps/details?id=" + ADOBE_PACKAGE;
                                    final String uri = "market://details?id=" + ADOBE_PACKAGE;
                                    AppStore.open(context, uri, url);
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            } catch (final ActivityNotFoundException exception2) {
                // Covers a launch failure raised while the dialog is built or shown.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
        uri.toString();
    }

    /**
     * Opens a PDF file with a generic PDF viewer.
     * If no viewer can open the file, this method falls back to the adobe reader.
     *
     * @param context android context
     * @param uri the PDF's file to open
     */
    void openUsingGenericViewer(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        final Intent intent = getDataAndTypePDFIntent(uri);
        try {
            context.startActivity(intent);
        } catch (final ActivityNotFoundException exception) {
            // If no viewer resolves at launch time, fall back to the pinned package and its store
            // dialog.
            openUsingAdobe(context, uri);
        }
    }

    /**
     * Runs the PDF file in the (res)assets folder using an Android Intent.
     * This method exposes the PDF file using the FileProvider.
     */
    public void runIntent(final Context context) {
        // This one name is used both for the asset path and for the copy under getFilesDir().
        final String pdfAssetName = context.getApplicationContext().getResources().getString(R.string.Pdf58079_pdf);
        // An empty resource value means no PDF is bundled, so nothing is copied or opened.
        if ("".equals(pdfAssetName)) {
            return;
        }
        if (!createActivityFolder(context)) {
            return;
        }
        final File file = new File(context.getFilesDir(), pdfAssetName);
        if (createProviderFile(context,pdfAssetName, file)) {
            final Uri uri = FileProvider.getUriForFile(context, "com.Evrolia.Projects.plans4", file);
            // With any matching viewer, the generic launch is used; with none, the pinned package
            // path is taken.
            if (isPDFReaderInstalled(context, uri)) {
                openUsingGenericViewer(context, uri);
            } else {
                openUsingAdobe(context, uri);
            }
        }
    }
}
