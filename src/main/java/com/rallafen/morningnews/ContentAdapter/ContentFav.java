/*
 * Shows the user's favorite stories in a RecyclerView, reading them from the "Data" string set of
 * the "Favorite" shared preferences, where each entry is a JSON string with a nested "data"
 * object. The constructor copies that set into a list once. Every later call works off that
 * snapshot. When it is empty, getItemCount reports one row and onCreateViewHolder inflates a
 * placeholder layout that onBindViewHolder leaves untouched. Otherwise each bind parses its entry,
 * fills title, category, date and image, and tags the row with the story id so a tap opens the
 * detail screen. Only the first row also loads an ad banner into its WebView, stamped with today's
 * midnight time.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Snapshot of the stored favorites, taken once in the constructor, so favorites saved later
     * appear only in a newly built adapter.
     */
    List<String> jfav;
    JSONObject json;
    String jsonfav = "";
    Set<String> jdata;
    /**
     * Fields of the row currently being bound, overwritten on every onBindViewHolder call;
     * anything needed after the bind, like the id a tap uses, is copied onto a view.
     */
    String jvideo, jtitle, jdate, jcatename, jcolor, jid;
    /**
     * Banner URL prefix; the bind appends today's midnight time in milliseconds and a platform
     * parameter.
     */
    String url_ads = "https://banner-host.example/apis2/banner.php?zone=a&timestamp=";
    Context ctx;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences mPrefs;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Today's date at local midnight, recomputed on each bind and used as the banner timestamp.
     */
    Date date;



    public ContentFav(FragmentActivity activity) {
        ctx = activity;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.pre_load)
                .showImageOnFail(R.drawable.pre_load)
                .showImageOnLoading(R.drawable.pre_load)
                .build();
        mPrefs = ctx.getSharedPreferences("Favorite", Context.MODE_PRIVATE);
        // The empty default set means a first run with no saved favorites gives an empty list and
        // the placeholder row. Row order follows the set's iteration order, which the Set
        // interface does not define.
        jdata = mPrefs.getStringSet("Data", new HashSet<String>());
        jfav = new ArrayList<>(jdata);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is not consulted: the layout depends only on whether the snapshot is
        // empty, and since the snapshot never changes, every holder created is of the kind
        // onBindViewHolder expects.
        if (jfav.size() == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite, parent, false);
            return new ViewHolderItem0(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.favitem, parent, false);
            return new ViewHolderItem(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no favorites the only row is the placeholder, which needs no binding; the cast
        // below holds because onCreateViewHolder makes ViewHolderItem whenever the list is
        // non-empty.
        if (jfav.size() != 0) {
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
            // A recycled holder may have been hidden by an earlier failed parse, so it is made
            // visible again before this row is filled.
            viewHolderItem.itemView.setVisibility(View.VISIBLE);
            mPrefs = ctx.getSharedPreferences("Favorite", Context.MODE_PRIVATE);
            prefsEditor = mPrefs.edit();
            try {
                // All six keys come from the nested "data" object; any one missing throws and
                // sends the row to the catch below.
                json = new JSONObject(jfav.get(position));
                jvideo = json.getJSONObject("data").getString("image_url");
                jtitle = json.getJSONObject("data").getString("news_title");
                jdate = json.getJSONObject("data").getString("news_strdate");
                jcatename = json.getJSONObject("data").getString("category_name");
                jid = json.getJSONObject("data").getString("news_id");
                jcolor = json.getJSONObject("data").getString("category_color");
            } catch (JSONException e) {
                e.printStackTrace();
                // An entry missing a key is not shown, rather than shown with the fields of the row
                // bound before it; a hidden row takes no taps.
                viewHolderItem.itemView.setVisibility(View.INVISIBLE);
                return;
            }


            WebSettings webSettings = viewHolderItem.webViewads.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Cache-first loading lets the banner page come from cache while its URL, which
            // carries only a daily timestamp, stays the same through the day.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            viewHolderItem.webViewads.setBackgroundColor(Color.TRANSPARENT);
            // The id travels on the view's tag because jid is overwritten as other rows bind; the
            // listener reads the tag at tap time, so each row opens its own story.
            viewHolderItem.objitem.setTag(jid);

            viewHolderItem.objitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String vNews_id = (String) v.getTag();
                    if (vNews_id != null && vNews_id != null) {

                        Intent intent = new Intent(ctx, NewsDetail.class);
                        intent.putExtra("news_id", vNews_id);
                        Activity mActivity = (Activity) ctx;
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
                    }
                }
            });

            // Category colors are stored without the hash: "e53935" becomes "#e53935", which
            // parseColor turns into the opaque color 0xFFE53935.
            String colorHex = "#" + jcolor;
            Log.i("", "+++++++Color2++++++" + colorHex);
            if (viewHolderItem.txtcate != null) {
                viewHolderItem.txtcate.setText(jcatename);
                try {

                    int colorInt = Color.parseColor(colorHex);
                    Log.i("", "+++++++Color3++++++" + colorInt);
                    // A parsed value of 0, from "#00000000", is fully transparent and leaves the
                    // background as it was; an unparseable string throws and is only logged.
                    if (colorInt != 0) {
                        viewHolderItem.txtcate.setBackgroundColor(colorInt);
                    }

                } catch (Exception e) {
                    Log.e("error color1", jcatename);
                    Log.e("error color2", e.getMessage());

                }

            }
            viewHolderItem.txttitle.setText(jtitle);
            // The date needs at least three space-separated parts, the third at least four
            // characters long: day, month and four-digit year show on three lines, the year cut to
            // its third and fourth characters.
            String[] parts = jdate.split(" ");
            String part1 = parts[0];
            String part2 = parts[1];
            String part3 = parts[2].substring(2, 4);

            Log.i("", "test" + part1);
            viewHolderItem.txtdate.setText(part1 + "\n" + part2 + "\n" + part3);

            // Images come from memory or disk cache when present; pre_load shows while loading, on
            // failure and for an empty URL, and the recycled image is cleared first.
            imageLoader.displayImage(jvideo, viewHolderItem.favnews, options, animateFirstListener);

            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so date is
            // local midnight and is the same for every bind on one day.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = sdf.format(cal.getTime());
            DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");

            try {
                date = inputFormatter.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //load ads
            if (position == 0) {
                // Only the first row carries a banner, with its WebView sized to the adsA
                // dimensions.
                viewHolderItem.webViewads.loadUrl(url_ads + date.getTime() + "&platform=andriod");
                viewHolderItem.webViewads.setVisibility(View.VISIBLE);
                viewHolderItem.webViewads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsA_width);
                viewHolderItem.webViewads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsA_height);
            } else {
                // A recycled holder that once showed the banner at position 0 has it hidden again
                // here.
                viewHolderItem.webViewads.setVisibility(View.GONE);
            }


            viewHolderItem.webViewads.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && url.startsWith("http://")) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        int s;
        // An empty list still reports one item so the placeholder layout is shown.
        if (jfav.size() == 0) {
            s = 1;
        } else {
            s = jfav.size();
        }
        return s;
    }


    /**
     * Holder for the empty-list placeholder; it keeps no view references because nothing is bound
     * into it.
     */
    private class ViewHolderItem0 extends RecyclerView.ViewHolder {


        public ViewHolderItem0(View v) {
            super(v);

        }
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        ImageView favnews;
        TextView txttitle, txtdate, txtcate;
        RelativeLayout objitem;
        WebView webViewads;

        public ViewHolderItem(View v) {
            super(v);
            // Child views are found by string tags in the favitem layout rather than by ids; a tag
            // not found yields null, which is why the category view is null-checked when binding.
            objitem = (RelativeLayout) v.findViewWithTag("10");
            favnews = (ImageView) v.findViewWithTag("11");
            txtcate = (TextView) v.findViewWithTag("12");
            txttitle = (TextView) v.findViewWithTag("13");
            txtdate = (TextView) v.findViewWithTag("14");
            webViewads = (WebView) v.findViewWithTag("19");

        }
    }

}
