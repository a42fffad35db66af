/*
 * Turns a push message's text, category and action into a high-priority system notification and
 * records it as an analytics event. The category, compared in lower case, picks what a tap opens:
 * the app's store listing, the main screen, the Joinnews screen, the Gift_detail or NewsDetail
 * screen with the action as its "news_id" extra, or the action as a web address. Every branch
 * posts with notification id 0, so a new push replaces the one already showing rather than
 * stacking. A null category posts nothing and sends no event; an empty or unrecognised category
 * posts nothing but still sends the event.
 */
package com.rallafen.morningnews.GCM;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.rallafen.morningnews.Activity.Gift_detail;
import com.rallafen.morningnews.Activity.Joinnews;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.common.logger.Log;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;

public class GcmIntentService extends IntentService {

    private static AsyncHttpClient client = new AsyncHttpClient();
    String url="http://dev.newsapi.example/apis2/?a=push_notification";

    /**
     * The name passed to IntentService labels the worker thread it runs onHandleIntent on.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }


    /**
     * Builds one notification per call from the three push fields and then reports it to
     * analytics. The activities, detail and url cases call methods on action, so action must be
     * non-null whenever category is one of those. All branches share the same builder settings and
     * differ only in the Intent behind the tap.
     */
    private void generateNotification(Context context, String message, String category, String action) {
        // Decoded once before the switch and reused as the large icon by every branch.
        Bitmap large_icon = BitmapFactory.decodeResource(getResources(), R.drawable.notif);
        // Used as the notification title in every branch; the message is both the ticker and the
        // body text.
        String app_name = context.getString(R.string.notif_name);

        Log.i("",""+message);
        Log.i("",""+category);
        Log.i("",""+action);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Guards the switch and the analytics call alike, so a null category leaves no trace
        // beyond the three log lines.
        if (category != null) {
            // Matching ignores the category's case: "Detail" and "DETAIL" both reach the detail
            // case.
            switch (category.toLowerCase()) {
                case "update":
                    Intent viewintent = new Intent(Intent.ACTION_VIEW);

                    viewintent.setData(Uri.parse("market://details?id=com.rallafen.morningnews"));
                    // The target is an outside app, so it is launched in its own task.
                    viewintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Request code 0 with no flags: a matching PendingIntent already in the system
                    // is reused as it is, which makes no difference here because this Intent
                    // carries no extras.
                    PendingIntent pendingintent = PendingIntent.getActivity(getApplicationContext(), 0, viewintent, 0);


                    Notification notification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setTicker(message)
                            .setSmallIcon(android.R.drawable.btn_star)
                            .setLargeIcon(large_icon)
                            .setContentTitle(app_name)
                            .setContentText(message)
                            .setContentIntent(pendingintent)
                            .setAutoCancel(true)
                            .build();

                    // The flags and defaults fields are changed on the built object, adding the
                    // default sound and vibration to the notification before it is posted.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;

                    // Id 0 is shared by all branches, so posting replaces whatever notification
                    // this app last showed under that id.
                    mNotificationManager.notify(0, notification);
                    break;
                case "main":

                    Intent mainintent = new Intent(context, MainActivity.class);

                    // CLEAR_TOP with SINGLE_TOP: if MainActivity is already in the task, the
                    // activities above it are closed and the existing instance gets the Intent
                    // through onNewIntent, so no second copy is created.
                    mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent pendingmainintent = PendingIntent.getActivity(getApplicationContext(), 0, mainintent, 0);
                    Notification mainnotification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setTicker(message)
                            .setSmallIcon(android.R.drawable.btn_star)
                            .setLargeIcon(large_icon)
                            .setContentTitle(app_name)
                            .setContentText(message)
                            .setContentIntent(pendingmainintent)
                            .setAutoCancel(true)
                            .build();
                    mainnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    mainnotification.defaults |= Notification.DEFAULT_SOUND;
                    mainnotification.defaults |= Notification.DEFAULT_VIBRATE;

                    mNotificationManager.notify(0, mainnotification);
                    break;


                case "activity":
                    Intent activityintent = new Intent(this, Joinnews.class);
                    activityintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent activitypend = PendingIntent.getActivity(this, 0, activityintent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification activitynotification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setTicker(message)
                            .setSmallIcon(android.R.drawable.btn_star)
                            .setLargeIcon(large_icon)
                            .setContentTitle(app_name)
                            .setContentText(message)
                            .setContentIntent(activitypend)
                            .setAutoCancel(true)
                            .build();
                    activitynotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    activitynotification.defaults |= Notification.DEFAULT_SOUND;
                    activitynotification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotificationManager.notify(0, activitynotification);
                    break;

                case "activities":

                    // An empty action means no item id was sent, so the else branch falls back to
                    // opening MainActivity, as the main case does.
                    if (!action.equals("")) {
                        Intent giftintent = new Intent(this, Gift_detail.class);
                        // The action string is the item id; for example, action "42" opens
                        // Gift_detail with news_id "42".
                        giftintent.putExtra("news_id", action);
                        giftintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Extras are not compared when the system matches PendingIntents, so
                        // FLAG_UPDATE_CURRENT is what lets a second push with another news_id
                        // replace the first one's id, rather than the tap opening the older item.
                        PendingIntent giftpend = PendingIntent.getActivity(this, 0, giftintent, PendingIntent.FLAG_UPDATE_CURRENT);

                        Notification giftnotification = new Notification.Builder(this)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setTicker(message)
                                .setSmallIcon(android.R.drawable.btn_star)
                                .setLargeIcon(large_icon)
                                .setContentTitle(app_name)
                                .setContentText(message)
                                .setContentIntent(giftpend)
                                .setAutoCancel(true)
                                .build();
                        giftnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        giftnotification.defaults |= Notification.DEFAULT_SOUND;
                        giftnotification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(0, giftnotification);
                    } else {
                        Intent detailintent = new Intent(context, MainActivity.class);

                        detailintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent detailpending = PendingIntent.getActivity(getApplicationContext(), 0, detailintent, 0);
                        Notification defaultnotification = new Notification.Builder(this)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setTicker(message)
                                .setSmallIcon(android.R.drawable.btn_star)
                                .setLargeIcon(large_icon)
                                .setContentTitle(app_name)
                                .setContentText(message)
                                .setContentIntent(detailpending)
                                .setAutoCancel(true)
                                .build();
                        defaultnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        defaultnotification.defaults |= Notification.DEFAULT_SOUND;
                        defaultnotification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(0, defaultnotification);
                    }
                    break;

                case "detail":

                    // Same id-or-fallback rule as the activities case, with NewsDetail as the
                    // target.
                    if (!action.equals("")) {

                        Intent newsdetailintent = new Intent(this, NewsDetail.class);
                        // NewsDetail receives the id under the same "news_id" key that Gift_detail
                        // uses.
                        newsdetailintent.putExtra("news_id", action);
                        newsdetailintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent newsdetailpend = PendingIntent.getActivity(this, 0, newsdetailintent, PendingIntent.FLAG_UPDATE_CURRENT);

                        Notification newsdetailnotification = new Notification.Builder(this)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setTicker(message)
                                .setSmallIcon(android.R.drawable.btn_star)
                                .setLargeIcon(large_icon)
                                .setContentTitle(app_name)
                                .setContentText(message)
                                .setContentIntent(newsdetailpend)
                                .setAutoCancel(true)
                                .build();
                        newsdetailnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        newsdetailnotification.defaults |= Notification.DEFAULT_SOUND;
                        newsdetailnotification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(0, newsdetailnotification);
                    } else {

                        Intent detailintent = new Intent(context, MainActivity.class);

                        detailintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent detailpending = PendingIntent.getActivity(getApplicationContext(), 0, detailintent, 0);
                        Notification defaultnotification = new Notification.Builder(this)
                                .setPriority(Notification.PRIORITY_HIGH)
                                .setTicker(message)
                                .setSmallIcon(android.R.drawable.btn_star)
                                .setLargeIcon(large_icon)
                                .setContentTitle(app_name)
                                .setContentText(message)
                                .setContentIntent(detailpending)
                                .setAutoCancel(true)
                                .build();
                        defaultnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        defaultnotification.defaults |= Notification.DEFAULT_SOUND;
                        defaultnotification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(0, defaultnotification);

                    }

                    break;


                case "url":

                    if (!action.startsWith("http://") && !action.startsWith("https://"))
                        action = "http://" + action;

                    Intent openLinkintent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(action));
                    openLinkintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent urlpendingIntent = PendingIntent.getActivity(this, 0, openLinkintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification urlnotification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setTicker(message)
                            .setSmallIcon(android.R.drawable.btn_star)
                            .setLargeIcon(large_icon)
                            .setContentTitle(app_name)
                            .setContentText(message)
                            .setContentIntent(urlpendingIntent)
                            .setAutoCancel(true)
                            .build();
                    urlnotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    urlnotification.defaults |= Notification.DEFAULT_SOUND;
                    urlnotification.defaults |= Notification.DEFAULT_VIBRATE;
                    mNotificationManager.notify(0, urlnotification);
                    break;


                // An empty category posts nothing, yet execution still reaches the analytics call
                // below; so does any category not listed here.
                case "":
                    break;
            }

            // Runs after the switch for every non-null category, so the event is sent when the
            // notification is posted, not when the user taps it.
            Tracker tracker = MorningApplication.getGaTracker();
            // Sets how often, in seconds, Google Analytics sends queued hits; here it is every 10
            // seconds.
            GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(10);
            // The event action joins category and action: "detail" and "123" give "tap push detail
            // 123". A null action appears as the text "null". The message is sent as the label,
            // with value 1.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("push")
                    .setAction("tap push " + category + " " + action)
                    .setLabel(message)
                    .setValue(1)
                    .build());
        }
    }

}
