/*
 * Adapts a JSON array of news categories into a sectioned list: each array element becomes a
 * section whose header shows its "name" and whose rows show the entries of its "items" array. Both
 * view methods inflate the same itemcate layout and find children by string tags, caching them in
 * a holder kept as the view's tag so recycled rows skip the lookups. Item rows bind title,
 * category colour, view count, a split date and a remote image, and open NewsDetail with the row's
 * news_id when tapped. In section 1, rows 4, 9 and 14 also show a WebView banner whose URL carries
 * a per-day timestamp.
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

public class Contentrerun_result extends SectionedBaseAdapter {
	
	/**
	 * Each element is one section: an object with a "name" for the header and an "items" array of
	 * news objects.
	 */
	JSONArray jsonobj;
	Context ctx;
	/**
	 * Reset on every getItemView call to local midnight of the current day; shared across rows
	 * rather than kept per row.
	 */
	Date date;
	/**
	 * Overwritten for each bound row, so they only hold the values of the row most recently passed
	 * to getItemView.
	 */
	String cname,ctitle;
	
	/**
	 * Banner base URLs; getItemView appends the midnight timestamp and a platform parameter before
	 * loading them.
	 */
	String url_ads = "https://ads.example/apis2/banner.php?zone=a&timestamp=";
	String url_ads1 = "https://ads.example/apis2/banner.php?zone=b&timestamp=";
	String url_ads2 = "https://ads.example/apis2/banner.php?zone=c&timestamp=";
	
	/* Initialize ImageLoader */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public Contentrerun_result(Context ctx,JSONArray jsonobj) {
		this.ctx = ctx;
		this.jsonobj = jsonobj;
		
		/* create options for imageloader screen.. */
		imageLoader = ImageLoader.getInstance();
		// resetViewBeforeLoading clears a recycled ImageView so it shows the pre_load placeholder
		// instead of a previous row's picture while the new image arrives.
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
	public Object getItem(int section, int position) {
		
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() { 
		// One section per top-level array element.
		return jsonobj.length();
	}

	@Override
	public int getCountForSection(int section) {  
		int items;
		items = 0;
		try {
			// If the section object or its "items" array is missing, the catch below shows a toast
			// and the section reports zero rows.
			JSONObject catnews = jsonobj.getJSONObject(section);
			if(catnews!=null)
			{
				JSONArray news = catnews.getJSONArray("items");
				items = news.length();
				
			}	
		
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();	
		}
		
		return items;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {  

		DataViewHolder holder = null;
		if (convertView == null) {	
			convertView = LayoutInflater.from(ctx).inflate(R.layout.itemcate, null);
			holder  = new DataViewHolder();
			// Views are located by string tag, so the tags set in the itemcate layout must match
			// these values.
			holder.objitem = (RelativeLayout)convertView.findViewWithTag("10");
			holder.Imagenews1 = (ImageView)convertView.findViewWithTag("11");
			holder.news_cate = (TextView)convertView.findViewWithTag("12");
			holder.news_title = (TextView)convertView.findViewWithTag("13");
			holder.news_count = (TextView)convertView.findViewWithTag("14");
			holder.news_date = (TextView)convertView.findViewWithTag("15");
			
			convertView.setTag(holder);
			
		} else {
			holder = (DataViewHolder) convertView.getTag();
		}

		// Looked up on every call rather than cached in the holder, so its settings and visibility
		// are reapplied to recycled rows too.
		WebView webView = (WebView)convertView.findViewWithTag("19");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		//JavaScript Timestamp
		Calendar c = Calendar.getInstance(); //Get current date
		// Formatting to day precision and parsing back drops the time of day, so date.getTime() is
		// the milliseconds at local midnight and the banner URL stays the same all day, which lets
		// LOAD_CACHE_ELSE_NETWORK reuse a cached banner.
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = df.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject catobj = jsonobj.getJSONObject(section);
			JSONArray news = catobj.getJSONArray("items");
			final JSONObject item = news.getJSONObject(position);
			
			cname = item.getString("category_name");
			ctitle = item.getString("news_title");
			
		    // Banner rows are fixed positions in the second section only; for example section 1,
		    // position 9 loads the zone b URL sized by the adsB dimensions.
		    if(section==1 && position==4) { //Banner-A
				webView.setVisibility(WebView.VISIBLE);
				webView.loadUrl(url_ads+date.getTime()+"&platform=andriod");
				webView.getLayoutParams().width = (int)ctx.getResources().getDimension(R.dimen.adsA_width);
				webView.getLayoutParams().height = (int)ctx.getResources().getDimension(R.dimen.adsA_height);
			} else if(section==1 && position==9) { //Banner-B
				webView.setVisibility(WebView.VISIBLE);
				webView.loadUrl(url_ads1+date.getTime()+"&platform=andriod");
				webView.getLayoutParams().width = (int)ctx.getResources().getDimension(R.dimen.adsB_width);
				webView.getLayoutParams().height = (int)ctx.getResources().getDimension(R.dimen.adsB_height); 
			} else if(section==1 && position==14) { //Banner-C
				webView.setVisibility(WebView.VISIBLE);
				webView.loadUrl(url_ads2+date.getTime()+"&platform=andriod");
				webView.getLayoutParams().width = (int)ctx.getResources().getDimension(R.dimen.adsC_width);
				webView.getLayoutParams().height = (int)ctx.getResources().getDimension(R.dimen.adsC_height);
			} else {
				// A recycled row that showed a banner hides it again.
				webView.setVisibility(View.GONE);
			}
			
			// open plain http links from the banner in an external browser
	        webView.setWebViewClient(new WebViewClient(){
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString){
	            	
	                if (urlNewString != null && urlNewString.startsWith("http://")) {
	                    view.getContext().startActivity(
	                            new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString)));
	                    return true;
	                } else {
	                    return false;
	                }
	            }
	         });
		        
			if(item!=null)
			{	
				if (holder.news_cate != null)
				{
					// set category name
					holder.news_cate.setText(cname);
					// The stored colour lacks the leading hash, so one is prepended before
					// Color.parseColor, which throws on a malformed value; that case is logged and
					// the background is left as it was.
					String strcolor =  item.getString("category_color");
					strcolor = "#"+strcolor;
					
					if (holder.news_cate != null) {
						try
						{

								int color = Color.parseColor(strcolor);
								Log.i("", "+++++++Color3++++++" + color);

								// A parsed value of 0 is fully transparent black, and the
								// background is not set for it.
								if (color != 0) {
									holder.news_cate.setBackgroundColor(color);
								}

						}
						catch (Exception ex)
						{
							Log.e("error color1",item.getString("news_title"));
							Log.e("error color2",ex.getMessage());
						}
					}	
				}	
						
				holder.objitem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						

						try {
							
							// The id is read when the row is tapped, from the item captured when
							// the row was bound.
							String News_Id = item.getString("news_id");
							if(News_Id==null) return;
							
							/* Call Activity detailed news class */
							Intent NewsView = new Intent(ctx, NewsDetail.class);
							
							/* pass parameter to NewsDetail class */
							NewsView.putExtra("news_id", News_Id);
							
							/* start activity */
							((Activity) ctx).startActivity(NewsView);
							
							/* Change Activity Animation */
							((Activity) ctx).overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});			
				
				if (holder.news_title != null) {
					holder.news_title.setText(ctitle);
				}
								
				if (holder.news_date != null) {
					
						// Expects at least three space-separated parts; the third must be at least
						// four characters, and its characters at indices 2 and 3 become the
						// two-digit year shown on the last of three lines.
						String[] news_iso_date_time = item.getString("news_strdate").split(" ");
						String news_iso_date = news_iso_date_time[0];
						String news_iso_month = news_iso_date_time[1];
						String news_iso_year = news_iso_date_time[2];
						news_iso_year = news_iso_year.substring(2, 4);//ตัดให้แสดงเหลือ 2 หลัก
						
						Log.i("", "test" + news_iso_date);
					    holder.news_date.setText(news_iso_date+ "\n" + news_iso_month+ "\n" + news_iso_year);
				}	
				
					// news_count must parse as a number; the pattern has no fraction digits, so
					// 1234567 shows as 1,234,567 and a fractional count is rounded to a whole
					// number.
					double n=Double.parseDouble(item.getString("news_count"));
					DecimalFormat formatter = new DecimalFormat("#,###,###");
					if (holder.news_count != null) {
						holder.news_count.setText(formatter.format(n));
						Log.i("", "View Count = " + holder.news_count);
					}
				
				
				/*LOAD IMAGE FROM WEB USING IMAGE LOADER*/
				if (holder.Imagenews1 != null) {
					imageLoader.displayImage(item.getString("image_url"),holder.Imagenews1, options, animateFirstListener);
				}
			}		
		
			// The divider inside the item layout is hidden on every item row.
			LinearLayout hr = (LinearLayout)convertView.findViewById(R.id.linearLayout8);
			if(hr!=null)
				hr.setVisibility(View.GONE);
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		
		SectionViewHolderItem holder = null;
		String name = "";
		if (convertView == null) {
			
			// Headers inflate the same itemcate layout as items but use a different holder and tag
			// set.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.itemcate, null);
			holder = new SectionViewHolderItem();
			holder.news_cate = (TextView)convertView.findViewWithTag("16");
			holder.ll = (LinearLayout)convertView.findViewById(R.id.linearLayout15); // Hidden Header
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolderItem)convertView.getTag();
		}
		
		// The row's own header block is hidden on every header view.
		if(holder.ll!=null) //Hidden Header
			holder.ll.setVisibility(View.GONE);
		
		try {
			JSONObject obj = jsonobj.getJSONObject(section);
			// A missing "name" only prints the stack trace, so a fresh header keeps the layout's
			// text and a recycled one keeps its previous section's name.
			name = obj.getString("name");
			if(holder.news_cate!=null)
				holder.news_cate.setText(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/*---------- ViewHolder Class Section Hidden Header --------*/
	private static class SectionViewHolderItem
	{
		TextView news_cate;
		LinearLayout ll;
	}
	
	/*---------- ViewHolder Class Items --------*/
	private static class DataViewHolder
	{		
		ImageView Imagenews1;
		TextView news_cate;
		TextView news_title;
		TextView news_count;
		TextView news_date;
		RelativeLayout objitem;
	}

}
