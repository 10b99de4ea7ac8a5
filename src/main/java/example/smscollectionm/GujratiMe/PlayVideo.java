/*
 * Streams a server video in a VideoView with media controls and shows three banner ads. It can
 * also download the video through DownloadManager and share the saved file afterwards. The "vdo"
 * extra names both the remote file and the local download, so videoname links the download
 * destination with shareVideo's path. gotoDownload runs downloadvideo on an AsyncTask, which only
 * enqueues the download. A receiver registered in onCreate hears the completion broadcast and
 * opens the share chooser.
 */
package example.smscollectionm.GujratiMe;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import example.smscollectionm.GujratiMe.Model.Model_Latest;

import java.io.File;
import java.util.ArrayList;

public class PlayVideo extends AppCompatActivity {
    VideoView vvplayvideo;
    TextView tvpvlabel;
    MediaController mc;
    String videopath;
    Intent intent;
    String videolabel;
    public String videoname;
    ArrayList<Model_Latest> data;
    /**
     * Must name the same folder that downloadvideo targets with DIRECTORY_DOWNLOADS, because
     * shareVideo rebuilds the file path from this and videoname.
     */
    String PATHSdcard = Environment.getExternalStorageDirectory()
            .getPath() + "//Download/";
    AdView mAdView, mAdView1, mAdView12, mAdView2;
    ArrayList<Long> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        mAdView1 = findViewById(R.id.adViewmain1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);
        mAdView12 = findViewById(R.id.adViewmain12);
        AdRequest adRequest12 = new AdRequest.Builder().build();
        mAdView12.loadAd(adRequest12);
        mAdView2 = findViewById(R.id.adViewmain2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);

        vvplayvideo = findViewById(R.id.vvplayvideo);
        tvpvlabel = findViewById(R.id.tvpvlabel);

        intent = getIntent();
        videopath = "http://media-host.example/videocollection/videos/" + intent.getStringExtra("vdo");
        videolabel = intent.getStringExtra("vdolabel");
        videoname = intent.getStringExtra("vdo");
        data = Globals.gData;
        Log.e("PVVDOPATH",videopath);

        mc = new MediaController(this);
        tvpvlabel.setText(videolabel);
        vvplayvideo.setVideoPath(videopath);
        vvplayvideo.setMediaController(mc);
        mc.setAnchorView(vvplayvideo);
        vvplayvideo.start();

        onComplete = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctxt, Intent intent) {

                // -1 is the fallback when the broadcast carries no id.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // A long argument boxes to Long, so this calls remove(Object) and removes that id
                // value, not the element at an index.
                list.remove(referenceId);

                // Sharing waits until no ids remain in list.
                if (list.isEmpty()) {
                    Log.e("INSIDE", "" + referenceId);
                    Toast.makeText(PlayVideo.this, "Download Complete!\nShare Now", Toast.LENGTH_LONG).show();
                    shareVideo(videoname);
                }

            }
        };

        // Paired with unregisterReceiver in onDestroy. Both calls must stay matched, or the
        // receiver leaks or unregistering throws.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void shareVideo(String videoname) {
        try {
            Intent sharingintent = new Intent(Intent.ACTION_SEND);
            sharingintent.setType("video/mp4");
            File filetoshare = new File(PATHSdcard + videoname);
            Uri uri = Uri.fromFile(filetoshare);
            sharingintent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingintent, "Share Video"));
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    BroadcastReceiver onComplete;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
    }
    //Download section start
    public void gotoDownload(View view) {
        PlayVideo.ProgressBack progressBack = new PlayVideo.ProgressBack();
        Log.e("PVDO_PATH",videopath+"_"+videoname);
        // The three strings reach doInBackground as arg0[0], arg0[1] and arg0[2]: the URL, a type
        // tag and the file name.
        progressBack.execute(videopath, "dn", videoname);
    }

    /**
     * Runs on the AsyncTask's worker thread. It only enqueues the download and returns at once,
     * and completion arrives later through the broadcast receiver.
     */
    public String downloadvideo(String video, String dtype, String videoname) {
        try {
            Uri Download_Uri = Uri.parse(video);
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setDescription("");
            request.setTitle(videoname);
            // Media scanning and the notification shown on completion are only requested from API
            // 11 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, videoname);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            list.add(manager.enqueue(request));
            Toast.makeText(PlayVideo.this, "Download Started..\nCheck Notification Window!", Toast.LENGTH_LONG).show();
            Log.e("URLINFO-", video);
        } catch (Exception e) {
            Log.d("ERROR.......", "" + e);
        }
        // Returned whether or not enqueueing succeeded, for example "dn~clip.mp4".
        return dtype + "~" + videoname;
    }

    private void finishd(String result) {
        String dtmodule;
        // For "dn~clip.mp4" the part before "~" is "dn", which is not "dns", so the toast is
        // shown.
        dtmodule = result.split("~")[0];
        if (!dtmodule.equalsIgnoreCase("dns")) {
            Toast.makeText(PlayVideo.this, "Download Started..\nCheck Notification Window!", Toast.LENGTH_LONG).show();
        }
    }

    class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background work and dismissed in onPostExecute.
            // Because it is cancelable, the user can close it early without stopping the enqueue.
            PD = ProgressDialog.show(PlayVideo.this, null, "Please Wait ...", true);
            PD.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return downloadvideo(arg0[0], arg0[1], arg0[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            PD.dismiss();
            finishd(result);
        }
    }

//Download Section end
}
