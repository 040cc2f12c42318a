/*
 * One-method callback type taking a single string argument.
 */
package com.lordanix.tv;

public interface LandScape {
    public void vw(String _instance);
}
