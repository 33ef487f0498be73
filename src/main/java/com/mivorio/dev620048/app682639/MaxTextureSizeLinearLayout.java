/*
 * Layout that records the device's maximum bitmap size. On its first draw on a
 * hardware-accelerated canvas (API 14 and later), it copies the canvas's maximum bitmap width and
 * height into TextureLimits. It then turns drawing off, so onDraw is not called again.
 */
package com.mivorio.dev620048.app682639;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing is switched on so that onDraw runs at least once and can read the limits.
        setWillNotDraw(false);
    }
    
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }
    
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (c.isHardwareAccelerated()) {
                TextureLimits.maximumWidth = c.getMaximumBitmapWidth();
                TextureLimits.maximumHeight = c.getMaximumBitmapHeight();
            }
        }
        // The view stops drawing after its first draw even when that canvas was not
        // hardware-accelerated, so the limits are only recorded if the first canvas was
        // accelerated.
        setWillNotDraw(true);
    }
}
