/*
 * A Glide Target that holds no view and ignores every lifecycle and load callback. Its only state
 * is the Request, which it stores in and reads from a shared RequestHolder, so code that owns the
 * holder can reach the request this target was given.
 */
package com.mivorio.dev620048.app682639;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    /*
     * Store the target's holder
     */
    private RequestHolder holder;



    /**
     * The holder is kept as given; getRequest and setRequest both delegate to it, so a null holder
     * fails at the first of those calls.
     */
    public ClearingTarget(RequestHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public Request getRequest() {
        return holder.getRequest();
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    @Override
    public void onDestroy() {
        // Do nothing
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // This target is not expected to be measured
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // The callback has already run with Integer.MIN_VALUE for both sides before this throws,
        // so a caller sees both effects.
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void setRequest(Request request) {
        holder.setRequest(request);

    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Do nothing
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // Do nothing
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Do nothing
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Do nothing
    }
}
