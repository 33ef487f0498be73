/*
 * A mutable holder for one Glide Request. It is null until setRequest is called, and each later
 * call replaces the previous request.
 */
package com.mivorio.dev620048.app682639;

import com.bumptech.glide.request.Request;

/**
 * Keeps a target's request.
 */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
