/*
 * Fragment for the bundled message categories: it inflates the list layout and, on a tap, starts
 * SMSOffline with the category as a string extra.
 */
package example.smscollectionm.GujratiMe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List of the nine bundled categories; row n opens SMSOffline with cat "n+1".
 */
public class TabFragment3 extends Fragment {

    ListView lv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.tab_fragment_3, container, false);

        lv=view.findViewById(R.id.lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(getContext(), SMSOffline.class);
                // Positions start at zero but categories start at one, so row 2 sends cat "3", as
                // OfflineTest checks. The empty-string concatenation makes the extra a String,
                // which the test reads with getStringExtra.
                i.putExtra("cat", "" + (position + 1));
                startActivity(i);
            }
        });
        return view;
    }
}
