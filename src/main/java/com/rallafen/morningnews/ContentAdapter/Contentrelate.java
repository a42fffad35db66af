/*
 * Fills a two-row list from the first two entries of the "data" array, building each row from the
 * itemrelate layout. Heading views are shown or hidden by position before any JSON is read. Then
 * the row's category label and colour, title, three-line date, grouped view count and image are
 * filled, and tapping the row opens NewsDetail with its news_id. JSON errors are only logged, and
 * the row is returned as far as it was filled.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contentrelate extends BaseAdapter{
	
	Context ctx;
	JSONObject jsonobj;
	/**
	 * Set per getView call and read only within that call.
	 */
	String cname,ctitle;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener(); 
	@SuppressWarnings("deprecation")
	public Contentrelate(FragmentActivity fragActivity, JSONObject jsonobj2) {
		this.ctx = fragActivity;
		this.jsonobj = jsonobj2;
		
		    imageLoader = ImageLoader.getInstance();
		    options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
			.showImageForEmptyUri(R.drawable.pre_load).showImageOnFail(R.drawable.pre_load)
			.showImageOnLoading(R.drawable.pre_load).build(); 
		
	}


	@Override
	public int getCount() {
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
	public View getView(final int position, View view, ViewGroup parent) 
	{
		LayoutInflater inflater = LayoutInflater.from(ctx);

		View layout = inflater.inflate(R.layout.itemrelate, null);
		
		TextView tvSectionName = (TextView) layout.findViewWithTag("16");
		ImageView imgG = (ImageView) layout.findViewWithTag("99");
		LinearLayout lockLayout = (LinearLayout) layout.findViewWithTag("17");
		// Stays hidden unless the category label view is found after parsing, so a row whose JSON
		// fails before that step keeps it hidden.
		lockLayout.setVisibility(View.INVISIBLE);
		
		// Only the first row shows the heading views; their text comes from the layout, since none
		// is set here.
		if (position == 0) {
			tvSectionName.setVisibility(View.VISIBLE);
			imgG.setVisibility(View.VISIBLE);
		}else
		{
			tvSectionName.setVisibility(View.GONE);
			imgG.setVisibility(View.GONE);
		}
		
		try {
			JSONArray jsonArray = jsonobj.getJSONArray("data");
		
			JSONObject object = jsonArray.getJSONObject(position);
		
			cname = object.getString("category_name");
			ctitle = object.getString("news_title");
			
			RelativeLayout relateClick = (RelativeLayout) layout.findViewWithTag("10");
			// The tag carries this row's JSON object to the click listener, which reads news_id
			// from the clicked view.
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
					// The stored colour lacks the '#', which is added so Color.parseColor can read
					// it; a value that fails to parse is logged, and a parsed 0 is skipped,
					// leaving the layout background.
					colorHex = "#" + colorHex;
					Log.i("", "+++++++Color2++++++"+colorHex);	
					if(tvSectionrelate != null)
					{
						try{
							int color = Color.parseColor(colorHex);
							Log.i("", "+++++++Color3++++++"+color);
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
					// Expects at least three space-separated parts: day, month and a four-digit
					// year whose last two digits form the third line.
					String split[] = object.getString("news_strdate").split(" ");
					String date = split[0];
					String month = split[1];
					String year = split[2].substring(2,4);
				    Log.i("", "test" + date);
					
					tvSectionDate.setText(date + "\n" +month +"\n" +year);
					
				}
				
				TextView tvViewCount = (TextView) layout.findViewWithTag("14");
				double viewCount = Double.parseDouble(object.getString("news_count"));
				// Groups thousands with no fraction digits, for example 1234567 as "1,234,567".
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
			// The row built so far is still returned, so any field not yet filled keeps what the
			// layout defines.
			Log.i("", "Error"+ e);
		}
		
		

		return layout;
	}


	@Override
	public int getViewTypeCount() {
		// Equals getCount, so two view types are reported while getItemViewType keeps
		// BaseAdapter's default of 0 for both rows.
		return getCount();
	}

}
