/*
 * Lists gift stories from a JSON object holding a section "name" and an "items" array, one row per
 * item, each freshly inflated on every getView call. A row fills title, date, view count and image
 * from its item. It stores the item object so a tap opens the gift detail screen with its news_id.
 * The first row shows the section name as a header, and the other rows hide the header block. Rows
 * at positions 4, 9 and 14 also load an ad banner into their WebView, with a timestamp of today's
 * local midnight. Every getView call also attaches a fresh pause-on-scroll listener to the given
 * ListView.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.Activity.Gift_detail;
import com.rallafen.morningnews.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentGift extends BaseAdapter {

    Context ctx;
    String ctitle, cdate;
    JSONObject jsonobj;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * The list this adapter feeds; getView attaches a scroll listener to it.
     */
    ListView mlistview;
    /**
     * Banner URL prefixes for the slots at positions 4, 9 and 14; today's midnight time in
     * milliseconds is appended.
     */
    String url_ads = "https://banner-host.example/apis2/banner.php?zone=a&timestamp=";
    String url_ads1 = "https://banner-host.example/apis2/banner.php?zone=b&timestamp=";
    String url_ads2 = "https://banner-host.example/apis2/banner.php?zone=c&timestamp=";
    /**
     * Local midnight of the day the row was built, recomputed on every getView call.
     */
    Date date;


    public ContentGift(FragmentActivity activity, JSONObject jsonObject, ListView mListview) {
        super();
        ctx = activity;
        jsonobj = jsonObject;
        mlistview = mListview;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.pre_load)
                .showImageOnFail(R.drawable.pre_load)
                .showImageOnLoading(R.drawable.pre_load)
                .build();
    }

    @Override
    public int getViewTypeCount() {
        // Paired with getItemViewType returning the position: every row is its own view type, so a
        // view is never handed to a different position. A list needs at least one type, even empty.
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        // Reads the "items" length from the object on every call rather than caching it, so the
        // count follows the array's current size.
        JSONArray countdata = null;
        try {
            countdata = jsonobj.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countdata.length();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call regardless of convertView.
        View rowView = LayoutInflater.from(ctx).inflate(R.layout.itemcate, null);
        LinearLayout lNews = (LinearLayout) rowView.findViewById(R.id.linearLayout8);
        // Pauses image loading while the list is scrolled or flung; each getView sets a new
        // listener in place of the last, so only the most recent one is active.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        mlistview.setOnScrollListener(listener);
        try {
            String rtitle = jsonobj.getString("name");
            JSONArray jsonArray = jsonobj.getJSONArray("items");
            JSONObject jsonobject = jsonArray.getJSONObject(position);


            ctitle = jsonobject.getString("news_title");
            cdate = jsonobject.getString("news_date");

            TextView txt = (TextView) rowView.findViewWithTag("16");

            WebView wAds = (WebView) rowView.findViewWithTag("19");
            //setting ads
            WebSettings webSettings = wAds.getSettings();
            // JavaScript is enabled for the banner page loaded at the ad positions.
            webSettings.setJavaScriptEnabled(true);
            wAds.setBackgroundColor(Color.TRANSPARENT);

            //date now
            Calendar cal = Calendar.getInstance();
            // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so the
            // banner timestamp is local midnight and stays constant through one day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = sdf.format(cal.getTime());
            DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");

            try {
                date = inputFormatter.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The first row shows the section name as a header; every other row hides the header
            // and the linearLayout8 block with GONE, so they take no space.
            if (position == 0) {
                txt.setVisibility(View.VISIBLE); //text
                txt.setText(rtitle);


            } else {
                txt.setVisibility(View.GONE);
                lNews.setVisibility(View.GONE);
            }

            RelativeLayout r = (RelativeLayout) rowView.findViewWithTag("10");
            // The item object rides on the tag; the listener reads news_id at tap time and opens
            // the gift detail screen, and a missing key is caught there so nothing opens.
            r.setTag(jsonArray.getJSONObject(position));
            r.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JSONObject jObject = (JSONObject) v.getTag();
                    String vNews_id = null;
                    try {
                        if (jObject != null) {
                            vNews_id = jObject.getString("news_id");
                            if (vNews_id != null) {

                                Intent intent = new Intent(ctx, Gift_detail.class);
                                intent.putExtra("news_id", vNews_id);
                                Activity mActivity = (Activity) ctx;
                                mActivity.startActivity(intent);

                                mActivity.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });

            if (r != null) {
                TextView textViewCategory = (TextView) rowView.findViewWithTag("12");
                if (textViewCategory != null) {
                    // The category label is hidden with INVISIBLE, which keeps its space in the
                    // layout.
                    textViewCategory.setVisibility(View.INVISIBLE);

                }


                TextView textViewTitle = (TextView) rowView.findViewWithTag("13");
                if (textViewTitle != null) {
                    textViewTitle.setText(ctitle);
                }

                TextView textViewDate = (TextView) rowView.findViewWithTag("15");
                if (textViewDate != null) {
                    // Needs at least three space-separated parts, the third at least four
                    // characters long: day, month and four-digit year show on three lines, the
                    // year cut to its last two digits.
                    String sdate = jsonobject.getString("news_strdate");
                    String[] parts = sdate.split(" ");
                    String part1 = parts[0];
                    String part2 = parts[1];
                    String part3 = parts[2].substring(2, 4);
                    Log.i("", "test" + part1);
                    textViewDate.setText(part1 + "\n" + part2 + "\n" + part3);

                }

                TextView txtCount = (TextView) rowView.findViewWithTag("14");
                if (txtCount != null) {
                    // The count is shown exactly as stored, without thousands grouping.
                    txtCount.setText(jsonobject.getString("news_count"));

                    Log.i("", "View Count = " + txtCount);
                }

                ImageView imageView = (ImageView) rowView.findViewWithTag("11");
                if (imageView != null) {
                    // Loaded with the shared cache options, showing pre_load while loading, on
                    // failure or for an empty URL.
                    ImageLoader.getInstance().displayImage(jsonobject.getString("image_url"), imageView, options);
                    Log.i("", "test" + jsonobject);
                }
                    // Banner slots: position 4 loads url_ads sized to adsA, 9 loads url_ads1 sized
                    // to adsB, and 14 loads url_ads2 sized to adsC. Any other position loads
                    // nothing and leaves the WebView as inflated. Since every row is a fresh
                    // inflation, no banner carries over from another position.
                    if (position == 4) {
                        wAds.loadUrl(url_ads + date.getTime());
                        wAds.setVisibility(View.VISIBLE);
                        wAds.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsA_width);
                        wAds.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsA_height);

                    }

                    if (position == 9) {
                        wAds.loadUrl(url_ads1 + date.getTime());
                        wAds.setVisibility(View.VISIBLE);
                        wAds.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsB_width);
                        wAds.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsB_height);

                    }


                    if (position == 14) {
                        wAds.loadUrl(url_ads2 + date.getTime());
                        wAds.setVisibility(View.VISIBLE);
                        wAds.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsC_width);
                        wAds.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsC_height);

                    }


                    wAds.setWebViewClient(new WebViewClient() {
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


        } catch (JSONException e) {
            // A JSON error is shown as a toast and the row is returned as filled so far.
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return rowView;

    }


}
