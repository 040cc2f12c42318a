/*
 * Callback interface whose one method receives a string status value.
 */
package com.lordanix.tv;

public interface Communication {

    void communicate(String is_request_sent);

}
