package com.talrarex.animation.wrapper;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * Sets view properties on platforms whose View has no property setters (before API 11), through
 * nineoldandroids' AnimatorProxy.
 */
public final class ViewPropertyAnimatorCompat {

    public static final boolean NEEDS_WRAPPER = AnimatorProxy.NEEDS_PROXY;

    public static AnimatorProxy wrap(View view) {
        return AnimatorProxy.wrap(view);
    }
}
