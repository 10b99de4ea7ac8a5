/*
 * Checks the offline path: row 2 of the bundled tab opens SMSOffline with cat "3", whose list
 * shows the Gnight array, and a tapped row reaches ShareInfo.
 */
package example.smscollectionm.GujratiMe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

public class OfflineTest extends AppTest {

    @Test
    public void offlineRowOpensItsBundledMessagesToShare() {
        MainActivity main = start();
        click(tab(main, 4, TabFragment3.class).lv, 2);
        Intent open = started(main, SMSOffline.class);
        assertEquals("3", open.getStringExtra("cat"));

        SMSOffline offline = open(SMSOffline.class, open);
        ListView rows = offline.listView;
        String[] night = offline.getResources().getStringArray(R.array.Gnight);
        assertEquals(night.length, rows.getAdapter().getCount());
        assertEquals(night[1], rows.getAdapter().getItem(1));

        click(rows, 1);
        // getStringExtra gives null when the stored value is a CharSequence that is not a String,
        // so the extra is read as CharSequence and compared after toString().
        assertEquals(night[1], started(offline, ShareInfo.class).getCharSequenceExtra("msg").toString());
    }
}
