package com.mivorio.dev620048.app682639;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The gallery screens' pager; pageState is the page state the screens clear on page selection.
 */
public class PhotoViewPager extends ViewPager {
    Parcelable pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
