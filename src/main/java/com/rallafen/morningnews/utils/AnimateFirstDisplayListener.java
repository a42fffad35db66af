/*
 * Fades an image in for 1000 ms the first time a given URI finishes loading, and shows later loads
 * of that URI without the fade. The record of URIs already shown lives in a static synchronized
 * list shared by every listener instance, so "first" means first in the whole process.
 */
package com.rallafen.morningnews.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener implements ImageLoadingListener {

    /**
     * Only ever grows in this class: each new URI is added once and none is removed, and contains
     * walks the linked list in order.
     */
    static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load with no bitmap is neither animated nor recorded, so a later successful
        // load of the same URI still fades in.
        if (loadedImage != null) {
            // The target view must be an ImageView, otherwise the cast throws ClassCastException.
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 1000);
                displayedImages.add(imageUri);
            }
        }
    }
}
