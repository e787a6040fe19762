/*
 * Holds the metadata of one audio track as a row of the audios table, copied from an api Audio.
 */
package com.elvivex.db;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.elvivex.api.Audio;

@Table(name = "audios")
public class DBAudio extends Model {
    @Column(name = "aid")
    public String aid;

    @Column(name = "artist")
    public String artist;

    @Column(name = "title")
    public String title;

    @Column(name = "duration")
    public int duration;

    @Column(name = "bitrate")
    public int bitrate;

    @Column(name = "size")
    public int size;

    @Column(name = "filename")
    public String filename;

    public DBAudio(Audio audio) {
        final Uri uri = Uri.parse(audio.url);

        this.aid = audio.aid;
        this.artist = audio.artist;
        this.title = audio.title;
        this.duration = audio.duration;
        this.bitrate = audio.bitrate;
        this.size = audio.size;
        // Only the last URL path segment is kept, so a path ending in /music/song.mp3 gives
        // song.mp3; DownloadAdapter.loadAudios looks rows up by this name.
        this.filename = uri.getLastPathSegment();
    }

    public DBAudio() {
    }
}
