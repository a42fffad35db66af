package com.rallafen.morningnews.NavigationDrawer;

import android.graphics.drawable.Drawable;

/**
 * One row of the drawer: a label with an icon, or, without an icon, a section header.
 */
public class NavigationItem {
    private final String mText;
    private final Drawable mDrawable;

    public NavigationItem(String text, Drawable drawable) {
        mText = text;
        mDrawable = drawable;
    }

    public NavigationItem(String text) {
        this(text, null);
    }

    public String getText() {
        return mText;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}
