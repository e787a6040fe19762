/*
 * Shows the downloaded audio list. onCreate sets up the download helper and adapter and binds
 * playback, all before the base onCreate runs. onViewCreated then finds the pull-to-refresh list
 * in the inflated view and wires it to that adapter and to the inherited click listener. Pulling
 * is disabled, so this list has no refresh gesture.
 */
package com.elvivex.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elvivex.mobile.R;
import com.elvivex.mobile.audiolist.AudiosManager;
import com.elvivex.rating.ContextDownloadHelper;

public final class AudiosFragment extends DownloadsFragment {
	private View view;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		this.downloadHelper = ContextDownloadHelper.getInstance(getActivity());
		this.downloadAdapter = AudiosManager.create(getActivity());
		// bindPlayback also registers the download-complete receiver, which refreshes
		// downloadAdapter, so the adapter must be assigned before this call.
		bindPlayback();
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.view = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating audios_list when the base class supplies no view.
		if (this.view == null) {
			this.view = inflater.inflate(R.layout.audios_list, container,
					false);
		}
		return this.view;
	}

	@Override
	public final void onViewCreated(View createdView, Bundle savedInstanceState) {
		super.onViewCreated(createdView, savedInstanceState);
		this.listView = ((PullToRefreshListView) (this.view == null ? null : this.view
				.findViewById(R.id.audios_list)));

		((ContextDownloadHelper) this.downloadHelper).checkContext();
		((AudiosManager) this.downloadAdapter).release();
		this.listView.setMode(Mode.DISABLED);
		this.listView.setAdapter(this.downloadAdapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
	}
}
