/*
 * Fetches the video list for one category and shows it with latest_adapter. The POST reply is
 * either "NRF" or a JSON array, and each entry becomes a Model_Latest in data. Tapping a row
 * publishes data to Globals.gData and opens PlayVideo with that row's name and label. data is both
 * the adapter's source and the list that tapped positions index into.
 */
package example.smscollectionm.GujratiMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import example.smscollectionm.GujratiMe.Model.Model_Latest;
import example.smscollectionm.GujratiMe.adapters.latest_adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabFragment4 extends Fragment {

    ListView lv;
    View view;

    Activity activity;

    ArrayList<Model_Latest> data;
    ListView lvlatest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.tab_fragment_4, container, false);
        lv=view.findViewById(R.id.lvWall);
        activity = getActivity();

        // Made before the request is queued, because showData clears and fills this same list.
        data = new ArrayList<>();
        getVideos("Gujrati");

        return view;
    }

    private void getVideos(final String cat){
        RequestQueue queue = Volley.newRequestQueue(view.getContext());

        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "http://api.example/videocollection/getvdobycategory.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                showData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the list stays empty with no message to the user.
                Log.i("OTP", "Error :" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The server receives this literal category.
                params.put("cat", "Gujrati");

                return params;
            }
        };
        queue.add(mStringRequest);

    }

    private void showData(String response){
        // "NRF" means the server has no videos; the user gets a toast and no adapter is set.
        if(response.equalsIgnoreCase("NRF")){
            Toast.makeText(view.getContext(), "No Data Available!", Toast.LENGTH_LONG).show();
        }else{
            try{

                JSONArray jsonArray = new JSONArray(response);

                // Cleared first, so a repeated reply replaces the entries instead of adding to
                // them.
                data.clear();

                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Constructor order is label, image, name, category. Any missing field throws,
                    // and the catch below then skips setting the adapter.
                    data.add(new Model_Latest(jsonObject.getString("vdlabel"), jsonObject.getString("vdimage"), jsonObject.getString("vdname"), jsonObject.getString("vdcat")));

                }

                latest_adapter adapter = new latest_adapter(activity, data);
                // Same id as lv, so lvlatest and lv are the same ListView.
                lvlatest = view.findViewById(R.id.lvWall);
                lvlatest.setAdapter(adapter);


                lvlatest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter was built from data, so a row's position is also its index
                        // in data.
                        showVideo(data.get(position).getVideoname(), data.get(position).getVideolabel());
                    }
                });

            }
            catch(Exception x){
                x.printStackTrace();
            }
        }
    }

    private void showVideo(String videoname, String videolabel) {
        // Hands the whole list to PlayVideo by reference through the shared static field, not
        // through the intent.
        Globals.gData = data;
        Intent intent = new Intent(getContext(), PlayVideo.class);
        intent.putExtra("vdo", videoname);
        intent.putExtra("vdolabel", videolabel);

        startActivity(intent);

    }
}
