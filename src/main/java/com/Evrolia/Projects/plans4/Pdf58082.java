/*
 * Copies one bundled PDF asset into the app's private files directory and opens it in an outside
 * viewer. runIntent runs the steps in order. It reads the asset name from a string resource, makes
 * sure a folder exists, copies the asset, wraps the copy in a FileProvider content URI, then asks
 * the package manager whether any activity can view PDFs. If one can, the generic view intent is
 * sent, and the fixed reader package is tried if that launch fails; otherwise that package is
 * tried directly, and a dialog whose OK button calls AppStore.open appears when it is missing. The
 * class keeps no state, so each call repeats the whole sequence.
 */
package com.Evrolia.Projects.plans4;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf58082
{
  // close stream
  private void close(Closeable c)
  {
    // A null stream is skipped, which happens when opening the asset failed before the output
    // stream was made.
    if (c == null) return;
  
    try {
      // Close errors are only logged, so a failing close never changes the copy's result.
      c.close();
    } 
    catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // create app folder inside the "files" folder
  private boolean createActivityFolder(Context context)
  {
    // The folder path is the files directory, a separator, then the class name.
    final String APP_PATH = context.getFilesDir() + File.separator + "Pdf58082";
    File dir = new File(APP_PATH);
    if (!dir.exists()) {
      // Returns mkdirs' own result, so false means the folder could not be made and runIntent
      // stops before copying.
      return dir.mkdirs();
    }
    return true;
  }

  // copy the asset to be displayed into the given file
  private boolean createProviderFile(Context context, String stringFileName, File pdfFile)
  {
    InputStream inputStream = null;
    OutputStream out = null;

    try {
      if (pdfFile.exists()) {
        // Any earlier copy is removed first so each run writes a fresh file; the delete's result
        // is not checked.
        pdfFile.delete();
      }
      // A missing asset name throws IOException here, which ends in the catch below and makes the
      // method return false.
      inputStream = context.getAssets().open(stringFileName);
      out = new FileOutputStream(pdfFile);

      byte[] buf = new byte[1024];

      int len;

      // read returns -1 at end of stream, ending the loop; only len bytes of each chunk are
      // written, so a 2500-byte asset is copied as 1024, 1024 and 452 bytes.
      while ((len = inputStream.read(buf)) > 0) {
        out.write(buf, 0, len);
      }
      // True is returned only after the whole asset is copied, and the finally block still closes
      // both streams first.
      return true;
    }
    catch (IOException e) {
      // Any IOException from opening, reading or writing is logged, and control falls through to
      // return false.
      e.printStackTrace();
    } finally {
      close(inputStream);
      close(out);
    }

    return false;
  }

  // get base intent for pdf
  private Intent getBasePDFIntent(Uri uri)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/pdf");
    // There is no read-grant flag; this intent serves only the resolver query, which reads no
    // file.
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    return intent;
  }

  // get pdf intent that grants read access to the uri
  private Intent getDataAndTypePDFIntent(Uri uri)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/pdf");
    // The flag lets the receiving viewer read the content URI, which it could not open otherwise.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    return intent;
  }

  // check whether any pdf reader is installed
  boolean isPDFReaderInstalled(Context context, Uri uri)
  {
    if (null != context)
    {
      Intent intent = getBasePDFIntent(uri);
      // MATCH_DEFAULT_ONLY limits the results to activities that accept CATEGORY_DEFAULT, the set
      // startActivity can reach with this intent.
      List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      // A null and an empty result both count as no viewer.
      return resInfoList != null && !resInfoList.isEmpty();
    }
    return false;
  }

  // open with Adobe Reader, or offer to install it from a store
  void openUsingAdobe(final Context context,final Uri uri)
  {
    if ((null != context) || (null != uri)) {
      Intent intent = getDataAndTypePDFIntent(uri);
      // Limiting the intent to one package makes startActivity throw ActivityNotFoundException
      // when that package is not installed, which leads to the dialog below.
      intent.setPackage("com.adobe.reader");
      try {
        context.startActivity(intent);
      }
      catch (android.content.ActivityNotFoundException anfe) {
        try {
          android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
          builder.setTitle("Adobe Reader")
              .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
              {
                public final void onClick(DialogInterface dialogInterface, int which)
                {
                  // The positive button picks one of three address pairs according to
                  // AppStore.isAmazonDevice() and AppStore.isSamsungDevice().
                  if (AppStore.isAmazonDevice()) {
                    AppStore.open(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                  } else {
                    if (AppStore.isSamsungDevice()) {
                      AppStore.open(context, AppStore.samsungUri("com.adobe.reader"), "http://www.samsungapps.com/topApps/search.as?q=PDF");
                    } else {
                      AppStore.open(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                    }
                  }

                }
              }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
              {
                public final void onClick(DialogInterface dialogInterface, int which) {
                  // Cancel only closes the dialog; nothing is opened.
                  dialogInterface.cancel();
                }
              });

          android.app.AlertDialog dialog = builder.create();
          // The dialog is shown only after the direct launch has failed.
          dialog.show();
        }
        catch (android.content.ActivityNotFoundException anfe2) {
          android.widget.Toast.makeText(context, R.string.market_not_installed, 
                  android.widget.Toast.LENGTH_SHORT).show();
        }
      }
      uri.toString();
    }
  }

  void openUsingGenericViewer(Context context, Uri uri)
  {
    if ((null != context) || (null != uri)) {
      // No package is set, so the system picks any matching viewer or lets the user choose.
      Intent intent = getDataAndTypePDFIntent(uri);
      try {
        context.startActivity(intent);
      }
      catch (android.content.ActivityNotFoundException anfe) {
        // If no activity accepts the intent after all, the fixed-package path runs next.
        openUsingAdobe(context, uri);
      }
    }
  }

  public void runIntent(Context context)
  {
    // An empty resource value means there is nothing to show, and the method returns at once.
    String stringFileName = context.getApplicationContext().getResources().getString(R.string.Pdf58082_pdf);
    if (!"".equals(stringFileName))
    {
      if (createActivityFolder(context))
      {
        // The copy goes directly into getFilesDir() under the asset's own name.
        File pdfFile = new File(context.getFilesDir(), stringFileName);

        if (createProviderFile(context, stringFileName, pdfFile))
        {
          // The authority must match a FileProvider declared for this app, and getUriForFile
          // throws IllegalArgumentException if the file lies outside that provider's configured
          // paths.
          Uri uri = android.support.v4.content.FileProvider.getUriForFile(context, "com.Evrolia.Projects.plans4", pdfFile);
          // Viewer availability is checked against the final content URI and the PDF type.
          if (isPDFReaderInstalled(context, uri))
          {
            openUsingGenericViewer(context, uri);
          }
          else
          {
            openUsingAdobe(context, uri);
          }
        }
      }
    } 
  }
}
