/*
 * Main screen. It builds a four-tab pager of stats, weapons, guide and diamonds fragments, links
 * the pager to the tab bar, and loads the banner only when ads are enabled. It then schedules the
 * recurring notification and hands the rating prompt to its library. The nested Adapter keeps
 * fragments and titles in two parallel lists, so one position indexes both.
 */
package free.nicestats.guide.diamonds.freefire;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import free.nicestats.guide.diamonds.freefire.fragments.FragmentDiamonds;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentGuide;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentStats;
import free.nicestats.guide.diamonds.freefire.fragments.FragmentWeapons;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById( R.id.viewPager );
        TabLayout tabLayout = findViewById( R.id.tablayout );

        setupViewPager(viewPager);

        // The pager already has its adapter at this point, so the tab layout can build its tabs
        // from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Zero elevation removes the action bar's shadow above the tabs. The null check covers
        // themes that provide no action bar.
        if(getSupportActionBar()!=null)getSupportActionBar().setElevation(0);

        adView = findViewById(R.id.adView);
        if(ApplicationClass.serveAds) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Both calls run every time this activity is created. scheduleNotification skips
        // scheduling when its alarm already exists.
        Utils.scheduleNotification(this);
        Utils.launchRequestDialog(this);

    }

    @SuppressWarnings("SpellCheckingInspection")
    void setupViewPager(ViewPager viewPager){
        Adapter adapter = new Adapter(getSupportFragmentManager());

        // Tab order follows the order of addFragment calls: stats is at position 0 and diamonds at
        // position 3.
        adapter.addFragment(new FragmentStats(), getString(R.string.title_stats));

        adapter.addFragment(new FragmentWeapons(), getString(R.string.title_weapons));

        adapter.addFragment(new FragmentGuide(), getString(R.string.title_guide));

        adapter.addFragment(new FragmentDiamonds(), getString(R.string.title_diamonds));

        viewPager.setAdapter(adapter);
    }

    static class Adapter extends FragmentPagerAdapter{
        List<Fragment> fragments = new ArrayList<>();
        List<String> fragmenttitles = new ArrayList<>();

        /**
         * Appends to both lists together, which keeps each fragment and its title at the same
         * index for getItem and getPageTitle.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmenttitles.add(title);
        }

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmenttitles.get(position);
        }
    }
}
