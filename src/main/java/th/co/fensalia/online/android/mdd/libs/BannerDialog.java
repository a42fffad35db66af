/*
 * Shows an ad banner view full screen on a black background, with a close image in the top right
 * corner. The constructor sizes the window, builds the layout and registers dismiss and cancel
 * listeners. Those listeners tell adContent it was dismissed and then call releaseAds, which stops
 * the owning MDDAdView. adContent gets onShown once while the layout is built and again from the
 * show listener when the dialog appears. The close button calls dismiss and then releaseAds, and
 * dismiss also fires the dismiss listener, so releaseAds runs from both places.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

abstract class BannerDialog extends Dialog {

    MDDAdView adView;
    AdBannerView adContent;
    String title;

    public BannerDialog(Context context, MDDAdView adView, AdBannerView adContent, String title) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.adView = adView;
        this.adContent = adContent;
        this.title = title;


        // Copies the current window attributes first so that only width and height change, both
        // set to fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // requestWindowFeature must run before setContentView, which buildLayout calls, or Android
        // throws; this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setAttributes(lp);

        // adContent must be non-null by this point, because buildLayout calls methods on it with
        // no null check.
        buildLayout();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (BannerDialog.this.adContent!=null)
                    BannerDialog.this.adContent.onDismissed();
                releaseAds();
            }

        });

        // On cancel the dialog calls onDismissed itself, then calls dismiss(), which also fires
        // the dismiss listener above.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (BannerDialog.this.adContent!=null)
                    BannerDialog.this.adContent.onDismissed();
                dismiss();
                releaseAds();
            }
        });
    }

    private void buildLayout() {

        RelativeLayout root = new RelativeLayout(getContext());
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // adContent is wrapped in a centred LinearLayout that fills the RelativeLayout root, so
        // the close button can sit on top of it.
        root.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        LinearLayout adContainer = new LinearLayout(getContext());
        adContainer.setLayoutParams(lp);
        adContainer.setGravity(Gravity.CENTER);

        adContent.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
        RelativeLayout.LayoutParams adContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContent.setLayoutParams(adContentParams);
        adContainer.addView(adContent);
        root.addView(adContainer);


        final ImageView btnExit = new ImageView(getContext());
        RelativeLayout.LayoutParams btnExitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT together with ALIGN_PARENT_TOP pins the close image to the top-right
        // corner of the root.
        btnExitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnExitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnExit.setLayoutParams(btnExitParams);
        btnExit.setImageResource(R.drawable.mdd_button_close);
        btnExit.setVisibility(View.VISIBLE);

        // The height is capped by a dimension resource, so a large close drawable cannot grow past
        // that size.
        btnExit.setMaxHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.mdd_button_exit_fullscreen_max_height));

        root.addView(btnExit);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                releaseAds();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (adContent!=null)
                    adContent.onShown();
            }
        });

        setContentView(root, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onShown is called here at construction time, and the show listener calls it again on
        // each display.
        adContent.onShown();
    }

    /**
     * Stops ads on the owning view when there is one; a null adView makes this do nothing.
     */
    void releaseAds() {

        if (adView!=null){
            adView.stopAds();
        }
    }

}
