package com.elvivex.mobile.service;

/** An action queued until the playback service has connected */
public interface Tickable {

	/**
	 * Runs the queued action once a connection to the service exists.
	 */
	void tick ();
}
