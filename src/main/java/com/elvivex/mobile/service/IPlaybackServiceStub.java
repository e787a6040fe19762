/*
 * Binder that attaches itself under IPlaybackService's class name, so asInterface can return this
 * same object to a caller in the process.
 */
package com.elvivex.mobile.service;

import android.os.Binder;
import android.os.IBinder;

/** Binder of the service, which runs in the app's own process */
public abstract class IPlaybackServiceStub extends Binder implements IPlaybackService {

	private static final String DESCRIPTOR = IPlaybackService.class.getName ();

	public IPlaybackServiceStub () {

		attachInterface ( this , DESCRIPTOR );
	}

	public static IPlaybackService asInterface ( IBinder binder ) {

		// A null binder gives null, and so does a binder that has no local interface under this
		// descriptor.
		return binder == null ? null : ( IPlaybackService ) binder.queryLocalInterface ( DESCRIPTOR );
	}

	@Override
	public IBinder asBinder () {

		return this;
	}
}
