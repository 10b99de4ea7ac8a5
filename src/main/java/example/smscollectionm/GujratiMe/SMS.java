/*
 * Lists the messages of one category fetched from a server. onCreate reads the "cat" extra and
 * posts it with Volley. The reply is a JSON object whose "SMS" array holds Base64 text; each entry
 * is decoded as UTF-8 into messages, and that array backs the list. Tapping a row sends its text
 * to ShareInfo. The progress dialog is shown before the request goes out and is dismissed by
 * whichever listener runs, and again in onDestroy.
 */
package example.smscollectionm.GujratiMe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMS extends AppCompatActivity {


    private TextView tv;
    private TextView tv1;
    ListView lvsmslist;

    Typeface fontList;
    AssetManager assets;

    String[] messages;
    /**
     * Endpoint that takes the form field cat and answers with a JSON object holding an "SMS" array
     * of entries with a "sms_msg" field.
     */
    String JsonURL = "http://api.example/smscollection/getsmsbycatagory.php";
    String data = "";

    ProgressDialog pd;
    String cat;

    RequestQueue requestQueue;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);

        lvsmslist = findViewById(R.id.lvsms);

        tv1 = findViewById(R.id.tvlvl);

        // Loaded from assets/DS.ttf; the app's assets must contain that file, or createFromAsset
        // throws and onCreate fails.
        fontList = Typeface.createFromAsset(getAssets(), "DS.ttf");
        mAdView = findViewById(R.id.adV);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);

        // Category code chosen by the caller, for example "58" for the first row of TabFragment1;
        // getParams reads it when Volley builds the request body.
        cat = getIntent().getStringExtra("cat");

        requestQueue = Volley.newRequestQueue(SMS.this);
        // Shown before the request is queued; both the success and the error listener dismiss it.
        pd.show();


        StringRequest arrayreq = new StringRequest(Request.Method.POST, JsonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Log.d("Messages", response);
                        JSONArray jsonArray = null;
                        try {
                            // The body must be an object with an "SMS" array; a non-JSON body or a
                            // missing key throws JSONException, and the list then keeps no
                            // adapter.
                            jsonArray = (new JSONObject(response)).getJSONArray("SMS");
                            messages = new String[jsonArray.length()];
                            // Declared outside the loop, so an entry whose decoding throws keeps
                            // the previous entry's text, or "" for the first entry.
                            String newStringWithEmojis="";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                try {

                                    // sms_msg holds the message as Base64 of its UTF-8 bytes,
                                    // which lets emoji pass through the JSON unchanged.
                                    byte[] data = Base64.decode(jsonObject.getString("sms_msg"), Base64.DEFAULT);
                                    newStringWithEmojis = new String(data, "UTF-8");
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }


                                messages[i] = newStringWithEmojis;
                            }
                            // ArrayAdapter given only a layout id needs that layout's root to be a
                            // TextView; the click handler below depends on the same thing when it
                            // casts the row.
                            lvsmslist.setAdapter(new ArrayAdapter(
                                    SMS.this, R.layout.lvsmslayout, messages));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(SMS.this, "Please check your internet connection!", Toast.LENGTH_LONG).show();
                pd.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat", cat);
                return params;
            }
        };


        requestQueue.add(arrayreq);


        lvsmslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The row is the TextView inflated from lvsmslayout; if the cast fails, the
                    // exception is logged and nothing opens.
                    tv = (TextView) view;


                    Intent sh = new Intent(SMS.this, ShareInfo.class);

                    // Converted to String so that ShareInfo receives a plain String extra.
                    sh.putExtra("msg", tv.getText().toString());
                    startActivity(sh);

                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });

    }

    // Closes the dialog with its screen, so a reply arriving later dismisses nothing.
    @Override
    protected void onDestroy() {
        pd.dismiss();
        mAdView.destroy();
        super.onDestroy();
    }
}
