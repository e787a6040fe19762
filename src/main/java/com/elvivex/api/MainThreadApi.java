/*
 * Runs ApiImpl's queries on BackgroundExecutor and posts each result back through a Handler. The
 * network work therefore stays off the calling thread, while the callback runs on the Handler's
 * thread. create gives ApiImpl the supplied Context and a new https-configured client. Runtime
 * exceptions on either side are logged and swallowed, so a failing query produces no response.
 */
package com.elvivex.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class MainThreadApi extends ApiImpl
{
	/**
	 * new Handler() binds to the Looper of the constructing thread, so create must run on the main
	 * thread or another Looper thread.
	 */
	private Handler	handler	= new Handler();
	private Context	ownerContext;

	private MainThreadApi(Context ctx)
	{
		this.ownerContext = ctx;
		
		if (ownerContext instanceof Activity)
		{
		}
		super.context = ownerContext;
		super.httpClient = new SslAllowAllHttpClient(this);
	}

	public static MainThreadApi create(Context ctx)
	{
		return new MainThreadApi(ctx);
	}

	public final void checkContext()
	{
		if (!(ownerContext instanceof Activity))
		{
		}
	}

	@Override
	protected final void deliver(final ResponseCallback callback, final ApiResponse result)
	{
		// Post execution back to the main thread
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					MainThreadApi.super.deliver(callback, result);
				}
				catch (RuntimeException exception)
				{
					Log.e("ApiImpl_", "A runtime exception was thrown while executing code in a runnable", exception);
				}
			}
		});
	}

	@Override
	public final void getAudios(final String sort, final Integer page, final ResponseCallback callback)
	{
		// Trigger executions on another thread
		BackgroundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A null page makes page.toString() throw inside ApiImpl; the catch logs it
					// and the callback is never called.
					MainThreadApi.super.getAudios(sort, page, callback);
				}
				catch (RuntimeException exception)
				{
					Log.e("ApiImpl_", "A runtime exception was thrown while executing code in a runnable", exception);
				}

			}
		});
	}

	@Override
	public final void searchAudios(final String keywords, final Integer page, final ResponseCallback callback)
	{
		// Trigger executions on another thread
		BackgroundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					MainThreadApi.super.searchAudios(keywords, page, callback);
				}
				catch (RuntimeException exception)
				{
					Log.e("ApiImpl_", "A runtime exception was thrown while executing code in a runnable", exception);
				}

			}
		});
	}
}
