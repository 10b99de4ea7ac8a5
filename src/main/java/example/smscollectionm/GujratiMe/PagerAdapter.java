/*
 * Supplies the fragments of a tab pager, creating a new fragment for each requested position, with
 * the tab count fixed by the constructor.
 */
package example.smscollectionm.GujratiMe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 3 and 4 return TabFragment4 and then TabFragment3, so tab order differs from
        // class numbering. Any position outside 0 to 4 returns null, so the tab count must not
        // exceed 5.
        switch (position) {
            case 0:
                return new TabFragment0();
            case 1:
                return new TabFragment1();
            case 2:
                return new TabFragment2();
            case 3:
                return new TabFragment4();
            case 4:
                return new TabFragment3();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
