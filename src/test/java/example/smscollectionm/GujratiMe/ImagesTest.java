/*
 * Tests the image paths. They cover the category tab writing Globals and GifImageList filling two
 * columns from the stub server's folder listing. They also check sharing a loaded GIF or bitmap
 * through a chooser, FullGif's permission check and wallpaper button, and that an image that never
 * loaded starts nothing. Each test sets the Globals statics itself, because the category does not
 * travel in the intent.
 */
package example.smscollectionm.GujratiMe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImagesTest extends AppTest {

    @Test
    public void categoryRowsSetFolderAndKindAndOpenTheList() {
        MainActivity main = start();
        ListView rows = tab(main, 2, TabFragment2.class).lv;
        // started() consumes each intent, so the second click is checked against a fresh one; rows
        // 0 and 2 cover both kinds.
        click(rows, 0);
        started(main, GifImageList.class);
        assertEquals("gmgif", Globals.cat);
        assertEquals("gifs", Globals.ParentCat);
        click(rows, 2);
        started(main, GifImageList.class);
        assertEquals("gmgreet", Globals.cat);
        assertEquals("greet", Globals.ParentCat);
    }

    /**
     * The statics are set before open because the activity reads them on create. lv stays null
     * until a non-empty listing arrives, as emptyCategoryShowsNoData relies on, so waiting for it
     * means the reply was handled.
     */
    static GifImageList filledList(String cat, String kind) throws InterruptedException {
        Globals.cat = cat;
        Globals.ParentCat = kind;
        GifImageList list = open(GifImageList.class, new Intent());
        waitFor(() -> list.lv != null);
        return list;
    }

    @Test
    public void gifListFillsTwoColumnsSharesAGifAndOpensItFullScreen() throws Exception {
        GifImageList list = filledList("gmgif", "gifs");
        // Two rows from four names: the first two names of the descending listing go to the left
        // column and the next two to the right. "." and ".." sort after letters and appear in
        // neither column.
        assertEquals(2, list.lv.getAdapter().getCount());
        assertArrayEquals(new String[]{"gm4.gif", "gm3.gif"}, list.leftImageNames);
        assertArrayEquals(new String[]{"gm2.gif", "gm1.gif"}, list.rightImageNames);

        View row = list.lv.getAdapter().getView(0, null, list.lv);
        ImageView left = row.findViewById(R.id.im1);
        // The wait for Glide's GifDrawable comes first because clicking earlier would hit the
        // not-loaded case that aGifThatHasNotLoadedIsNotShared checks.
        waitFor(() -> left.getDrawable() instanceof GifDrawable);
        left.performClick();
        Uri gif = chooser(list, "Share...").getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file must hold exactly the served bytes, so the GIF is written out as
        // received.
        assertArrayEquals(Files.readAllBytes(DATA.resolve("smscollection/gmgif/gm4.gif")),
                Files.readAllBytes(new File(gif.getPath()).toPath()));

        // A long press opens the full screen; im2 of row 0 holds the first right-column name,
        // gm2.gif.
        row.findViewById(R.id.im2).performLongClick();
        assertEquals("gm2.gif", started(list, FullGif.class).getStringExtra("img"));
    }

    @Test
    public void greetingListSharesTheBitmapThroughMediaStore() throws Exception {
        GifImageList list = filledList("gmgreet", "greet");
        ImageView right = (ImageView) list.lv.getAdapter().getView(1, null, list.lv).findViewById(R.id.im2);
        // A still image gives no GifDrawable to wait for, so the test waits on the Glide Request
        // that is kept in the view's tag.
        waitFor(() -> ((Request) right.getTag()).isComplete());
        right.performClick();
        Intent image = chooser(list, "Share Image");
        assertEquals("image/jpeg", image.getType());
        // A content scheme shows the bitmap went through MediaStore, while the GIF above was
        // shared as a file path.
        assertEquals("content", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void emptyCategoryShowsNoData() throws Exception {
        // No folder named none exists, so the listing holds only "." and "..". The wait is on the
        // dialog because lv never gets set in this case.
        Globals.cat = "none";
        GifImageList list = open(GifImageList.class, new Intent());
        waitFor(() -> !list.pd.isShowing());
        assertNull(list.lv);
        assertEquals("No Data! Plz try later!", ShadowToast.getTextOfLatestToast());
    }

    static FullGif full(String cat, String kind, String img) {
        Globals.cat = cat;
        Globals.ParentCat = kind;
        return open(FullGif.class, new Intent().putExtra("img", img));
    }

    @Test
    public void fullGifSharesOnlyWithStoragePermissionAndIsNoWallpaper() throws Exception {
        FullGif full = full("lovegif", "gifs", "love1.gif");
        waitFor(() -> full.ImShareGif.getDrawable() instanceof GifDrawable);

        // Without the storage permission, the click must only start the permission request.
        full.ButtonGif.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(full).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(full).getNextStartedActivity().getAction());
        // Null here proves that no chooser followed the permission request.
        assertNull(shadowOf(full).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.ButtonGif.performClick();
        assertEquals("image/gif", chooser(full, "Share...").getType());

        // For the gifs kind, the wallpaper button only shows a toast.
        full.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Gif image cannot be set as wallpaper!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullImageBecomesTheWallpaper() throws Exception {
        FullGif full = full("gmgreet", "greet", "morning2.png");
        waitFor(() -> ((Request) full.ImShareGif.getTag()).isComplete());
        full.findViewById(R.id.setWallpaper).performClick();
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aGifThatHasNotLoadedIsNotShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 1 refuses connections, so the GIF never loads. The permission is granted first, so
        // only the missing image can block sharing.
        proxy(1);
        FullGif full = full("lovegif", "gifs", "love3.gif");
        full.ButtonGif.performClick();
        // A fresh CustomListGif row whose image also never loaded; clicking it must start nothing
        // either.
        new CustomListGif(full, new String[]{"love3.gif"}, new String[]{"love4.gif"})
                .getView(0, null, null).findViewById(R.id.im1).performClick();
        // One null check covers both clicks, since neither may start an activity.
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
