/*
 * Accepts names that end in mp3, case-sensitively, so song.mp3 passes and SONG.MP3 does not.
 */
package com.elvivex.mobile.audiolist;

import java.io.File;
import java.io.FilenameFilter;

final class Mp3FileFilter implements FilenameFilter {
	final DownloadAdapter adapter;

	Mp3FileFilter(final DownloadAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final boolean accept(final File dir, final String filename) {
		return filename.endsWith("mp3");
	}
}
