package com.elvivex.mobile.audiolist;

import android.app.Activity;
import android.content.Context;

import com.elvivex.rating.ContextDownloadHelper;

/**
 * Unlike AudiosManager, nothing is loaded here. The list stays empty until setAudios or addAudios.
 */
public final class SearchManager extends SearchAdapter {
    private Context ownerContext;

    /**
     * <p>
     * Creates a new instance of the manager.
     * </p>
     *
     * @return A new instance of the manager.
     */
    public static SearchManager create(final Context context) {
        return new SearchManager(context);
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

    private SearchManager(final Context context) {
        super();

        this.ownerContext = context;

        if (ownerContext instanceof Activity) {
        }

        // context is assigned before bindPlaybackService, which binds through it.
        super.context = context;
        super.downloadHelper = ContextDownloadHelper.getInstance(context);
        bindPlaybackService();
    }
}
