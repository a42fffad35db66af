package th.co.fensalia.online.android.mdd.libs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <b><i>mDD Free Speech</i></b> Banner
 * <p>
 * Container view that requests <i>mDD Free Speech</i> ads and shows them either
 * embedded in the layout or as an interstitial dialog.
 * <p>
 * Ad events are reported through {@link MDDAdViewListener}.
 * </p>
 */
public class MDDAdView extends FrameLayout {

	/**
	 * Values for setViewType. Any value other than VIEW_TYPE_INTERSTITIAL is handled as an
	 * embedded banner by isInterstitial and addCloseButton.
	 */
	public static final int VIEW_TYPE_BANNER = 0;
	public static final int VIEW_TYPE_INTERSTITIAL = 1;
	/**
	 * getLang returns LANG_TH while no language is set. onItemClick uses English texts only for an
	 * exact "EN" and Thai texts for any other value.
	 */
	public static final String LANG_TH = "TH";
	public static final String LANG_EN = "EN";

	MDDAdViewListener listener;
	ModelBanner banner;
	String stamp;
	boolean requesting;

	private String lang, appId;
	private HashMap<Object, Object> extraParams;
	private BannerDialog exitDialog;
	private ImageView closeButton;

	private int viewType;
	private AdBannerView bannerView;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public MDDAdView(Context context) {
		super(context);
		setup(null, 0);
	}

	public MDDAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(null, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MDDAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(null, 0);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void startBanner() {
		if (bannerView != null) {
			if (bannerView.getVisibility() == VISIBLE) {
				/* Banner is visible, we only restart the process. */
				bannerView.startSlider();
				return;
			}

			boolean hasAdapter = bannerView.getAdapter() != null;
			if (hasAdapter) {
				/*
				 * We have ad already, just let the view show again without play
				 * the ad.
				 */
				bannerView.setVisibility(VISIBLE);
				return;
			}
		}

		/* Validate the ad limited */
		if (!RequestHelper.canShowCloseAd(getContext())) {
			// The listener, if any, is told first; the banner is cleared either way.
			if (null != listener) {
				listener.onAdFinish(this, new MDDMessage(
						MDDMessage.MDD_ERROR_AD_LIMIT_REACHED, String.format(
								getContext().getString(R.string.mdd_message_error_ad_limited),
								RequestHelper.getMaxCountCloseAd(getContext()) + "")));
			}
			/* Need to clear the ads banner */
			clearBanner();
			return;
		}

		/* Need to request an ad */
		requestAd();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void setup(AttributeSet attrs, int defStyle) {
		// Both arguments are unused; every constructor passes null and 0.
		initView();
	}

	private void onItemClick(View itemView, AdBannerItem item) {
		if (item == null)
			return;

		// Any exception from the steps below is only printed, so a click never throws to the
		// caller.
		try {
			RequestHelper.saveToggleCount(getContext(), item.getBannerId(), item.getStamp());
			RequestHelper.requestSendState(getContext(), appId, lang, stamp);

			// The listener has already heard of this click from the item view.
			if (NetworkChecker.isConnected(getContext())) {
				Intent intent = new Intent(getContext(), MDDPackageListActivity.class);
				// MDDPackageListActivity reads the URL back under this same key. The cast below
				// requires the view's context to be an Activity.
				intent.putExtra(IntentKey.KEY_PACKAGE_URL.getValue(), item.getUrl());
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.mdd_pull_in_left,
						R.anim.mdd_push_out_right);
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
				// Setting Dialog Title
				alertDialog.setCancelable(true);
				alertDialog.setTitle(null);
				// Setting Dialog Message
				String msgError = "";
				String labelBtGo = "";
				String labelBtCancel = "";
				if(LANG_EN.equals(getLang())){
					msgError = getResources().getString(R.string.mdd_message_error_no_internet_connection);
					labelBtGo = getResources().getString(R.string.mdd_message_go_setting);
					labelBtCancel = getResources().getString(R.string.mdd_button_close);
				}else{
					msgError    = getResources().getString(R.string.mdd_message_error_no_internet_connection_th);
					labelBtGo = getResources().getString(R.string.mdd_message_go_setting_th);
					labelBtCancel = getResources().getString(R.string.mdd_button_close_th);
				}
				alertDialog.setMessage(msgError);
				// Setting Go-to-settings Button
				alertDialog.setNegativeButton(labelBtGo,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
							}
						});
				// Setting Close Button
				alertDialog.setPositiveButton(labelBtCancel,
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
							                    int which) {
							}
						});
				alertDialog.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private and final so the listener paths and stopAds share one teardown.
	 */
	final void clearBanner() {
		/* Hide banner first */
		setVisibility(GONE);
		/* Then clearing the resources */
		if (bannerView != null) {
			bannerView.stopSlider();
			bannerView.removeAllViews();
		}
		// The banner and its close button leave this layout, so a later banner does not stack on
		// them.
		removeAllViews();
		// A showing interstitial is closed without counting as a close by the user.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.setOnDismissListener(null);
			exitDialog.dismiss();
		}
		// With bannerView null, the next startBanner goes through the limit check and a fresh
		// request.
		bannerView = null;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Checks the network status, then fetches an ad.
	 */
	private void requestAd() {
		/* Check network status. */
		if (NetworkChecker.isConnected(getContext())) {
			/* Start fetching ads. */
			fetchAds();
		} else {
			/* Need to clear the ads banner */
			clearBanner();

			if (listener != null) {
				listener.onAdFinish(this, MessageFactory.createErrorMessage(getResources()
						.getString(R.string.mdd_message_error_no_internet_connection)));
			}
		}
	}

