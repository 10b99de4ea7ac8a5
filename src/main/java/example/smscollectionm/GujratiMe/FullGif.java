/*
 * Shows one server image full screen and lets the user share it or set it as wallpaper, trying an
 * interstitial ad on every resume. The image name arrives in the "img" extra and is loaded from
 * the Globals.cat folder. Globals.ParentCat decides both how the image is loaded (animated GIF for
 * "gifs", otherwise a still bitmap) and which share path applies later, so the two must agree for
 * the drawable casts to succeed. Both share paths first pass through isStoragePermissionGranted(),
 * which may request permission and end the current tap.
 */
package example.smscollectionm.GujratiMe;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullGif extends AppCompatActivity {
    ImageView ImShareGif;
    Button ButtonGif;
    AdRequest adIRequest;
    String img;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_gif);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        ImShareGif = findViewById(R.id.imShare);
        ButtonGif = findViewById(R.id.shareGif);

        img = getIntent().getStringExtra("img");
        // A null ParentCat is handled like a non-GIF category and loads a bitmap, only with a
        // different toast.
        if (Globals.ParentCat != null) {
            if (Globals.ParentCat.equalsIgnoreCase("gifs")) {
                Toast.makeText(this, "\uD83D\uDC96Loading...\uD83D\uDC96", Toast.LENGTH_LONG).show();
                Glide.with(this).load("http://www.media-host.example/smscollection/" + Globals.cat + "/" + img).asGif().into(ImShareGif);
            } else {
                Toast.makeText(this, "\uD83D\uDC96Loading...\uD83D\uDC96", Toast.LENGTH_LONG).show();
                Glide.with(this).load("http://www.media-host.example/smscollection/" + Globals.cat + "/" + img).asBitmap().placeholder(R.drawable.wait).into(ImShareGif);
            }
        } else {
            Toast.makeText(this, "This is other!", Toast.LENGTH_LONG).show();
            Glide.with(this).load("http://www.media-host.example/smscollection/" + Globals.cat + "/" + img).asBitmap().placeholder(R.drawable.wait).into(ImShareGif);
        }

    }

    /**
     * Mirrors the load choice in onCreate, so a view filled by asGif() is shared as GIF bytes and
     * one filled by asBitmap() as a bitmap.
     */
    public void sharegif(View view) {
        if (Globals.ParentCat != null) {
            if (Globals.ParentCat.equalsIgnoreCase("gifs")) {
                shareGif(ImShareGif);
            } else {
                share(ImShareGif);
            }
        } else {
            share(ImShareGif);
        }
    }

    private void shareGif(ImageView imShareGif) {

        // When permission must first be requested, this returns false and the tap does nothing.
        // The user has to tap again after granting.
        if (isStoragePermissionGranted()) {
            File sdDir = Environment.getExternalStorageDirectory();
            String localPath = sdDir.getAbsolutePath();
            String filename = "sharingGif.gif";
            File file = new File(localPath, filename);
            try {
                byte[] buf;
                int len;
                buf = new byte[1024 * 500];
                // Needs the finished asGif() result in the view. Before that the drawable is
                // absent or of another type, and the resulting exception ends the tap unshared.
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

            // Reached only when the file was written.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/gif");
            Uri uri = Uri.fromFile(file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, "ગુજરાતી Status,Video...\uD83D\uDC96"+"https://goo.gl/8scs1H");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share..."));

        }
    }

    public void share(ImageView iv) {

        if (isStoragePermissionGranted()) {
            try {
                Drawable mDrawable = iv.getDrawable();
                // Expects the BitmapDrawable from the asBitmap() load. Anything else throws and is
                // caught, which skips the share.
                Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "Image Description", null);
                Uri uri = Uri.parse(path);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, "ગુજરાતી Status,Video...\uD83D\uDC96"+"https://goo.gl/8scs1H");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));

            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        adIRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adIRequest);
        // loadAd starts a fresh load on each resume. The ad is shown only if isLoaded() already
        // reports true at this moment; otherwise the call just logs.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("IAd", "not load");
        }
        super.onResume();
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 1 is the value onRequestPermissionsResult compares against.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//is the requestcode we passed while requestpermission
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    public void setwal(View view) {
        // GIF categories are refused. For others, a null one included as in onCreate, the
        // displayed bitmap becomes the system wallpaper, and an IOException shows a failure toast.
        if (Globals.ParentCat != null && Globals.ParentCat.equalsIgnoreCase("gifs")) {
            Toast.makeText(this, "Gif image cannot be set as wallpaper!", Toast.LENGTH_SHORT).show();
        } else {
            WallpaperManager wallManager= WallpaperManager. getInstance(getApplicationContext());
            try {
                wallManager.setBitmap(((BitmapDrawable) ImShareGif.getDrawable()).getBitmap());
                Toast.makeText(this, "Wallpaper Set Successfully!!", Toast.LENGTH_SHORT).show();
            } catch(IOException e) {
               Toast.makeText(this, "Setting WallPaper Failed!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
