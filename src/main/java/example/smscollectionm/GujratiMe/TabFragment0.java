/*
 * Keeps a local SQLite copy of the messages for the fixed category "60" and shows it. onCreateView
 * opens the table, reads the highest cached record id, and, when a network is up, posts cat and
 * that id to fetch newer messages. It also shows the cache at once, so the list fills before any
 * reply comes. A reply is inserted row by row, and showfromlocal then runs again, so the list is
 * always drawn from the database and never straight from the network. db, cat, maxrecid and view
 * are shared by all of these steps.
 */
package example.smscollectionm.GujratiMe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment0 extends Fragment {


    ListView lvsmslist;
    private TextView tv;

    Typeface fontList;
    AssetManager assets;

    String[] messages;
    /**
     * Takes cat and maxid and answers either "NRF" or a JSON array of objects with "sms_msg"
     * (Base64 text) and "sms_id".
     */
    String JsonURL = "http://api.example/smscollection/getsmsbycatagorynew.php";
    String data = "";

    ProgressDialog pd;

    RequestQueue requestQueue;

    ListView lv;
    int pos;

    String cat;
    SQLiteDatabase db;

    /**
     * Highest recid cached for the category, sent as maxid; 0 when the cache is empty.
     */
    int maxrecid=0;
    int localmaxid=0;
    View view;

    int posnew=25;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.tab_fragment_0, container, false);

        lvsmslist = view.findViewById(R.id.lvupccsms);

        // This tab always shows category 60, which TabFragment1 does not offer.
        cat = "60";

        pd = new ProgressDialog(view.getContext());
        pd.setMessage("Loading...");
        pd.setCancelable(false);

        try {
            // Private to the app. msgs stores the Base64 text exactly as received, cid the
            // category and recid the server's sms_id.
            db = view.getContext().openOrCreateDatabase("MsgDB", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS mymessages(msgs VARCHAR,cid INT,recid INT);");
        } catch (Exception x) {
            x.printStackTrace();
        }

        // Must run after the table is created, because its query reads mymessages.
        getmaxid(cat);




        // When offline, no request is made and only the cached rows appear.
        if (isonline()) {
            getfromweb();

        }
        // Runs before the reply arrives; savetoLocal calls it again once new rows are stored.
        showfromlocal();


        lvsmslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    tv = (TextView) view;


                    Intent sh = new Intent(view.getContext(), ShareInfo.class);

                    sh.putExtra("msg", tv.getText().toString());
                    startActivity(sh);

                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });
        return view;
    }

    // Closes the dialog with the view that made it, so a reply arriving later dismisses nothing.
    @Override
    public void onDestroyView() {
        pd.dismiss();
        super.onDestroyView();
    }

    private boolean isonline() {

        boolean connectionstatus=false;
        try {
            // Returns true only when an active network exists and is both available and connected;
            // any exception leaves it false.
            ConnectivityManager conMgr = (ConnectivityManager) view.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo != null
                    && netInfo.isAvailable()
                    && netInfo.isConnected())
                connectionstatus=true;
            else
                connectionstatus=false;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return connectionstatus;
    }

    private void showfromlocal() {
        try {
            // Newest first by recid, capped at 1000 rows. Column 0 is msgs, following the column
            // order of the CREATE TABLE.
            Cursor c = db.rawQuery("SELECT * FROM mymessages where cid=" + cat + " order by recid DESC LIMIT 1000", null);
            c.moveToFirst();
            Log.e("Count Rec", c.getCount() + "");
            String newStringWithEmojis="";

            // Every cached row fills one slot, newest first; no rows leave the list untouched.
            if (c.getCount() >= 1) {
                // Sized from getCount, so the loop fills each slot exactly once.
                messages = new String[c.getCount()];
                int i = 0;
                while (!c.isAfterLast()) {

                    try {
                        byte[] data = Base64.decode(c.getString(0), Base64.DEFAULT);
                        // As in SMS, an entry whose decoding throws repeats the previous entry's
                        // text.
                        newStringWithEmojis = new String(data, "UTF-8");
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                    messages[i] = newStringWithEmojis;
                    i++;
                    c.moveToNext();
                }
                lvsmslist.setAdapter(new ArrayAdapter<String>(
                        view.getContext(), R.layout.lvsmslayout, messages));
            }
            c.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getfromweb() {

        // A new queue is made on each call; this method is called once per onCreateView.
        requestQueue = Volley.newRequestQueue(view.getContext());
        pd.show();

        StringRequest arrayreq = new StringRequest(Request.Method.POST, JsonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();

                        savetoLocal(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(view.getContext(), error.getMessage() + "\nPlease check your internet connection!", Toast.LENGTH_LONG).show();
                pd.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat", cat);
                // Sent as text. For example, a cache whose highest recid is 120 sends "120", and
                // an empty cache sends "0".
                params.put("maxid", "" + maxrecid);

                return params;
            }
        };


        requestQueue.add(arrayreq);
    }

    private void savetoLocal(String response) {

        JSONArray jsonArray = null;
        // "NRF" and an empty body both leave the database and the list unchanged.
        if (!response.equalsIgnoreCase("NRF")) {
            if (response.length() > 0) {
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonSMS = jsonArray.getJSONObject(i);
                        try {
                            // Parameter binding stores the text as received. An entry with a
                            // missing field is skipped and the rest are still stored. The table
                            // has no key, so a repeated sms_id adds another row.
                            db.execSQL("INSERT INTO mymessages (msgs,cid,recid) VALUES (?,?,?)",
                                    new Object[]{jsonSMS.getString("sms_msg"), cat, jsonSMS.getInt("sms_id")});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Called once after all inserts, so the list is rebuilt a single time per
                    // reply.
                    showfromlocal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getmaxid(String cat) {
        Cursor c = db.rawQuery("SELECT MAX(recid) as maxrecid from mymessages where cid=60;",null);
        // MAX over no rows still yields one row holding NULL, which getInt reads as 0, so an empty
        // cache gives maxrecid 0.
        if(c.getCount()>0){
            c.moveToFirst();
            Log.e("REC", "Has Rows"+c.getCount());
            Log.e("REC", "Inside MAX ID"+c.getInt(0));
            maxrecid=c.getInt(0);
        }else{
            maxrecid=0;
        }
        c.close();
    }


}
