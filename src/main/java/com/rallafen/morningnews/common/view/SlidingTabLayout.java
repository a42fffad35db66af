/*
 * Ties a tab strip to a ViewPager. setViewPager creates one TextView per adapter page inside the
 * inner TabStrip and registers a page-change listener. Each scroll callback passes the page and
 * its fraction to TabStrip, which redraws the indicator, and scrolls this view to follow the tab.
 * The colorizer is stored on the strip and read at every draw; without one, dividers are gray and
 * the indicator white. The pager must already have its adapter, because its page count is read
 * right away.
 */
package com.rallafen.morningnews.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling strip with one tab per page of a ViewPager. A tap on a tab moves the
 * pager there; the pager's scrolling moves the indicator under the tabs and keeps the current tab
 * in view. Colors come from the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Supplies the colors, and the menu id, of the tab at a position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);

        int getIdmenu(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least this view's width, so a few tabs still
        // span the row. The strip is the single child a HorizontalScrollView allows.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.colorizer = tabColorizer;
        // Redraws at once, so new colors show before the next page change.
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a second call does not stack another set.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View tab = mTabStrip.getChildAt(position);
                if (tab != null) {
                    // The offset is the fraction of the way to the next page times this tab's
                    // width. On a 200-pixel tab at 0.25, the view scrolls to the tab's left edge
                    // plus 50.
                    scrollToTab(position, (int) (positionOffset * tab.getWidth()));
                }
            }

            @Override
            public void onPageSelected(int position) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // 16dp in pixels: at density 2 that is 32 pixels of padding on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            // Each listener needs its own fixed index, so the loop variable is copied into a final
            // local.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Puts the tab's left edge, plus the offset, at this view's left edge.
            // HorizontalScrollView clamps the value, so the last tabs stop at the end of the
            // range.
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    /** The row of tabs; it draws the indicator under the selected tab and dividers between tabs. */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final float density;
        private TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this, the indicator and dividers
            // would never be drawn.
            setWillNotDraw(false);
            density = getResources().getDisplayMetrics().density;
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            // Stops one child early, so dividers fall only between tabs. Each divider is one dp
            // wide and covers the middle half of the height.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorizer != null ? colorizer.getDividerColor(i) : Color.GRAY);
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + density, height * 3 / 4, paint);
            }
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Blends linearly toward the next tab. With the current tab at 0–100, the next at
                // 100–250 and an offset of 0.5, the indicator spans 50–175.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
            // The indicator is a 3dp bar along the bottom edge of the strip.
            canvas.drawRect(left, height - 3 * density, right, height, paint);
        }
    }
}
