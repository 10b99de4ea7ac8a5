/*
 * Image category list. A tap looks up the tapped position in two parallel string arrays,
 * imgfolders and imgkinds, and stores both results in Globals statics. It then starts GifImageList
 * with an Intent that has no extras, so the statics must be written before startActivity.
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
 * List of image categories; a row sets the server folder and the kind (animated "gifs" or still
 * "greet") that GifImageList and FullGif read.
 */
public class TabFragment2 extends Fragment {

    ListView lv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.tab_fragment_2, container, false);

        lv=view.findViewById(R.id.lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both arrays are indexed by row position, so they must list categories in the
                // same order and be at least as long as the list, or the lookup throws
                // ArrayIndexOutOfBoundsException. ImagesTest expects row 0 to give gmgif/gifs and
                // row 2 to give gmgreet/greet.
                Globals.cat = getResources().getStringArray(R.array.imgfolders)[position];
                Globals.ParentCat = getResources().getStringArray(R.array.imgkinds)[position];

                startActivity(new Intent(getContext(), GifImageList.class));
            }
        });
        return view;
    }
}
