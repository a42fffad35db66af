/*
 * Shows exactly two rows from one group object that holds a "name" and an "items" array. Each row
 * shows an item's category label, title, date, view count and image, and the first row also shows
 * the group name with a marker. Each getView inflates itemrelate afresh, binds items[position],
 * and stores that item in the clickable view's tag, so a tap opens NewsDetail with its news_id.
 * After binding, every call sets the analytics screen name from the category, date and title it
 * just read.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentpast extends BaseAdapter {
    Context ctx;
    /**
     * Group object whose "items" array supplies rows 0 and 1 by index.
     */
    JSONObject jsonobj;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Set from the current item in getView and read again after the try block to build the
     * analytics screen name.
     */
    String ctitle;
    String cname;
    String cdate;

    public Contentpast(FragmentActivity ctx, JSONObject jsonobj) {
        super();
        this.ctx = ctx;
        this.jsonobj = jsonobj;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.pre_load)
                .showImageOnFail(R.drawable.pre_load)
                .showImageOnLoading(R.drawable.pre_load).build();
    }

    @Override
    public int getViewTypeCount() {
        // Yields 2, one view type per row, because getCount is fixed.
        return getCount();
    }

    @Override
    public int getCount() {
        // Fixed at two rows, whatever the length of the items array.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated anew on every call; convertView is not reused.
        convertView = LayoutInflater.from(ctx)
                .inflate(R.layout.itemrelate, null);
        try {
            String name = jsonobj.getString("name");
            JSONArray category = jsonobj.getJSONArray("items");
            JSONObject n1 = category.getJSONObject(position);
            cname = n1.getString("category_name");
            cdate = n1.getString("news_strdate");
            ctitle = n1.getString("news_title");
            TextView tagname = (TextView) convertView.findViewWithTag("16");
            ImageView dot = (ImageView) convertView.findViewWithTag("99");
            LinearLayout l1 = (LinearLayout) convertView.findViewWithTag("17");
            // The category strip starts invisible and becomes visible only when the category
            // TextView tagged "12" is found.
            l1.setVisibility(View.INVISIBLE);
            // Only row 0 shows the group name and its marker. Row 1 hides both with GONE, so they
            // take no space.
            if (position == 0) {
                tagname.setVisibility(View.VISIBLE);
                dot.setVisibility(View.VISIBLE);
                tagname.setText(name);
            } else {
                tagname.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
            }

            RelativeLayout objitem = (RelativeLayout) convertView
                    .findViewWithTag("10");
            // The item travels with the view in its tag, and the click handler reads it back from
            // there.
            objitem.setTag(category.getJSONObject(position));
            objitem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    JSONObject n = (JSONObject) v.getTag();
                    if (n != null) {
                        try {
                            // Opens NewsDetail with the item's news_id and the right-to-center
                            // slide; ctx must be an Activity for the cast.
                            String news_id = n.getString("news_id");
                            if (news_id == null)
                                return;
                            Intent intent = new Intent(ctx, NewsDetail.class);
                            intent.putExtra("news_id", news_id);
                            Activity activity = (Activity) ctx;
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.right_to_center,R.anim.center_to_right);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            if (objitem != null) {
                TextView tv = (TextView) convertView
                        .findViewWithTag("12");

                if (tv != null) {
                    l1.setVisibility(View.VISIBLE);
                    tv.setText(cname);
                    // The color comes without '#', so one is prefixed: "00AA00" becomes "#00AA00".
                    // Unparseable values are logged and leave the label's background as inflated.
                    // A parsed 0 is not applied.
                    String color1 = n1.getString("category_color");
                    Log.i("", "+++++++Color1++++++"+color1);
                    String color2 = "#"+color1;
                    Log.i("", "+++++++Color2++++++"+color2);
                    if (tv != null) {
                    try{
                        int color = Color.parseColor(color2);
                        Log.i("", "+++++++Color3++++++" + color);
                        if (color != 0) tv.setBackgroundColor(color);
                    }catch (Exception e){
                        Log.e("error color1", n1.getString("news_title"));
                        Log.e("error color2", e.getMessage());
                    }}}

                // TextViewtitle
                TextView tvtitle = (TextView) convertView
                        .findViewWithTag("13");
                if (tvtitle != null) {
                    tvtitle.setText(ctitle);
                }
                // TextViewdate
                TextView tvdate = (TextView) convertView
                        .findViewWithTag("15");
                if (tvdate != null) {
                    // Needs at least three space-separated parts, with the third at least four
                    // characters long. "5 Mar 2016" shows as 5, Mar and 16 on three lines.
                    String date3[] = n1.getString("news_strdate").split(" ");
                    String date1 = date3[0];
                    String date2 = date3[1];
                    String date5 = date3[2].substring(2, 4);
                    Log.i("", "test" + date1);
                    tvdate.setText(date1 + "\n" + date2 + "\n" + date5);
                }
                // TextViewcount
                TextView tvcount = (TextView) convertView
                        .findViewWithTag("14");
                // Parsed as a double and grouped with no decimals, so "9876" shows as "9,876". A
                // non-numeric count throws NumberFormatException.
                double count = Double.parseDouble(n1
                        .getString("news_count"));

                DecimalFormat formatter = new DecimalFormat("#,###,###");
                if (tvcount != null) {
                    tvcount.setText(formatter.format(count));
                    Log.i("", "View Count = " + tvcount);
                }
                ImageView pic = (ImageView) convertView
                        .findViewWithTag("11");
                if (pic != null) {
                    imageLoader.displayImage(n1.getString("image_url"), pic,
                            options, animateFirstListener);
                    Log.i("", "test" + n1);
                }
            }
        } catch (JSONException e) {

        }
        // Runs even after a JSON failure, so the fields may still hold the previous row's values.
        // Fields never set print as "null", giving "null/null/null".
        String screenName = cname+"/"+cdate+"/"+ctitle;
        // The tracker comes from MorningApplication. Its screen name is replaced on every row
        // bind, and advertising-ID collection is switched on each time.
        Tracker gaTracker = MorningApplication.getGaTracker();
        gaTracker.setScreenName(screenName);
        gaTracker.enableAdvertisingIdCollection(true);
        return convertView;
    }


}
