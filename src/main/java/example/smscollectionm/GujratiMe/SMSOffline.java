/*
 * Shows a list of messages bundled as string-array resources, with no network use. The "cat"
 * extra, "1" to "9", chooses the array; each check runs on its own. Any other value leaves the
 * list without an adapter, so it stays empty. Tapping a row sends its text to ShareInfo, and the
 * banner ad is paused, resumed and destroyed along with the activity.
 */
package example.smscollectionm.GujratiMe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SMSOffline extends AppCompatActivity {

    ListView listView;
    TextView tv;
    String pos;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsoffline);

        mAdView = findViewById(R.id.adViewsmsoffline);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The caller must supply this extra, because equalsIgnoreCase is called on it directly.
        pos = getIntent().getStringExtra("cat");

        listView = findViewById(R.id.lvoffsms);

        // At most one branch matches, since the literals differ. For example, "4" shows
        // R.array.Love.
        if(pos.equalsIgnoreCase("1")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.goodmorningoff)));
        }

        if(pos.equalsIgnoreCase("2")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Fstatus)));
        }

        if(pos.equalsIgnoreCase("3")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Gnight)));
        }

        if(pos.equalsIgnoreCase("4")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Love)));
        }

        if(pos.equalsIgnoreCase("5")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Friendship)));
        }

        if(pos.equalsIgnoreCase("6")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Birthday)));
        }

        if(pos.equalsIgnoreCase("7")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Shayri)));
        }

        if(pos.equalsIgnoreCase("8")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Funny)));
        }

        if(pos.equalsIgnoreCase("9")){
            listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.Quotes)));
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try{

                    // simple_list_item_1 rows are TextViews, so this cast holds for any row the
                    // adapter makes.
                    tv = (TextView)view;

                    Intent sh = new Intent(SMSOffline.this, ShareInfo.class);

                    // getText returns a CharSequence, so the extra is stored as one, unlike in
                    // SMS, which converts it with toString first.
                    sh.putExtra("msg", tv.getText());
                    startActivity(sh);

                }catch(Exception x){
                    x.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The null checks only matter if findViewById found no ad view in this layout.
        if (mAdView != null) {
            mAdView.pause();
        }
        // The ad is paused before the superclass call and resumed after it, so it runs only while
        // the screen is in the foreground.
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

    }
}
