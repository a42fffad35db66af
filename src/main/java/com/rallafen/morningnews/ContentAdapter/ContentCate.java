/*
 * Binds one category's news list, held in a JSONObject with "name" and an "items" array, to
 * RecyclerView rows. Each row shows the category label in its colour, the title, a three-line
 * date, a formatted view count and an image. Row 0 also shows the category name as a header. Rows
 * at positions 9 and 19 show a WebView banner whose URL carries a timestamp for the start of the
 * current day. Tapping a row opens NewsDetail with its news_id. getItemCount re-reads "items" on
 * each call and stores it in jcate, which onBindViewHolder checks.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCate extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String url_ads = "https://newsfeed.example/apis2/banner.php?zone=a&timestamp=";
    /**
     * Banner URLs per zone; zone b is loaded at position 9 and zone c at position 19, each with a
     * timestamp appended.
     */
    String url_ads1 = "https://newsfeed.example/apis2/banner.php?zone=b&timestamp=";
    String url_ads2 = "https://newsfeed.example/apis2/banner.php?zone=c&timestamp=";
    private int lastPosition;

    String _cate_name;
    String _news_title;

    /**
     * Stays null until getItemCount runs; after that, the first header block in onBindViewHolder
     * is skipped.
     */
    JSONArray jcate = null;
    JSONObject jsonobj;
    Context ctx;

    Date date;

    /**
     * The click handler casts ctx to Activity, which the FragmentActivity parameter guarantees.
     */
    public ContentCate(FragmentActivity mContext, JSONObject itemD) {

        ctx = mContext;
        jsonobj = itemD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcate, parent, false);

        ViewHolderItem vi = new ViewHolderItem(itemview);
        return vi;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderItem vitem = (ViewHolderItem) holder;


  // A missing key throws JSONException, which the catch at the end shows as a toast, leaving the
  // row only partly bound.
  try {
                String _name = jsonobj.getString("name");
                // Fetched again on every bind; position indexes the array directly, so row
                // positions match item positions.
                final JSONArray items = jsonobj.getJSONArray("items");
                final JSONObject jitem = items.getJSONObject(position);
                _cate_name = jitem.getString("category_name");
                _news_title = jitem.getString("news_title");
                final String imageUrl =jitem.getString("image_url");

                if (jcate == null) {
                    if (position == 0) {
                        vitem.news_title1.setVisibility(View.VISIBLE);
                        vitem.news_title1.setText(_name);

                    } else {
                        if (vitem.ll != null) {
                            vitem.ll.setVisibility(View.GONE);
                        }
                        vitem.news_title1.setVisibility(View.GONE);
                    }
                }

                // JavaScript is enabled for the banner, and LOAD_CACHE_ELSE_NETWORK serves a
                // cached copy, even a stale one, before going to the network.
                WebSettings settings = vitem.webViewads.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                vitem.webViewads.setBackgroundColor(Color.TRANSPARENT);

        // Formatting today as yyyy-MM-dd and parsing it back gives midnight local time, so
        // date.getTime() and the banner URL stay the same all day and the cache can hit.
        Calendar calendar = Calendar.getInstance();
        String dater = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = formatter.parse(dater);
        } catch (ParseException e) {
            e.printStackTrace();
        }

                // Visibility is set for every position because row views are recycled. Otherwise a
                // reused row could keep the header, or lose it.
                if (position == 0) {
                    if (vitem.ll != null) {
                        vitem.ll.setVisibility(View.VISIBLE);
                    }
                    vitem.news_title1.setVisibility(View.VISIBLE);
                    vitem.news_title1.setText(_name);
                } else {
                    if (vitem.ll != null) {
                        vitem.ll.setVisibility(View.GONE);
                    }
                    vitem.news_title1.setVisibility(View.GONE);
                }
                // Positions are zero-based, so banners appear on the 10th and 20th rows; lists
                // shorter than 10 items show none. The sizes come from dimension resources.
                if (position == 9 ) {
                    vitem.webViewads.loadUrl(url_ads1 + date.getTime() + "&platform=android");
                    vitem.webViewads.setVisibility(View.VISIBLE);
                    vitem.webViewads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsB_width);
                    vitem.webViewads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsB_height);
                }

                else if (position == 19 ) {
                    vitem.webViewads.loadUrl(url_ads2 + date.getTime() + "&platform=android");
                    vitem.webViewads.setVisibility(View.VISIBLE);
                    vitem.webViewads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsC_width);
                    vitem.webViewads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsC_height);
                }
                else {
                    // Hiding is needed because a recycled row may still show a banner from
                    // position 9 or 19.
                    vitem.webViewads.setVisibility(View.GONE);
                }

                vitem.webViewads.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if(url != null && ((url.startsWith("http://")))) {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                        final JSONObject jitemA = items.getJSONObject(position);
                        // The item is stored as the view's tag, so the click handler reads the
                        // JSON of whatever row the view is bound to at click time.
                        vitem.lin.setTag(jitemA);
                        Log.i("","" + vitem.lin);
                        vitem.lin.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                        JSONObject item  = (JSONObject) v.getTag();
                                            if (item != null) {
                                                try {
                                                    String newsId = item.getString("news_id");
                                                    if (newsId == null) {
                                                        return;
                                                    }
                                                    // The cast needs ctx to be an Activity, which the
                                                    // constructor's parameter type ensures.
                                                    Intent i = new Intent(ctx, NewsDetail.class);
                                                    i.putExtra("news_id", newsId);

                                                    ((Activity) ctx).startActivity(i);
                                                    ((Activity) ctx).overridePendingTransition(R.anim.right_to_center,
                                                            R.anim.center_to_right);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                            }

                        });


                if (vitem.lin != null) {

                    if (vitem.news_cate != null) {
                        vitem.news_cate.setText(jitem.getString("category_name"));
                        String color = jitem.getString("category_color");
                        Log.i("","+++++++Color1++++++" + color);
                        // The feed gives the colour without "#". Example: "ff0000" becomes
                        // "#ff0000", which Color.parseColor turns into 0xFFFF0000. Invalid text
                        // throws an exception, caught below.
                        color = "#" + color;
                        Log.i("","+++++++Color2++++++" + color);
                        if(vitem.news_cate != null) {
                            try {

                                int colorB = Color.parseColor(color);
                                    Log.i("","+++++++Color3++++++" + colorB);

                                // "#00000000" parses to 0 and is skipped, so the label keeps
                                // whatever background the recycled view had.
                                if (colorB != 0) {

                                    vitem.news_cate.setBackgroundColor(colorB);
                                }

                            } catch (Exception e) {


                                // getString inside this handler can itself throw JSONException,
                                // which reaches the outer catch.
                                Log.e("error color1", jitem.getString("news_title"));
                                Log.e("error color2", e.getMessage());
                            }
                        }
                    }
                    if (vitem.news_title != null) {
                        vitem.news_title.setText(jitem.getString("news_title"));
                    }
                    if (vitem.news_date != null) {
                        // Needs at least three space-separated tokens, with a third of at least
                        // four characters; substring(2, 4) keeps that token's third and fourth
                        // characters, so a four-digit year shows as its last two digits.
                        String news_strdate = jitem.getString("news_strdate");
                            String[] given_date = news_strdate.split(" ");
                            String d = given_date[0];
                            String m = given_date[1];
                            String y = given_date[2].substring(2, 4);
                        Log.i("","test" + d);
                        vitem.news_date.setText(d + "\n" + m + "\n" + y);
                    }

                    String str_news_count = jitem.getString("news_count");
                    // The count is parsed as a double; the pattern groups thousands in the default
                    // locale, so 1234567 shows as "1,234,567" and fractions are rounded away.
                    double dub_news_count = Double.parseDouble(str_news_count);
                    DecimalFormat countFormatter = new DecimalFormat("#,###,###");

                    if (vitem.news_count != null) {
                        vitem.news_count.setText(countFormatter.format(dub_news_count));
                        Log.i("","View Count = " + vitem.news_count);
                    }


                    if (vitem.Imagenews1 != null) {
                        // false means the view's actual size is not checked when sizing the
                        // decoded image; the shared loader must already be initialised, as
                        // splashscreen does.
                        ImageViewAware imageAware = new ImageViewAware(vitem.Imagenews1, false);
                        ImageLoader.getInstance().displayImage(imageUrl, imageAware);

                    }


                }

            } catch (JSONException e) {
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        lastPosition = position;

    }

    /**
     * The count is the length of "items"; the call also refreshes jcate for onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        try {
            jcate = jsonobj.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("JSON", "COUNT = " + jcate.length());
        return jcate.length();

    }


    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Finds the container layouts by id and the other views by the string tags "11" to "19" set in
     * the item layout; findViewWithTag gives null when a tag is absent, which the null checks in
     * onBindViewHolder allow for.
     */
    private class ViewHolderItem extends RecyclerView.ViewHolder {


        LinearLayout lin;
        LinearLayout ll;
        ImageView Imagenews1;

        TextView news_cate;
        TextView news_title;
        TextView news_title1;
        TextView news_date;
        TextView news_count;
        WebView webViewads;

        public ViewHolderItem(View itemview) {
            super(itemview);

            ll = (LinearLayout) itemview.findViewById(R.id.linearLayout8);
            lin = (LinearLayout)itemview.findViewById(R.id.linearLayout15);

            news_title1 = (TextView) itemview.findViewWithTag("16");
            webViewads  = (WebView) itemview.findViewWithTag("19");
            news_cate  = (TextView) itemview.findViewWithTag("12");
            news_title = (TextView) itemview.findViewWithTag("13");
            news_date = (TextView) itemview.findViewWithTag("15");
            news_count = (TextView) itemview.findViewWithTag("14");
            Imagenews1 = (ImageView) itemview.findViewWithTag("11");

        }
    }
}
