/*
 * Fragment that shows the navigation drawer list and turns a tapped position into an action.
 * onCreateView fills a RecyclerView from getMenu and gives the adapter this fragment as its
 * DrawerCallbacks, whose onNavigationDrawerItemSelected passes the position to selectItem.
 * selectItem needs both the list view from onCreateView and the DrawerLayout from setup (or
 * setDrawerLayout) before it can do anything beyond notifying the host and highlighting the row.
 * The host activity, captured in onAttach and dropped in onDetach, receives every selection
 * through its own DrawerCallbacks.
 */
package com.rallafen.morningnews.NavigationDrawer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rallafen.morningnews.Activity.Complaint_news;
import com.rallafen.morningnews.Activity.Gift;
import com.rallafen.morningnews.Activity.Joinnews;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.Newsinfomation;
import com.rallafen.morningnews.Activity.search_result;
import com.rallafen.morningnews.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu fragment. Item positions come only from the order in getMenu(), and selectItem acts
 * on those numbers, so the two must change together. The host activity must implement
 * DrawerCallbacks, and it must be a MainActivity for positions 1-7 and 9-22.
 */
public class Nav_DrawerFragment extends Fragment implements DrawerCallbacks {
    /**
     * Input box of the search dialog, looked up afresh each time position 0 opens the dialog, and
     * read by the search button.
     */
    EditText text;
    /**
     * Invite link and preview image, filled in only when position 29 is tapped.
     */
    String appLinkUrl,previewImageUrl;
    /**
     * Address opened in a browser by position 24.
     */
    String urlnews = "https://www.youtube.com/user/ExampleNewsChannel";
    /**
     * Last text read from the search box; a search starts only when it has more than three
     * characters.
     */
    String keyword;
    /**
     * Created anew on each position-29 tap and read by onActivityResult; null until the first such
     * tap.
     */
    private CallbackManager sCallbackManager;


    private RecyclerView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    /**
     * The host activity as a listener; null before onAttach and after onDetach, which selectItem
     * checks.
     */
    private DrawerCallbacks mCallbacks;

    /**
     * Never changed in this code, so onCreateView always passes 0 to selectItem.
     */
    private int mCurrentSelectedPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View fragmentView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerList = (RecyclerView) fragmentView.findViewById(R.id.drawerList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to the adapter's items do not change its own size,
        // so it can skip re-measuring itself.
        mDrawerList.setHasFixedSize(true);

        List<NavigationItem> menu = getMenu();

        Nav_adapter nav_adapter = new Nav_adapter(menu, getActivity());
        nav_adapter.setNavigationDrawerCallbacks(this);
        mDrawerList.setAdapter(nav_adapter);

        // Unless setup or setDrawerLayout has already run, mDrawerLayout is null here, so this
        // call only tells the host about position 0 and highlights it; the search dialog does not
        // open at creation.
        selectItem(mCurrentSelectedPosition);

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Fails fast when the host does not implement DrawerCallbacks, so the cast failure happens at
     * attach time and carries a clear message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (DrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }


    /**
     * Must be called by the host after the fragment's view exists. fragmentId is looked up in the
     * activity to find the drawer panel that openDrawer, closeDrawer and isDrawerOpen act on, and
     * the toggle ties the toolbar's drawer button to the layout.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // The drawer can finish closing after this fragment has been removed;
                // getActivity() would then be null, so the menu refresh is skipped.
                if (!isAdded()) {
                    return;
                }

                // Makes the activity rebuild its options menu so the toolbar can reflect the
                // drawer's new state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }
        };
        // Posted so that syncState runs after the layout pass, when the drawer's restored open or
        // closed state is known and the toolbar icon can match it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
    }


    /**
     * Requires setup to have run, because mDrawerLayout and mFragmentContainerView are both set
     * there; closeDrawer has the same requirement.
     */
    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so selectItem stops forwarding selections to an activity that
        // is gone.
        mCallbacks = null;
    }


