/*
 * Makes each listener its own Binder, so asBinder returns the listener object itself.
 */
package com.elvivex.mobile.service;

import android.os.Binder;
import android.os.IBinder;

/** Base of the screens' listeners */
public abstract class IPlaybackServiceListenerStub extends Binder implements IPlaybackServiceListener {

	@Override
	public IBinder asBinder () {

		return this;
	}
}
