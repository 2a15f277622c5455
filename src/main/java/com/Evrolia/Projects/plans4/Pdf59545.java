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
 * Copies a PDF asset named by a string resource into internal storage and opens it with any PDF
 * viewer, else the Adobe package, else an install prompt.
 */
public class Pdf59545 {

    /**
     * run generic and adobe intent for open a pdf file
     *
     * @param context the context
     */
    public void runIntent(Context context) {
        String pdf = context.getApplicationContext().getResources().getString(R.string.Pdf59545_pdf);
        // An empty resource value means nothing is copied or opened.
        if (!pdf.isEmpty()) {
            if (createActivityFolder(context)) {
                // The asset name is used as the file name directly under getFilesDir(); a name
                // with a directory part needs that directory to exist, or the copy fails.
                File pdfFile = new File(context.getFilesDir(), pdf);
                if (createProviderFile(context, pdf, pdfFile)) {
                    Uri pdfUri = FileProvider.getUriForFile(context, "com.Evrolia.Projects.plans4", pdfFile);
                    //if there is any app to open pdf we go to the generic viewer
                    if (isPDFReaderInstalled(context, pdfUri)) {
                        openUsingGenericViewer(context, pdfUri);
                    } else {//otherwise we go directly to adobe
                        openUsingAdobe(context, pdfUri);
                    }
                }
            }
        }
    }

    /**
     * create activity folder in the internal storage
     * @param context the context
     * @return boolean if folder exists or was created
     */
    private boolean createActivityFolder(Context context) {
        // Starts true so an existing folder counts as success; only a failing mkdirs() stops
        // runIntent.
        boolean isFolderCreated = true;
        File activityFolder = new File(context.getFilesDir()+ File.separator + "Pdf59545");
        if (!activityFolder.exists()) {
            isFolderCreated = activityFolder.mkdirs();
        }
        return isFolderCreated;
    }

    /**
     * copy the pdf asset into the given provider file
     *
     * @param context  the context
     * @param pdf      the pdf
     * @param pdfFile the pdf file
     * @return boolean if file copied
     */
    private boolean createProviderFile(Context context, String pdf, File pdfFile) {
        boolean isFileCopied = false;
        if (pdfFile.exists()) {
            // The delete result is ignored; FileOutputStream truncates a file that is still there.
            pdfFile.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(pdf);
            out = new FileOutputStream(pdfFile);
            byte[] buffer = new byte[1024];
            int read;
            // Ends when read() returns -1; with a 1024-byte buffer it never returns 0.
            while((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // Reached only after the whole asset is written; a missing asset or write error throws
            // IOException and leaves false.
            isFileCopied = true;
        } catch (IOException e) {
            e.printStackTrace();
            isFileCopied = false;
        }finally {
            // Either stream may be null here if opening failed.
            close(in);
            close(out);
        }
        return isFileCopied;
    }

    /**
     * close the {@link Closeable} object
     * @param object the closeable object
     */
    private void close(Closeable object) {
        if(object == null) return;
        try {
            // Close errors are only logged and never change the copy result.
            object.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * the base pdf intent that will be used to check if there is any pdf viewer
     *
     * @param path the path, use this path for open file
     * @return generic intent for open pdf
     */
    private Intent getBasePDFIntent(Uri path) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // Matches the MATCH_DEFAULT_ONLY query, which lists only activities accepting the default
        // category.
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * get intent that is used to open pdf files and contains the intent data and type and flags
     *
     * @param path the path, use this path for open file
     * @return generic intent for open pdf files
     */
    private Intent getDataAndTypePDFIntent(Uri path) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces any existing flags; the read grant lets the viewer open a content URI
        // it does not own.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * check if there is any PDF reader installed
     *
     * @param context the context
     * @param path the path, use this path for open file
     * @return boolean if there are any PDF readers available
     */
    boolean isPDFReaderInstalled(Context context, Uri path) {
        // True when at least one activity can view the PDF; a null context gives false.
        boolean isPDFReaderAvailable = false;
        if (context != null) {
            //pdf intent
            Intent pdfIntent = getBasePDFIntent(path);
            //query all the pdf reader apps that can handle this intent
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);
            //if we have any pdf app we will go with the generic viewer
            isPDFReaderAvailable = (resolveInfoList != null && !resolveInfoList.isEmpty());
        }
        return isPDFReaderAvailable;
    }

    /**
     * open pdf file directly in the adobe application
     *
     * @param context the context
     * @param path the path, use this path for open file
     */
    void openUsingAdobe(final Context context, Uri path) {
        if (context != null && path != null) {
            //prepare intent and set the data type
            Intent pdfIntent = getDataAndTypePDFIntent(path);
            //set adobe as the package
            pdfIntent.setPackage("com.adobe.reader");
            // Limited to one package, so startActivity throws ActivityNotFoundException when it is
            // not installed.
            try {
                //try to open the file
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    //offer to download adobe reader from the market place
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pdfAdobeStorePackageName = "com.adobe.reader";
                            // The first AppStore check that holds picks the store, the last branch
                            // otherwise; each AppStore.open call gets an app URI and a web URI.
                            if (AppStore.isAmazonDevice()){
                                AppStore.open(context,
                                        "amzn://apps/android?p=" + pdfAdobeStorePackageName,
                                        "http://www.amazon.com/gp/mas/dl/android?p=" + pdfAdobeStorePackageName);
                            } else if (AppStore.isSamsungDevice()){
                                String pdfAdobeMarketUri = AppStore.samsungUri(pdfAdobeStorePackageName);
                                String pdfAdobeMarketWebsiteUri = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                AppStore.open(context,
                                        pdfAdobeMarketUri,
                                        pdfAdobeMarketWebsiteUri);
                            } else {
                                String pdfAdobeMarketUri = "market://details?id=" + pdfAdobeStorePackageName;
                                String pdfAdobeMarketWebsiteUri = "https://play.google.com/store/apps/details?id=" + pdfAdobeStorePackageName;
                                AppStore.open(context,
                                        pdfAdobeMarketUri,
                                        pdfAdobeMarketWebsiteUri);
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (ActivityNotFoundException x){
                    // Shown when ActivityNotFoundException escapes building or showing the dialog.
                    Toast.makeText(context,
                            R.string.market_not_installed,
                            Toast.LENGTH_SHORT).show();

                }
            }
            path.toString();
        }
    }

    /**
     * open pdf file that is stored in assets folder with any app that can open this kind
     * of files
     *
     * @param context the context
     * @param path the path
     */
    void openUsingGenericViewer(Context context, Uri path) {
        if (context != null && path != null) {
            //prepare intent and set the data type
            Intent pdfIntent = getDataAndTypePDFIntent(path);
            // A failed generic launch falls back to openUsingAdobe, which may end in the install
            // dialog.
            try {
                //start the pdf intent
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                //no viewer found, fall back to adobe
                openUsingAdobe(context, path);
            }
        }
    }

}
