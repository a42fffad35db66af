/*
 * Lets a reader send a news complaint made of a topic, sender details, a message and a required
 * photo. onCreate wires the form, loads two banner WebViews and fetches the topic list into topics
 * and topicNames. A photo comes from the gallery or the camera through onActivityResult, which
 * sets picPath. Sending takes two network steps: submitData uploads the file, submitInfo reads the
 * server's status and returned path, and sendData posts the form fields with that path and the
 * chosen topic's pt_id. The topic dialog and sendData share topics, topicNames and the tag on the
 * topic view.
 */
package com.rallafen.morningnews.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.MorningAPI;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.GetImagePath;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fensalia.online.android.mdd.libs.MDDAdView;

public class Complaint_news extends AppCompatActivity {


    EditText edtnews, edtweb, edtmail, edtsender, edttel;
    ImageView picup;
    Button btnsend;
    TextView topic;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    static final int SELECT_PIC_BY_PICK_PHOTO = 1;
    static final int SELECT_PIC_BY_TAKE_PHOTO = 2;

    /**
     * Answers JSON whose "data" array holds topic objects; this class reads pt_name for display
     * and pt_id for sending.
     */
    private final String urltype = "https://api.example/apis2/?a=petitiontype";
    /**
     * Banner URLs; onCreate appends today's midnight timestamp and a platform parameter before
     * loading them.
     */
    String url_ads = "https://api.example/apis2/banner.php?zone=a&timestamp=";
    String url_ads1 = "https://api.example/apis2/banner.php?zone=b&timestamp=";
    /**
     * Path of the photo to upload; it stays null until a pick or a shot succeeds, and the send
     * button refuses to submit while it is null.
     */
    private String picPath;
    // The file the camera is told to write; it becomes picPath only once a photo was taken.
    private String photoPath;
    /**
     * Filled in the same order as topics once the topic request succeeds, so index i names
     * topics[i].
     */
    String[] topicNames = null;
    JSONArray topics;

    WebView webviewa, webviewb, ads;

    /**
     * Today's local midnight, set in onCreate and used as the banner timestamp.
     */
    Date date;
    MDDAdView mddAdView;