    /**
     * Builds the rows in display order, and each row's index is the position selectItem receives:
     * 0 is search, 1-7 are tabs, 8 is a header, 9-22 are category tabs, 23 is a header, 24-29 are
     * other links and 30 is the blank last row. Inserting or removing a row shifts every later
     * position.
     */
    public List<NavigationItem> getMenu() {

        List<NavigationItem> data = new ArrayList<>();


        data.add(new NavigationItem(getString(R.string.search), getResources().getDrawable(R.drawable.search)));
        data.add(new NavigationItem(getString(R.string.mainpage), getResources().getDrawable(R.drawable.home)));
        data.add(new NavigationItem(getString(R.string.live), getResources().getDrawable(R.drawable.broad)));
        data.add(new NavigationItem(getString(R.string.rerun), getResources().getDrawable(R.drawable.rerun)));
        data.add(new NavigationItem(getString(R.string.mostview), getResources().getDrawable(R.drawable.top)));
        data.add(new NavigationItem(getString(R.string.startnews), getResources().getDrawable(R.drawable.w_forma)));
        data.add(new NavigationItem("News Update ", getResources().getDrawable(R.drawable.newsupdate)));
        data.add(new NavigationItem("My Favorite ", getResources().getDrawable(R.drawable.favorite)));

        // Index 8. The one-argument constructor is used for the two header rows and the blank last
        // row.
        data.add(new NavigationItem(getString(R.string.group)));

        data.add(new NavigationItem(getString(R.string.family), getResources().getDrawable(R.drawable.family)));
        data.add(new NavigationItem(getString(R.string.crime), getResources().getDrawable(R.drawable.sungkom)));
        data.add(new NavigationItem("Share of the day", getResources().getDrawable(R.drawable.share)));
        data.add(new NavigationItem(getString(R.string.newssection), getResources().getDrawable(R.drawable.section)));
        data.add(new NavigationItem(getString(R.string.newshelp), getResources().getDrawable(R.drawable.help)));
        data.add(new NavigationItem(getString(R.string.thainews), getResources().getDrawable(R.drawable.thai)));
        data.add(new NavigationItem(getString(R.string.newspolitic), getResources().getDrawable(R.drawable.politics)));
        data.add(new NavigationItem(getString(R.string.econews), getResources().getDrawable(R.drawable.chart)));
        data.add(new NavigationItem(getString(R.string.internews), getResources().getDrawable(R.drawable.inter)));
        data.add(new NavigationItem(getString(R.string.kidnews), getResources().getDrawable(R.drawable.kid)));
        data.add(new NavigationItem(getString(R.string.sportnews), getResources().getDrawable(R.drawable.sport)));
        data.add(new NavigationItem(getString(R.string.newsspecial), getResources().getDrawable(R.drawable.w_special)));
        data.add(new NavigationItem("MV", getResources().getDrawable(R.drawable.w_mv)));
        data.add(new NavigationItem(getString(R.string.sesannews), getResources().getDrawable(R.drawable.sesan)));

        // Index 23.
        data.add(new NavigationItem(getString(R.string.other)));

        // Index 24, the first row for which selectItem opens something outside the app.
        data.add(new NavigationItem("Youtube", getResources().getDrawable(R.drawable.youtube)));
        data.add(new NavigationItem(getString(R.string.promotenews), getResources().getDrawable(R.drawable.promote)));
        data.add(new NavigationItem(getString(R.string.join), getResources().getDrawable(R.drawable.enjoy)));
        data.add(new NavigationItem(getString(R.string.sendnews), getResources().getDrawable(R.drawable.send)));
        data.add(new NavigationItem(getString(R.string.gift), getResources().getDrawable(R.drawable.gift)));
        data.add(new NavigationItem("FB Invite", getResources().getDrawable(R.drawable.people)));
        data.add(new NavigationItem(""));
        return data;
    }

