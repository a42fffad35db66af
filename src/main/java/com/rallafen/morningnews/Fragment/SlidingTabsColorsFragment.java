/*
 * Hosts a tab strip over a ViewPager where each page is a ContentFragment built from one entry of
 * a fixed tab list. onCreate fills mTabs with a title, indicator color, divider color and menu id
 * for each tab. onViewCreated then sets the pager adapter and gives the pager to SlidingTabLayout,
 * whose colorizer reads the same list. List order is page order, so the pager, its titles and the
 * colorizer all index mTabs by the same position. The fragment lifecycle calls onCreate before the
 * view is built, so the list is filled first.
 */
package com.rallafen.morningnews.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallafen.morningnews.R;
import com.rallafen.morningnews.common.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabsColorsFragment extends Fragment {

    static final String LOG_TAG = "SlidingTabsColorsFragment";

    public ViewPager mViewPager;
    public SlidingTabLayout mSlidingTabLayout;
    /**
     * Filled once in onCreate and only read afterwards; each index is a pager position.
     */
    private List<SlidingTabsColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Menu id for the first tab; every other tab passes its id as a literal.
        int mIdmenu=0;

        // Each title gets two leading spaces. Every tab uses the same indicator color, parsed from
        // #AARRGGBB form, and gray dividers, so only the title and menu id differ between tabs.
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_stream), Color.parseColor("#ffffa726"), Color.GRAY,mIdmenu));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_messages), Color.parseColor("#ffffa726"), Color.GRAY,99));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_notifications), Color.parseColor("#ffffa726"), Color.GRAY,98));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_photos), Color.parseColor("#ffffa726"), Color.GRAY,97));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_drillnews), Color.parseColor("#ffffa726"), Color.GRAY,17));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new), Color.parseColor("#ffffa726"), Color.GRAY,96));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new1), Color.parseColor("#ffffa726"), Color.GRAY,95));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new2), Color.parseColor("#ffffa726"), Color.GRAY,1));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new3), Color.parseColor("#ffffa726"), Color.GRAY,2));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new4), Color.parseColor("#ffffa726"), Color.GRAY,33));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new5), Color.parseColor("#ffffa726"), Color.GRAY,3));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new6), Color.parseColor("#ffffa726"), Color.GRAY,35));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new7), Color.parseColor("#ffffa726"), Color.GRAY,37));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new8), Color.parseColor("#ffffa726"), Color.GRAY, 4));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new9), Color.parseColor("#ffffa726"), Color.GRAY, 5));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new10), Color.parseColor("#ffffa726"), Color.GRAY,6));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new11), Color.parseColor("#ffffa726"), Color.GRAY,39));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new12), Color.parseColor("#ffffa726"), Color.GRAY,7));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_news_special), Color.parseColor("#ffffa726"), Color.GRAY,29));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_mv), Color.parseColor("#ffffa726"), Color.GRAY,41));
        mTabs.add(new SlidingTabsColorsFragment.SamplePagerItem("  " + getString(R.string.tab_new13), Color.parseColor("#ffffa726"), Color.GRAY,	8));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate a custom fragment
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages belong to this fragment, so they follow its
        // lifecycle rather than the activity's.
        mViewPager.setAdapter(new SlidingTabsColorsFragment.SampleFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
        // the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            // position is a pager index and goes straight into mTabs, so it is valid from 0 to
            // size - 1.
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

            // Passes each tab's menu id through to the tab layout, indexed the same way as the
            // colors.
            @Override
            public int getIdmenu(int position) {
                return mTabs.get(position).getIdmenu();
            }
        });
    }

    /**
     * FragmentPagerAdapter keeps created pages in the child FragmentManager by position, so
     * getItem runs only when no page exists yet for that index.
     */
    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Returns a new ContentFragment carrying this tab's title, colors and menu id.
            return mTabs.get(i).createFragment();

        }


        @Override
        public int getCount() {
            // Equals the 21 entries added in onCreate.
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

    }

    /**
     * Immutable description of one tab; its fields feed both the tab colorizer and the page
     * fragment.
     */
    static class SamplePagerItem {
        private final CharSequence mTitle;
        private final int mIndicatorColor;
        private final int mDividerColor;
        private final int Idmenu;

        SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor,int idmenu) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
            Idmenu= idmenu;
        }

        ContentFragment createFragment() {

            // Each call builds a new instance; reuse of pages is left to the pager adapter.
            return ContentFragment.newInstance(mTitle, mIndicatorColor, mDividerColor,Idmenu);

        }

        CharSequence getTitle() {
            return mTitle;
        }

        int getIndicatorColor() {
            return mIndicatorColor;
        }

        int getDividerColor() {
            return mDividerColor;
        }

        public int getIdmenu() {
            return Idmenu;
        }

    }

}
