/*
 * Stand-in for the support library's AlertDialog under its other name: c.a is its Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class c {
    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
