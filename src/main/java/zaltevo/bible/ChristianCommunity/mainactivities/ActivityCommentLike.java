/*
 * Shows a one-page pager listing either the users who liked a post or its comments, as picked by
 * the "tab_pos" extra, and reports comment state back to the caller when it closes. onCreate reads
 * a serialized DataLocalForLikeCommentView and the feed and tab positions from the extras. It
 * seeds the two static counters from the model and builds the pager with one fragment made from
 * it. The close icon, the toolbar home button, the system back key and both error paths all go
 * through onBackPressed, which returns the counters and the feed position with RESULT_OK.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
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

import belrera.actionfragments.FragmentCommentUserList;
import belrera.actionfragments.FragmentLikeUserList;

import galneno.pojolocals.DataLocalForLikeCommentView;

import apputil.Utils;

import com.google.android.material.tabs.TabLayout;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentLike extends AppCompatActivity implements View.OnClickListener {
    /**
     * Public static, so any class can change these values while the screen is open. onBackPressed
     * reports whatever they hold at that moment. They keep their values across instances until the
     * next onCreate that has a model overwrites them.
     */
    public static int IntIsYouCommented = 0;
    public static int intCommentedCount = 0;

    private TextView commentCountText;
    private ImageView closeImage;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentCommentUserList commentListFragment;
    private FragmentLikeUserList likeListFragment;

    // data getting in
    private String userId = "";
    private String accessToken = "";
    /**
     * Not used here except to be echoed back unchanged in the result intent.
     */
    private int feedPos = 0;
    private int tabPos = 0;
    private SharedPreferences prefs;
    private DataLocalForLikeCommentView likeModel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_comment_like_tab_like_profile_feed_details);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is missing, which leads to the error
            // branch below.
            likeModel = (DataLocalForLikeCommentView) bundle.getSerializable("like_model");
            feedPos = bundle.getInt("feed_pos", 0);
            tabPos = bundle.getInt("tab_pos", 0);

            if (likeModel != null) {
                intCommentedCount = likeModel.getCommentCount();
                IntIsYouCommented = likeModel.getIsYouCommented();

                prefs = this.getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
                userId = prefs.getString("extra_user_id", "x");
                accessToken = prefs.getString("extra_access_token", "x");


                commentCountText = findViewById(R.id.txtCommnetCount);
                closeImage = findViewById(R.id.imgClose);

                viewPager = findViewById(R.id.viewPagerSub);
                tabLayout = findViewById(R.id.tabsLikesCommentShare);
                closeImage.setOnClickListener(this);

                setUpViewPager(viewPager);
                // Only tab_pos 0 and 1 set a header. Any other value still shows the comment list
                // (see setUpViewPager) but leaves the header text as the layout defines it.
                if (tabPos == 0) {
                    commentCountText.setText("Likes for this videos");
                } else if (tabPos == 1) {
                    commentCountText.setText("Comments for this Post");
                }

            } else {
                // onBackPressed runs before the toast, so even this failure path sets RESULT_OK
                // with the static counters as they stand from any earlier instance.
                onBackPressed();
                Utils.showToastShort("Something went wrong, Please Try again later !", ActivityCommentLike.this);
            }
        } else {
            onBackPressed();
            Utils.showToastShort("Something went wrong, Please Try again later !", ActivityCommentLike.this);
        }
    }

    /**
     * Adds exactly one fragment: the like list when tabPos is 0, otherwise the comment list. The
     * null checks reuse an existing instance if this is called again on the same activity.
     */
    private void setUpViewPager(ViewPager viewPager) {
        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager());

        if (tabPos == 0) {
            if (likeListFragment == null) {
                likeListFragment = FragmentLikeUserList.newInstance(likeModel);
            }
            adapter.addFragment(likeListFragment, "");
        } else {
            if (commentListFragment == null) {
                commentListFragment = FragmentCommentUserList.newInstance(likeModel);
            }
            adapter.addFragment(commentListFragment, "");
        }
        viewPager.setAdapter(adapter);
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
    public void onBackPressed() {
        // Negative counts are clamped before being returned, so a count of -2 reaches the caller
        // as 0.
        if (intCommentedCount <= 0) {
            intCommentedCount = 0;
        }
        Intent intent = new Intent();
        intent.putExtra("comment_count", intCommentedCount);
        intent.putExtra("is_you_commented", IntIsYouCommented);
        intent.putExtra("feed_pos", feedPos);
        // RESULT_OK is set on every exit, so the result code alone does not let the caller tell a
        // normal close from the error paths.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i
     * matches across them, and getItem and getPageTitle depend on that.
     */
    final class ViewPageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        ViewPageAdapter(FragmentManager fm) {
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
