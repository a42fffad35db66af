/*
 * Wraps each backend query as a set of request parameters, with key "a" naming the action, and
 * sends it through the static NetworkAPI helper. Every get method except getTest goes through
 * apiExec as a GET to the base URL, and postInfo, postImage and getAdsObject POST to that same
 * URL. Each result arrives on the one JSON handler given at construction, so a caller that issues
 * more than one kind of request on one instance must tell the replies apart itself. No request
 * state is kept between calls apart from that handler.
 */
package com.rallafen.morningnews.network;

import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

@SuppressWarnings("unused")
public class MorningAPI {
    /**
     * Receives the success or failure callback of every request this instance sends except
     * getTest.
     */
    private JsonHttpResponseHandler response;

    public MorningAPI(JsonHttpResponseHandler response) {
        this.response = response;
    }

    String content;

    /**
     * Sends action "test" with its own handler, printing the raw response body to standard output
     * instead of passing it to the shared handler.
     */
    public void getTest() {
        RequestParams params = new RequestParams();
        params.put("a", "test");
        NetworkAPI.get("index.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                System.out.println(new String(bytes));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("DevTest", "onFailure error : " + throwable.toString() + "content : " + content);
            }
        });
    }

    /**
     * Uses a fixed position of lat "0", lng "0" and the address "Bangkok" when no location is
     * supplied.
     */
    public void getFeature() {
        RequestParams params = new RequestParams();
        params.put("a", "feature");
        params.put("lat", "0");
        params.put("lng", "0");
        params.put("address", "Bangkok");
        apiExec(params);
    }

    /**
     * loc must hold at least two values, latitude first, then longitude; for example {13.75,
     * 100.5} is sent as lat "13.75" and lng "100.5".
     */
    public void getFeature(double[] loc, String streetname) {
        RequestParams params = new RequestParams();
        params.put("a", "feature");
        params.put("lat", "" + loc[0]);
        params.put("lng", "" + loc[1]);
        params.put("address", "" + streetname);
        apiExec(params);
    }

    public void getNewsByCate(int cate) {
        RequestParams params = new RequestParams();
        params.put("a", "cate");
        params.put("cid", "" + cate);
        apiExec(params);
    }

    public void getNewsByProgram(int pid) {
        RequestParams params = new RequestParams();
        params.put("a", "program");
        params.put("pid", "" + pid);
        apiExec(params);
    }

    public void getNewsByDate(String date) {
        RequestParams params = new RequestParams();
        params.put("a", "date");
        params.put("date", date);
        apiExec(params);
    }

    public void getNewsByTop() {
        RequestParams params = new RequestParams();
        params.put("a", "top");
        apiExec(params);
    }

    public void getNewsByKeyword(String k) {
        RequestParams params = new RequestParams();
        params.put("a", "search");
        params.put("k", k);
        apiExec(params);
    }

    public void getNewsDetail(int nid) {
        RequestParams params = new RequestParams();
        params.put("a", "detail");
        params.put("nid", "" + nid);
        apiExec(params);
    }

    public void getNewsLive() {
        RequestParams params = new RequestParams();
        params.put("a", "live");
        apiExec(params);
    }

    public void getNewsRelate(int nid) {
        RequestParams params = new RequestParams();
        params.put("a", "relate");
        params.put("nid", "" + nid);
        apiExec(params);
    }

    public void getActivityPost() {
        RequestParams params = new RequestParams();
        params.put("a", "activity");
        apiExec(params);
    }

    public void getAward(int pid) {
        RequestParams params = new RequestParams();
        params.put("a", "pdetail");
        params.put("pid", "" + pid);
        apiExec(params);
    }

    public void getAnnouncer() {
        RequestParams params = new RequestParams();
        params.put("a", "announcer");
        apiExec(params);
    }

    public void getPetitionType() {
        RequestParams params = new RequestParams();
        params.put("a", "petitiontype");
        apiExec(params);
    }

    /**
     * The flag is sent as the text "true" or "false".
     */
    public void getExtActivity(boolean d) {
        RequestParams params = new RequestParams();
        params.put("a", "is_ext_activity");
        params.put("d", "" + d);
        apiExec(params);
    }

    /**
     * Maps the form fields to the server's short keys: description is sent as msg, phone as tel
     * and email as mail.
     */
    public void postInfo(String type, String name, String description, String phone,
                         String email, String youtube, String tokenname) {
        RequestParams params = new RequestParams();
        params.put("a", "apetition");
        params.put("type", type);
        params.put("name", name);
        params.put("msg", description);
        params.put("tel", phone);
        params.put("mail", email);
        // A missing YouTube link is sent as the four-letter text "null" rather than leaving the
        // key out.
        params.put("youtube", (youtube == null) ? "null" : youtube);
        params.put("filename", tokenname);
        NetworkAPI.post("", params, this.response);
    }

    /**
     * location is appended directly to the external storage root path, so it must begin with a
     * separator, for example "/Pictures/a.jpg"; the declared FileNotFoundException comes from
     * attaching a file that cannot be found.
     */
    public void postImage(String location) throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("picture[name]", "MyPictureName");
        params.put("picture[image]", new File(Environment.getExternalStorageDirectory().getPath() + location));
        NetworkAPI.post("", params, this.response);
    }

    /**
     * The same id goes out under both "i" and "aid".
     */
    public void getAdsObject(String options, String id, String url) {

        RequestParams params = new RequestParams();
        params.put("a", "parservads");
        params.put("i", id);
        params.put("o", "json");
        params.put("aid", id);
        // NO_WRAP keeps the Base64 text on one line so it travels as a single form value; for
        // example "ab" becomes "YWI=".
        String base64Url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        Log.v("VAST", base64Url);
        params.put("val", base64Url);
        NetworkAPI.post("", params, this.response);
    }

    private void apiExec(RequestParams params) {
        NetworkAPI.get("", params, response);
    }
}
