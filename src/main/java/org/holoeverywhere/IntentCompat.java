/*
 * Builds a chooser intent: from Jelly Bean on it uses the platform chooser, and before that it
 * targets the library's ChooserActivity with the target intent and title as extras. URI read and
 * write grants on the target are carried over to the chooser intent through its ClipData.
 */
package org.holoeverywhere;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;

import org.holoeverywhere.app.Application;
import org.holoeverywhere.content.ChooserActivity;

/**
 * Android 4.1 IntentCompat support
 */
public final class IntentCompat {
    private IntentCompat() {
        // Uninstantiable.
    }

    /**
     * Return an intent that can be used as the chooser for the given base
     * intent. This will ensure that the standard operating system chooser UI is
     * Holofied and cross version.
     */
    public static Intent createChooser(Intent target, CharSequence title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return Intent.createChooser(target, title);
        } else {
            Intent intent = new Intent();
            // The last created Application instance serves as the context for the explicit
            // component.
            intent.setClass(Application.getLastInstance(), ChooserActivity.class);
            intent.putExtra(Intent.EXTRA_INTENT, target);
            if (title != null) {
                intent.putExtra(Intent.EXTRA_TITLE, title);
            }

            // Only the URI read and write grant bits are kept from the target's flags.
            int permFlags = target.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (permFlags != 0) {
                ClipData targetClipData = target.getClipData();
                // Without ClipData, the data URI and its MIME type, if any, are wrapped into one,
                // so the grants can travel with the chooser.
                if (targetClipData == null && target.getData() != null) {
                    ClipData.Item item = new ClipData.Item(target.getData());
                    String[] mimeTypes;
                    if (target.getType() != null) {
                        mimeTypes = new String[]{
                                target.getType()
                        };
                    } else {
                        mimeTypes = new String[]{};
                    }
                    targetClipData = new ClipData(null, mimeTypes, item);
                }
                // The grant flags are added only when there is ClipData to attach them to.
                if (targetClipData != null) {
                    intent.setClipData(targetClipData);
                    intent.addFlags(permFlags);
                }
            }
            return intent;
        }
    }
}
