/*
 * Shows a list of Audio results and lets the user download the track that the playback service
 * reports as playing. Results arrive through setAudios or addAudios. getView shows their details
 * and, for the playing row only, a download button whose listener hands that Audio to
 * downloadHelper. A subclass must set context and downloadHelper and call bindPlaybackService,
 * after which RemoteServiceConnection registers listener and track changes reach setPlayingAudio;
 * unbindPlaybackService ends this.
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
import android.widget.ImageButton;

import com.elvivex.api.Audio;
import com.elvivex.mobile.R;
import com.elvivex.mobile.service.IPlaybackService;
import com.elvivex.mobile.service.IPlaybackServiceListener;
import com.elvivex.mobile.service.PlaybackService;
import com.elvivex.rating.DownloadHelper;

import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.widget.TextView;

public class SearchAdapter extends BaseAdapter {
    transient Context context;
    DownloadHelper downloadHelper;

    private List audios = new LinkedList();
    /**
     * Null before the service connects and again after it disconnects.
     */
    transient IPlaybackService playbackService = null;
    Audio playingAudio;
    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);

    IPlaybackServiceListener listener = new RemotePlaybackListener(this);

    protected final void bindPlaybackService() {
        Intent intent = new Intent(PlaybackService.class.getName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void setPlayingAudio(Audio playingAudio) {
        this.playingAudio = playingAudio;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items. Like setAudios, it does not call notifyDataSetChanged, so
     * the caller must do so for the list to show the change.
     */
    public final void addAudios(List audios) {
        for (Object item : audios) {
            Audio audio = (Audio) item;
            this.audios.add(audio);
        }
    }

    /**
     * The listener is removed before unbinding, if the service is connected. A RemoteException is
     * only logged, and the unbind still runs.
     */
    public final void unbindPlaybackService() {
        try {
            if (playbackService != null) playbackService.unregisterListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        context.unbindService(serviceConnection);
    }

    /**
     * Replaces the current items: with two old results and three new ones, exactly the three
     * remain.
     */
    public final void setAudios(List audios) {
        clearAudios();

        for (Object item : audios) {
            Audio audio = (Audio) item;
            this.audios.add(audio);
        }
    }

    public final List getAudios() {
        return audios;
    }

    public final void clearAudios() {
        audios.clear();
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public Object getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot rather than a track.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        RemoteViewHolder holder;
        // Only a fresh inflation builds a holder; a recycled row reuses the one stored as its tag.
        if (v == null) {
            v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.remote_audio, vg, false);

            holder = new RemoteViewHolder(this);
            holder.artistView = (TextView) v.findViewById(R.id.song_artist);
            holder.nameView = (TextView) v.findViewById(R.id.song_name);
            holder.durationView = (TextView) v.findViewById(R.id.song_duration);
            holder.bitrateView = (TextView) v.findViewById(R.id.song_bitrate);
            holder.lengthView = (TextView) v.findViewById(R.id.song_length);
            holder.downloadButton = (ImageButton) v.findViewById(R.id.download);

            v.setTag(holder);
        } else {
            holder = (RemoteViewHolder) v.getTag();
        }

        Audio audio = (Audio) audios.get(position);
        holder.artistView.setText(audio.artist);
        holder.nameView.setText(audio.title);
        holder.durationView.setText(audio.getFormattedDuration());
        holder.bitrateView.setText(audio.getFormattedBitrate());
        holder.lengthView.setText(audio.getFormattedLength());
        // A new listener is set on every bind, so a recycled button downloads this row's audio,
        // not the one it showed before.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, audio));

        // Rows match by aid, not by identity. The playing row shows the download button and hides
        // the three detail fields with INVISIBLE, which keeps their space, while other rows hide
        // the button with GONE. Every field is set in both branches because a recycled row keeps
        // its last visibility and background.
        if (playingAudio != null && playingAudio.aid.equals(audio.aid)) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.durationView.setVisibility(View.INVISIBLE);
            holder.bitrateView.setVisibility(View.INVISIBLE);
            holder.lengthView.setVisibility(View.INVISIBLE);

            v.setBackgroundResource(R.color.playingTrackBg);
        } else {
            holder.downloadButton.setVisibility(View.GONE);
            holder.durationView.setVisibility(View.VISIBLE);
            holder.bitrateView.setVisibility(View.VISIBLE);
            holder.lengthView.setVisibility(View.VISIBLE);
            v.setBackgroundResource(android.R.color.transparent);
        }

        return v;
    }
}
