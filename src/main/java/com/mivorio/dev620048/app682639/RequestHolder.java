package com.mivorio.dev620048.app682639;

import com.bumptech.glide.f.b_2;

/**
 * Keeps a target's request.
 */
public class RequestHolder {
    private b_2 request;

    public b_2 getRequest() {
        return request;
    }

    public void setRequest(b_2 request) {
        this.request = request;
    }
}