	/**
	 * The app id is resolved through AdConfig on each request. The raw lang field is sent, which
	 * may be null even though getLang never is.
	 */
	private void fetchAds() {
		AdRequest adRequest = new AdRequest(new IResponseHelper.ResponseListener<JsonBanner>() {

			@Override
			public void onStart() {
				if (listener != null) {
					listener.onAdStart(MDDAdView.this);
				}
			}

			@Override
			public void onSuccess(int statusCode, JsonBanner responseObj) {
				Logger.logDebug(this.getClass(), "requestAd() -> success > statusCode : "
						+ statusCode);
				Logger.logDebug(this.getClass(), "requestAd() -> success > responseObj : "
						+ (responseObj != null ? responseObj.toString() : "No data"));

				// The close-ad limit is saved before the empty check, so a response without
				// mappings still updates the limit that canShowCloseAd uses. A response without
				// data has no limit to save.
				if (responseObj.getData() != null)
					RequestHelper.saveMaxCountCloseAd(getContext(), responseObj.getData()
							.getMaxIgnoreTimes());
				banner = responseObj.getData();
				// The stamp is kept for every built item and is sent back with the state request
				// when an item is clicked.
				stamp = responseObj.getStamp();

				// The cast picks the StatusInfo constructor, and null yields MDD_ERROR_OCCUR with
				// "Error Occur". The current view is left as it was.
				if (banner == null || banner.getBannerMappings().isEmpty()) {
					if (listener != null) {
						listener.onAdFinish(MDDAdView.this,
								new MDDMessage((StatusInfo) null));
					}
					return;
				}

				buildBanners();

				// When buildBanners finds no usable image, it has already reported
				// MDD_ERROR_NO_DATA, and this call still follows with the server status.
				if (listener != null) {
					listener.onAdFinish(MDDAdView.this, new MDDMessage(
							responseObj.getJsonStatusObj()));
				}
			}

			@Override
			public void onFinish() {
				requesting = false;
			}

			@Override
			public void onFailure(int statusCode, JsonBanner responseObj) {
				clearBanner();

				// A failure without a body yields the default message, MDD_ERROR_OCCUR.
				if (listener != null) {
					listener.onAdFinish(
							MDDAdView.this,
							responseObj != null ? new MDDMessage(responseObj.getJsonStatusObj())
									: new MDDMessage());
				}
			}
		});

		RequestHelper.requestBannerAd(getContext(), AdConfig.resolveAppId(getContext(), appId),
				lang, getViewType(), extraParams, adRequest);
	}

