/*
 * Stand-in for Glide's target type, under the name the app calls it by: the calls a target gets.
 */
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b_2;

public interface i<Z> {
    /** The request kept for this target. */
    b_2 a();

    void a(b_2 request);

    /** Asks for the size to load at. */
    void a(g cb);

    void a(Drawable placeholder);

    void a(Exception e, Drawable errorDrawable);

    void a(Z resource, c<? super Z> glideAnimation);

    void b(Drawable placeholder);

    void b();

    void b_();

    void c();
}
