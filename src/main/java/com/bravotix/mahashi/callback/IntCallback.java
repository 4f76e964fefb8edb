/*
 * Defines a single callback that delivers one integer value.
 */
package com.bravotix.mahashi.callback;

public interface IntCallback {
    void onValue(int value);
}
