/*
 * Single-method callback through which the managers return their JSON or empty-string replies.
 */
package com.calnotra.googlelibrary;

public interface StringCallbackInterface {
    void onCallback(String s);
}
