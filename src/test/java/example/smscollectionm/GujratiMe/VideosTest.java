/*
 * Tests the video tab and PlayVideo against the stub server. The list shows each label from
 * videos/Gujrati.tsv, and a tap passes the file name and label to PlayVideo. PlayVideo then plays
 * from the media host, queues a download into the Download folder, and shares the file once the
 * completion broadcast arrives. A separate server over an empty folder checks the no-data toast.
 */
package example.smscollectionm.GujratiMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class VideosTest extends AppTest {

    @Test
    public void videoRowPlaysDownloadsAndSharesTheVideo() throws Exception {
        MainActivity main = start();
        ListView rows = tab(main, 3, TabFragment4.class).lv;
        waitFor(() -> rows.getAdapter() != null);
        // The TSV columns are label, thumbnail and video file; columns 0 and 2 are what the row
        // and PlayVideo use.
        String[] first = lines("videos/Gujrati.tsv").get(0).split("\t");
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(first[0], ((TextView) row.findViewById(R.id.tvrow_latest)).getText().toString());
        assertEquals("Gujrati", ((TextView) row.findViewById(R.id.tvrow_catname)).getText().toString());

        click(rows, 0);
        Intent open = started(main, PlayVideo.class);
        assertEquals(first[2], open.getStringExtra("vdo"));
        assertEquals(first[0], open.getStringExtra("vdolabel"));
        PlayVideo play = open(PlayVideo.class, open);
        VideoView video = play.findViewById(R.id.vvplayvideo);
        assertEquals("http://media-host.example/videocollection/videos/" + first[2], shadowOf(video).getVideoPath());

        play.findViewById(R.id.btdownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) play.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() == 1);
        // PlayVideo records its download ids in list; the first one is the request queued by the
        // click.
        long id = play.list.get(0);
        Uri saved = shadowOf(downloads.getRequest(id)).getDestination();
        assertTrue(saved.getPath().endsWith("/Download/" + first[2]));

        // Robolectric does not run downloads, so the completion broadcast is sent by hand with
        // that id. idle() delivers it, and the share chooser must follow.
        play.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Uri shared = chooser(play, "Share Video").getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.getPath().endsWith("/Download/" + first[2]));
    }

    @Test
    public void noVideosShowNoData() throws Exception {
        // With an empty data folder, the video listing has no lines, so the stub answers NRF. The
        // server is stopped in finally so it is freed even if the test fails, and the shared
        // server is left as it was.
        HttpServer empty = StubServer.start(0, Files.createTempDirectory("empty"));
        try {
            proxy(empty.getAddress().getPort());
            TabFragment4 videos = tab(start(), 3, TabFragment4.class);
            waitFor(() -> "No Data Available!".equals(ShadowToast.getTextOfLatestToast()));
            // The adapter stays null when no videos arrive.
            assertNull(videos.lv.getAdapter());
        } finally {
            empty.stop(0);
        }
    }
}
