/*
 * Concrete search screen. onCreate creates the download manager, helper, API client and adapter
 * and binds playback, all before the base onCreate. onCreateView inflates audios_list when the
 * base gives no view. onViewCreated looks up the loading view and the list, then calls setup,
 * which needs listView and adapter already set.
 */
package com.elvivex.mobile.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elvivex.api.MainThreadApi;
import com.elvivex.mobile.R;
import com.elvivex.mobile.audiolist.SearchManager;
import com.elvivex.rating.ContextDownloadHelper;

public final class SearchScreen extends SearchFragment {
	private View contentView;

	/**
	 * Returns null until onCreateView has stored the content view.
	 */
	private View findView(int id) {
		return this.contentView == null ? null : this.contentView
				.findViewById(id);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		this.downloadManager = ((DownloadManager) getActivity()
				.getSystemService(Context.DOWNLOAD_SERVICE));
		this.downloadHelper = ContextDownloadHelper.getInstance(getActivity());
		this.apiService = MainThreadApi.create(getActivity());
		this.adapter = SearchManager.create(getActivity());
		this.bindPlayback();
		// The adapter must exist by now, since showResults, the click listener and onDestroy all
		// use it.
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.contentView = super.onCreateView(inflater,
				container, savedInstanceState);
		if (this.contentView == null) {
			this.contentView = inflater.inflate(
					R.layout.audios_list, container, false);
		}
		return this.contentView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.loadingView = this.findView(R.id.loading);
		this.listView = ((PullToRefreshListView) this
				.findView(R.id.audios_list));

		((ContextDownloadHelper) this.downloadHelper).checkContext();
		((MainThreadApi) this.apiService).checkContext();
		((SearchManager) this.adapter).release();
		// setup comes last because it sets the list's adapter and listeners and may start a load
		// that uses listView.
		this.setup();
	}
}
