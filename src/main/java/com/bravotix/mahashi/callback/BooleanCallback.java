/*
 * Defines a single callback that delivers one boolean result.
 */
package com.bravotix.mahashi.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
