/*
 * Callback through which a finished request delivers its result string.
 */
package com.lordanix.tv;

public interface RequestInterface {
    void onRequestFinished(String result);
}
