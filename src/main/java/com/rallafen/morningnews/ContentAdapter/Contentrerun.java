/*
 * Shows a single date-picker row in a RecyclerView and turns a chosen date into a rerun request.
 * Each bind creates a Calendar and a DatePickerDialog and wires the row's picker icon to show the
 * dialog. dateSetListener formats the chosen day as yyyy-MM-dd, appends it to the base url, starts
 * the rerun activity with that url and date, then calls the registered MyListener. The last chosen
 * date stays in textDate and appears in the row on the next bind.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallafen.morningnews.Activity.rerun;
import com.rallafen.morningnews.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Contentrerun extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	Context ctx;
	FragmentManager frag;
	/**
	 * Empty until a date is chosen; written by dateSetListener and read by onBindViewHolder.
	 */
	String textDate = "";
	String url_re = "";
	String url;
	
	DatePickerDialog mDatePicker;
	Calendar mCalendar;
	
	ImageLoader imageLoader;
	DisplayImageOptions options;
	
	
	private class ViewHolderItem extends RecyclerView.ViewHolder {
		ImageView pickdate;
		TextView mTextDate;
		
		public ViewHolderItem(View view) {
			super(view);
			pickdate = (ImageView) view.findViewWithTag("12");
			mTextDate = (TextView) view.findViewWithTag("13");
		}
	}

	@SuppressWarnings("deprecation")
	public Contentrerun(FragmentActivity fragActivity,FragmentManager fm,String url2) {
		
		super();
		this.ctx = fragActivity;
		this.frag = fm;
		this.url = url2;
		
		
		imageLoader = ImageLoader.getInstance();
	    options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.pre_load).showImageOnFail(R.drawable.pre_load)
		.showImageOnLoading(R.drawable.pre_load).build(); 

	}
	
	/**
	 * The picker's month is zero-based, as Calendar.set expects, so month 2 is formatted as "03".
	 * mCalendar already exists here because the dialog is created only in onBindViewHolder.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		
			SimpleDateFormat sdn = new SimpleDateFormat("yyyy-MM-dd");
			mCalendar.set(year,month,day);
			Date date = mCalendar.getTime();

			textDate = sdn.format(date);
			// the rerun URL ends with the chosen date
			url_re = url + textDate;
			
			Intent intent = new Intent(ctx, rerun.class);
			intent.putExtra("url_rerun",url_re);
			intent.putExtra("Date",textDate);
			Activity act = (Activity)ctx;
			act.startActivity(intent);
			act.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);

			// setMyListener must be called before a date is chosen, since ml is used without a
			// check.
			ml.callback();
		}
			
	};
	
	 @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {    
         // Every view type, including the 16 from getItemViewType, gets the rerun_news row.
         switch (viewType) {
             default:
                 View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rerun_news, parent, false);
                 return new ViewHolderItem(view);
         }
	}
	
	 
	 MyListener ml;
	    
	    public void setMyListener(MyListener ml){
	        this.ml = ml;
	    }
	    public interface MyListener{
	        public void callback();
	    }

	    
	  @SuppressWarnings("null")
	@SuppressLint("WrongConstant")
	@Override
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
							
		//date
	    Contentrerun.ViewHolderItem vh = (Contentrerun.ViewHolderItem) holder;
	    		
	    // The Calendar and picker are rebuilt on every bind, so the dialog always opens on today's
	    // date. dateSetListener writes into this same Calendar.
	    mCalendar = Calendar.getInstance();
		mDatePicker = DatePickerDialog.newInstance(dateSetListener, mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH),false);
		vh.pickdate.setOnClickListener(new View.OnClickListener() {         
		@Override
		public void onClick(View v) 
		{
		    // Years from 2000 to the current one can be chosen.
		    mDatePicker.setYearRange(2000, mCalendar.get(Calendar.YEAR));
		    // Shown through the FragmentManager given to the constructor, under the tag
		    // "datePicker".
		    mDatePicker.show(frag,"datePicker");
		    
			}
		});
		
		if (vh.mTextDate != null) {
			// Choosing a date updates textDate but does not rebind, so the row shows the new date
			// only after it is bound again.
			vh.mTextDate.setText(textDate);
		}
	        
	}

	    @Override
	    public int getItemViewType(int position) {
	        return 16;
	    }
	    	
	    @Override
	    public int getItemCount() {
	        // Exactly one row, the date picker.
	        return 1;
	    }

}
