/*
 * Plays a playlist through one MediaPlayer and repeats the player's events to every entry in
 * listeners. onCreate wires the player's callbacks to this service, adds a PlaybackListener and
 * starts a progress loop on the handler. onDestroy stops that loop, releases the player and
 * cancels the notification. changeAudioAndStart announces the track and BUFFERING, then prepares
 * the source asynchronously. onPrepared then starts playback and reports PLAY, and onCompletion
 * moves on through the binder's next.
 */
package com.elvivex.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elvivex.api.Audio;
import com.elvivex.mobile.R;
import com.elvivex.mobile.activity.MainActivity_;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Service that plays the playlist, a stream URL or a file path each, and tells its listeners */
public class PlaybackService extends Service implements MediaPlayer.OnPreparedListener ,
		MediaPlayer.OnBufferingUpdateListener , MediaPlayer.OnCompletionListener , Runnable {

	final List < IPlaybackServiceListener > listeners = new ArrayList < IPlaybackServiceListener > ();
	final List < Audio > playlist = new ArrayList < Audio > ();
	/**
	 * changeAudioAndStart reads playlist.get(currentIndex). That throws IndexOutOfBoundsException
	 * on an empty playlist or an index past its end, so the index must be in bounds before that
	 * call.
	 */
	int currentIndex = 0;
	MediaPlayer player;
	PlaybackState state = PlaybackState.STOP;
	NotificationManager notificationManager;

	private final ServiceBinder binder = new ServiceBinder ( this );
	/**
	 * Made while the service is constructed on the main thread, so run and every progress callback
	 * it sends execute on the main looper.
	 */
	private final Handler handler = new Handler ();

	/** {@inheritDoc} */
	@Override
	public void onCreate () {

		super.onCreate ();
		notificationManager = ( NotificationManager ) getSystemService ( NOTIFICATION_SERVICE );
		player = new MediaPlayer ();
		player.setOnPreparedListener ( this );
		player.setOnBufferingUpdateListener ( this );
		player.setOnCompletionListener ( this );
		listeners.add ( new PlaybackListener ( this ) );
		// Starts the progress loop; run reposts itself every second until onDestroy removes it.
		handler.post ( this );
	}

	/** {@inheritDoc} */
	@Override
	public IBinder onBind ( Intent intent ) {

		return binder;
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy () {

		// The loop is removed before release so run never queries a released player.
		handler.removeCallbacks ( this );
		player.release ();
		notificationManager.cancel ( 676676 );
		super.onDestroy ();
	}

	/** Plays playlist[currentIndex] from its start */
	void changeAudioAndStart () {

		Audio audio = playlist.get ( currentIndex );
		state = PlaybackState.BUFFERING;
		for ( IPlaybackServiceListener listener : listeners ) {
			listener.onAudioChanged ( audio );
		}
		fireStateChanged ();
		try {
			// reset returns the player to its idle state, which setDataSource requires once a
			// track has been loaded.
			player.reset ();
			player.setDataSource ( audio.url );
			player.prepareAsync ();
		} catch ( IOException e ) {
			// Only IOException is caught here; the track is then reported as STOP and nothing is
			// prepared.
			Log.e ( "PLAYER" , "Cannot play " + audio.url , e );
			state = PlaybackState.STOP;
			fireStateChanged ();
		}
	}

	void fireStateChanged () {

		for ( IPlaybackServiceListener listener : listeners ) {
			listener.onStateChanged ( state.name () );
		}
	}

	void createNotification ( Audio audio ) {

		// Posts an ongoing notification with the artist and title under a fixed id, so each call
		// replaces the previous one; tapping it opens MainActivity_.
		PendingIntent intent = PendingIntent.getActivity ( this , 0 , MainActivity_.intentBuilder ( this ).getIntent () , 0 );
		Notification notification = new NotificationCompat.Builder ( this ).setSmallIcon ( R.drawable.play_btn )
				.setContentTitle ( audio.artist ).setContentText ( audio.title ).setContentIntent ( intent )
				.setOngoing ( true ).build ();
		notificationManager.notify ( 676676 , notification );
	}

	/** {@inheritDoc} */
	@Override
	public void onPrepared ( MediaPlayer mp ) {

		player.start ();
		state = PlaybackState.PLAY;
		fireStateChanged ();
	}

	/** {@inheritDoc} */
	@Override
	public void onBufferingUpdate ( MediaPlayer mp , int percent ) {

		for ( IPlaybackServiceListener listener : listeners ) {
			listener.onBufferingUpdate ( percent );
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCompletion ( MediaPlayer mp ) {

		binder.next ();
	}

	/** Sends the progress in seconds about once a second while playing */
	@Override
	public void run () {

		if ( player.isPlaying () ) {
			for ( IPlaybackServiceListener listener : listeners ) {
				// Milliseconds become whole seconds by integer division: 200000 ms gives 200, and
				// 2999 ms gives 2.
				listener.onProgress ( player.getCurrentPosition () / 1000 , player.getDuration () / 1000 );
			}
		}
		// Reposted whether or not the player is playing, so the loop keeps running while paused.
		handler.postDelayed ( this , 1000 );
	}
}
