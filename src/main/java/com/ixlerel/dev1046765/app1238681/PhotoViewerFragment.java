/*
 * A single viewer page. Its asset path, title, caption and caption visibility live in the
 * arguments bundle, which survives recreation. The picture comes from ImageCache, using the
 * view-tag check in ThumbnailLoadCallback so a late decode cannot land on a reused view.
 * setCaptionsVisible updates the stored flag even when no view exists yet, so the page shows the
 * right state when its view is made.
 */
package com.ixlerel.dev1046765.app1238681;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * These are keys into the arguments bundle.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is a plain field and not in the bundle, so a fragment the system recreates has
        // it null.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        if (imageCache == null) {
            // This fallback reaches the same singleton that newInstance would have passed.
            imageCache = ImageCache.getInstance(getActivity());
        }

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // The tag is set before get, so a decode that finishes later can still match this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.get(assetPath, new ThumbnailLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit the tag is cleared, so any later callback for this view leaves it
            // alone.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // The first display is not animated; the panel just takes the stored state.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible, between onDestroyView and the next onCreateView,
        // only updates the arguments.
        captionPanel = null;
    }

    /**
     * Kept in the arguments, so a page whose view is made later, or made again, shows the same.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Only a real change acts, so repeated calls never restart the fade. Hiding uses
        // INVISIBLE, which keeps the panel's space in the layout.
        if (captionPanel != null && (captionPanel.getVisibility() == View.VISIBLE) != visible) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (animated) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // The duration is the platform's short animation time.
                fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                captionPanel.startAnimation(fade);
            }
        }
    }
}
