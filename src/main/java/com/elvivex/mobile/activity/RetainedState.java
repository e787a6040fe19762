/*
 * Pairs the parent's retained object with the activity's map so both survive a configuration
 * change.
 */
package com.elvivex.mobile.activity;

import java.util.Map;

final class RetainedState {
    public final Object superState;
    public final Map audioMap;

    public RetainedState(Object superState, Map audioMap) {
        this.superState = superState;
        this.audioMap = audioMap;
    }
}
