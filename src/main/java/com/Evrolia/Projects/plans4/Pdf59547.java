/*
 * Copies a PDF asset, whose name comes from a string resource, into the app's internal files
 * directory and opens it in an external viewer through a content URI. runIntent drives each step:
 * it checks the name, ensures a per-class subfolder exists, copies the asset, wraps the file with
 * FileProvider and queries PackageManager for PDF viewers. If a viewer exists, the system picks
 * one. Otherwise, or if that launch fails, a launch pinned to one reader package is tried, and
 * when that fails a dialog offers a store listing.
 */
package com.Evrolia.Projects.plans4;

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

public class Pdf59547 {
	/**
	 * Returns true when the subfolder named after this class already exists or mkdirs creates it,
	 * and false only when creation fails.
	 */
	private boolean createActivityFolder(Context context) {
		File folder = new File(context.getFilesDir() + File.separator + "Pdf59547");
		boolean success = true;
		if(!folder.exists()){
			success = folder.mkdirs();
		}
		return success;
	}

	private boolean createProviderFile(Context context, String fileName, File file)
	{
		// Removes any earlier copy so each run rewrites the file from the asset.
		if(file.exists())
			file.delete();
		
		InputStream in = null;
		OutputStream out = null;
		
	    try
	    {
	        in = context.getAssets().open(fileName);
	        out = new FileOutputStream(file);

	        byte[] buffer = new byte[1024];
	        int read;
	        // read returns -1 at end of stream, ending the loop; a 2500-byte asset copies as 1024,
	        // 1024 and 452 bytes.
	        while((read = in.read(buffer)) > 0){
	        	out.write(buffer, 0, read);
	        }
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	        return false;
	    }
	    finally
	    {
	    	close(in);
	    	close(out);
	    }
	    
	    return true;
	}
	
	/**
	 * Tolerates null because either stream stays null when opening the asset or the output file
	 * throws first.
	 */
	private void close(Closeable c)
	{
		if ( c == null ) return;
		
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Carries no permission flag, since it is only used to query PackageManager, not to launch.
	 */
	private Intent getBasePDFIntent(Uri data)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(data, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}
	
	private Intent getDataAndTypePDFIntent(Uri data)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(data, "application/pdf");
		// The read grant lets the receiving app open the FileProvider content URI; setFlags
		// replaces any flags set earlier.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	/**
	 * True when at least one default-category activity resolves the PDF view intent; a null
	 * context gives false.
	 */
	boolean isPDFReaderInstalled(Context context, Uri data)
	{
		boolean retval = false;
		if(context != null)
		{
			Intent PDFIntent = getBasePDFIntent(data);
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> retrived = pm.queryIntentActivities(PDFIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (retrived != null && !retrived.isEmpty())
				retval = true;
		}
		return retval;
	}
	
	void openUsingAdobe(final Context context, final Uri data)
	{
		if(context == null && data == null)
			return;

		final Intent PDFIntent = getDataAndTypePDFIntent(data);	
		// Pinning the package makes startActivity throw ActivityNotFoundException when that
		// package is absent, which leads to the install dialog below.
		PDFIntent.setPackage("com.adobe.reader");		
		try
		{
			context.startActivity(PDFIntent);
		}
		catch (ActivityNotFoundException e)
		{
			try
			{
				// Offer to install Adobe Reader from the available store
				final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
				builder.setTitle("Adobe Reader")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public final void onClick(DialogInterface dialog, int which)
					{
						// The first matching device check picks the store; each call passes a
						// store-scheme URI and a web URL.
						if(AppStore.isAmazonDevice())
						{
							AppStore.open(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
						}
						else if(AppStore.isSamsungDevice())
						{
							AppStore.open(context, AppStore.samsungUri("com.adobe.reader"), "http://www.samsungapps.com/topApps/search.as?q=PDF");					
						}
						else
						{
							// if market involved
							AppStore.open(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");							
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					public final void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
				builder.create().show();
			}
			catch ( final ActivityNotFoundException e2)
			{
				// An ActivityNotFoundException raised while the dialog is built or shown ends in a
				// short toast instead.
				Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
		data.toString();
	}

	/**
	 * Lets the system choose any PDF viewer, falling back to the package-pinned launch when none
	 * accepts the intent.
	 */
	void openUsingGenericViewer(Context context, Uri data)
	{
		if(context == null && data == null)
			return;

		Intent PDFIntent = getDataAndTypePDFIntent(data);
		try
		{
			context.startActivity(PDFIntent);
		}
		catch (ActivityNotFoundException e)
		{
			openUsingAdobe(context, data);
		}
	}	

	public void runIntent(Context context) {
		String PDFName = context.getApplicationContext().getResources().getString(R.string.Pdf59547_pdf);

		// The && short-circuits, so an empty name skips both folder creation and the copy.
		if( !PDFName.isEmpty() && createActivityFolder(context) )
		{	
			File PDFFile = new File(context.getFilesDir(), PDFName);
			if(createProviderFile( context, PDFName, PDFFile))
			{
				// The authority must match a FileProvider declared for this app, and the file's
				// path must be covered by its configured paths, or getUriForFile throws
				// IllegalArgumentException.
				Uri PDFUri = FileProvider.getUriForFile( context, "com.Evrolia.Projects.plans4", PDFFile );

				// Routes by the query, so the pinned launch comes first only when nothing claims
				// PDF views.
				if ( isPDFReaderInstalled( context, PDFUri ) )
				{
					openUsingGenericViewer(context, PDFUri);
				}
				else
				{
					openUsingAdobe(context, PDFUri);
				}
			}
		}
	} 
}
