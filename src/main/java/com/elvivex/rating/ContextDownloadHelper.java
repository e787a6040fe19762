/*
 * Builds a DownloadHelper bound to a Context and takes the system DownloadManager from it, so the
 * inherited download method has a manager to enqueue to. getInstance returns a new instance on
 * each call.
 */
package com.elvivex.rating;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

public final class ContextDownloadHelper extends DownloadHelper
{
	private Context	context;

	private ContextDownloadHelper(Context ctx)
	{
		this.context = ctx;
		
		if (context instanceof Activity)
		{
		}

		this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		super.context = this.context;
	}

	public static ContextDownloadHelper getInstance(Context ctx){
		return new ContextDownloadHelper(ctx);
	}

	public final void checkContext()
	{
		if (!(context instanceof Activity))
		{
		}
	}
}
