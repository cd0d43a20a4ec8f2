/*
 * Shows a notifications screen that keeps the display awake, places a banner ad, and hosts one
 * FragmentNotificationViewEr page in a ViewPager titled "Trending". The back image simply finishes
 * the activity. The pager adapter returns the fragment instances added to its list, in order.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentNotificationViewEr;

import zaltevo.bible.ChristianCommunity.MixBannerAdBartlett;
import zaltevo.bible.ChristianCommunity.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityNotificationData extends AppCompatActivity {
    private ImageView backImage;
    private NotificationFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private FragmentNotificationViewEr notificationFragment;
    private SharedPreferences prefs;
    private long lastRefreshTime = 0;
    private String userId = "", accessToken = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_data);
        final Window win = getWindow();
        // Keeps the screen on for as long as this window is visible.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backImage = findViewById(R.id.imgBack);
        viewPager = findViewById(R.id.viewpager);
        prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        // Both values fall back to "x" when the keys are absent.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // banner ad
        MixBannerAdBartlett.showBannerAd(this, win.getDecorView().getRootView());
        //custom view adapter
        pagerAdapter = new NotificationFragmentPagerAdapter(getSupportFragmentManager());

        if (notificationFragment == null) {
            notificationFragment = new FragmentNotificationViewEr();
        }
        // The title is stored in the parallel title list at the same index as its fragment.
        pagerAdapter.fragmentList.add(notificationFragment);
        pagerAdapter.titleList.add("Trending");
        // With a single page, a limit of 1 covers every page there is.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, true);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //custom view pager
    final class NotificationFragmentPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        NotificationFragmentPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(final int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull final Object object) {
            return super.getItemPosition(object);
        }
    }
}
