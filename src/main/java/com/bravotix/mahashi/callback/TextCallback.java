/*
 * Defines callbacks for a text result, split into success and failure.
 */
package com.bravotix.mahashi.callback;

public interface TextCallback {
    void onSuccess(String result);
    void onFail(String result);
}
