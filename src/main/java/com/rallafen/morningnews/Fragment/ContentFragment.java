/*
 * A tab page of a news reader that picks its content from a menu id in its arguments, fetches a
 * feed over HTTP when one is needed, and installs a list adapter for the answer. newInstance
 * stores the id; onCreateView inflates the page and starts the ad SDK, with a web banner as
 * fallback; onViewCreated reads the id into dataId and either builds a local adapter (rerun,
 * favourites) or posts to urlcate, whose response goes to showData. dataId, urlcate, recycle,
 * re_progress and reload are shared by these steps, so onViewCreated must run before showData, the
 * Refresh button and onResume rely on them. onResume rebuilds the favourites list and locks the
 * live page to portrait.
 */
package com.rallafen.morningnews.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallafen.morningnews.ContentAdapter.ContentCate;
import com.rallafen.morningnews.ContentAdapter.ContentFav;
import com.rallafen.morningnews.ContentAdapter.ContentMainAdapter;
import com.rallafen.morningnews.ContentAdapter.ContentTopnews;
import com.rallafen.morningnews.ContentAdapter.Contentrerun;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.common.logger.Log;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.MorningApplication;
import com.rallafen.morningnews.utils.PinnedHeaderListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fensalia.online.android.mdd.libs.MDDAdView;
import th.co.fensalia.online.android.mdd.libs.MDDAdViewListener;
import th.co.fensalia.online.android.mdd.libs.MDDMessage;

public class ContentFragment extends Fragment {
	ListView mlistview;
	/** Tab title */
	private static final String KEY_TITLE = "title";
	/** Indicator color */
	private static final String KEY_INDICATOR_COLOR = "indicator_color";
	/** Divider color */
	private static final String KEY_DIVIDER_COLOR = "divider_color";

	/**
	 * Bundle key for the menu id that selects the feed: 0 is the feature page, small and category
	 * ids go to url1, 95 favourites, 96 program, 97 top, 98 rerun, 99 live.
	 */
	private static final String IDmenu = "id_menu";

	private final String url_live = "https://news-service.example/apis2/?a=live";
	private final String URL = "https://news-service.example/apis2/?a=feature5";


	/**
	 * The category id is appended as text, so id 5 yields a URL ending in "cid=5".
	 */
	String url1 = "https://news-service.example/apis2/?a=cate&o=0&cid=";

	Integer dataId;
	RelativeLayout re_progress;

	String urltop = "https://news-service.example/apis2/?a=top";
	String urlupdate = "https://news-service.example/apis2/?a=program&pid=15";
	/**
	 * Handed whole to the rerun adapter; nothing here appends a date to it.
	 */
	String urlrerun = "https://news-service.example/apis2/?a=date&date=";
	/**
	 * Set in onViewCreated only for ids that are fetched; for 95, 98 and unknown ids it stays
	 * empty, and the Refresh button posts whatever it holds.
	 */
	String urlcate = "";


	/**
	 * Filled only by the live branch of showData: the stream from the live answer and the top list
	 * from the second request.
	 */
	JSONArray data_top;
	JSONObject stream;

	RecyclerView recycle;

	// Ads
	String url_ads = "https://news-service.example/apis2/banner.php?zone=a&timestamp=";
	/**
	 * Today at local midnight, made by formatting the current time as yyyy-MM-dd and parsing it
	 * back; its milliseconds form the banner timestamp, so every request on the same day uses the
	 * same URL, which pairs with the cache-first WebView setting.
	 */
	Date date;
	StringBuilder s;

	PinnedHeaderListView mPinListView;

