/*
 * Checks MainActivity's tab and pager wiring. The tab titles must match the tabs array in order,
 * and selection must flow both ways between TabLayout and ViewPager, with the expected fragment
 * classes at positions 3 and 4.
 */
package example.smscollectionm.GujratiMe;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherStartsFiveTabsThatFollowThePager() {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        String[] titles = main.getResources().getStringArray(R.array.tabs);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        tab(main, 4, TabFragment3.class);
        assertEquals(4, pager.getCurrentItem());

        // Moving the pager directly must move the tab selection, the reverse of the direction
        // tab() uses above.
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        tab(main, 3, TabFragment4.class);
    }
}
