/*
 * Declares what a screen may ask of the playback service: subscribing to its callbacks, replacing,
 * extending or reading the playlist, reading the current track, position and state, and steering
 * playback. Each call declares RemoteException, as Binder interfaces do.
 * IPlaybackServiceStub.asInterface returns the local object, so calls made through it run
 * directly.
 */
package com.elvivex.mobile.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.elvivex.api.Audio;

import java.util.List;

/** Calls that the screens make on the bound PlaybackService */
public interface IPlaybackService extends IInterface {

	void registerListener ( IPlaybackServiceListener listener ) throws RemoteException;

	void unregisterListener ( IPlaybackServiceListener listener ) throws RemoteException;

	void addToPlaylist ( List < Audio > playlist ) throws RemoteException;

	void setPlaylist ( List < Audio > playlist ) throws RemoteException;

	List < Audio > getPlaylist () throws RemoteException;

	Audio getCurrentAudio () throws RemoteException;

	int getCurrentPosition () throws RemoteException;

	boolean isPlaying () throws RemoteException;

	void play () throws RemoteException;

	void play ( int index ) throws RemoteException;

	void pause () throws RemoteException;

	void next () throws RemoteException;

	void previous () throws RemoteException;

	void seekTo ( int position ) throws RemoteException;
}
