/*
 * Base fragment for a list of downloads backed by the playback service. Subclasses supply
 * downloadAdapter and downloadHelper, then call bindPlayback. That binds the service through
 * DownloadsConnection, which fills playbackService and runs pendingActions, and registers
 * DownloadCompleteReceiver, which refreshes the adapter. DownloadsItemClickListener plays the
 * tapped row, and onDestroy undoes the receiver and the binding.
 */
package com.elvivex.mobile.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvivex.mobile.audiolist.DownloadAdapter;
import com.elvivex.mobile.service.IPlaybackService;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.DownloadHelper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadsFragment extends SherlockFragment {
	
	/**
	 * Read by the receiver, the click listener and onDestroy, so a subclass must set it before any
	 * of these run.
	 */
	DownloadAdapter downloadAdapter;
	DownloadHelper downloadHelper;
	
	protected IPlaybackService playbackService = null;
	/**
	 * True between onServiceConnected and onServiceDisconnected.
	 */
	boolean connected = false;
	private boolean bound = false;
	// Actions that run once the playback service has connected
	Queue pendingActions = new ConcurrentLinkedQueue();
	PullToRefreshListView listView;
	
	private ServiceConnection connection = new DownloadsConnection(this);
	
	BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

   /**
    * Subclasses must set downloadAdapter before onDestroy, which releases it. BIND_AUTO_CREATE asks
    * Android to create the service if needed.
    */
   final void bindPlayback(){
	Intent serviceIntent = new Intent(PlaybackService.class.getName());
	getActivity().bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
	this.bound = true;
	getActivity().registerReceiver(this.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
   }


	final AdapterView.OnItemClickListener itemClickListener = new DownloadsItemClickListener(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Assumes bindPlayback ran; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		getActivity().unregisterReceiver(this.receiver);
	    this.downloadAdapter.unbindPlaybackService();
		getActivity().unbindService(this.connection);
	}
}
