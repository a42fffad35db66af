/*
 * Builds one banner page as an image view over an AdBannerItem. The constructor sets the scale
 * type, sends a tap to the onItemClick hook and starts an asynchronous image fetch through the
 * shared NetworkChecker; the success callback decodes the bytes into the bitmap, and a failure
 * only logs. The item is kept so the pager can read the page's toggle delay.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * One banner page: shows the item's image, fetched from the ad server, and reports a tap to
 * onItemClick.
 */
class AdItemView extends ImageView {
    private final AdBannerItem item;

    AdItemView(Context context, final AdBannerItem item, boolean isInterstitial) {
        super(context);
        this.item = item;
        // Interstitial pages keep the image's aspect ratio inside the view; banner pages stretch
        // it to fill both sides.
        setScaleType(isInterstitial ? ScaleType.FIT_CENTER : ScaleType.FIT_XY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(AdItemView.this, item);
            }
        });
        NetworkChecker.getInstance().fetch(item.getImage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                setImageBitmap(BitmapFactory.decodeByteArray(body, 0, body.length));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Logger.logInfo(AdItemView.class, "image " + item.getImage() + " not loaded (" + statusCode + ")");
            }
        });
    }

    AdBannerItem getItem() {
        return item;
    }

    public void onItemClick(View itemView, AdBannerItem item) {
    }
}
