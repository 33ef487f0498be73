/*
 * A single gallery page. newInstance puts the asset path, title and caption in the arguments
 * bundle, and keeps the caption state and the loader in plain fields. onCreateView fills in the
 * two texts and sets the caption panel without animation. It then asks the loader for the bitmap,
 * and the callback puts that bitmap into the photo view. setCaptionsVisible records the new state
 * and applies it to the live panel, if there is one.
 */
package com.mivorio.dev620048.app682639;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a gallery: the photo, loaded from the assets through the screen's ImageLoader, and
 * its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";

    private ImageLoader loader;
    /**
     * onCreateView reads this field, so a view built after a toggle opens or closes its panel to
     * match.
     */
    private boolean captionsVisible;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        fragment.captionsVisible = captionsVisible;
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(getArguments().getString(CAPTION));
        ((SlidingPanel) view.findViewById(R.id.caption_panel)).setOpen(captionsVisible, false);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The callback holds the final photo reference, because the bitmap can arrive after this
        // method returns. The drawable is set on that view whenever the bitmap comes.
        loader.load(getArguments().getString(ASSET_PATH), new ImageLoader.OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(BitmapDrawable bitmapDrawable) {
                photo.setImageDrawable(bitmapDrawable);
            }
        });
        return view;
    }

    /**
     * Opens or closes the caption panel; a page whose view is not built yet takes the state when
     * it is.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        View view = getView();
        // Before onCreateView, or after the view is destroyed, getView returns null and only the
        // field changes.
        if (view != null) {
            ((SlidingPanel) view.findViewById(R.id.caption_panel)).setOpen(visible, animate);
        }
    }
}
