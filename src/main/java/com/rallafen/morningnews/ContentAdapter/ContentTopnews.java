/*
 * Binds a JSON array of news sections to a sectioned list. Each element is a section holding a
 * "name" and an "items" array, and each item becomes a row with a category label, title, date,
 * view count and image. The SectionedBaseAdapter base sizes the list through getSectionCount and
 * getCountForSection, then calls getSectionHeaderView for section titles and getItemView for rows.
 * Rows reuse inflated views through a holder kept in the view's tag. The last row of sections 0, 1
 * and 2 also loads a JavaScript banner in a WebView, whose URL carries the day-level timestamp
 * that timeStampZone writes into the shared date field.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.rallafen.morningnews.utils.SectionedBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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

public class ContentTopnews extends SectionedBaseAdapter {
	Date date;
	Context ctx;


	/**
	 * Stored by reference and read by index on every call. The items and jitem fields are scratch
	 * values that each getCountForSection or getItemView call overwrites.
	 */
	JSONArray jsonobj;
	JSONObject items, n, jitem;
	DisplayImageOptions options;

    String ctitle;
    String cname;
	String sitem;
	/**
	 * Banner endpoints for sections 0, 1 and 2. getItemView appends today's midnight in epoch
	 * milliseconds and a platform parameter to each one.
	 */
	String url_ads = "https://ads.example/apis2/banner.php?zone=a&timestamp=";
	String url_ads1 = "https://ads.example/apis2/banner.php?zone=b&timestamp=";
    String url_ads2 = "https://ads.example/apis2/banner.php?zone=c&timestamp=";
	/**
	 * Holder for a section header's views, cached in the header view's tag.
	 */
	private static class SectionViewHolderItem {
		LinearLayout l2;
		TextView news_cate;
	}

	/**
	 * Holder for one row's views. They are looked up once by tag string when the view is inflated
	 * and reused when the list recycles that view.
	 */
	private static class DataViewHolder {
		TextView news_date;
		TextView news_count;
		TextView news_cate;
		TextView news_title;
		ImageView Imagenews1;
		RelativeLayout objitem;
		LinearLayout ll;
	}

	/**
	 * Passed to every row image load in getItemView.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public ContentTopnews(Context ctx, JSONArray jsonobj) {
		super();
		this.ctx = ctx;
		this.jsonobj = jsonobj;
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// One section per element of the top-level array.
		return jsonobj.length();
	}

	@Override
	public int getCountForSection(int section) {
		// Returns the length of the section's "items" array. A missing section or key shows the
		// JSON message in a toast, and the section counts as empty with 0 rows.
		try {
			items = jsonobj.getJSONObject(section);
			if (items != null) {
				return items.getJSONArray("items").length();
			}
		} catch (JSONException e) {
			e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return 0;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		DataViewHolder holderItem;

		// Inflates and caches a holder only for a fresh view, because a recycled view already
		// carries its holder in its tag.
		if (convertView == null) {
			holderItem = new DataViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.itemcate, parent, false);
			holderItem.objitem = (RelativeLayout) convertView
					.findViewWithTag("10");
            holderItem.news_cate = (TextView) convertView
                    .findViewWithTag("12");
			holderItem.news_title = (TextView) convertView
					.findViewWithTag("13");
			holderItem.news_date = (TextView) convertView
					.findViewWithTag("15");
			holderItem.news_count = (TextView) convertView
					.findViewWithTag("14");
			holderItem.Imagenews1 = (ImageView) convertView
					.findViewWithTag("11");
			holderItem.ll = (LinearLayout) convertView
					.findViewById(R.id.linearLayout8);
			convertView.setTag(holderItem);
		} else {
			holderItem = (DataViewHolder) convertView.getTag();
		}
       // banner ad
        WebView webview = (WebView) convertView.findViewWithTag("19");
        // The banner WebView is looked up on every call rather than held in the holder. Preferring
        // cached content over the network pairs with the per-day timestamp, so the same URL
        // repeats, and can come from cache, all day.
        WebSettings set = webview.getSettings();
        set.setJavaScriptEnabled(true);
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setBackgroundColor(Color.TRANSPARENT);
        // Refreshes date to today's midnight before the banner URLs below are built.
        timeStampZone();
        try {
            // Reads sections[section].items[position]. The category name and title go into the
            // cname and ctitle fields and are written to the views further down.
            jitem = jsonobj.getJSONObject(section).getJSONArray("items").getJSONObject(position);

            cname = jitem.getString("category_name");
            ctitle = jitem.getString("news_title");

            // Only the last row of each of the first three sections gets a banner. For example,
            // with 5 items in section 1, position 4 loads the second zone URL at the adsB size.
            // Each branch pairs its own URL with its own dimension pair.
            if ((section == 0) && (position == (getCountForSection(0) - 1))) {
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(url_ads+date.getTime()+"&platform=andriod");
                webview.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsA_width);
                webview.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsA_height);
            }
            else if ((section == 1) && (position == (getCountForSection(1) - 1))) {
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(url_ads1+date.getTime()+"&platform=andriod");
                webview.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsB_width);
                webview.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsB_height);
            }
            else if ((section == 2) && (position == (getCountForSection(2) - 1))) {
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(url_ads2+date.getTime()+"&platform=andriod");
                webview.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsC_width);
                webview.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsC_height);
            }
            else {
                // Hiding the WebView here matters because a recycled view may have shown a banner
                // for an earlier row.
                webview.setVisibility(View.GONE);
            }
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // open http links from the banner in an external browser
                    if (url != null && url.startsWith("http://")) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }});
			if (jitem != null) {

                if (holderItem.news_cate != null) {
                holderItem.news_cate.setText(cname);
                        // The stored color has no '#', so one is prefixed: "FF0000" becomes
                        // "#FF0000". A value that Color.parseColor rejects is logged, and the
                        // label keeps whatever background it had. A parsed 0 (transparent black)
                        // is not applied.
                        String color1 = jitem.getString("category_color");
                        String color2 = "#" + color1;
                        if (holderItem.news_cate != null) {
                            try{
                                int color = Color.parseColor(color2);
                                Log.i("", "+++++++Color3++++++" + color);
                                if (color != 0) holderItem.news_cate.setBackgroundColor(color);
                            }catch (Exception e){
                                Log.e("error color1", jitem.getString("news_title"));
                                Log.e("error color2", e.getMessage());
                            }
                        }
                    }

				// Re-reads the item from jsonobj using this call's section and position, then
				// opens NewsDetail with its news_id. ctx must be an Activity for the cast and the
				// slide transition to work.
				holderItem.objitem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (jitem != null) {
							try {
								JSONObject n = jsonobj.getJSONObject(section)
										.getJSONArray("items")
										.getJSONObject(position);
								String news_id = n.getString("news_id");
								if (news_id == null)
									return;
								Intent intent = new Intent(ctx,
										NewsDetail.class);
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

				if (holderItem.news_title != null) {
					holderItem.news_title.setText(ctitle);
				}
				if (holderItem.news_date != null) {
					// news_strdate must split on spaces into at least three parts, and the third
					// part needs at least four characters. The first two parts and characters 2–3
					// of the third go on separate lines, so "12 Jan 2015" shows 12, Jan, 15.
					String date3[] = jitem.getString("news_strdate").split(" ");
                    String date1 = date3[0];
                    String date2 = date3[1];
                    String date5 = date3[2].substring(2, 4);
					Log.i("", "test" + date1);
					holderItem.news_date.setText(date1 + "\n" + date2 + "\n"
							+ date5);
				}
				// news_count is a numeric string parsed to a double and grouped by thousands with
				// no decimals, so "1234567" shows as "1,234,567". A non-numeric value throws
				// NumberFormatException.
				double count = Double
						.parseDouble(jitem.getString("news_count"));
				DecimalFormat countView = new DecimalFormat("#,###,###");
				if (holderItem.news_count != null)
					holderItem.news_count.setText(countView.format(count));

				if (holderItem.Imagenews1 != null)
					ImageLoader.getInstance().displayImage(jitem.getString("image_url"), holderItem.Imagenews1,
                            options, animateFirstListener);
			}
			// The view under linearLayout8 is hidden on every row, whether or not the item was
			// read.
			if (holderItem.ll != null)
				holderItem.ll.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
            Log.e("error", "ERROR "+e.getMessage());
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolderItem holderItem;

		// Headers inflate the same itemcate layout as rows, but without a parent. The part under
		// linearLayout15 is hidden, and only the view tagged "16" receives the section name.
		if (convertView == null) {
			holderItem = new SectionViewHolderItem();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.itemcate, null);
			holderItem.l2 = (LinearLayout) convertView
					.findViewById(R.id.linearLayout15);
			holderItem.news_cate = (TextView) convertView
					.findViewWithTag("16");
			convertView.setTag(holderItem);
		} else {
			holderItem = (SectionViewHolderItem) convertView.getTag();
		}
		if (holderItem.l2 != null)
			holderItem.l2.setVisibility(View.GONE);
		try {
			// A section without "name" leaves the header text unchanged.
			String name = jsonobj.getJSONObject(section).getString("name");
			if (holderItem.news_cate != null)
				holderItem.news_cate.setText(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

    // today's date at midnight, used as the banner timestamp
    private void timeStampZone(){
        // Formatting now as yyyy-MM-dd and parsing it back drops the time of day in the default
        // time zone, so date.getTime() is identical for every call on one day. On a
        // ParseException, date keeps its previous value, which is null before the first success.
        Calendar stamp = Calendar.getInstance();
        SimpleDateFormat datefm = new SimpleDateFormat("yyyy-MM-dd");
        String stampdate = datefm.format(stamp.getTime());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = formatter.parse(stampdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
