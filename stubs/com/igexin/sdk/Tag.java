/*
 * Stand-in for the Getui push SDK's tag (com.igexin.sdk), which can't be had here. A named tag the
 * app hands to PushManager.setTag.
 */
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
