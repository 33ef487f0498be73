package com.mivorio.dev620048.app682639;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * A target that holds no resource and only stores its request in the given RequestHolder.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    /*
     * Store the target's holder
     */
    private RequestHolder holder;



    public ClearingTarget(RequestHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public b_2 a() {
        // The request is kept in the holder, not in this object.
        return holder.getRequest();
    }

    @Override
    public void b() {
        // Do nothing
    }

    @Override
    public void b_() {
        // Do nothing
    }

    @Override
    public void c() {
        // Do nothing
    }

    @Override
    public void a(com.bumptech.glide.f.b.g cb) {
        // This target is not expected to be measured
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Throws even after answering the callback, so any measuring call fails here.
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void a(b_2 request) {
        holder.setRequest(request);

    }

    @Override
    public void a(Drawable placeholder) {
        // Do nothing
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        // Do nothing
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
        // Do nothing
    }

    @Override
    public void b(Drawable placeholder) {
        // Do nothing
    }
}