	/**
	 * Builds one page for each image whose lang matches getLang() ignoring case. A mapping with no
	 * match contributes its first image instead, so every non-empty mapping gives at least one
	 * page. For example, with lang "en", images tagged TH and EN give only the EN page, and a lone
	 * TH image is used as is.
	 */
	final void buildBanners() {
		List<View> views = new ArrayList<View>();

		if (getViewType() == VIEW_TYPE_BANNER && getLayoutParams().width == LayoutParams.MATCH_PARENT) {
			int orientation = getResources().getConfiguration().orientation;
			// TODO: Do something relate to orientation of device
		}

		ObjImage imgObj = new ObjImage();
		imgObj.setLang(lang);

		for (ObjBannerMapping objBanner : banner.getBannerMappings()) {
			if (objBanner == null)
				continue;

			if (objBanner.getImages().isEmpty()) {
				continue;
			}

			boolean hasMatched = false;
			for (ObjImage item : objBanner.getImages()) {
				if (getLang().equalsIgnoreCase(item.getLang())) {
					views.add(new AdItemView(getContext(), new AdBannerItem(item.getImage(),
							objBanner.getBannerId(), objBanner.getUrl(),
							objBanner.getToggleDelay(), stamp), isInterstitial()) {

						@Override
						public void onItemClick(View itemView, AdBannerItem item) {
							if (listener != null) {
								listener.onAdClick(MDDAdView.this);
							}
							MDDAdView.this.onItemClick(itemView, item);
						};
					});
					hasMatched = true;
				}
			}

			// No image matched the language, fall back to the first one.
			if (!hasMatched && !objBanner.getImages().isEmpty()) {
				ObjImage item = objBanner.getImages().get(0);
				views.add(new AdItemView(getContext(), new AdBannerItem(item.getImage(),
						objBanner.getBannerId(), objBanner.getUrl(), objBanner.getToggleDelay(),
						stamp), isInterstitial()) {

					@Override
					public void onItemClick(View itemView, AdBannerItem item) {
						if (listener != null) {
							listener.onAdClick(MDDAdView.this);
						}
						MDDAdView.this.onItemClick(itemView, item);
					};
				});
			}
		}

		// An empty page list hides this view and reports MDD_ERROR_NO_DATA instead of showing an
		// empty pager.
		if (!views.isEmpty()) {
			final PagerBanner pagerBanner = new PagerBanner(views);
			bannerView = new AdBannerView(getContext(), isInterstitial(), getLang());

			// Base on viewType, the presentation of banner will be fitted to the parent view or centered dialog
			if (isInterstitial()) {
				/* Cases of dialog view */
				LinearLayout.LayoutParams params;
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, 17F);

				bannerView.setBackgroundColor(getResources().getColor(android.R.color.black));
				bannerView.setLayoutParams(params);
				bannerView.setAdapter(pagerBanner);
				// showExitDialog dismisses any showing dialog and replaces exitDialog with one
				// wrapping this bannerView, so show() acts on the new dialog.
				showExitDialog();
				exitDialog.show();
			} else {
				/* Cases of embed view */
				LinearLayout.LayoutParams params;
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, 1F);
				bannerView.setLayoutParams(params);
				bannerView.setAdapter(pagerBanner);
				/* Start slider */
				bannerView.startSlider();
				addView(bannerView);
				// The close button is added after the banner so this FrameLayout draws it on top.
				addCloseButton();
			}
			setVisibility(VISIBLE);
		} else {
			if (listener != null) {
				listener.onAdFinish(this, MessageFactory.createMessage(
						MDDMessage.MDD_ERROR_NO_DATA, getContext().getString(R.string.mdd_message_error_no_data)));
			}

			setVisibility(GONE);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void addCloseButton() {

		// Only embedded banners get a close button; the interstitial dialog closes through
		// releaseAds.
		if (viewType != VIEW_TYPE_INTERSTITIAL && bannerView != null) {

			closeButton = new ImageView(getContext());
			LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
			int size = getResources().getDimensionPixelOffset(R.dimen.mdd_button_exit_max_height);

			params.width = size;
			params.height = size;

			// Margins are raw pixels, not dp.
			params.setMargins(2, 2, 8, 2);

			closeButton.setImageResource(R.drawable.mdd_button_close);
			// The button stays hidden when the pager has no pages.
			closeButton
					.setVisibility((bannerView.getAdapter() != null && bannerView.getAdapter()
							.getCount() > 0) ? View.VISIBLE : View.GONE);
			closeButton.setLayoutParams(params);

			// Wrap the button in a full-width LinearLayout aligned to the top right
			LinearLayout boxButton = new LinearLayout(getContext());
			boxButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			boxButton.setGravity(Gravity.RIGHT | Gravity.TOP);
			boxButton.addView(closeButton);

			this.addView(boxButton);

			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					/* Add a count of ad cancel. this can limit the max count or not */
					RequestHelper.addCountCloseAd(getContext());
					// stopAds reports MDD_EVENT_AD_CLOSED and clears the banner, so the next
					// startAds checks the raised close count.
					stopAds();
				}
			});

		} else {
			Logger.logInfo(this.getClass(), "bannerView == null");
		}
	}

	private boolean isInterstitial() {
		return viewType == VIEW_TYPE_INTERSTITIAL;
	}

	private void showExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}

		exitDialog = new BannerDialog(getContext(), this, bannerView, getLang()) {

			@Override
			void releaseAds() {
				/* Add a count of ad cancel. this can limit the max count or not */
				RequestHelper.addCountCloseAd(getContext());
				stopAds();
			}
		};
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getAppID() {
		return appId;
	}

	/**
	 * Never returns null.
	 */
	public String getLang() {
		if (lang == null) {
			return LANG_TH;
		} else
			return lang;
	}

	public int getViewType() {
		return viewType;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Initialize MDDAdView for setup meta data before start fetch ad process
	 */
	public void initView() {
		// setAppID only accepts a value while appId is null. A non-null default set here therefore
		// makes later setAppID calls have no effect.
		setAppID(AdConfig.getDefaultAppId(getContext()));
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		Logger.logInfo(this.getClass(), "onWindowVisibilityChanged : " + visibility);

		super.onWindowVisibilityChanged(visibility);

		// The slider runs only while the window is visible.
		if (bannerView == null) {
			return;
		}

		if (visibility == VISIBLE)
			bannerView.startSlider();
		else
			bannerView.stopSlider();
	}

	@Deprecated
	public void pause() {
		pauseAds();
	}

	public void pauseAds() {
		if (bannerView != null) {
			bannerView.stopSlider();
		}
	}

	@Deprecated
	public void resume() {
		resumeAds();
	}

	public void resumeAds() {
		/*
		 * Force the view to be visible again
		 */
		setVisibility(VISIBLE);

		if (bannerView != null) {
			bannerView.startSlider();
		}
	}

	public void setAppID(String appId) {
		/* The app id can be set only once. */
		if (this.appId == null) {
			this.appId = appId;
		}
	}

	public void setLanguage(String lang) {
		this.lang = lang;
	}

	public void setListener(MDDAdViewListener listener) {
		this.listener = listener;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Request a Banner<br>
	 * This will request a banner for the view type set on this view
	 * (embedded banner or interstitial dialog).
	 */
	public void startAds() {
		// Dropping extraParams keeps data from an earlier startAds(data) call out of this request.
		extraParams = null;
		startBanner();
	}

	/**
	 * A startAds() overload that adds extra data to the request for the
	 * view type set on this view (embedded banner or interstitial dialog).
	 * 
	 * @param data extra request parameters
	 */
	public void startAds(HashMap<Object, Object> data) {
		// The old copy is cleared before being replaced; the caller's map is copied, so passing
		// the same map again sends it whole.
		if (extraParams != null) {
			extraParams.clear();
		}

		extraParams = data != null ? new HashMap<Object, Object>(data) : null;
		startBanner();
	}

	/**
	 * Stops the banner, notifies the listener that the ad was closed and
	 * releases the banner view.
	 */
	public void stopAds() {

		// The listener hears MDD_EVENT_AD_CLOSED before the view is cleared.
		if (null != listener) {
			listener.onAdFinish(
					this,
					new MDDMessage(
							MDDMessage.MDD_EVENT_AD_CLOSED,
							getResources().getString(
									R.string.mdd_message_event_ad_closed)));
		}
		clearBanner();
	}
}
