/*
 * Shows one past day's news. The title comes straight from the "Date" extra. An AsyncHttpClient
 * then fetches the address in the "url_rerun" extra, and the "data" array of the JSON reply feeds
 * a Contentrerun_result adapter on the pinned-header list.
 */
package com.rallafen.morningnews.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rallafen.morningnews.ContentAdapter.Contentrerun_result;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.PinnedHeaderListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news of one past day, picked in the rerun tab: loads the "url_rerun" extra and shows its
 * sections under the "Date" extra as title; a tap opens the news.
 */
public class rerun extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rerun);
        ((TextView) findViewById(R.id.rerun_date)).setText(getIntent().getStringExtra("Date"));
        final PinnedHeaderListView list = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        AsyncHttpClient client = new AsyncHttpClient();
        // The user agent is set before the request starts, so this request goes out with
        // NetworkAPI's default agent like the app's other calls.
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        // No request parameters are passed, so the whole address, query included, must already be
        // in the extra.
        client.get(getIntent().getStringExtra("url_rerun"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without "data" only prints the JSONException and leaves the list
                    // empty.
                    list.setAdapter(new Contentrerun_result(rerun.this, response.getJSONArray("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
