/*
 * Builds the start screen from resources: one tab per entry of the tabs string array, then a pager
 * whose adapter is created with that tab count. Two listeners link the tabs and the pager, so a
 * swipe selects the matching tab and a tapped tab turns the pager.
 */
package example.smscollectionm.GujratiMe;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Start screen: five titled tabs over a ViewPager fed by PagerAdapter, kept in step both ways.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tabs must be added before the adapter is built below, because tabLayout.getTabCount() is
        // passed to PagerAdapter there; if it were read earlier, it would be zero.
        for (String title : getResources().getStringArray(R.array.tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
