/*
 * Supplies a single-row RecyclerView adapter that inflates the same live_fragment layout and
 * resolves its radio, pinned-list, image and caption views in the holder. Binding only casts the
 * holder and sets nothing, so the row shows the layout exactly as inflated. The activity, JSON
 * object and JSON array are kept on the adapter as given.
 */
package com.rallafen.morningnews.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFragmentB extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String  url_r="https://feed.example/apis2/webactivities_radio.php";
    String  urltop="https://feed.example/apis2/?a=top";
    Context ctx;
    JSONObject jsonobj;
    JSONArray jsontop;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    ScrollView scrollView3;

    public LiveFragmentB(FragmentActivity activity, JSONObject jobj, JSONArray jarr)
    {
        ctx=activity;
        jsonobj=jobj;
        jsontop=jarr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the row itself, while parent
        // still supplies the layout params.
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_fragment,parent,false);
        return new ViewHolderItem(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Nothing is bound here, so the row keeps the content defined in the layout.
        ViewHolderItem vi=(ViewHolderItem) holder;

    }

    @Override
    public int getItemCount() {

        // The adapter always shows exactly one row, so bind positions are always 0.
        return 1;
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {
        PinnedHeaderListView pinedlist;
        WebView radio;
        LinearLayout l_pin,linearLayout20;
        FrameLayout fradio;
        ImageView vlive, imgradio;
        RelativeLayout caption;

        ViewHolderItem(View itemView) {
            super(itemView);

            // The WebView and the two images are found by their tags; the lists and caption are
            // found by id.
            radio=  (WebView)itemView.findViewWithTag("19");
            pinedlist=(PinnedHeaderListView)itemView.findViewById(R.id.pinedlist);
            l_pin=(LinearLayout)itemView.findViewById(R.id.l_pin);
            linearLayout20=(LinearLayout)itemView.findViewById(R.id.linearLayout20);
            vlive=(ImageView)itemView.findViewWithTag("11");
            imgradio=(ImageView)itemView.findViewWithTag("18");
            caption=(RelativeLayout) itemView.findViewById(R.id.caption);

        }
    }

}
