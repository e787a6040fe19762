package com.elvivex.mobile.service;

/** Enum that contains playback states */
public enum PlaybackState {
	/** Playback state where service plays audio */
	PLAY,
	/** Playback state where service stops audio */
	STOP,
	/** Playback state where service pauses audio */
	PAUSE,
	/** Playback state where service buffering audio */
	BUFFERING;
}
