/*
 * Shows the page at the URL passed in the intent full-screen, in a WebView with JavaScript enabled
 * and no title bar. onCreate reads the URL, builds the view tree and posts the page load; back
 * press closes the activity. The nested chrome client only logs load progress.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MDDPackageListActivity extends FragmentActivity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.overridePendingTransition(R.anim.mdd_pull_in_right, R.anim.mdd_push_out_left);

        // The intent must carry extras holding the URL under KEY_PACKAGE_URL; MDDAdView puts the
        // tapped ad item's url there.
        this.url = getIntent().getExtras().getString(IntentKey.KEY_PACKAGE_URL.getValue());

        this.setContentView(createContentView());
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity and never steps back through the WebView's page history.
        this.finish();
    }

    private View createContentView() {
        FrameLayout frameLayout;
        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));

        final WebView view = new WebView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.getSettings().setJavaScriptEnabled(true);
        frameLayout.addView(view);
        view.setWebChromeClient(new WebviewClient(this));

        // The load runs 500 ms later on this thread's looper, so it starts after setContentView
        // has attached the WebView; the view is final so the Runnable can capture it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.loadUrl(url);
            }
        }, 500);

        return frameLayout;
    }

    /**
     * Logs each progress value from 0 to 100 and ignores page titles.
     */
    public static class WebviewClient extends WebChromeClient {

        final MDDPackageListActivity activity;

        public WebviewClient(MDDPackageListActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.logDebug(this.getClass(), "Progress : " + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

}