    String tag = "Log";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoPath is set in takePhoto before the camera app opens, so it has to be saved here.
        // This lets the paths survive if the activity is recreated while the camera is in front.
        outState.putString("picPath", picPath);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_news);
        btnsend = (Button) findViewById(R.id.btnsend);
        edtnews = (EditText) findViewById(R.id.edtnews);
        edtweb = (EditText) findViewById(R.id.edtweb);
        edtmail = (EditText) findViewById(R.id.edtmail);
        edtsender = (EditText) findViewById(R.id.edtsender);
        edttel = (EditText) findViewById(R.id.edttel);
        picup = (ImageView) findViewById(R.id.picup);

        webviewb = (WebView) findViewById(R.id.webViewb);
        ads = (WebView) findViewById(R.id.webView6);

        mddAdView = (MDDAdView) findViewById(R.id.mddAdView);

        // Formatting today with a day-only pattern and parsing it back drops the time of day, so
        // date is 00:00 local time; at 15:30 and at 09:00 on the same day the banner URL is
        // identical.
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(cal.getTime());
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = dt.parse(formattedDate);
            System.out.println("Today is " + date.getTime());
        }catch (ParseException e) {
            e.printStackTrace();
        }

        // While a finger is on the message field, its parent is told not to steal the touch
        // stream, so the field receives the moves itself; on ACTION_UP the parent may intercept
        // again.
        edtnews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (v.getId() == R.id.edtnews) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (e.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves normal EditText handling of the event in place.
                return false;
            }
        });


        // The top banner tries the WebView cache before the network; with the day-stable timestamp
        // the same URL is reused all day.
        WebSettings webSettings = ads.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ads.setBackgroundColor(Color.TRANSPARENT);
        ads.loadUrl(url_ads+date.getTime()+"&platform=andriod");
        ads.getLayoutParams().width = (int)this.getResources().getDimension(R.dimen.adsA_width);
        ads.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.adsA_height);
        ads.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else
                    return false; //Allow WebView to load url
            }
        });

        // The second banner uses the default cache mode and the same link handling as the first.
        webviewb.getSettings().setJavaScriptEnabled(true);
        webviewb.setBackgroundColor(Color.TRANSPARENT);
        webviewb.loadUrl(url_ads1+date.getTime()+"&platform=andriod");
        webviewb.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else
                    return false; //Allow WebView to load url
            }
        });

        // Restores the paths saved in onSaveInstanceState, so a photo chosen before recreation
        // still counts for sending.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
            photoPath = savedInstanceState.getString("photoPath");
        }

        // load the topic list
        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        // The topic list loads in the background. Until it succeeds, topicNames and topics stay
        // null, so the topic dialog has nothing to show.
        client.get(urltype, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // topics is assigned before the names are read, so if an entry lacks pt_name
                    // the exception leaves topics set and the later names null.
                    topics = response.getJSONArray("data");
                    Log.i("","Topic"+topics);
                    topicNames = new String[topics.length()];

                    // topicNames[i] holds the pt_name of data[i]. sendData depends on this same
                    // ordering when it turns the chosen index back into a pt_id.
                    for(int i =0; i < topics.length(); i++){
                        JSONObject c = topics.getJSONObject(i);

                        String ptName = c.getString("pt_name");
                        Log.i("","Topic"+ptName);
                        topicNames[i] = ptName;
                        Log.i("","Topic"+topicNames);

                    }

                } catch (JSONException e) {
                    // Only logged; the user sees no message and the dialog shows whatever names
                    // were filled.
                    e.printStackTrace();
                }
            }
        });

        topic = (TextView)findViewById(R.id.topic);
        // Opens the single-choice topic dialog built from topicNames.
        topic.setOnClickListener(new RadioDialogOnClickListener());
        picup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();

            }
        });

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failing check overwrites msg, so only the last failure in order (sender,
                // message, phone, email, attachment) is shown; with a short sender and no photo
                // the toast asks for the photo.
                String msg = null;

                // The sender, message and phone fields each need at least 4 characters; "abc"
                // fails and "abcd" passes.
                if(edtsender.getText().toString().length() <4){
                    msg = getString(R.string.warn_input);
                }

                if(edtnews.getText().toString().length() <4){
                    msg = getString(R.string.warn_input_msg);
                }




                if(edttel.getText().toString().length() < 4){
                    msg =getString(R.string.warn_input_phone);
                }

                if(!isValidEmail(edtmail.getText().toString())){
                    msg = getString(R.string.warn_input_email);
                }

                if (picPath == null) {
                    msg = getString(R.string.warn_input_attach);
                }

                // Only when every check passed does the upload start.
                if (msg != null)
                    Toast.makeText(Complaint_news.this, msg, Toast.LENGTH_LONG).show();
                else {
                    submitData(picPath);
                }

            }
        });

        ImageButton back = (ImageButton) findViewById(R.id.backbutc);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation pair given here plays as this screen closes.
                finish();
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }

        });

    }

    /**
     * Uploads the photo at path as the "morningfile" part of a POST and, on a JSON success, hands
     * the reply to submitInfo; the form fields are sent later by sendData.
     */
    protected void submitData(final String path) {
        try {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle("Upload ...");
            pd.setMessage("Upload in progress ...");
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot dismiss the dialog while the upload runs; each
            // callback path below dismisses it.
            pd.setCancelable(false);
            RequestParams params = new RequestParams();

            // Throws FileNotFoundException, which carries no message, when path does not name a
            // readable file. In that case a toast asks for the photo, and neither the dialog nor a
            // request is made.
            params.put("morningfile", new File(path));
            pd.show();

            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://api.example/apis2/upload/", params, new JsonHttpResponseHandler() {
                // Moves the horizontal bar to the first reported count and sets the maximum to the
                // second, logging both.
                public void onProgress(int percentage, int total) {
                    Log.d("progress", "pos: " + percentage + " len: " + total);
                    pd.setProgress(percentage);
                    pd.setMax(total);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        System.out.println("post::: respone::" + response);
                        // submitInfo may go on to start the second request in sendData before this
                        // dialog closes.
                        submitInfo(response);
                        if (pd.isShowing()) pd.dismiss();
                    } catch (Exception e) {
                        System.out.print("" + e.getMessage());
                        if (pd.isShowing()) pd.dismiss();
                        Toast.makeText(Complaint_news.this, getString(R.string.json_error) + "[" + e.getLocalizedMessage() + "]", Toast.LENGTH_LONG).show();
                    }
                }

                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // The dialog is closed before the toast so the failure text is visible.
                    if (pd.isShowing()) pd.dismiss();
                    try {
                        Toast.makeText(Complaint_news.this, "Connection Fail " + throwable.toString(), Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (FileNotFoundException e){
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.warn_input_attach), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads the upload reply: when "status" is true, the "data" string is the stored file
     * reference and is passed to sendData; when status is false nothing more happens and no
     * message is shown.
     */
    protected void submitInfo(JSONObject response){

        try{
            if (response != null) {
                Boolean status = response.getBoolean("status");
                if(status){

                    String path = response.getString("data");
                    if(path != null)
                        sendData(path);

                }
            }



        }catch(JSONException e){
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.json_error) + "[" + e.getLocalizedMessage() + "]", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads the five form fields, picks the topic id and hands all of it with the uploaded path to
     * MorningAPI.postInfo; the handler below shows a loading dialog for that request's lifetime.
     */
    private void sendData(String path) {
        final String send = edtsender.getText().toString();
        final String msg = edtnews.getText().toString();
        final String tel = edttel.getText().toString();
        final String mail = edtmail.getText().toString();
        final String webb = edtweb.getText().toString();

        Log.i("","+++++++++++++++++Test+++++++++++++++++++++++"+send+msg+tel+mail+webb);

        // The dialog is created in onStart and dismissed in onFinish; onFailure cancels it first
        // and shows the connection error toast.
        MorningAPI api = new MorningAPI(new JsonHttpResponseHandler(){
            ProgressDialog progressDialog ;

            @Override
            public void onStart() {
                progressDialog= new ProgressDialog(Complaint_news.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.print(response);
                Toast.makeText(Complaint_news.this,R.string.sendcomplete,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(Complaint_news.this, getString(R.string.connection_error),Toast.LENGTH_LONG).show();
                Log.e("MorningNewsV2 - CONN", throwable.toString());
                progressDialog.cancel();

            }

            @Override
            public void onFinish() {
                Log.v("AppTest", "onFinish");
                progressDialog.dismiss();
            }

        });

        // pos 0 is used when the user never touched the dialog, which matches the dialog's
        // preselected first item.
        String topicID = "";
        int pos = 0;

        // The tag is the index the topic dialog stored; choosing the third name stores 2, so
        // topics[2].pt_id is sent.
        if (topic.getTag() != null)
            pos = (Integer)topic.getTag();

        try{
            // Without a topic list (its request failed or has not answered yet) topic "1" is sent.
            JSONObject o = topics != null ? topics.getJSONObject(pos) : null;
            if (o != null)
                topicID = o.getString("pt_id");
            else
                topicID = "1";

        } catch (JSONException e){
            e.printStackTrace();
        }

        api.postInfo(topicID, send, msg, tel, mail, webb, path);


    }

    /**
     * Offers two items; index 0 opens the gallery picker and index 1 the camera.
     */
    private void choosePhoto() {
        // choose picture by Pick intent, then Take Photo intent
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.selectphoto);

        builder.setItems(new CharSequence[]{getString(R.string.album),getString(R.string.takephoto)}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        pickPhoto();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }
        });

        builder.show();
    }

    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * Chooses a file for the camera to write, remembers its path in photoPath and starts the
     * capture; the path is only adopted as picPath after a RESULT_OK.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the Download folder on external storage when it is mounted, otherwise the app's
        // cache directory.
        File fileDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            fileDir = new File(Environment.getExternalStorageDirectory(), "Download/");
        else
            fileDir = getCacheDir();

        // The directory is created first so the camera app has somewhere to write.
        if (!fileDir.exists())
            fileDir.mkdirs();

        // The name has the form picture_ plus date, a literal T and time to the second, plus .jpg;
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        String timestamp = timeFormat.format(new Date());
        String fileName = "picture_" + timestamp + ".jpg";
        File file = new File(fileDir, fileName);

        // With EXTRA_OUTPUT the camera writes the full image to this file, so the result intent is
        // not read for the camera case.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));


        // Stored before the camera opens because this activity may be recreated meanwhile;
        // onSaveInstanceState keeps it.
        photoPath = file.getAbsolutePath();
        startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        System.out.print(picPath);
        System.out.println("OnActivityResult");

        // Results that are not RESULT_OK, such as a cancelled camera, are ignored, and picPath
        // keeps whatever value it had before.
        if (resultCode ==RESULT_OK) {
            switch (requestCode){
                case SELECT_PIC_BY_PICK_PHOTO:

                    if (resultIntent != null) {
                        // The returned content Uri is turned into a file path by GetImagePath, and
                        // that path is what gets decoded and later uploaded.
                        Uri i = resultIntent.getData();
                        GetImagePath gip = new GetImagePath(this,
                                getContentResolver());
                        String path = gip.getPath(i);
                        Bitmap b = decodePreview(path);
                        picup.setImageBitmap(b);
                        picPath = path;

                    } else{
                        // Returns without touching picPath, so an earlier photo stays selected.
                        Toast.makeText(this, "Choose photo error", Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
                case SELECT_PIC_BY_TAKE_PHOTO:

                    // photoPath was set in takePhoto or restored from the saved state; if it is
                    // null, the result is ignored.
                    if (photoPath != null){
                        picPath = photoPath;

                        Bitmap b = decodePreview(picPath);

                        picup.setImageBitmap(b);

                    }
                    break;
            }
        }
    }



    /**
     * Decodes a photo for the preview at a power-of-two fraction of its size that stays at least
     * as wide as the screen, so a full-size camera photo does not exhaust the memory.
     */
    private Bitmap decodePreview(String path) {
        // The first decode only reads the image size into outWidth, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still be at least the screen
        // width; a 4000-pixel photo on a 1080-pixel screen stops at 2, since 4000/2 = 2000 is kept
        // and 4000/4 = 1000 is too narrow.
        while (options.outWidth / (options.inSampleSize * 2) >= screenWidth) {
            options.inSampleSize *= 2;
        }
        // The second decode loads the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Shows topicNames as a single-choice list; a tap writes the name into the topic view and the
     * index into its tag for sendData.
     */
    class RadioDialogOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(Complaint_news.this);
            dialog.setTitle("Select Topic")
                    .setSingleChoiceItems(topicNames, 0, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            topic.setText(topicNames[which]);
                            topic.setTag(which);
                        }
                    })
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // OK only closes the dialog; the choice was already stored on tap.
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }



    }
    /**
     * Returns false for null or empty input, otherwise true only when the whole text matches
     * Android's email pattern.
     */
    public boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complaint_news, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
