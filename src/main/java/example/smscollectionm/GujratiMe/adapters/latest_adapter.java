/*
 * Turns a list of Model_Latest entries into list rows built from the row_latest layout. For each
 * row it puts the entry's label and category into two text views and has Picasso fetch the
 * thumbnail from a fixed base URL plus the entry's image name.
 */
package example.smscollectionm.GujratiMe.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import example.smscollectionm.GujratiMe.Model.Model_Latest;
import example.smscollectionm.GujratiMe.R;

import java.util.ArrayList;

public class latest_adapter extends ArrayAdapter<Model_Latest> {

    ArrayList<Model_Latest> data;
    Activity context;
    LayoutInflater inflater;
    View rowView;

    public latest_adapter(Activity context, ArrayList<Model_Latest> data) {
        // The same list goes to the superclass, so the row count follows the list's current size.
        super(context, R.layout.row_latest, data);
        this.data = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = context.getLayoutInflater();
        rowView = inflater.inflate(R.layout.row_latest, null, false);
        ImageView imageview = rowView.findViewById(R.id.ivrow_latest);
        TextView textview = rowView.findViewById(R.id.tvrow_latest);
        TextView textviewcat = rowView.findViewById(R.id.tvrow_catname);

        textview.setText(data.get(position).getVideolabel());
        textviewcat.setText(data.get(position).getVideocategory());
        // Picasso loads the image in the background and sets it on the view once it arrives; an
        // image name "a.jpg" becomes ".../thumbnails/a.jpg".
        Picasso.with(context)
                .load("http://media.example/videocollection/thumbnails/" + data.get(position).getImagename())
                .into(imageview);

        return rowView;
    }
}
