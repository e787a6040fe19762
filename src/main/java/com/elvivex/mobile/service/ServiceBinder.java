/*
 * Serves client calls by reading and mutating the owning PlaybackService's shared fields:
 * playlist, currentIndex, state, player and listeners. Track changes set currentIndex first and
 * then call changeAudioAndStart, which plays the entry at that index. next and previous wrap
 * around the ends of the playlist.
 */
package com.elvivex.mobile.service;

import android.util.Log;

import com.elvivex.api.Audio;

import java.util.List;

/** Class that represents binder for connections with service */
final class ServiceBinder extends IPlaybackServiceStub {
	
	final PlaybackService service;
	
	/** Constructor */
	ServiceBinder ( PlaybackService service ) {
		
		this.service = service;
	}
	
	/** {@inheritDoc} */
	@Override
	public final void registerListener ( IPlaybackServiceListener listener ) {
		
		service.listeners.add ( listener );
	}
	
	/** {@inheritDoc} */
	@Override
	public final void addToPlaylist ( List < Audio > playlist ) {
		
		Log.d ( "PLAYER", "addToPlaylist" );
		// Appends without touching currentIndex, so the current track stays the same.
		service.playlist.addAll ( playlist );
	}
	
	/** {@inheritDoc} */
	@Override
	public final Audio getCurrentAudio () {
		
		// Throws if the playlist is empty or currentIndex is out of range.
		return service.playlist.get ( service.currentIndex );
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getCurrentPosition () {
		
		Log.d ( "PLAYER", "getCurrentPosition" );
		// Returns the playlist index, not a time within the track.
		return service.currentIndex;
	}
	
	/** {@inheritDoc} */
	@Override
	public final List < Audio > getPlaylist () {
		
		Log.d ( "PLAYER", "getPlaylist" );
		return service.playlist;
	}
	
	/** {@inheritDoc} */
	@Override
	public final boolean isPlaying () {
		
		return service.player.isPlaying ();
	}
	
	/** {@inheritDoc} */
	@Override
	public final void play ( int index ) {
		
		Log.d ( "PLAYER", "jumpTo: " + index );
		// Only indexes past the end are rejected: with 3 entries, 0 to 2 pass and 3 is ignored.
		if ( service.playlist.size () - 1 >= index ) {
			service.currentIndex = index;
			service.changeAudioAndStart ();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void next () {
		
		Log.d ( "PLAYER", "next" );
		// Wraps to the start: with 3 entries at index 2, the next index is 0.
		if (  service.playlist.size () - 1 >= service.currentIndex + 1  ) {
			service.currentIndex++;
			service.changeAudioAndStart ();
		} else {
			service.currentIndex = 0;
			service.changeAudioAndStart ();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void pause () {
		
		Log.d ( "PLAYER", "pause" );
		// The state is set before listeners are notified, so they read PAUSE.
		service.state = PlaybackState.PAUSE;
		service.player.pause ();
		service.fireStateChanged ();
	}
	
	/** {@inheritDoc} */
	@Override
	public final void play () {
		
		Log.d ( "PLAYER", "play" );
		// STOP restarts the current entry and PAUSE resumes the player; in any other state only an
		// error is logged, but listeners are still notified.
		switch (  service.state  ) {
			case STOP:
				service.changeAudioAndStart ();
				break;
			case PAUSE:
				service.player.start ();
				service.state = PlaybackState.PLAY;
				break;
			default:
				Log.e ( "PLAYER", "play() switch with value: " + service.state );
				break;
		}
		service.fireStateChanged ();
	}
	
	/** {@inheritDoc} */
	@Override
	public final void previous () {
		
		Log.d ( "PLAYER", "prev" );
		if (  service.currentIndex - 1 >= 0  ) {
			service.currentIndex--;
		} else {
			// Wraps to the last entry, or to 0 when the playlist is empty.
			service.currentIndex = service.playlist.size () > 0 ? service.playlist.size () - 1 : 0;
		}
		service.changeAudioAndStart ();
	}
	
	/** {@inheritDoc} */
	@Override
	public final void unregisterListener ( IPlaybackServiceListener listener ) {
		
		service.listeners.remove ( listener );
	}
	
	/** {@inheritDoc} */
	@Override
	public final void seekTo ( int position ) {
		
		Log.d ( "PLAYER", "seekTo: " + position );
		try {
			// The position is in seconds and the player takes milliseconds: 5 becomes 5000.
			service.player.seekTo ( position * 1000 );
		} catch ( Exception e ) {
			Log.d ( "PLAYER", "Error while seeking track", e.getCause () );
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void setPlaylist ( List < Audio > playlist ) {
		
		Log.d ( "PLAYER", "setPlaylist" );
		// Replaces the contents in place; currentIndex is left as it was.
		service.playlist.clear ();
		service.playlist.addAll ( playlist );
	}
	
}