    /**
     * Closes the drawer (except on headers 8 and 23), runs the action for the position, then
     * notifies the host and highlights the row. Position 30 has no action of its
     * own. Without a DrawerLayout only the last two steps run.
     */
    void selectItem(int position) {
        if (mDrawerLayout != null) {

            // Positions 8 and 23 are section headers and keep the drawer open
            if (position != 8 && position != 23)
                mDrawerLayout.closeDrawer(mFragmentContainerView);

            // Search dialog; its buttons are wired up again each time it is opened.
            if (position == 0) {

                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.searchnews)
                        .setView(R.layout.dialog)
                        .create();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the dialog's current window attributes so that only the width and
                // height change: full screen width, with the height fitted to the content.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog.getWindow().setAttributes(lp);
                // An AlertDialog builds its content view when it is shown, so the findViewById
                // calls below must come after show() or they return null.
                dialog.show();


                Button btn = (Button) dialog.findViewById(R.id.cancel);
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });


                text = (EditText) dialog.findViewById(R.id.text);

                Button btn_search = (Button) dialog.findViewById(R.id.search);
                btn_search.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        keyword = text.getText().toString();
                        // More than three characters are required: "news" starts a search, while
                        // "new" clears the box and shows a hint instead. The dialog stays open
                        // either way.
                        if (keyword.length() > 3) {
                            Intent searchIntent = new Intent(getActivity(), search_result.class);
                            searchIntent.putExtra("Search", keyword);
                            Log.i("", "" + keyword);
                            startActivity(searchIntent);
                        } else {
                            text.setText("");
                            text.setHint(R.string.fillthreeword);
                        }
                    }
                });
            }

            if (position == 24) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlnews));
                startActivity(browserIntent);
            }
            if (position == 25) {
                startActivity(new Intent(getActivity(), Newsinfomation.class));
                // Applies the custom enter and exit animations; this takes effect only when called
                // right after startActivity.
                getActivity().overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }

            if (position == 26) {
                startActivity(new Intent(getActivity(), Joinnews.class));
                getActivity().overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }

            if (position == 27) {
                startActivity(new Intent(getActivity(), Complaint_news.class));
                getActivity().overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }
            if (position == 28) {

                startActivity(new Intent(getActivity(), Gift.class));
                getActivity().overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);

            }

            if (position == 29) {

                appLinkUrl = "http://fb.me/APP_LINK_ID";
                previewImageUrl = "https://scontent.xx.fbcdn.net/PREVIEW_IMAGE_PATH.png";
                // Replaces any manager from an earlier tap, so onActivityResult passes results
                // only to the newest one.
                sCallbackManager = CallbackManager.Factory.create();

                // When no invite dialog can be shown, the tap does nothing beyond closing the
                // drawer.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .setPreviewImageUrl(previewImageUrl)
                            .build();

                    AppInviteDialog appInviteDialog = new AppInviteDialog(this);

                    appInviteDialog.registerCallback(sCallbackManager,
                            new FacebookCallback<AppInviteDialog.Result>() {

                                @Override
                                public void onSuccess(AppInviteDialog.Result result) {
                                    Toast.makeText(getActivity(), "Complete", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(getActivity(), "Cancel", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                                }
                            });
                    AppInviteDialog.show(this, content);
                }
            }


            // Positions 1-7 map to selectTab 0-6.
            if (position >= 1 && position <= 7){
                MainActivity activity = (MainActivity) getActivity();
                System.out.print(activity);
                activity.selectTab(position - 1);

            }
            // Positions 9-22 map to selectTab 7-20; for example, 9 (family) gives 7.
            if (position >= 9 && position <= 22) {
                MainActivity activity = (MainActivity) getActivity();
                System.out.print(activity);
                activity.selectTab(position - 2);
            }
        }


        // Runs whether or not a DrawerLayout is set, so the host is told about every selection,
        // header rows included.
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
        ((Nav_adapter) mDrawerList.getAdapter()).selectPosition(position);
    }

    /*
     * This method checks if the drawer is opened
     * or not.
     */
    public boolean isDrawerOpen() {
        // Returns false before setup has run, instead of failing on the null layout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the callback manager created for the FB invite. A fragment that was
        // recreated since the tap has none, and the result has no callback left to reach.
        if (sCallbackManager != null)
            sCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point for the adapter's row taps; a tap is handled the same way as a direct selectItem
     * call.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

}
