/*
 * Holds an explicit Intent aimed at MainActivity_, built from the given context; callers take it
 * from getIntent to start that activity.
 */
package com.elvivex.mobile.activity;

import android.content.Context;
import android.content.Intent;

public final class IntentBuilder {

    private final Intent intent;
    private Context context;

    public IntentBuilder(Context context) {
        this.context = context;
        intent = new Intent(context, MainActivity_.class);
    }

    public Intent getIntent() {
        return intent;
    }

}
