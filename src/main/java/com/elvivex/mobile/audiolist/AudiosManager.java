package com.elvivex.mobile.audiolist;

import android.app.Activity;
import android.content.Context;

import com.elvivex.rating.ContextDownloadHelper;

/**
 * Download list bound to a context. Building it binds the playback service and loads the files at
 * once.
 */
public final class AudiosManager extends DownloadAdapter {
	private Context ownerContext;

	/**
	 * <p>
	 * Creates a new instance of the manager.
	 * </p>
	 *
	 * @return A new instance of the manager.
	 */
	public static AudiosManager create(final Context context) {
		return new AudiosManager(context);
	}

	/**
	 * <p>
	 * Lets the download helper check its context; only done when the manager
	 * was created with an activity.
	 * </p>
	 */
	public final void release() {
		if (ownerContext instanceof Activity) {
			((ContextDownloadHelper) downloadHelper).checkContext();
		}
	}

	private AudiosManager(final Context context) {
		super();

		this.ownerContext = context;

		if (ownerContext instanceof Activity) {
		}

		// context is set before bindPlaybackService, which binds through it.
		super.context = ownerContext;
		super.downloadHelper = ContextDownloadHelper.getInstance(ownerContext);
		bindPlaybackService();
		loadAudios();
	}
}
