/*
 * Shows the mp3 files of the music directory that have a matching database row, and highlights the
 * track the playback service reports as playing. A subclass must set context and downloadHelper
 * before it calls bindPlaybackService and loadAudios. Once the service is connected,
 * LocalServiceConnection registers listener, and its track changes reach setPlayingAudio, which
 * redraws the list; unbindPlaybackService undoes the binding.
 */
package com.elvivex.mobile.audiolist;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.elvivex.api.Audio;
import com.elvivex.db.DBAudio;
import com.elvivex.mobile.R;
import com.elvivex.mobile.service.IPlaybackService;
import com.elvivex.mobile.service.IPlaybackServiceListener;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.widget.TextView;

public class DownloadAdapter extends BaseAdapter {
	/**
	 * Each entry is an Audio built from a database row plus the file's absolute path.
	 */
	List audios = new ArrayList(20);
	DownloadHelper downloadHelper;
	/**
	 * Null until the service connects and again after it disconnects; unbindPlaybackService checks
	 * it before unregistering.
	 */
	transient IPlaybackService playbackService = null;
	Audio playingAudio;
	transient Context context;
	private ServiceConnection serviceConnection = new LocalServiceConnection(this);
	IPlaybackServiceListener listener = new LocalPlaybackListener(this);

	protected final void bindPlaybackService() {
		// BIND_AUTO_CREATE creates the service if it is not running; context must already be set
		// when this runs.
		final Intent intent = new Intent(PlaybackService.class.getName());
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public final void setPlayingAudio(final Audio playingAudio) {
		this.playingAudio = playingAudio;
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, so a second call would add every file again; refresh clears the
	 * list first. A file is skipped when no row's filename equals the file's name.
	 */
	public final void loadAudios() {
		for (final File file : DownloadHelper.getMusicDirectory().listFiles(new Mp3FileFilter(this))) {
			final From select = new Select().from(DBAudio.class).where("filename=?", file.getName());
			final DBAudio dbAudio = (DBAudio) select.executeSingle();
			if (dbAudio != null) {
				audios.add(new Audio(dbAudio.aid, dbAudio.artist, dbAudio.title, dbAudio.duration, dbAudio.bitrate,
						dbAudio.size, file.getAbsolutePath()));
			}
		}
	}

	/**
	 * The listener is removed first, while the binding still holds, if the service is connected. A
	 * RemoteException is only logged, and the unbind still runs.
	 */
	public final void unbindPlaybackService() {
		try {
			if (playbackService != null) playbackService.unregisterListener(listener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		context.unbindService(serviceConnection);
	}

	public final void refresh() {
		audios.clear();
		loadAudios();
		notifyDataSetChanged();
	}

	public final List getAudios() {
		return audios;
	}

	@Override
	public int getCount() {
		return this.audios.size();
	}

	@Override
	public Object getItem(int position) {
		return this.audios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		LocalViewHolder holder;
		// A null view means there is no recycled row, so the layout is inflated and its text views
		// are cached in a holder kept as the tag.
		if (v == null) {
			v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remote_audio,
					vg, false);

			holder = new LocalViewHolder(this);
			holder.artistView = (TextView) v.findViewById(R.id.song_artist);
			holder.nameView = (TextView) v.findViewById(R.id.song_name);
			holder.durationView = (TextView) v.findViewById(R.id.song_duration);
			holder.bitrateView = (TextView) v.findViewById(R.id.song_bitrate);
			holder.lengthView = (TextView) v.findViewById(R.id.song_length);
			v.setTag(holder);
		} else {
			holder = (LocalViewHolder) v.getTag();
		}

		final Audio audio = (Audio) audios.get(position);
		holder.artistView.setText(audio.artist);
		holder.nameView.setText(audio.title);
		holder.durationView.setText(audio.getFormattedDuration());

		holder.bitrateView.setText(audio.getFormattedBitrate());
		holder.lengthView.setText(audio.getFormattedLength());

		// Rows match by aid, so an Audio received from the service highlights its row even though
		// it is a different object. Both branches set the background because a recycled view may
		// still carry the previous row's highlight.
		if (playingAudio != null && playingAudio.aid.equals(audio.aid)) {
			v.setBackgroundResource(R.color.playingTrackBg);
		} else {
			v.setBackgroundResource(android.R.color.transparent);
		}

		return v;
	}
}
