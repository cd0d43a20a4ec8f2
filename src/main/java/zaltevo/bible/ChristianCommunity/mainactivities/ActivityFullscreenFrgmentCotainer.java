/*
 * Hosts the dashboard feed fragment full screen, seeded with a list of items the caller passes in.
 * onCreate reads the items, the pagination ids, a random seed, a page code and a position from the
 * extras. It forwards them as arguments to a single FragmentAppMainDashBoardAsd in a one-page
 * pager. If the extras or the item list are missing, it shows the generic error toast and
 * finishes.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainDashBoardAsd;

import galneno.pojolocals.DadaDashboardFeedMix;

import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityFullscreenFrgmentCotainer extends AppCompatActivity {

    private ImageView backImage;
    private ViewPager viewPager;
    private FullscreenPagerAdapter pagerAdapter;
    //fragments
    private FragmentAppMainDashBoardAsd dashboardFragment;
    private SharedPreferences prefs;
    // data getting in
    private String userId = "";
    private String accessToken = "";
    private int pageCode = 0, catId = 0, position = 0;
    private ArrayList<Long> paginateIds = new ArrayList<>();
    private ArrayList<DadaDashboardFeedMix.DashboardList> dataList = new ArrayList<>();
    private long randomSeed = 0, reserved = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_fragment_cotainer);
        // FLAG_KEEP_SCREEN_ON applies only while this window is visible, so no wake lock has to be
        // held or released.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewPager = findViewById(R.id.viewpager);
        backImage = findViewById(R.id.imgBack);

        final Bundle bundles = getIntent().getExtras();
        if (bundles != null) {
            // These casts are unchecked. getSerializable gives null for a missing key, but only
            // dataList is checked, so paginateIds can reach the fragment as null.
            dataList = (ArrayList<DadaDashboardFeedMix.DashboardList>) bundles.getSerializable("arr_data_list");
            paginateIds = (ArrayList<Long>) bundles.getSerializable("arr_paginate");
            randomSeed = bundles.getLong("random", 0);
            pageCode = bundles.getInt("pagecode", 0);
            position = bundles.getInt("pos", 0);
            catId = bundles.getInt("cat_id", 0);

            if (dataList != null) {

                prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
                userId = prefs.getString("extra_user_id", "x");
                accessToken = prefs.getString("extra_access_token", "x");

                pagerAdapter = new FullscreenPagerAdapter(getSupportFragmentManager());

                if (dashboardFragment == null) {
                    dashboardFragment = new FragmentAppMainDashBoardAsd();
                    // main dashboard data mix fragment passing a id to get.
                    Bundle argDashboard = new Bundle();
                    argDashboard.putInt("is_home", 0);
                    argDashboard.putInt("is_dashboard", 0);
                    // frag_pos is 1 here, whereas the category screen passes 0.
                    argDashboard.putInt("frag_pos", 1);
                    argDashboard.putString("other_user_id", "");
                    // cat_id is the literal constant, not the catId read from the extras above.
                    argDashboard.putInt("cat_id", 9856895);
                    // The list, pagination ids, seed, page code and position are forwarded
                    // unchanged, under the same keys they arrived with.
                    argDashboard.putSerializable("arr_data_list", dataList);
                    argDashboard.putSerializable("arr_paginate", paginateIds);
                    argDashboard.putLong("random", randomSeed);
                    argDashboard.putInt("pagecode", pageCode);
                    argDashboard.putInt("pos", position);
                    dashboardFragment.setArguments(argDashboard);
                }

                pagerAdapter.fragments.add(dashboardFragment);
                pagerAdapter.titles.add("Trending");

                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

                viewPager.setCurrentItem(0, true);

            } else {
                Utils.showToastShortForErrorOccured(ActivityFullscreenFrgmentCotainer.this);
                finish();
                // return stops the method here because the activity is already finishing, so the
                // back icon is never given a listener.
                return;
            }

            // click listeners

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon finishes the activity directly. This class does not override
                    // onBackPressed, so the system back key uses the default behaviour.
                    ActivityFullscreenFrgmentCotainer.this.finish();
                }
            });


        } else {
            Utils.showToastShortForErrorOccured(ActivityFullscreenFrgmentCotainer.this);
            finish();
        }
    }


    /**
     * Has the same shape as the category screen's adapter: package-visible parallel lists filled
     * directly in onCreate, with getItemPosition left at the default POSITION_UNCHANGED.
     */
    final class FullscreenPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        FullscreenPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }


}
