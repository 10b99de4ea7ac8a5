/*
 * Fetches the image names of the current category and shows them as a two-column list. onCreate
 * posts Globals.cat as the "cat" form field with Volley and blocks the screen with a
 * non-cancelable progress dialog. Both the success and the error callbacks dismiss that dialog.
 * The response is read as a flat array, and its two halves become the left and right columns given
 * to CustomListGif. The lifecycle methods forward pause, resume and destroy to the banner ad, and
 * onDestroy also closes the dialog.
 */
package example.smscollectionm.GujratiMe;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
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

public class GifImageList extends AppCompatActivity {
    String[] leftImageNames, rightImageNames;
    ListView lv;
    private RequestQueue requestQueue;
    ProgressDialog pd;
    String cat = "";
    private AdView mAdView;

    private String JsonURL = "http://media-host.example/smscollection/getgifsbycatagory.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_image_list);
        Toast.makeText(this, "Images લોડ કરી રહ્યાં છે...\uD83D\uDC96", Toast.LENGTH_LONG).show();

        //Banner Ad
        mAdView = findViewById(R.id.adViewgifimagelist);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();
        requestQueue = Volley.newRequestQueue(this);
        StringRequest arrayreq = new StringRequest(Request.Method.POST, JsonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Log.d("Messages", "ORG - " + response);
                        if (response != null) {
                            if (response.length() > 0) {

                                // Strips every bracket, splits on commas and later drops double
                                // quotes, so names must not contain commas or brackets.
                                String res = response.replace("[", "");
                                String res1 = res.replace("]", "");
                                String[] names = res1.split(",");
                                // Two or fewer entries count as no data, the same as a null or
                                // empty response.
                                if (names.length > 2) {
                                    try {
                                        // Each column gets (n - 2) / 2 entries by integer
                                        // division, and the second column starts right after the
                                        // first. For n = 7, both columns get 2: leftImageNames
                                        // takes names[0] and names[1], rightImageNames takes
                                        // names[2] and names[3], and names[4] to names[6] are
                                        // ignored.
                                        leftImageNames = new String[(names.length - 2) / 2];
                                        rightImageNames = new String[(names.length - 2) / 2];
                                        int startofsecondlist = (names.length - 2) / 2;
                                        for (int i = 0; i < leftImageNames.length; i++) {
                                            leftImageNames[i] = names[i].replace("\"", "");
                                            rightImageNames[i] = names[startofsecondlist + i].replace("\"", "");
                                        }

                                        // The adapter can only be built here, once both arrays
                                        // exist.
                                        lv = findViewById(R.id.lvGifList);
                                        CustomListGif adapter = new
                                                CustomListGif(GifImageList.this, leftImageNames, rightImageNames);
                                        lv.setAdapter(adapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(GifImageList.this, "No Data! Plz try later!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GifImageList.this, "No Data! Plz try later!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(GifImageList.this, "No Data! Plz try later!", Toast.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override

            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(GifImageList.this, "No Data! Plz try later!", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams while building the POST body, so Globals.cat is read at
                // that point.
                params.put("cat", Globals.cat);
                return params;
            }

        };
        requestQueue.add(arrayreq);
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, and onDestroy likewise destroys it
        // first.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A reply arriving later then dismisses nothing.
        pd.dismiss();
        super.onDestroy();
    }
}
