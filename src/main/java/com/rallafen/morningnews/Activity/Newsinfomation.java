/*
 * Builds the announcer list screen. It inflates the layout, starts a request through MorningAPI
 * and, when the JSON answer arrives, wraps its "data" array in a Contentaboutnews adapter on the
 * list view.
 */
package com.rallafen.morningnews.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.rallafen.morningnews.ContentAdapter.Contentaboutnews;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.MorningAPI;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news-promotion page: the announcers that a=announcer lists, each with a picture; a tap
 * shows the description.
 */
public class Newsinfomation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsinfomation);
        // The list is final so that the anonymous handler can still reach it when the response
        // arrives after onCreate has returned.
        final ListView list = (ListView) findViewById(R.id.listinfo);
        new MorningAPI(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without a "data" array throws JSONException, which is only printed,
                    // so the list keeps no adapter.
                    list.setAdapter(new Contentaboutnews(Newsinfomation.this, response.getJSONArray("data")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).getAnnouncer();
    }
}
