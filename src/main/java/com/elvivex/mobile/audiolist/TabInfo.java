/*
 * Pairs a tab tag with the fragment class shown for it; arguments is always null.
 */
package com.elvivex.mobile.audiolist;

import android.os.Bundle;

final class TabInfo {
    private final String tag;
    final Class fragmentClass;
    final Bundle arguments;

    TabInfo(final String tag, final Class fragmentClass) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        arguments = null;
    }
}
