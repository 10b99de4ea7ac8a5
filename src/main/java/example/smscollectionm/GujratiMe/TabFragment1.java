/*
 * Offers a menu of message categories. Tapping rows 0 to 6 sets Globals.ParentCat to "sms" and
 * opens SMS with the matching server category code. A row past 6 opens SMS without a "cat" extra.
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

public class TabFragment1 extends Fragment {

    ListView lv;
    int pos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.tab_fragment_1, container, false);

        lv=view.findViewById(R.id.lv);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                pos = position;

                // Set before every launch, whichever row is tapped.
                Globals.ParentCat="sms";

                Intent i = new Intent(getContext(), SMS.class);
                // Maps list position to server category: 0→58, 1→59, 2→61, 3→62, 4→63, 5→64, 6→65.
                // Code 60 is skipped here; TabFragment0 shows it.
                if(position==0){
                    i.putExtra("cat","58");
                }
                else if(position==1){
                    i.putExtra("cat", "59");
                }else if(position==2){
                    i.putExtra("cat", "61");
                }else if(position==3){
                    i.putExtra("cat", "62");
                }else if(position==4){
                    i.putExtra("cat", "63");
                }else if(position==5){
                    i.putExtra("cat", "64");
                }else if(position==6){
                    i.putExtra("cat", "65");
                }

                startActivity(i);
            }
        });
        return view;
    }
}
