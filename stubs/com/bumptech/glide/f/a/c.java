/*
 * Stand-in for Glide's resource animation type, under the name the app calls it by.
 */
package com.bumptech.glide.f.a;

public interface c<R> {
}
