/*
 * Base fragment for an audio search list fed by a remote API and the playback service. loadDay and
 * search set the mode, show the progress indicator and request a page. Their callbacks record page
 * and nextPage, then call showResults to fill the adapter and push it to the service as the
 * playlist. setup wires the list and fills it from the service playlist; it defers this through
 * pendingActions until SearchConnection reports the service bound, and falls back to day page 1
 * when the playlist is empty or unreachable.
 */
package com.elvivex.mobile.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elvivex.api.Api;
import com.elvivex.api.ApiResponse;
import com.elvivex.api.AudioPage;
import com.elvivex.mobile.audiolist.SearchAdapter;
import com.elvivex.mobile.app.Refreshable;
import com.elvivex.mobile.service.IPlaybackService;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.DownloadHelper;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SearchFragment extends SherlockFragment {
	Api apiService;
	DownloadHelper downloadHelper;
	SearchAdapter adapter;
	DownloadManager downloadManager;
	public boolean initialized = false;
	protected IPlaybackService playbackService = null;
	/**
	 * Set by SearchConnection; decides whether setup reads the playlist now or queues that check.
	 */
	boolean serviceBound = false;
	private boolean bound = false;
	
	
	PullToRefreshListView listView;
	View loadingView;
	/**
	 * page is the last page loaded successfully, and each load sets nextPage to page + 1; both
	 * stay 1 before any load.
	 */
	int page = 1;
	int nextPage = 1;
	/**
	 * Last query passed to search, reused by pull to refresh in query mode.
	 */
	String query = "";
	private final int modeDay = 1;
	private final int modeQuery = 2;

	/**
	 * mode picks what refresh reloads: modeDay (1) for the day list, modeQuery (2) for the current query.
	 */
	int mode = modeDay;

	/**
	 * Has an empty body, so the error path in DayLoadCallback that calls it changes nothing.
	 */
	public static void reset() {
	}
	// Actions that run once the playback service has connected
	Queue pendingActions = new ConcurrentLinkedQueue();
	
	private ServiceConnection connection = new SearchConnection(this);
	
	
	final PullToRefreshBase.OnRefreshListener<ListView> refreshListener= new SearchRefreshListener(this);

	/**
	 * Subclasses call this from onCreate; the binding completes later in SearchConnection, so
	 * playbackService stays null until then.
	 */
	final void bindPlayback(){
		Intent serviceIntent = new Intent(PlaybackService.class.getName());
		getActivity().bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
		this.bound = true;
	}


	public final void loadDay(int pageId) {
		this.mode = modeDay;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// DayLoadCallback shows the day results without clearing the adapter.
		apiService.getAudios("day", pageId, new DayLoadCallback(this, pageId));
	}

	protected final void showResults(ApiResponse apiResponse,
			boolean replace) {
		AudioPage audioPage = (AudioPage) apiResponse.data;
		// With replace true the old rows go first; otherwise the new audios follow the existing
		// ones.
		if (replace) adapter.clearAudios();
		adapter.addAudios(audioPage.audios);
		adapter.notifyDataSetChanged();

		try {
			// Every result load also becomes the service playlist once the service is connected;
			// before that, tapping a row hands the list over.
			if (this.playbackService != null) this.playbackService.setPlaylist(this.adapter.getAudios());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public final void search(String query, int pageId,
			boolean replace) {
		this.mode = modeQuery;
		this.query = query;
		getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		// Pull to refresh calls this with replace false, so pages append; passing true starts a
		// fresh result list.
		apiService.searchAudios(query, pageId, new QueryLoadCallback(this, pageId, replace));
	}

	public final void setup() {
		this.initialized = true;
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnRefreshListener(this.refreshListener);
		// Before the connection the playlist can't be read, so the check is queued as a
		// SearchPendingAction that onServiceConnected runs.
		if (!this.serviceBound) {
			this.pendingActions.add(new SearchPendingAction(this));
		} else {
			try {
				List list = this.playbackService.getPlaylist();
				// An empty service playlist loads day page 1 and returns without calling
				// refreshable.
				if (list.size() == 0) {
					this.loadDay(1);
					return;
				} else {
					adapter.setAudios(list);
					adapter.notifyDataSetChanged();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed remote call also falls back to the day list, but unlike the empty case,
				// refreshable still runs afterwards.
				this.loadDay(1);
			}
		}
		// Reached when the check was queued or the service playlist was shown.
		if (refreshable != null) refreshable.refresh();
	}

	public Refreshable refreshable;
	  final AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
              this);
	@Override
	public void onDestroy()
	  {
	    super.onDestroy();
	    // No receiver is registered by this class, so only the adapter and the service binding are
	    // released.
	    this.adapter.unbindPlaybackService();
	    getActivity().unbindService(this.connection);
	  }
}
