/*
 * Fills a RecyclerView from one JSON object whose "cate" array holds categories, each with a
 * "name" and an "items" array of news entries. Position 0 is a header row: its holder posts a
 * request for a top-feed list, puts one TextView per entry into a ViewFlipper and then starts a
 * 10-second timer. Every later position p shows category p-1. getItemViewType returns the position
 * itself, so onCreateViewHolder can read that category's item count to pick a layout.
 * onBindViewHolder then refreshes the shared fields jcate, cate, jitems, cate_name and item_num
 * right before bindData reads them. bindData fills up to six slots found by numeric view tags,
 * routes taps to openNews or gotoTab, and loads a banner WebView on a few fixed rows.
 */
package com.rallafen.morningnews.ContentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.FeedHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields below are scratch state rewritten on every create, bind or click, so they describe
 * only the category handled last. Click listeners reread their category from jsonobj instead of
 * relying on these fields. All methods here run on the UI thread, so the overwrites do not
 * interleave.
 */
public class ContentMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Base banner URLs that end in "timestamp="; bindData appends the epoch milliseconds of
     * today's local midnight and a platform parameter to the one chosen for a row.
     */
    String url_ads1 = "https://api.dailyfeed.example/apis2/banner.php?zone=b&timestamp=";
    String url_ads2 = "https://api.dailyfeed.example/apis2/banner.php?zone=c&timestamp=";
    String url_ads3 = "https://api.dailyfeed.example/apis2/banner.php?zone=f&timestamp=";
    String url_ads4 = "https://api.dailyfeed.example/apis2/banner.php?zone=h&timestamp=";
    String url_ads5 = "https://api.dailyfeed.example/apis2/banner.php?zone=e&timestamp=";
    String url_ads6 = "https://api.dailyfeed.example/apis2/banner.php?zone=k&timestamp=";
    String url_ads7 = "https://api.dailyfeed.example/apis2/banner.php?zone=s&timestamp=";
    /**
     * cate_name and item_num are set by onCreateViewHolder and onBindViewHolder. bindData reads
     * them immediately afterwards: item_num is the current category's item count, which both picks
     * the layout and bounds the slot loop.
     */
    private String cate_name;
    private int item_num;
    private int lastPosition;
    /**
     * Category array, the current category's items and the current category object, as last read
     * from jsonobj.
     */
    JSONArray jcate;
    JSONArray jitems;
    JSONObject cate;
    /**
     * The whole model passed to the constructor; its "cate" array drives getItemCount and every
     * category lookup.
     */
    JSONObject jsonobj;

    StringBuilder s;
    /**
     * Local midnight of the current day, parsed in bindData and used as the banner URL timestamp.
     */
    Date date;
    /**
     * Per-slot scratch values (category label, image URL, title) that bindData overwrites for
     * every item it binds.
     */
    String cname;
    String news;
    String newstitle;
    /**
     * The hosting activity. gotoTab and the "all" buttons cast it to MainActivity, and openNews
     * and the feed timer cast it to Activity, so the adapter needs a MainActivity host or those
     * casts throw ClassCastException.
     */
    Context ctx;
    /**
     * Tag base for the slot being bound, (j+1)*10; see bindData.
     */
    int viewitems;
    /**
     * Only stores the activity and the model; nothing is read from jsonobj until the RecyclerView
     * asks for the item count and views.
     */
    public ContentMainAdapter(FragmentActivity context, JSONObject jsonobject){
        ctx = context;
        jsonobj = jsonobject;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the adapter position (see getItemViewType), so 0 is the header row and
        // inflates the top-feed layout.
        if(viewType==0) {
            View headview = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_feed, parent, false);
            return new HeadViewHolder(headview);
        } else {
            // The category for this row sits at viewType-1 because the header takes position 0;
            // for example, viewType 3 reads cate[2] and counts its items.
            try {
                jcate = jsonobj.getJSONArray("cate");
                cate = jcate.getJSONObject(viewType - 1);
                jitems = cate.getJSONArray("items");
                cate_name = cate.getString("name");
                item_num = jitems.length();
            } catch (JSONException e) {
                e.printStackTrace();

            }
            // Layout by item count: 1 to 5 items map to item1 to item5, while 6 or more, and also
            // 0, fall to item6_2. For example, a category with 4 items inflates item4. Each case
            // builds an ItemViewHolder1, which finds its views by tag, so the slots a layout lacks
            // stay null in the holder.
            switch (item_num) {
                case 1:
                    View viewitem1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item1, parent, false);
                    return new ItemViewHolder1(viewitem1);

                case 2:
                    View viewitem2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item2, parent, false);
                    return new ItemViewHolder1(viewitem2);

                case 3:
                    View viewitem3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item3, parent, false);
                    return new ItemViewHolder1(viewitem3);

                case 4:
                    View viewitem4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4, parent, false);
                    return new ItemViewHolder1(viewitem4);
                case 5:
                    View viewitem5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item5, parent, false);
                    return new ItemViewHolder1(viewitem5);
                case 6:
                    View viewitem6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item6_2, parent, false);
                    return new ItemViewHolder1(viewitem6);
                default:
                    View viewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item6_2, parent, false);
                    return new ItemViewHolder1(viewitem);
            }
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row gets nothing here; its content comes from the network call started in its
        // holder's constructor.
        if(position != 0) {
            try {
                // The shared fields are reloaded for this position before bindData because a
                // different row may have overwritten them since this holder was created; position
                // 5, for example, reads cate[4].
                jcate = jsonobj.getJSONArray("cate");
                cate = jcate.getJSONObject(position - 1);
                jitems = cate.getJSONArray("items");
                cate_name = cate.getString("name");
                item_num = jitems.length();
               // Counts from 1 up are bound; more than 6 items fill the six slots. A category with 0
               // items keeps whatever the freshly inflated layout shows.
               if(item_num>=6){
                    bindData(position, holder);
               } else if (item_num==3){
                    bindData(position, holder);
                } else if (item_num==4){
                    bindData(position, holder);
                } else if (item_num==2){
                    bindData(position, holder);
                } else if (item_num==1){
                    bindData(position,holder);
                } else if (item_num==5){
                   bindData(position,holder);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Each position becomes its own view type, so RecyclerView hands a recycled holder only to the
     * same position. A holder therefore always keeps the layout chosen for its category's item
     * count and any banner sizing done for that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Preconditions: onBindViewHolder has just set jitems, cate_name and item_num for this
     * position, and the holder is an ItemViewHolder1. The loop visits every item, but only indexes
     * 0 to 5 match a slot branch, so items past the sixth are not shown. Each branch reads fields
     * in order, and a missing key throws JSONException, which is caught at the end. That abandons
     * the rest of the row, leaving later slots and the banner unbound.
     */
    private void bindData(int position, RecyclerView.ViewHolder holder) {
        try {
            // A header holder here would throw ClassCastException, which the JSONException catch
            // does not handle; onBindViewHolder prevents this by skipping position 0.
            final ItemViewHolder1 itemHolder = (ItemViewHolder1) holder;
            //Category
            itemHolder.headTitle.setText(cate_name);
            //News
            for (int j = 0; j < item_num; j++) {
                // Slot j uses container tag (j+1)*10 and child tags from base+1 to base+5,
                // matching the strings ItemViewHolder1 searches for. For j = 2 the base is 30,
                // giving image "31", category "32", title "33", count "34" and date "35".
                viewitems = (j+1) * 10;
                if (j == 0) {
                    // The item JSON becomes the container's tag so that the click listener reads
                    // news_id from the view at tap time rather than from shared fields that later
                    // binds overwrite. Holder fields were found by tag in the constructor, so
                    // replacing this tag doesn't affect them.
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    itemHolder.objitem1.setTag(jtitem);
                    itemHolder.objitem1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    // A missing news_id makes getString throw JSONException, which
                                    // is caught and printed, so the tap then opens nothing.
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            }
                    });
                    // Each field group below rereads the same item at index j and fills one child
                    // view of slot one.
                    if (itemHolder.objitem1 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        // Rewrites the child's tag with the same string it was found by, 10+2 =
                        // "12" for slot one, so tag lookups keep matching.
                        itemHolder.cate_name1.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        // category_color is expected as hex digits without "#"; for example,
                        // "FF0000" becomes "#FF0000". Color.parseColor throws
                        // IllegalArgumentException on anything that is not #RRGGBB or #AARRGGBB,
                        // and that exception is caught and logged below.
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name1 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name1.getTag());
                            itemHolder.cate_name1.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                // parseColor yields 0 only for fully transparent black such as
                                // "#00000000"; that value is skipped and the layout's own
                                // background stays.
                                if(color_code!=0)
                                    itemHolder.cate_name1.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem1 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news1.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news1 != null) {
                            itemHolder.desc_news1.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem1 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date1.setTag(""+(viewitems+5));
                        if (itemHolder.news_date1 != null) {
                            // news_strdate must have at least three space-separated parts, with
                            // the third at least four characters long. The text becomes
                            // "month\nday\nyy", with substring(2,4) keeping the last two digits of
                            // a four-digit year. Fewer parts throw ArrayIndexOutOfBoundsException,
                            // and a short third part throws StringIndexOutOfBoundsException; the
                            // JSONException catch handles neither.
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date1.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem1 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        // news_count arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        // The pattern "#,###,###" groups digits by three and shows no fraction,
                        // rounding half-even in the default locale, so 1234567 shows "1,234,567"
                        // and 12.5 shows "12".
                        double news_count = Double.parseDouble(jitem.getString("news_count"));

                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts1.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts1 != null) {
                            itemHolder.news_counts1.setText(decimalFormat.format(news_count));
                        }
                    }
                    if (itemHolder.objitem1 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews1.setTag(""+(viewitems+1));
                        // Universal Image Loader fetches the image asynchronously into the view;
                        // the library must have been initialised with a configuration before this
                        // call, or it throws IllegalStateException.
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews1);
                    }
                    // The listener captures this row's position and rereads the category name from
                    // jsonobj when tapped, so it doesn't depend on the shared cate_name. It does
                    // overwrite jcate, cate and cate_name as a side effect.
                    itemHolder.btn_all1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Slot two follows the same steps as slot one, using the "2" views and tag base
                // 20.
                if (j == 1) {
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    itemHolder.objitem2.setTag(jtitem);
                    itemHolder.objitem2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (itemHolder.objitem2 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.cate_name2.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name2 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name2.getTag());
                            itemHolder.cate_name2.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                if (color_code != 0)
                                    itemHolder.cate_name2.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem2 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news2.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news2 != null) {
                            itemHolder.desc_news2.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem2 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date2.setTag(""+(viewitems+5));
                        if (itemHolder.news_date2 != null) {
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date2.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem2 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        double news_count = Double.parseDouble(jitem.getString("news_count"));
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts2.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts2 != null) {
                            itemHolder.news_counts2.setText(decimalFormat.format(news_count));
                        }

                    }
                    if (itemHolder.objitem2 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews2.setTag(""+(viewitems+1));
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews2);
                    }
                    itemHolder.btn_all2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Slot three follows the same steps with tag base 30.
                if (j == 2) {
                    itemHolder.objitem3.setTag(""+viewitems);
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    // Replaces the string tag set just above, so after this the container's tag is
                    // the item JSON that the click listener expects.
                    itemHolder.objitem3.setTag(jtitem);
                    itemHolder.objitem3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (itemHolder.objitem3 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.cate_name3.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name3 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name3.getTag());
                            itemHolder.cate_name3.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                if(color_code!=0)
                                    itemHolder.cate_name3.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem3 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news3.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news3 != null) {
                            itemHolder.desc_news3.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem3 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date3.setTag(""+(viewitems+5));
                        if (itemHolder.news_date3 != null) {
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date3.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem3 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        double news_count = Double.parseDouble(jitem.getString("news_count"));

                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts3.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts3 != null) {
                            itemHolder.news_counts3.setText(decimalFormat.format(news_count));
                        }

                    }
                    if (itemHolder.objitem3 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews3.setTag(""+(viewitems+1));
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews3);
                    }
                    itemHolder.btn_all3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Slot four follows the same steps with tag base 40.
                if (j == 3) {
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    itemHolder.objitem4.setTag(jtitem);
                    itemHolder.objitem4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (itemHolder.objitem4 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.cate_name4.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name4 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name4.getTag());
                            itemHolder.cate_name4.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                if(color_code!=0)
                                    itemHolder.cate_name4.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem4 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news4.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news4 != null) {
                            itemHolder.desc_news4.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem4 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date4.setTag(""+(viewitems+5));
                        if (itemHolder.news_date4 != null) {
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date4.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem4 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        double news_count = Double.parseDouble(jitem.getString("news_count"));

                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts4.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts4 != null) {
                            itemHolder.news_counts4.setText(decimalFormat.format(news_count));
                        }
                    }
                    if (itemHolder.objitem4 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews4.setTag(""+(viewitems+1));
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews4);
                    }
                    itemHolder.btn_all4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Slot five follows the same steps with tag base 50.
                if (j == 4) {
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    itemHolder.objitem5.setTag(jtitem);
                    itemHolder.objitem5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (itemHolder.objitem5 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.cate_name5.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name5 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name5.getTag());
                            itemHolder.cate_name5.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                if(color_code!=0)
                                    itemHolder.cate_name5.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem5 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news5.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news5 != null) {
                            itemHolder.desc_news5.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem5 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date5.setTag(""+(viewitems+5));
                        if (itemHolder.news_date5 != null) {
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date5.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem5 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        double news_count = Double.parseDouble(jitem.getString("news_count"));

                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts5.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts5 != null) {
                            itemHolder.news_counts5.setText(decimalFormat.format(news_count));
                        }

                    }
                    if (itemHolder.objitem5 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews5.setTag(""+(viewitems+1));
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews5);
                    }
                    itemHolder.btn_all5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Slot six follows the same steps with tag base 60; its "all" button is hidden
                // again on row 1 further below.
                if (j == 5) {
                    final JSONObject jtitem = jitems.getJSONObject(j);
                    itemHolder.objitem6.setTag(jtitem);
                    itemHolder.objitem6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JSONObject jtitem = (JSONObject) view.getTag();
                            if(jtitem!=null) {
                                try {
                                    String newsId = jtitem.getString("news_id");
                                    if (newsId == null) return;
                                    openNews(newsId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    if (itemHolder.objitem6 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.cate_name6.setTag(""+(viewitems+2));
                        cname = jitem.getString("category_name");
                        String color1 = "#"+jitem.getString("category_color");
                        if (itemHolder.cate_name6 != null) {
                            Log.d("TAG", "" + itemHolder.cate_name6.getTag());
                            itemHolder.cate_name6.setText(cname);
                            try {
                                int color_code = Color.parseColor(color1);
                                if(color_code!=0)
                                    itemHolder.cate_name6.setBackgroundColor(color_code);
                            } catch (Exception ex) {
                                Log.e("error color2", ex.getMessage());
                            }
                        }
                    }
                    if (itemHolder.objitem6 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.desc_news6.setTag(""+(viewitems+3));
                        newstitle = jitem.getString("news_title");
                        if (itemHolder.desc_news6 != null) {
                            itemHolder.desc_news6.setText(newstitle);
                        }
                    }
                    if (itemHolder.objitem6 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        itemHolder.news_date6.setTag(""+(viewitems+5));
                        if (itemHolder.news_date6 != null) {
                            String newsdate = jitem.getString("news_strdate");
                            String[] str_date = newsdate.split(" ");
                            String month = str_date[0];
                            String date_d = str_date[1];
                            String year = str_date[2].substring(2,4);
                            itemHolder.news_date6.setText(month+"\n"+date_d+"\n"+year);
                        }
                    }
                    if (itemHolder.objitem6 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        double news_count = Double.parseDouble(jitem.getString("news_count"));

                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
                        itemHolder.news_counts6.setTag(""+(viewitems+4));
                        if (itemHolder.news_counts6 != null) {
                            itemHolder.news_counts6.setText(decimalFormat.format(news_count));
                        }

                    }
                    if (itemHolder.objitem6 != null) {
                        JSONObject jitem = jitems.getJSONObject(j);
                        news = jitem.getString("image_url");
                        itemHolder.Imagenews6.setTag(""+(viewitems+1));
                        ImageLoader.getInstance().displayImage(news, itemHolder.Imagenews6);
                    }
                    itemHolder.btn_all6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity activity = (MainActivity) ctx;
                            try {
                                jcate = jsonobj.getJSONArray("cate");
                                cate = jcate.getJSONObject(position - 1);
                                cate_name = cate.getString("name");
                                gotoTab(cate_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Formatting today's date as yyyy-MM-dd and parsing it back drops the time, so
                // date.getTime() is local midnight in epoch milliseconds. The banner URL therefore
                // stays the same all day and changes once per day. This block sits inside the item
                // loop and repeats for each item, with the same result each pass because it
                // depends only on position and the day.
                Calendar calendar = Calendar.getInstance();
                String strtoday = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = dateFormat.parse(strtoday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The banner pages run JavaScript. LOAD_CACHE_ELSE_NETWORK serves a cached copy of
                // the same URL, even an expired one, before going to the network.
                WebSettings settings = itemHolder.web_ads.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                itemHolder.web_ads.setBackgroundColor(Color.TRANSPARENT);
                // banner ads are shown only on certain rows
                if (position == 1) {
                    // Row 1 gets the first zone's banner, sized by its dimen pair. The other
                    // mapped rows are 2, 4, 7, 10 and 13, each with its own zone URL and size. Any
                    // other row leaves the WebView as its layout defines it, and because every
                    // position has its own view type, a banner set here stays on row 1's holder
                    // only.
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads1 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    // getDimension returns pixels as a float, and the cast drops the fraction.
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsB_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsB_height);
                    // On row 1 the sixth slot's "all" button is removed from the layout.
                    itemHolder.btn_all6.setVisibility(View.GONE);

                } else if (position == 2) {
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads7 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsS_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsS_height);

                } else if (position == 4) {
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads2 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsC_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsC_height);
                } else if (position == 7) {
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads3 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsF_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsF_height);

                } else if (position == 10) {
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads4 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsH_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsH_height);

                } else if (position == 13) {
                    itemHolder.web_ads.setVisibility(View.VISIBLE);
                    String u = url_ads5 + date.getTime() + "&platform=andriod";
                    itemHolder.web_ads.loadUrl(u);
                    itemHolder.web_ads.getLayoutParams().width = (int) ctx.getResources().getDimension(R.dimen.adsE_width);
                    itemHolder.web_ads.getLayoutParams().height = (int) ctx.getResources().getDimension(R.dimen.adsE_height);

                }
                itemHolder.web_ads.setWebViewClient(new WebViewClient(){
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
            // Records the last position bound; it is written here only after the whole row bound
            // without a JSONException.
            lastPosition = position;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Maps a category name to a tab index on MainActivity. The first test compares with the
     * literal "News Update" (tab 5), and the rest compare with string resources for tabs 7 to 20.
     * A name equal to R.string.crime, for example, selects tab 8. A name that matches nothing does
     * nothing, and a null name throws NullPointerException at the first equals.
     */
    private void gotoTab(String cname) {
        MainActivity activity = (MainActivity) ctx;
        if (cname.equals("News Update")) {

            activity.selectTab(5);

        } else if (cname.equals(ctx.getString(R.string.family))) {

            activity.selectTab(7);

        } else if (cname.equals(ctx.getString(R.string.crime))) {

            activity.selectTab(8);

        } else if (cname.equals(ctx.getString(R.string.sharenews))) {

            activity.selectTab(9);

        } else if (cname.equals(ctx.getString(R.string.countrynews))) {

            activity.selectTab(10);

        } else if (cname.equals(ctx.getString(R.string.badnews))) {

            activity.selectTab(11);

        } else if (cname.equals(ctx.getString(R.string.goodnews))) {

            activity.selectTab(12);

        } else if (cname.equals(ctx.getString(R.string.townnews))) {

            activity.selectTab(13);

        } else if (cname.equals(ctx.getString(R.string.econews))) {

            activity.selectTab(14);

        } else if (cname.equals(ctx.getString(R.string.internews))) {

            activity.selectTab(15);

        } else if (cname.equals(ctx.getString(R.string.kidnews))) {

            activity.selectTab(16);

        } else if (cname.equals(ctx.getString(R.string.sportnews))) {

            activity.selectTab(17);

        } else if (cname.equals(ctx.getString(R.string.specialnews))) {

            activity.selectTab(18);

        } else if (cname.equals(ctx.getString(R.string.mv))) {

            activity.selectTab(19);

        } else if (cname.equals(ctx.getString(R.string.sesannews))) {

            activity.selectTab(20);
        }
    }

    /**
     * Index into the top-feed array of the entry the timer counts as current. It is advanced by
     * the timer in setFeed and read by every feed TextView's click listener, so a tap resolves to
     * this index rather than to the tapped view's own entry.
     */
    int feedIndex = 0;
    /**
     * One row per category plus the header; 8 categories give 9 rows. If "cate" is missing,
     * jcate_num stays null and length() throws NullPointerException.
     */
    @Override
    public int getItemCount() {
            JSONArray jcate_num = null;
            try {
                jcate_num = jsonobj.getJSONArray("cate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jcate_num.length()+1;
    }

    /**
     * Assigned by each HeadViewHolder constructor and made visible by the feed timer; the timer's
     * first tick comes 10 seconds after setFeed, by which time the header holder has set it.
     */
    RelativeLayout feedLayout;
    /**
     * Posts an empty form to the top-feed endpoint. AsyncHttpClient delivers the callbacks on the
     * calling thread's looper, here the UI thread, so setFeed can add views and create its
     * Handler. Only a success whose body holds a "data" array fills the flipper and starts the
     * timer.
     */
    public void getFeed(final ViewFlipper viewFlipper){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client.post("https://api.dailyfeed.example/apis2/?a=get_top_feed",params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A response without "data" throws JSONException here, which is caught, so the
                    // flipper stays empty and no timer starts.
                    JSONArray feedData = response.getJSONArray("data");
                    setFeed(viewFlipper,feedData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.d("Error","Failure"+errorResponse);
            }
        });
    }
    /**
     * Adds one single-line TextView per feed item to the flipper. It then starts a timer that
     * fires every 10 seconds while the activity lives.
     */
    public void setFeed(final ViewFlipper viewFlipper, final JSONArray news_feed) {
        // The Handler binds to the current thread's looper; the timer Runnable below reposts
        // itself on it.
        final Handler handler = new Handler();
        if(news_feed.length()>0){
            for (int i = 0;i < news_feed.length();i++){
                try {
                    TextView topText = new TextView(ctx);
                    // An entry without "top_title" throws JSONException, which is caught per
                    // entry, so that entry gets no view while the others are still added. The
                    // flipper can then hold fewer children than the array has entries.
                    topText.setText(news_feed.getJSONObject(i).getString("top_title"));
                    topText.setMaxLines(1);
                    topText.setTextColor(Color.parseColor("#0055FF"));
                    topText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // URLs containing the marker string checked here are opened
                                // in-app, using the last path segment as the news id; for
                                // "a/b/123" that is "123". String.split drops trailing empty
                                // strings, so "a/123/" also yields "123". Any other URL goes to an
                                // external app through ACTION_VIEW.
                                String newsUrl = news_feed.getJSONObject(feedIndex).getString("top_url");
                                if(newsUrl.contains("dailyfeed")){
                                    String[] url = newsUrl.split("/");
                                    String news_id  = url[url.length-1];
                                    openNews(news_id);
                                }else{
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(newsUrl));
                                    ctx.startActivity(browserIntent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    viewFlipper.addView(topText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }



            // The first tick comes after 10 seconds, and each tick reposts itself for another 10
            // seconds, until the activity is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops the loop once the activity is destroyed; until then the pending
                    // Runnable keeps the adapter and the flipper reachable. isDestroyed needs API
                    // level 17 or higher.
                    if (((Activity) ctx).isDestroyed()) return;
                    // A new FeedHelper is built for the flipper on every tick, and genAnim is
                    // called on it before feedIndex advances.
                    FeedHelper feedHelper = new FeedHelper(ctx,viewFlipper);
                    feedHelper.genAnim();
                    // Wraps at the array length; with 3 entries the index runs 0, 1, 2, 0 and so
                    // on.
                    feedIndex++;
                    if(feedIndex==news_feed.length()){
                        feedIndex = 0;
                    }

                    // Both views are set visible on each tick, so the header strip first appears
                    // 10 seconds after the feed loads.
                    feedLayout.setVisibility(View.VISIBLE);
                    viewFlipper.setVisibility(View.VISIBLE);

                    //delay
                    handler.postDelayed(this,10000);
                }
            },10000);


    }

    /**
     * Holder for position 0. Creating it issues a new top-feed request, and each successful
     * response adds its own TextViews and starts another timer. Because the header is its own view
     * type, RecyclerView creates this holder again only when no cached header holder can be
     * reused.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView textView,textView1,textView2,textView3,textView4;
        public TextView textview50,textview51;
        public ImageView Imagenews1;


        public HeadViewHolder(View itemView) {
            super(itemView);
            textview50 = (TextView) itemView.findViewById(R.id.textView50);
            textview51 = (TextView) itemView.findViewById(R.id.textView51);
            Imagenews1 = (ImageView) itemView.findViewWithTag("17");
            // Writes the adapter-level feedLayout, so the timers show whichever header layout was
            // created last.
            feedLayout  = (RelativeLayout) itemView.findViewById(R.id.feedLayout);
            getFeed((ViewFlipper) itemView.findViewById(R.id.viewFlipper));

        }
    }


    /**
     * Finds views by string tag, where the first digit is the slot number and the second digit is
     * the role: 0 container, 1 image, 2 category label, 3 title, 4 count, 5 date, 8 "all" button.
     * "16" is the row title and "99" the banner WebView. bindData touches slot j only when j <
     * item_num, so each layout needs views for as many slots as the item count that selects it.
     * Every layout also needs the "99" WebView, which bindData uses with no null check.
     */
    private class ItemViewHolder1 extends RecyclerView.ViewHolder {
        TextView cate_name1,cate_name2,cate_name3,cate_name4,cate_name5,cate_name6;
        TextView desc_news1,desc_news2,desc_news3,desc_news4,desc_news5,desc_news6;
        TextView news_counts1,news_counts2,news_counts3,news_counts4,news_counts5,news_counts6;
        TextView news_date1,news_date2,news_date3,news_date4,news_date5,news_date6;
        ImageView Imagenews1,Imagenews2,Imagenews3,Imagenews4,Imagenews5,Imagenews6;
        TextView news_title,news_title2,news_title3;
        RelativeLayout objitem1,objitem2,objitem3,objitem4,objitem5,objitem6;
        TextView headTitle;
        Button btn_all1,btn_all2,btn_all3,btn_all4,btn_all5,btn_all6;
        WebView web_ads;

        public ItemViewHolder1(View itemView) {
            super(itemView);
            cate_name1 = (TextView) itemView.findViewWithTag("12");
            cate_name2 = (TextView) itemView.findViewWithTag("22");
            cate_name3 = (TextView) itemView.findViewWithTag("32");
            cate_name4 = (TextView) itemView.findViewWithTag("42");
            cate_name5 = (TextView) itemView.findViewWithTag("52");
            cate_name6 = (TextView) itemView.findViewWithTag("62");
            desc_news1 = (TextView) itemView.findViewWithTag("13");
            desc_news2 = (TextView) itemView.findViewWithTag("23");
            desc_news3 = (TextView) itemView.findViewWithTag("33");
            desc_news4 = (TextView) itemView.findViewWithTag("43");
            desc_news5 = (TextView) itemView.findViewWithTag("53");
            desc_news6 = (TextView) itemView.findViewWithTag("63");
            news_date1 = (TextView) itemView.findViewWithTag("15");
            news_date2 = (TextView) itemView.findViewWithTag("25");
            news_date3 = (TextView) itemView.findViewWithTag("35");
            news_date4 = (TextView) itemView.findViewWithTag("45");
            news_date5 = (TextView) itemView.findViewWithTag("55");
            news_date6 = (TextView) itemView.findViewWithTag("65");
            news_counts1 = (TextView) itemView.findViewWithTag("14");
            news_counts2 = (TextView) itemView.findViewWithTag("24");
            news_counts3 = (TextView) itemView.findViewWithTag("34");
            news_counts4 = (TextView) itemView.findViewWithTag("44");
            news_counts5 = (TextView) itemView.findViewWithTag("54");
            news_counts6 = (TextView) itemView.findViewWithTag("64");
            Imagenews1 = (ImageView) itemView.findViewWithTag("11");
            Imagenews2 = (ImageView) itemView.findViewWithTag("21");
            Imagenews3 = (ImageView) itemView.findViewWithTag("31");
            Imagenews4 = (ImageView) itemView.findViewWithTag("41");
            Imagenews5 = (ImageView) itemView.findViewWithTag("51");
            Imagenews6 = (ImageView) itemView.findViewWithTag("61");

            objitem1 = (RelativeLayout) itemView.findViewWithTag("10");
            objitem2 = (RelativeLayout) itemView.findViewWithTag("20");
            objitem3 = (RelativeLayout) itemView.findViewWithTag("30");
            objitem4 = (RelativeLayout) itemView.findViewWithTag("40");
            objitem5 = (RelativeLayout) itemView.findViewWithTag("50");
            objitem6 = (RelativeLayout) itemView.findViewWithTag("60");
            btn_all1 = (Button) itemView.findViewWithTag("18");
            btn_all2 = (Button) itemView.findViewWithTag("28");
            btn_all3 = (Button) itemView.findViewWithTag("38");
            btn_all4 = (Button) itemView.findViewWithTag("48");
            btn_all5 = (Button) itemView.findViewWithTag("58");
            btn_all6 = (Button) itemView.findViewWithTag("68");
            web_ads = (WebView) itemView.findViewWithTag("99");

            headTitle = (TextView) itemView.findViewWithTag("16");
        }

    }
    /**
     * Opens the detail screen with the id under the extra "news_id". overridePendingTransition
     * must come right after startActivity to apply the slide animations to this transition.
     */
    private void openNews(String news_id) {
        Log.d("OP: ","Open News");
        Intent newsIntent = new Intent(ctx, NewsDetail.class);
        newsIntent.putExtra("news_id", news_id);
        Activity activity = (Activity) ctx;
        activity.startActivity(newsIntent);
        activity.overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
    }
}
