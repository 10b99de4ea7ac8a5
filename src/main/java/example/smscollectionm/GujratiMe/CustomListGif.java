/*
 * Fills a list whose rows each show two remote images side by side. The left image comes from
 * leftImageNames and the right from rightImageNames at the same position, and both are fetched with
 * Glide from the server folder named by Globals.cat. Tapping an image shares what is currently
 * displayed. share() exports the row's bitmap through MediaStore, and shareGif() writes the raw GIF
 * bytes to a fixed file and shares that file. Globals.ParentCat, read at tap time, picks which path
 * each image takes. A long press opens the image in FullGif.
 */
package example.smscollectionm.GujratiMe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CustomListGif extends ArrayAdapter {
    private final String[] leftImageNames;
    private final String[] rightImageNames;
    private final Activity context;
    View rowView;

    public CustomListGif(Activity context, String[] leftImageNames, String[] rightImageNames) {
        // Only leftImageNames goes to the superclass, so the row count follows its length.
        // rightImageNames must be at least as long, since getView indexes both arrays with the
        // same position.
        super(context, R.layout.lvgifrow, leftImageNames);
        this.context = context;
        this.leftImageNames = leftImageNames;
        this.rightImageNames = rightImageNames;

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view argument is ignored, so each
        // row gets new ImageViews and new listeners.
        rowView = context.getLayoutInflater().inflate(R.layout.lvgifrow, null, true);

        ImageView imageView1 = rowView.findViewById(R.id.im1);
        ImageView imageView2 = rowView.findViewById(R.id.im2);

        // If a load fails, the error drawable stays in the view. A later tap then meets a drawable
        // Glide did not produce, the cast in share() or shareGif() fails, and the exception is
        // only printed.
        Glide.with(context).load("http://www.media-host.example/smscollection/" + Globals.cat + "/" + leftImageNames[position]).error(R.drawable.image1).crossFade().into(imageView1);
        Glide.with(context).load("http://www.media-host.example/smscollection/" + Globals.cat + "/" + rightImageNames[position]).error(R.drawable.image2).crossFade().into(imageView2);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CLICK", "1");
                // Left image: only a ParentCat of "gifs", in any case, takes the GIF path. Any
                // other value, and null, share a bitmap, as for the right image.
                if (Globals.ParentCat != null) {
                    Log.e("CLICK", "2");
                    Log.e("CLICK", "2");
                    if (!Globals.ParentCat.equalsIgnoreCase("gifs")) {
                        Log.e("CLICK", "3");
                        share(imageView1);
                    } else {
                        Log.e("CLICK", "4");
                        shareGif(imageView1);
                    }
                } else {
                    share(imageView1);
                }
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right image: the same test, only "gifs" takes the GIF path, and everything
                // else, null included, shares a bitmap.
                if (Globals.ParentCat != null) {
                    if (Globals.ParentCat.equalsIgnoreCase("gifs")) {
                        shareGif(imageView2);
                    } else {
                        share(imageView2);
                    }
                } else {
                    share(imageView2);
                }
            }
        });
        imageView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showFull(leftImageNames[position]);
            }
        });
        imageView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showFull(rightImageNames[position]);
            }
        });
        return rowView;
    }

    // A long press opens the image full screen in FullGif, which loads it from Globals.cat.
    private boolean showFull(String img) {
        Intent intent = new Intent(context, FullGif.class);
        intent.putExtra("img", img);
        context.startActivity(intent);
        return true;
    }

    public void share(ImageView iv) {
        try {
            // Works only when the view holds a GlideBitmapDrawable. Any other drawable throws
            // ClassCastException, which the catch below swallows, so no chooser opens.
            Bitmap mBitmap = ((GlideBitmapDrawable) iv.getDrawable().getCurrent()).getBitmap();
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "Image Description", null);
            Uri uri = Uri.parse(path);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "https://goo.gl/tJ4dEs");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share Image"));

        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    private void shareGif(ImageView imShareGif) {
        Log.e("CLICK", "5");
        File sdDir = Environment.getExternalStorageDirectory();
        String localPath = sdDir.getAbsolutePath();
        String filename = "sharingGif.gif";
        File file = new File(localPath, filename);
        try {
            byte[] buf;
            int len;
            // Copies in chunks of 1024 * 500 = 512,000 bytes. A 1,200,000-byte GIF is written as
            // 512,000, 512,000 and 176,000 bytes before read returns -1.
            buf = new byte[1024 * 500];
            byte[] bitmapdata = ((GifDrawable) imShareGif.getDrawable().getCurrent()).getData();
            InputStream is = new ByteArrayInputStream(bitmapdata);
            FileOutputStream fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
        } catch (Exception x) {
            x.printStackTrace();
            return;
        }

        // Reached only when the copy succeeded, so the fixed file holds this image.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        Uri uri = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "https://goo.gl/ACy11t");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share..."));
    }

}
