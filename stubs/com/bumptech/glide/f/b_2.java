/*
 * Stand-in for Glide's request type, under the name the app calls it by.
 */
package com.bumptech.glide.f;

public interface b_2 {
}
