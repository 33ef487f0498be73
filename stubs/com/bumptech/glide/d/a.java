/*
 * Stand-in for Glide's module type, under the name the app calls it by: a module sets options on
 * the builder.
 */
package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

public interface a {
    void a(GlideBuilder builder);
}
