/*
 * Receives Firebase Cloud Messaging messages, logs the sender and any notification body, and
 * converts the data payload into a JSON object whose action value picks a screen to open; only the
 * value activity is handled, which opens Joinnews in a new task.
 */
package com.rallafen.morningnews.Activity;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Data-only messages carry no notification part
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        Map<String, String> remoteData = remoteMessage.getData();
        JSONObject postData = new JSONObject(remoteData);
        Log.e("JSON_OBJECT", postData.toString());
        try {
            // A payload with no action key throws JSONException, which is printed; any other
            // action value falls through the switch, so nothing opens.
            String action = postData.getString("action");
            switch (action) {
                case "activity":
                    Intent activityIntent = new Intent(this, Joinnews.class);
                    // Starting an activity from a service needs a new task
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
