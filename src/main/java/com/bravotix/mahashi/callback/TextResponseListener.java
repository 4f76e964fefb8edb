/*
 * Defines listener callbacks for a text response, split into success and failure.
 */
package com.bravotix.mahashi.callback;

public interface TextResponseListener {
    void onSuccess(String result);
    void onFail(String result);
}