	private ProgressDialog mLoading;
	/**
	 * Fragments are re-created through this no-argument constructor, so all per-tab values travel
	 * in the arguments Bundle set by newInstance.
	 */
	public ContentFragment(){
		isLoadMore = false;
		mHandler = new Handler();
	}
	private boolean isLoadMore;
	private Handler mHandler;
	/**
	 * Of the four values stored here, this class reads back only the id, in onViewCreated.
	 */
	public static ContentFragment newInstance(CharSequence title, int indicatorColor,
									   int dividerColor,int id) {
		Bundle bundle = new Bundle();
		bundle.putCharSequence(KEY_TITLE, title);
		bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);
		bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
		bundle.putInt(IDmenu,id);

		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	MDDAdView mddAdView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_item, container, false);
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(calendar.getTime());

		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = formatter.parse(currentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		re_progress = (RelativeLayout) view.findViewById(R.id.re_progress);

		//Ads
		final WebView ads = (WebView)view.findViewById(R.id.ads);

		// The ad SDK reports its result only through onAdFinish, so the fallback banner is decided
		// there after startAds below.
		mddAdView = (MDDAdView) view.findViewById(R.id.mddAdView);
		mddAdView.setLanguage(MDDAdView.LANG_TH);
		mddAdView.setListener(new MDDAdViewListener() {
			@Override
			public void onAdStart(MDDAdView adView) {
			}

			@Override
			public void onAdClick(MDDAdView adView) {
			}
			@Override
			public void onAdFinish(final MDDAdView adView, MDDMessage mdd) {
				Log.d("Error Msg", mdd.getMessage());
				Log.d("Error code", "Code :" + mdd.getMessageId());
				try {
					// MDD_REQUEST_SUCCESS is the only case treated as an ad from the SDK. Any other
					// id switches to the web banner.
					if(mdd.getMessageId()==MDDMessage.MDD_REQUEST_SUCCESS){
						adView.setVisibility(View.VISIBLE);
					}else{
						// Fall back to the web banner when the ad SDK has nothing to show
						WebSettings settings = ads.getSettings();
						settings.setJavaScriptEnabled(true);
						settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
						ads.setBackgroundColor(Color.TRANSPARENT);
						ads.setVisibility(View.VISIBLE);
						// The banner URL is the base, then the day's timestamp, then the platform
						// parameter spelled exactly as the server receives it.
						ads.loadUrl(url_ads+date.getTime()+"&platform=andriod");
						ads.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsA_width);
						ads.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsA_height);
						ads.setWebViewClient(new WebViewClient() {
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
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mddAdView.startAds();

		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here because getActivity is already available in onCreate, before any view exists.
		mLoading = new ProgressDialog(getActivity());
		mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mLoading.setMessage("Loading....");
	}
	/**
	 * Parses a response body and installs the adapter for the current dataId. A JSONException,
	 * including one from an empty "data" array, is only logged and leaves the list as it was. An
	 * answer that arrives after the fragment has left its activity, as when the screen turns, is
	 * dropped.
	 */
	private void showData(String body) {
		if (!isAdded()) return;
		try {
			JSONObject jsonRootObject = new JSONObject(body);
			// Category ids, 96 included: only the first element of "data" is used, and its "name"
			// becomes the analytics screen name, so for id 5 the screen is named after whatever
			// category data[0] returns.
			if(dataId == 1 || dataId == 2 || dataId == 3 || dataId == 4 || dataId == 5 || dataId == 6 || dataId == 7 || dataId == 8 || dataId == 33 || dataId == 35 || dataId == 37 || dataId == 39 ||
				dataId == 96 || dataId == 17 || dataId == 29 || dataId == 41){
				// getJSONArray throws JSONException rather than returning null when the key is
				// missing, so a missing array ends in the outer catch.
				JSONArray data = jsonRootObject.getJSONArray("data");
				if (data != null) {
					JSONObject object = data.getJSONObject(0);
					String catename = object.getString("name");

					// Analytics hits are batched and sent every 10 seconds.
					GoogleAnalytics.getInstance(getActivity()).setLocalDispatchPeriod(10);

					Tracker tracker = MorningApplication.getGaTracker();
					tracker.setScreenName(catename);
					tracker.send(new HitBuilders.ScreenViewBuilder().build());
					tracker.enableAdvertisingIdCollection(true);

					ContentCate adapter = new ContentCate(getActivity(),data.getJSONObject(0));
					recycle.setHasFixedSize(true);
					recycle.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
					recycle.setItemAnimator(new DefaultItemAnimator());
					recycle.setAdapter(adapter);

				}
			} else if(dataId == 97){
				final JSONArray data = jsonRootObject.getJSONArray("data");

				mlistview.setVisibility(View.GONE);
				mPinListView.setVisibility(View.VISIBLE);
				if (data != null) {
					ContentTopnews adapter = new ContentTopnews(getActivity(),data);
					// Image loading is paused while the list is scrolled or flung, which keeps
					// scrolling smooth.
					mPinListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),true, true));
					mPinListView.setAdapter(adapter);

					String catename = getString(R.string.mostview);

					GoogleAnalytics.getInstance(getActivity()).setLocalDispatchPeriod(10);

					Tracker tracker = MorningApplication.getGaTracker();
					tracker.setScreenName(catename);
					tracker.send(new HitBuilders.ScreenViewBuilder().build());
					tracker.enableAdvertisingIdCollection(true);
				}
			}else if(dataId == 99){
				final AsyncHttpClient client1 = new AsyncHttpClient();
				client1.setUserAgent(NetworkAPI.getDefaultUserAgent());
				client1.get(urltop,null,new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						// The second answer can arrive well after the first, so attachment is
						// checked again before touching views.
						if (!isAdded()) return;
						try {
							JSONObject json = jsonRootObject.getJSONObject("data");
							stream = json.getJSONObject("stream");
							data_top = response.getJSONArray("data");

							LiveFragment adapterLive = new LiveFragment (getActivity(), stream, data_top);
							recycle.setHasFixedSize(true);
							RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(),
									LinearLayoutManager.VERTICAL,false);
							recycle.setLayoutManager(manager);
							recycle.setItemAnimator(new DefaultItemAnimator());
							recycle.setAdapter(adapterLive);

							re_progress.setVisibility(View.GONE);

							String catename = getString(R.string.live);
							Tracker tracker = MorningApplication.getGaTracker();
							tracker.setScreenName(catename);
							tracker.send(new HitBuilders.ScreenViewBuilder().build());
							tracker.enableAdvertisingIdCollection(true);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				// Of the ids onViewCreated fetches, only 0 (the feature page) reaches here, and
				// its "data" is an object rather than an array.
				JSONObject data = jsonRootObject.getJSONObject("data");
				ContentMainAdapter adapter  = new ContentMainAdapter(getActivity(),data);
				// View
				recycle.setHasFixedSize(true);
				RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
						LinearLayoutManager.VERTICAL,false);
				recycle.setLayoutManager(layoutManager);
				recycle.setItemAnimator(new DefaultItemAnimator());
				recycle.setAdapter(adapter);


			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Favourites are rebuilt on every resume so entries added or removed on other screens show
		// when the user comes back.
		if(dataId==95){
			ContentFav adapter = new ContentFav(getActivity());
			adapter.notifyDataSetChanged();
			recycle.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
					LinearLayoutManager.VERTICAL,false);
			recycle.setLayoutManager(layoutManager);
			recycle.setItemAnimator(new DefaultItemAnimator());
			recycle.setAdapter(adapter);
		}
		// The live page is locked to portrait while it is showing.
		if(dataId==99) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	RelativeLayout reload;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		// A horizontal placeholder; every branch that installs an adapter replaces it with a
		// vertical manager.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL,false);
		mlistview=(ListView)view.findViewById(R.id.listView1);
		recycle = (RecyclerView) view.findViewById(R.id.recycle);
		recycle.setLayoutManager(layoutManager);

		reload = (RelativeLayout)view.findViewById(R.id.reload);
		mPinListView = (PinnedHeaderListView)view.findViewById(R.id.pinnedListView);

		Button btn_refresh = (Button)view.findViewById(R.id.Refresh);
		// Refresh repeats the request for urlcate; success renders the answer and hides both the
		// spinner and the reload panel, while failure leaves the reload panel as it is.
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AsyncHttpClient client1 = new AsyncHttpClient();
				client1.setUserAgent(NetworkAPI.getDefaultUserAgent());
				// No request body is sent; the content type string is passed to the client exactly
				// as written.
				client1.post(getActivity(), urlcate, null, "string/xml;UTF-8", new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String body) {
						showData(body);
						re_progress.setVisibility(View.GONE);
						reload.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
					}
				});
			}
		});

		if (args != null) {
			// getInt returns 0 when the key is absent, which selects the feature page.
			dataId = args.getInt(IDmenu);


			//RERUN
			if(dataId==98) {
				re_progress.setVisibility(View.GONE);
				String catename = getString(R.string.rerun);
				GoogleAnalytics.getInstance(getActivity()).setLocalDispatchPeriod(10);

				Tracker tracker = MorningApplication.getGaTracker();
				tracker.setScreenName(catename);
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
				tracker.enableAdvertisingIdCollection(true);

				Contentrerun adapter = new Contentrerun(getActivity() , getFragmentManager(), urlrerun);

				adapter.setMyListener(new Contentrerun.MyListener() {
					@Override
					public void callback() {
						recycle.getAdapter().notifyDataSetChanged();
					}
				});

				// Swallow move events so the list does not scroll
				recycle.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true only for ACTION_MOVE consumes drags so the list cannot
						// scroll, while taps still reach the items.
						return event.getAction() == MotionEvent.ACTION_MOVE ;
					}
				});

				recycle.setHasFixedSize(true);
				layoutManager = new LinearLayoutManager(getContext(),
						LinearLayoutManager.VERTICAL,false);
				recycle.setLayoutManager(layoutManager);
				recycle.setItemAnimator(new DefaultItemAnimator());

				recycle.setAdapter(adapter);

			}

			//Favourite
			if(dataId==95){
				re_progress.setVisibility(View.GONE);
				GoogleAnalytics.getInstance(getActivity()).setLocalDispatchPeriod(10);

				Tracker tracker = MorningApplication.getGaTracker();
				tracker.setScreenName("MY FAVORITE");
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
				tracker.enableAdvertisingIdCollection(true);

				ContentFav adapter = new ContentFav(getActivity());

				recycle.setHasFixedSize(true);
				layoutManager = new LinearLayoutManager(getContext(),
						LinearLayoutManager.VERTICAL,false);
				recycle.setLayoutManager(layoutManager);
				recycle.setItemAnimator(new DefaultItemAnimator());

				recycle.setAdapter(adapter);
			}

				System.out.println("String = " + dataId);
				// Only these ids are fetched; 95, 98 and any other id skip the network, and for
				// unknown ids the spinner is left showing.
				if (dataId == 1 || dataId == 0 ||
						dataId == 2 || dataId == 3 ||
						dataId == 4 || dataId == 5 ||
						dataId == 6 || dataId == 7 ||
						dataId == 8 || dataId == 33 ||
						dataId == 35 || dataId == 37 ||
						dataId == 39 || dataId == 97 ||
						dataId == 96 || dataId == 99 ||
						dataId == 17 || dataId == 29 ||
						dataId == 41) {
					if (dataId == 0) {
						urlcate = URL ;
					} else if (dataId == 1 || dataId == 2 || dataId == 3 || dataId == 4 || dataId == 5 || dataId == 6 || dataId == 7 || dataId == 8 || dataId == 33 || dataId == 35 || dataId == 37 || dataId == 39 ||
							dataId == 17 || dataId == 29 || dataId == 41) {
						urlcate = url1 + dataId;
					} else if (dataId == 97) {
						urlcate = urltop;
					} else if (dataId == 96) {
						urlcate = urlupdate;
					} else if (dataId == 99) {
						urlcate = url_live;
					}
					Log.d("URL", " : " + urlcate);
					AsyncHttpClient client = new AsyncHttpClient();
					client.setUserAgent(NetworkAPI.getDefaultUserAgent());
					// On success showData runs first and the spinner is hidden afterwards; on
					// failure the reload panel with its Refresh button is shown.
					client.post(getActivity(), urlcate, null, "string/xml;UTF-8", new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String body) {
							showData(body);
							re_progress.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
							reload.setVisibility(View.VISIBLE);
						}
					});

				}
			}
	}
}
