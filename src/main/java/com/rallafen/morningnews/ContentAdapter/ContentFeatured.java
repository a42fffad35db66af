/*
 * Builds a fixed two-row list of related stories from a JSON object holding a section "name" and
 * an "items" array, inflating a fresh row on every getView call. Each row reads its item by
 * position and fills category, title, date, view count and image into views found by string tags.
 * It also stores the item object on the row so a tap opens the news detail screen with its
 * news_id. The first row also shows the section name and a logo. After each row is built, the
 * analytics tracker's screen name is set from that row's fields and the row fades in.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class ContentFeatured extends BaseAdapter {

    Context ctx;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Fields of the last row built; getView overwrites them and then uses them for the tracker's
     * screen name.
     */
    String cname, ctitle, cdate;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    JSONObject jsonobj;

    public ContentFeatured(FragmentActivity activity, JSONObject jsonObject) {
        super();
        ctx = activity;
        jsonobj = jsonObject;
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
        return 16;
    }

    @Override
    public int getCount() {

        // Always two rows, so "items" must hold at least two entries; a missing entry makes the
        // lookup throw, and that row comes back unfilled after the toast.
        return 2;
    }

    @Override
    public Object getItem(int position) {

        // No item object or distinct id is provided; clicks are handled by each row's own listener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // between positions.
        View rowView = LayoutInflater.from(ctx).inflate(R.layout.itemrelate, null);
        try {
            JSONArray jsonArray = jsonobj.getJSONArray("items");
            Log.i("", "DATA" + jsonArray);
            JSONObject jsonobject = jsonArray.getJSONObject(position);


            cname = jsonobject.getString("category_name");
            ctitle = jsonobject.getString("news_title");
            cdate = jsonobject.getString("news_strdate");


            TextView txt = (TextView) rowView.findViewWithTag("16");

            ImageView logo = (ImageView) rowView.findViewWithTag("99");
            LinearLayout l = (LinearLayout) rowView.findViewWithTag("17");
            // The category block starts hidden and is shown only once its category text view is
            // found below.
            l.setVisibility(View.INVISIBLE);
            // Only the first row shows the section header, the object's "name" plus the logo;
            // later rows collapse both with GONE.
            if (position == 0) {
                txt.setVisibility(View.VISIBLE); //text
                logo.setVisibility(View.VISIBLE); //logo
                String rtitle = jsonobj.getString("name");
                txt.setText(rtitle);


            } else {
                txt.setVisibility(View.GONE);
                logo.setVisibility(View.GONE);
            }

            RelativeLayout r = (RelativeLayout) rowView.findViewWithTag("10");
            // The whole item object rides on the clickable layout's tag so news_id is read only
            // when tapped; a missing news_id throws inside the listener, is caught there, and
            // nothing opens.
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

                                Intent intent = new Intent(ctx, NewsDetail.class);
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
                    l.setVisibility(View.VISIBLE);
                    textViewCategory.setText(cname);
                    // Colors arrive without the hash: "1e88e5" becomes "#1e88e5", parsed as
                    // 0xFF1E88E5. A result of 0 is fully transparent and is skipped, and a bad
                    // string is only logged along with the story title.
                    String colorHex = jsonobject.getString("category_color");
                    Log.i("", "+++++++Color1++++++" + colorHex);
                    colorHex = "#" + colorHex;
                    Log.i("", "+++++++Color2++++++" + colorHex);
                    if (textViewCategory != null) {


                        try {

                            int colorInt = Color.parseColor(colorHex);
                            Log.i("", "+++++++Color3++++++" + colorInt);
                            if (colorInt != 0) {
                                textViewCategory.setBackgroundColor(colorInt);
                            }

                        } catch (Exception e) {
                            Log.e("error color1", jsonobject.getString("news_title"));
                            Log.e("error color2", e.getMessage());

                        }
                    }
                }


                TextView textViewTitle = (TextView) rowView.findViewWithTag("13");
                if (textViewTitle != null) {
                    textViewTitle.setText(ctitle);
                }

                TextView textViewDate = (TextView) rowView.findViewWithTag("15");
                if (textViewDate != null) {
                    String sdate = jsonobject.getString("news_strdate");
                    // Expects at least three space-separated parts, the third at least four
                    // characters long: day, month and four-digit year show on three lines, the
                    // year cut to its third and fourth characters.
                    String[] parts = sdate.split(" ");
                    String part1 = parts[0];
                    String part2 = parts[1];
                    String part3 = parts[2].substring(2, 4);
                    Log.i("", "test" + part1);
                    textViewDate.setText(part1 + "\n" + part2 + "\n" + part3);

                }

                TextView txtCount = (TextView) rowView.findViewWithTag("14");
                // news_count must be a numeric string; the pattern groups thousands, so "1234567"
                // shows as "1,234,567" and "950" stays "950".
                double viewCount = Double.parseDouble(jsonobject.getString("news_count"));
                DecimalFormat df = new DecimalFormat("#,###,###");
                if (txtCount != null) {
                    txtCount.setText(df.format(viewCount));

                    Log.i("", "View Count = " + txtCount);
                }

                ImageView imageView = (ImageView) rowView.findViewWithTag("11");
                if (imageView != null) {
                    // Loads with the shared cache options and a listener that animates the image
                    // on its first display.
                    imageLoader.displayImage(jsonobject.getString("image_url"), imageView, options, animateFirstListener);
                    Log.i("", "test" + jsonobject);
                }

            }
        } catch (JSONException e) {
            // A JSON error is shown as a toast and the partly filled row is still returned.
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Uses whatever the fields hold: if parsing failed before they were set, they keep the
        // previous row's values, or null, which string concatenation writes as "null".
        String screenName = cname + "/" + cdate + "/" + ctitle;
        // The screen name is set on the application-wide tracker, which keeps it for later hits;
        // advertising id collection is switched on at the same time.
        Tracker mTracker = MorningApplication.getGaTracker();
        mTracker.setScreenName(screenName);
        mTracker.enableAdvertisingIdCollection(true);
        // Because every row is freshly inflated, the fade-in plays each time a row is shown,
        // including when it scrolls back into view.
        Animation animation1 = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
        rowView.startAnimation(animation1);

        return rowView;


    }
}
