/*
 * Binds a flat JSON array to list rows that show each item's image; tapping a row opens a dialog
 * with the item's "desc" text. getView inflates a new newspic layout on every call, binds the
 * item, and stores the item's JSONObject in the clickable view's tag for the click handler to read
 * back. The row at index 8 also loads a zone-b banner into a JavaScript WebView, stamped with
 * today's midnight from timeStampZone.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentaboutnews extends BaseAdapter {
	Context ctx;
	JSONArray jsonobj;
	ImageLoader imageLoader;
	DisplayImageOptions options;
    Date date;
    /**
     * Settings of the most recently bound row's two WebViews, overwritten by every getView call.
     */
    WebSettings set1, set2;
    String url_ads1 = "https://ads.example/apis2/banner.php?zone=b&timestamp=";
	public Contentaboutnews(FragmentActivity context, JSONArray jsonobj2) {
		this.ctx = context;
		this.jsonobj = jsonobj2;
		imageLoader = ImageLoader.getInstance();
		// Shared image options: memory and disk caching, the target cleared before each load, and
		// the pre_load drawable shown while loading, on failure and for an empty URL.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.pre_load)
				.showImageOnFail(R.drawable.pre_load)
				.showImageOnLoading(R.drawable.pre_load).build();
	}

	@Override
	public int getCount() {
		// One row per array element.
		return jsonobj.length();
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
		RelativeLayout objitem;

		// convertView is ignored and a fresh layout is inflated every time, so no state carries
		// over between rows.
		convertView = LayoutInflater.from(ctx).inflate(R.layout.newspic, null);
		try {
			JSONObject jobj = jsonobj.getJSONObject(position);
			// The result is unused, but the call throws JSONException when the item has no "desc".
			// That sends the row straight to the toast below, unbound.
			jobj.getString("desc");


			objitem = (RelativeLayout) convertView
					.findViewWithTag("10");
			WebView txt=(WebView)convertView.findViewWithTag("18");
			WebView webview = (WebView) convertView.findViewWithTag("19");

            set1 = txt.getSettings();
            set2 = webview.getSettings();
            set1.setJavaScriptEnabled(true);
            set2.setJavaScriptEnabled(true);
            txt.setBackgroundColor(Color.TRANSPARENT);
            webview.setBackgroundColor(Color.TRANSPARENT);
            // Must run before the banner URL is built for index 8.
            timeStampZone();

			// The click handler reads the item back from this tag rather than from position.
			objitem.setTag(jobj);
			objitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JSONObject n = (JSONObject) v.getTag();
					if (n != null) {
						try {
							String news_description = n.getString("desc");
							if (news_description == null)
								return;
							// The dialog is built on ctx, titled from R.string.people, with the
							// item's desc as its text.
							Dialog dialog = new Dialog(ctx);
							dialog.setContentView(R.layout.dialog1);
							dialog.setTitle(ctx.getString(R.string.people));
							TextView text = (TextView) dialog
									.findViewById(R.id.text);
							text.setText(news_description);
							dialog.show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			if (objitem != null) {
				ImageView Imgvnews = (ImageView) convertView
						.findViewWithTag("11");
				if (Imgvnews != null) {
					imageLoader.displayImage(jobj.getString("image_url"),
							Imgvnews, options);
					Log.i("", "test" + jobj);
				}

                // Only the ninth row (index 8) shows the banner. Other rows keep the WebView
                // visibility that the freshly inflated layout gives them.
                if (position == 8){
                    webview.setVisibility(View.VISIBLE);
                    webview.loadUrl(url_ads1 + date.getTime() + "&platform=andriod");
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
                    // Sized with the adsB dimension pair, the same pair the sectioned adapter uses
                    // for section 1's banner.
                    webview.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsB_width);
                    webview.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsB_height);

                }
            }
		} catch (JSONException e) {
			// Any JSON error shows its message briefly and returns the partly bound view.
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		return convertView;
	}

    // today's date at midnight, used as the banner timestamp
    private void timeStampZone(){
        // Same day-level truncation as in the sectioned adapter: the current time is formatted as
        // yyyy-MM-dd and parsed back, so the timestamp changes only once a day.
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
