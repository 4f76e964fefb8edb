/*
 * Static setters for a view's alpha, pivot, rotation, scale and translation that work on whichever
 * Android version runs the app. Each setter checks AnimatorProxy.NEEDS_PROXY from nineoldandroids.
 * When it is true, the value goes to the proxy wrapped around the view; otherwise it goes to the
 * matching View method through the private BaseViewProperties class. The helper keeps no state of
 * its own, so the calls can come in any order.
 */
package com.talrarex.animation;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

public final class ViewPropertyHelper {

    /**
     * Alpha runs from 0 (fully transparent) to 1 (fully opaque).
     */
    public static void setAlpha(View view, float value) {
        // Every setter follows the same pattern: when NEEDS_PROXY is set (before API 11), the call
        // goes through nineoldandroids' AnimatorProxy for the view; otherwise it goes straight to
        // the View setter.
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setAlpha(value);
        } else {
            BaseViewProperties.setAlpha(view, value);
        }
    }

    /**
     * The pivot is the point, in pixels relative to the view's left and top edges, around which
     * rotation and scaling are applied.
     */
    public static void setPivotX(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setPivotX(value);
        } else {
            BaseViewProperties.setPivotX(view, value);
        }
    }

    public static void setPivotY(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setPivotY(value);
        } else {
            BaseViewProperties.setPivotY(view, value);
        }
    }

    /**
     * Rotation values are in degrees; setRotation turns the view in the screen plane, while the X
     * and Y variants tilt it around those axes.
     */
    public static void setRotation(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotation(value);
        } else {
            BaseViewProperties.setRotation(view, value);
        }
    }

    public static void setRotationX(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotationX(value);
        } else {
            BaseViewProperties.setRotationX(view, value);
        }
    }

    public static void setRotationY(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setRotationY(value);
        } else {
            BaseViewProperties.setRotationY(view, value);
        }
    }

    /**
     * A scale of 1 leaves the view at its own size, and 0.5 halves it around the pivot.
     */
    public static void setScaleX(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setScaleX(value);
        } else {
            BaseViewProperties.setScaleX(view, value);
        }
    }

    public static void setScaleY(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setScaleY(value);
        } else {
            BaseViewProperties.setScaleY(view, value);
        }
    }

    /**
     * Translation offsets the view in pixels from its layout position without changing the layout
     * itself.
     */
    public static void setTranslationX(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationX(value);
        } else {
            BaseViewProperties.setTranslationX(view, value);
        }
    }

    public static void setTranslationY(View view, float value) {
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(view).setTranslationY(value);
        } else {
            BaseViewProperties.setTranslationY(view, value);
        }
    }

    // Direct View setters, used when no proxy is needed.
    static final private class BaseViewProperties {

        /**
         * Each method here forwards to the View setter of the same name; those setters exist from
         * API 11 on, matching the case where no proxy is needed.
         */
        static void setAlpha(View view, float value) {
            view.setAlpha(value);
        }

        static void setRotation(View view, float value) {
            view.setRotation(value);
        }

        static void setRotationX(View view, float value) {
            view.setRotationX(value);
        }

        static void setRotationY(View view, float value) {
            view.setRotationY(value);
        }

        static void setScaleX(View view, float value) {
            view.setScaleX(value);
        }

        static void setScaleY(View view, float value) {
            view.setScaleY(value);
        }

        static void setPivotX(View view, float value) {
            view.setPivotX(value);
        }

        static void setPivotY(View view, float value) {
            view.setPivotY(value);
        }

        static void setTranslationX(View view, float value) {
            view.setTranslationX(value);
        }

        static void setTranslationY(View view, float value) {
            view.setTranslationY(value);
        }

    }

}
