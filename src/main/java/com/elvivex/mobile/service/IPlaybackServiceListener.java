package com.elvivex.mobile.service;

import android.os.IInterface;

import com.elvivex.api.Audio;

/** Callbacks that PlaybackService sends to each registered listener */
public interface IPlaybackServiceListener extends IInterface {

	/**
	 * Sent before preparing starts, while the state is already BUFFERING.
	 */
	void onAudioChanged ( Audio audio );

	/**
	 * The share of the track MediaPlayer has buffered, from 0 to 100.
	 */
	void onBufferingUpdate ( int percent );

	/** Position and duration in seconds */
	void onProgress ( int currentPosition , int duration );

	/** The name of a PlaybackState constant */
	void onStateChanged ( String state );
}
