/*
 * Shows a two-page pager with a user's followers and the accounts that user follows, for the user
 * id passed in the extras. The "tab_pos" extra decides which list comes first. setUpViewPager adds
 * the two fragments in that order, and onCreate then binds the TabLayout to the pager and labels
 * the tabs in the same order. A banner ad is attached through MixBannerAdBartlett. If there are no
 * extras, the screen closes at once without a message.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.actionfragments.FragmentFollowingList;
import belrera.actionfragments.FragmentUserFollowers;

import com.google.android.material.tabs.TabLayout;

import zaltevo.bible.ChristianCommunity.MixBannerAdBartlett;
import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollowersDataaas extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText;
    private ImageView closeImage;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentUserFollowers followersFragment;
    private FragmentFollowingList followingFragment;

    // data getting in
    private String otherUserId = "";
    private String otherUserName = "";
    private String userId = "";
    private String accessToken = "";
    /**
     * Public static and overwritten from the extras on each onCreate. setUpViewPager and the tab
     * labelling both read it, so the page order and the labels match only if nothing changes it
     * between those two steps.
     */
    public static int intFollowerTabPos = 0;
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_followers_folowasding_business_data_layout);
        prefs = this.getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // getString returns null when a key is missing. That null is passed to both fragments
            // as "other_user_id", and a null name leaves the header empty.
            otherUserId = bundle.getString("other_user_id");
            otherUserName = bundle.getString("other_user_name");
            intFollowerTabPos = bundle.getInt("tab_pos", 0);

            headerText = findViewById(R.id.txtCommnetCount);
            closeImage = findViewById(R.id.imgClose);

            viewPager = findViewById(R.id.viewPagerSub);
            tabLayout = findViewById(R.id.tabsLikesCommentShare);
            closeImage.setOnClickListener(this);
            // showBannerAd receives the root of the decor view, not the content layout.
            MixBannerAdBartlett.showBannerAd(ActivityFollowersDataaas.this, getWindow().getDecorView().getRootView());
            setUpViewPager(viewPager);
            headerText.setText(otherUserName);
            if (tabLayout != null) {
                // setupWithViewPager rebuilds the tabs from the adapter titles, which are all
                // empty strings. The texts must therefore be set after this call and in the same
                // order the fragments were added.
                tabLayout.setupWithViewPager(viewPager);
                if (intFollowerTabPos == 0) {
                    // getTabAt returns null for an index past the tab count, so each tab is
                    // checked before its text is set.
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).setText("Followers");
                    }
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).setText("Following");
                    }
                } else {
                    if (tabLayout.getTabAt(0) != null) {
                        tabLayout.getTabAt(0).setText("Following");
                    }
                    if (tabLayout.getTabAt(1) != null) {
                        tabLayout.getTabAt(1).setText("Followers");
                    }
                }
            }

        } else {
            finish();
        }
    }

    private void setUpViewPager(ViewPager viewPager) {
        FollowersPagerAdapter followersPagerAdapter = new FollowersPagerAdapter(getSupportFragmentManager());

        // followers tab fragment
        if (followersFragment == null) {
            followersFragment = new FragmentUserFollowers();
            Bundle bundle = new Bundle();
            bundle.putString("other_user_id", otherUserId);
            followersFragment.setArguments(bundle);
        }
        // following tab fragment
        if (followingFragment == null) {
            followingFragment = new FragmentFollowingList();
            Bundle bundle = new Bundle();
            bundle.putString("other_user_id", otherUserId);
            followingFragment.setArguments(bundle);
        }
        // A value of 0 puts followers first, and any other value, such as 1 or 5, puts following
        // first.
        if (intFollowerTabPos == 0) {
            followersPagerAdapter.addFragment(followersFragment, "");
            followersPagerAdapter.addFragment(followingFragment, "");
        } else {
            followersPagerAdapter.addFragment(followingFragment, "");
            followersPagerAdapter.addFragment(followersFragment, "");
        }
        viewPager.setAdapter(followersPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose) {
            onBackPressed();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    //handle onpause event
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Keeps fragments and titles in parallel lists. addFragment appends to both, so the same index
     * matches in each for getItem and getPageTitle.
     */
    final class FollowersPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        FollowersPagerAdapter(FragmentManager fm) {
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

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
