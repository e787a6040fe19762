/*
 * Bridges playback events to the service's notification: a new audio or a playing or buffering
 * state rebuilds the notification, while a stop or pause removes it.
 */
package com.elvivex.mobile.service;

import android.os.IBinder;

import com.elvivex.api.Audio;

/** Class that listen service and change the notification ui */
final class PlaybackListener implements IPlaybackServiceListener {
	
	final PlaybackService service;
	
	/** Constructor */
	PlaybackListener ( PlaybackService service ) {
		
		this.service = service;
	}
	
	/** {@inheritDoc} */
	@Override
	public final IBinder asBinder () {
		
		return null;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onAudioChanged ( Audio audio ) {
		
		service.createNotification ( audio );
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onBufferingUpdate ( int percent ) {
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onProgress ( int currentPosition , int duration ) {
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onStateChanged ( String changed ) {
		
		// The state arrives as a PlaybackState constant name; valueOf throws on any other string.
		switch (  PlaybackState.valueOf ( changed )  ) {
			case BUFFERING:
			case PLAY:
				try {
					// Rebuilds the notification from the current playlist entry; any exception,
					// such as an empty playlist or an index out of range, is only printed, so the
					// state change still completes.
					service.createNotification ( service.playlist.get ( service.currentIndex ) );
				} catch ( Exception e ) {
					e.printStackTrace ();
				}
				break;
			case STOP:
			case PAUSE:
				// Pausing or stopping removes the notification posted under this id.
				service.notificationManager.cancel ( 676676 );
				break;
		}
	}
	
}
