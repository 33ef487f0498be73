/*
 * Stand-in for Glide's size callback, under the name the app calls it by.
 */
package com.bumptech.glide.f.b;

public interface g {
    void a(int width, int height);
}
