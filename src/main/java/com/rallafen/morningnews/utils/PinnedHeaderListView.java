/*
 * Pins section headers for a SectionedBaseAdapter. On every scroll the list gets the header view
 * of the first visible row's section, measures and lays it out by hand, and works out how far the
 * next visible header pushes it up. dispatchDraw then paints that header over the rows at that
 * offset. This view stays ListView's scroll listener and passes each event to the caller's
 * listener first.
 */
package com.rallafen.morningnews.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView for a SectionedBaseAdapter that keeps the header of the section at the top of the
 * list pinned over the rows; the next section's header pushes it up as it arrives. A scroll
 * listener set by the caller still hears every scroll event.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private OnScrollListener mOnScrollListener;
    private SectionedBaseAdapter mAdapter;
    private View mCurrentHeader;
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // super is called directly, because the overridden setOnScrollListener would only store
        // this object in mOnScrollListener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter gives null, which turns pinning off. The cached header belonged to the
        // old adapter, so it is dropped.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        mCurrentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
        measureHeader(mCurrentHeader);
        mHeaderOffset = 0;
        // Finds the first header among the visible rows after the top one. If it is nearer the top
        // than the pinned header's height, the pinned header moves up by the overlap: a 40-pixel
        // header with the next header at top 25 gives -15.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (mAdapter.isSectionHeader(i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void measureHeader(View header) {
        // The header is not a child of the list and gets no layout pass, so it is measured to the
        // list's inner width and whatever height it needs.
        int width = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader != null) {
            int saved = canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentHeader.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }
}
