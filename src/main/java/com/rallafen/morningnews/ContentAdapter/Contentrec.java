/*
 * Fills a two-row list from the first two entries of the "data" array in a JSON object, building
 * each row from the itemrelate layout. getView finds the row's views by tag and fills them:
 * category label and colour, title, a three-line date, a grouped view count, and an image loaded
 * through ImageLoader. Tapping a row opens NewsDetail with that row's news_id, and only the first
 * row shows a "Recommend" heading. After each row is built, a Google Analytics screen view is
 * sent, named from fields set by that call.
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
import android.widget.Toast;

import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentrec extends BaseAdapter{
	
	Context ctx;
	JSONObject jsonobj;
	/**
	 * Overwritten by each getView call and read after its try block to name the analytics screen;
	 * if parsing throws before they are set, the values from the previous call, or null on the
	 * first, go into the name.
	 */
	String cname,ctitle,cdate;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@SuppressWarnings("deprecation")
	public Contentrec(FragmentActivity fragActivity, JSONObject jsonobj2) {
		this.ctx = fragActivity;
		this.jsonobj = jsonobj2;
		
		    imageLoader = ImageLoader.getInstance();
		    // Shared by every row: images are cached in memory and on disc, the view is cleared
		    // before loading, and pre_load is shown while loading, for an empty URI and on
		    // failure.
		    options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.pre_load).showImageOnFail(R.drawable.pre_load)
			.showImageOnLoading(R.drawable.pre_load).build(); 
		
	}


	@Override
	public int getCount() {
		// Fixed at two rows, so getView reads indexes 0 and 1 of "data"; a shorter array makes
		// getJSONObject throw, which ends in the toast below.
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
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(ctx);

		// A new row is inflated on every call and the passed-in view is not reused, so each row
		// starts from the layout's defaults.
		View layout = inflater.inflate(R.layout.itemrelate, null);

		try {
			JSONArray jsonArray = jsonobj.getJSONArray("data");
		
			JSONObject object = jsonArray.getJSONObject(position);
		
			cname = object.getString("category_name");
			ctitle = object.getString("news_title");
			cdate = object.getString("news_strdate");
			
			TextView tvSectionName = (TextView) layout.findViewWithTag("16");
			ImageView imgG = (ImageView) layout.findViewWithTag("99");
			LinearLayout lockLayout = (LinearLayout) layout.findViewWithTag("17");
			lockLayout.setVisibility(View.INVISIBLE);
			
			if (position == 0) {
				tvSectionName.setVisibility(View.VISIBLE);
				imgG.setVisibility(View.VISIBLE);
				tvSectionName.setText("Recommend");
			}else
			{
				tvSectionName.setVisibility(View.GONE);
				imgG.setVisibility(View.GONE);
			}
			
			RelativeLayout relateClick = (RelativeLayout) layout.findViewWithTag("10");
			// The row's own JSON object is stored as the tag, so the click listener reads news_id
			// from the clicked view and not from fields that later calls overwrite.
			relateClick.setTag(jsonArray.getJSONObject(position));
			relateClick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject obj = (JSONObject) v.getTag();
					String newsId = null;
					try {
						if(obj != null)
						{
							newsId = obj.getString("news_id");
							if(newsId == null) return;
							
							Intent intent = new Intent(ctx, NewsDetail.class);
							intent.putExtra("news_id", newsId);
							Activity act = (Activity)ctx;
							act.startActivity(intent);
							act.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
						}
					} catch (JSONException e) { e.printStackTrace(); }
				}
			});
			
			if (relateClick != null) 
			{	
				TextView tvSectionrelate = (TextView) layout.findViewWithTag("12");
				
				if (tvSectionrelate != null) 
				{
					 lockLayout.setVisibility(View.VISIBLE);
					 tvSectionrelate.setText(cname);
					
					String colorHex = object.getString("category_color");
					Log.i("", "+++++++Color1++++++"+colorHex);
					// The colour arrives without a leading '#'; for example "FF5722" becomes
					// "#FF5722", which Color.parseColor accepts.
					colorHex = "#" + colorHex;
					Log.i("", "+++++++Color2++++++"+colorHex);	
					if(tvSectionrelate != null)
					{
						try{
							int color = Color.parseColor(colorHex);
							Log.i("", "+++++++Color3++++++"+color);
							// A colour that parses to 0 is skipped, and a parse failure is caught
							// and logged, so in both cases the label keeps its layout background.
							if (color != 0) {
								tvSectionrelate.setBackgroundColor(color);
							}
						}catch(Exception e)
						{
							Log.e("error color1", object.getString("news_title"));
							Log.e("error color2", e.getMessage());
						}
					}
					
				}

				TextView tvSectionTitle = (TextView) layout.findViewWithTag("13");
				if (tvSectionTitle != null) {
					
					tvSectionTitle.setText(ctitle);
				}
				
				TextView tvSectionDate = (TextView) layout.findViewWithTag("15");
				if(tvSectionDate != null) {
					// news_strdate is split on spaces into day, month and year, and only
					// characters 2 and 3 of the year are kept, so a four-digit year shows as its
					// last two digits on the third line.
					String split[] = object.getString("news_strdate").split(" ");
					String date = split[0];
					String month = split[1];
					String year = split[2].substring(2,4);
				    Log.i("", "test" + date);
					
					tvSectionDate.setText(date + "\n" +month +"\n" +year);
				}
				
				TextView tvViewCount = (TextView) layout.findViewWithTag("14");
				double viewCount = Double.parseDouble(object.getString("news_count"));
				// Formats with thousands grouping and no fraction digits, so a count of "1234567"
				// shows as "1,234,567" with the default locale's separator.
				DecimalFormat formatter = new DecimalFormat("#,###,###");
				if (tvViewCount != null) {
					tvViewCount.setText(formatter.format(viewCount));
					Log.i("", "View Count = " + tvViewCount);
				}
				
				ImageView imgLogo = (ImageView) layout.findViewWithTag("11");

				if (imgLogo != null) 
				{
					
					 imageLoader.displayImage(object.getString("image_url"), imgLogo, options,animateFirstListener);
					 Log.i("", "test"+ object);
				}
				
			}
		} catch (JSONException e) {
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	
		
		// Google Analytics
		String screenName = cname + "/" + cdate + "/" + ctitle;	
		// Runs after the try block, so a screen view is sent for every row built, including rows
		// whose parsing failed.
		Tracker t = MorningApplication.getGaTracker();
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
		t.enableAdvertisingIdCollection(true);
		
		return layout;
	}


	@Override
	public int getViewTypeCount() {
		// getItemViewType is not overridden, so BaseAdapter's default of 0 is the type of both
		// rows.
		return 16;
	}

}
