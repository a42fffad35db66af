/*
 * Runs a keyword search. The "Search" extra becomes both the screen title and the query passed to
 * MorningAPI.getNewsByKeyword. The first object of the reply's "data" array is handed to a
 * ContentCate adapter on a vertical RecyclerView.
 */
package com.rallafen.morningnews.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rallafen.morningnews.ContentAdapter.ContentCate;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.MorningAPI;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results for the keyword in the "Search" extra: the news that a=search answers, listed
 * like a category; a tap opens the news.
 */
public class search_result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String keyword = getIntent().getStringExtra("Search");
        ((TextView) findViewById(R.id.search_title)).setText(keyword);
        final RecyclerView list = (RecyclerView) findViewById(R.id.search_list);
        // A RecyclerView lays out no rows without a layout manager, so one is set here, before the
        // adapter arrives.
        list.setLayoutManager(new LinearLayoutManager(this));
        new MorningAPI(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only element 0 of "data" is read. An empty array or a missing key throws
                    // JSONException, which is printed and leaves the list empty.
                    list.setAdapter(new ContentCate(search_result.this, response.getJSONArray("data").getJSONObject(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).getNewsByKeyword(keyword);
    }
}
