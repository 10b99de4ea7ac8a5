/*
 * Tests the online message paths against the stub server and the app's MsgDB cache. They cover
 * TabFragment0 fetching only records above the cached recid and listing them newest first, SMS
 * listing a category's decoded messages, and sharing a tapped message through ShareInfo. They also
 * check the connection-error toasts, and that loading dialogs close when activities are destroyed
 * before a reply.
 */
package example.smscollectionm.GujratiMe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {

    static SQLiteDatabase cache() {
        // IF NOT EXISTS lets this run before or after the table already exists, so tests can
        // preload rows before starting the app.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("MsgDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS mymessages(msgs VARCHAR,cid INT,recid INT);");
        return db;
    }

    static void cache(String text, int recid) {
        // Rows are stored Base64-encoded under cid 60, the category whose lines come from
        // sms/60.txt. recid is the record id, and the test name ties it to the maximum the fetch
        // starts above.
        cache().execSQL("INSERT INTO mymessages (msgs,cid,recid) VALUES (?,60,?)",
                new Object[]{Base64.encodeToString(text.getBytes(UTF_8), Base64.DEFAULT), recid});
    }

    static long cached() {
        return DatabaseUtils.queryNumEntries(cache(), "mymessages", "cid=60");
    }

    static ListView newMessages(MainActivity main) {
        return tab(main, 0, TabFragment0.class).lvsmslist;
    }

    @Test
    public void newMessagesAreCachedShownNewestFirstAndShared() throws Exception {
        List<String> sent = lines("sms/60.txt");
        MainActivity main = start();
        ListView list = newMessages(main);
        // Waits for an adapter that holds every line of the file, not just for any adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == sent.size());
        assertEquals(sent.size(), cached());
        for (int i = 0; i < sent.size(); i++) {
            // Newest first: row i holds line size-1-i, so with three lines, row 0 shows the third
            // line.
            assertEquals(sent.get(sent.size() - 1 - i), list.getAdapter().getItem(i));
        }

        // Row 0 is the newest message; ShareInfo must receive it and put it into the chooser as
        // plain text.
        click(list, 0);
        ShareInfo share = open(ShareInfo.class, started(main, ShareInfo.class));
        assertEquals(sent.get(sent.size() - 1), share.getIntent().getStringExtra("msg"));
        share.findViewById(R.id.btshare).performClick();
        Intent text = chooser(share, "Share via");
        assertEquals("text/plain", text.getType());
        assertEquals(sent.get(sent.size() - 1), text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlyRecordsAboveTheCachedMaximumAreFetched() throws Exception {
        List<String> sent = lines("sms/60.txt");
        // Records 1 and 2 are preloaded with the first two lines, so the stub sends only ids from
        // 3 up. The total must still equal the file length, with nothing duplicated or missed.
        cache(sent.get(0), 1);
        cache(sent.get(1), 2);
        ListView list = newMessages(start());
        waitFor(() -> list.getAdapter().getCount() == sent.size());
        assertEquals(sent.size(), cached());
    }

    @Test
    public void aSingleCachedMessageShowsAndNrfStoresNothing() throws Exception {
        // With recid 99, the stub sends only ids from 100 up and answers NRF when it has none. The
        // cache must then keep its single row and show it as the only item.
        cache("એક સંદેશ", 99);
        MainActivity main = start();
        TabFragment0 tab = tab(main, 0, TabFragment0.class);
        waitFor(() -> !tab.pd.isShowing());
        assertEquals(1, cached());
        ListAdapter rows = tab.lvsmslist.getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("એક સંદેશ", rows.getItem(0));
    }

    @Test
    public void categoryRowOpensItsDecodedMessagesToShare() throws Exception {
        MainActivity main = start();
        // Row 0 of the category tab maps to category "58".
        click(tab(main, 1, TabFragment1.class).lv, 0);
        Intent open = started(main, SMS.class);
        assertEquals("58", open.getStringExtra("cat"));

        SMS sms = open(SMS.class, open);
        List<String> sent = lines("sms/58.txt");
        waitFor(() -> sms.lvsmslist.getAdapter() != null);
        assertEquals(sent.size(), sms.lvsmslist.getAdapter().getCount());
        // Unlike tab 0, this list keeps file order, so row 0 holds the first line.
        assertEquals(sent.get(0), sms.lvsmslist.getAdapter().getItem(0));

        click(sms.lvsmslist, 1);
        assertEquals(sent.get(1), started(sms, ShareInfo.class).getStringExtra("msg"));
    }

    @Test
    public void withoutTheServerTabZeroAndACategoryShowConnectionErrors() throws Exception {
        // Port 1 refuses connections, so both requests fail quickly.
        proxy(1);
        TabFragment0 tab = tab(start(), 0, TabFragment0.class);
        waitFor(() -> !tab.pd.isShowing());
        // Tab 0's toast has some first line followed by the connection hint, while SMS shows the
        // hint alone; nothing is cached on failure.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("\nPlease check your internet connection!"));
        assertEquals(0, cached());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SMS.class).putExtra("cat", "59");
        SMS sms = open(SMS.class, open);
        waitFor(() -> !sms.pd.isShowing());
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheReplyClosesEachLoadingDialog() throws Exception {
        // A listening socket that never answers keeps all three requests pending, so each loading
        // dialog is still up when its activity is destroyed.
        ServerSocket silent = new ServerSocket(0);
        proxy(silent.getLocalPort());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabFragment0 tab = tab(main.get(), 0, TabFragment0.class);
        ActivityController<SMS> sms = Robolectric.buildActivity(SMS.class, new Intent().putExtra("cat", "58")).setup();
        ActivityController<GifImageList> images = Robolectric.buildActivity(GifImageList.class).setup();
        assertTrue(tab.pd.isShowing() && sms.get().pd.isShowing() && images.get().pd.isShowing());
        main.destroy();
        sms.destroy();
        images.destroy();
        assertFalse(tab.pd.isShowing() || sms.get().pd.isShowing() || images.get().pd.isShowing());

        // Closing the socket makes the pending requests fail after destroy. Three more toasts show
        // that each error callback still runs.
        int shown = ShadowToast.shownToastCount();
        silent.close();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 3);
    }
}
