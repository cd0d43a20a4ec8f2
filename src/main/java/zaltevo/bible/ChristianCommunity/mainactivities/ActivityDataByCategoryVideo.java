/*
 * Shows the dashboard feed for one category inside a one-page pager, under a header with the
 * category name. onCreate reads "cat_id" and "cat_name" from the extras and strips '#' from the
 * name. It then creates a FragmentAppMainDashBoardAsd whose arguments carry the category id and
 * adds it as the only page. The back icon finishes the activity, and the share icon opens this
 * app's store page. Without extras the activity shows the generic error toast and finishes.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppMainDashBoardAsd;

import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityDataByCategoryVideo extends AppCompatActivity implements View.OnClickListener {

    private ImageView backImage, shareImage;
    private TextView headerText;
    private RelativeLayout searchRow;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private SharedPreferences prefs;

    //fragments
    private FragmentAppMainDashBoardAsd dashboardFragment;
    private int position = 0;
    private String userId = "", accessToken = "";
    private int categoryId = 0;
    private String categoryName = "", emptyText = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_by_post_type_display);

        viewPager = findViewById(R.id.viewpager);
        backImage = findViewById(R.id.imgBack);
        shareImage = findViewById(R.id.imgShare);
        headerText = findViewById(R.id.txtHeader);
        searchRow = findViewById(R.id.relativeSearchRow);


        final Bundle bundles = getIntent().getExtras();
        if (bundles != null) {
            categoryId = bundles.getInt("cat_id");
            categoryName = bundles.getString("cat_name");

            // replace removes every '#', not just a leading one, so "#Prayer#" becomes "Prayer".
            if (categoryName.contains("#")) {
                categoryName = categoryName.replace("#", "");
            }
            headerText.setText(categoryName);


            prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");


            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());


            if (dashboardFragment == null) {
                dashboardFragment = new FragmentAppMainDashBoardAsd();
                // main dashboard data mix fragment passing a id to get.
                Bundle argDashboard = new Bundle();
                // is_home, is_dashboard and frag_pos are 0 and other_user_id is empty. Only cat_id
                // varies, taken from the extras, and getInt gives 0 when "cat_id" is missing.
                argDashboard.putInt("is_home", 0);
                argDashboard.putInt("is_dashboard", 0);
                argDashboard.putInt("frag_pos", 0);
                argDashboard.putString("other_user_id", "");
                argDashboard.putInt("cat_id", categoryId);
                dashboardFragment.setArguments(argDashboard);
            }

            // The adapter lists are filled directly rather than through a helper, and each one
            // gets exactly one entry so getItem and getPageTitle stay in step.
            pagerAdapter.fragments.add(dashboardFragment);
            pagerAdapter.titles.add("Trending");
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            // click events
            backImage.setOnClickListener(this);
            shareImage.setOnClickListener(this);


        } else {
            Utils.showToastShortForErrorOccured(ActivityDataByCategoryVideo.this);
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, with no custom exit animation, unlike the screens that set one in
        // onPause.
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgShare:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme asks the system for an app-store handler showing this
                    // package. If none is installed, startActivity throws
                    // ActivityNotFoundException, which the catch only prints.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Uses the same parallel fragment and title lists as the other pager adapters, but they are
     * package-visible so onCreate can fill them directly.
     */
    final class CategoryPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        CategoryPagerAdapter(FragmentManager fm) {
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
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
            // rather than removing or rebuilding them.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
