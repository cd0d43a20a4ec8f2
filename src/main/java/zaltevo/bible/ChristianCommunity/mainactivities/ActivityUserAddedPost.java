/*
 * Shows another user's profile screen. It reads the target user id from the launching intent, puts
 * a post-list fragment into a view pager, and waits for PassDataToMain to fill in the header
 * (name, icon, counts, follow state) once. Header taps go through onClick. Signed-out users are
 * sent to NewLoginSignUpStatusData; signed-in users can open follower lists, edit their profile,
 * or toggle follow through Utils.FollowUnfollowUser. The signed-in id and token come from the
 * "app_pref" preferences, and comparing that id with the viewed id decides whether the edit link
 * or the follow button shows. Page swipes and taps on the post or likes counts both recolour the
 * tabs through updateTabColors.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import belrera.mainfragments.FragmentAppMainVideoStaggedViewAssE;

import apputil.Utils;

import com.bumptech.glide.Glide;

import custominterfaces.PostEventListner;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every header view and as the PostEventListner passed along with
 * follow requests.
 */
public class ActivityUserAddedPost extends AppCompatActivity implements View.OnClickListener, PostEventListner {

    private ImageView backButton, userIcon;
    private TextView userNameText, uniqueNameText, editProfileText;
    private TextView followerCountText, followUnfollowText, followingCountText;
    private TextView followerText, followingText, shortInfoText, postCountText, likesText;
    private RelativeLayout followerLayout, followingLayout, postCountLayout, likesLayout;

    /**
     * Progress overlay, hidden once the first header data arrives in PassDataToMain.
     */
    private View loader;
    private View postTab, likesTab;
    private ViewPager viewPager;
    private PostPagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    /**
     * Set to this activity in onCreate and handed to Utils.FollowUnfollowUser as the callback
     * target; notifications reach PostActionReciver.
     */
    private PostEventListner postListener;

    /**
     * Both start empty. otherUserId comes from the intent extra and is null if the key is absent.
     * otherUserName is set only by the first PassDataToMain call, so follower screens opened
     * before that receive an empty name.
     */
    private String otherUserId = "", otherUserName = "";
    private FragmentAppMainVideoStaggedViewAssE postFragment = null, likesFragment = null;

    /**
     * Read from preferences in onCreate, with "x" as the default when no value is stored.
     */
    private String userId = "";
    private String accessToken = "";
    /**
     * Guards PassDataToMain so only its first call updates the header; later calls are ignored.
     */
    private boolean firstLoad = true;
    /**
     * 1 means the signed-in user follows the viewed user, and any other value means they do not.
     * It is seeded by PassDataToMain and flipped by the follow button.
     */
    private int followState = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_added_post_list_new_com_user);

        followerText = findViewById(R.id.txtFollowerText);
        followingText = findViewById(R.id.txtFollowingText);
        loader = findViewById(R.id.relative_loader);

        shortInfoText = findViewById(R.id.txtShortInfo);
        postCountText = findViewById(R.id.txtPostCount);
        postCountLayout = findViewById(R.id.raltivePostCount);
        likesLayout = findViewById(R.id.raltiveLikes);
        viewPager = findViewById(R.id.viewpager);
        followerLayout = findViewById(R.id.raltiveFollower);
        followingLayout = findViewById(R.id.raltiveFollowing);

        backButton = findViewById(R.id.imgBack);
        userIcon = findViewById(R.id.imgUserIcon);
        userNameText = findViewById(R.id.txtUserName);
        uniqueNameText = findViewById(R.id.txtUserUniqueName);
        editProfileText = findViewById(R.id.txtEditProfile);
        followerCountText = findViewById(R.id.txtFollowerCount);
        followUnfollowText = findViewById(R.id.txtFollowUnFollow);
        followingCountText = findViewById(R.id.txtFollowingCount);
        likesText = findViewById(R.id.txtLikes);
        postTab = findViewById(R.id.viewPost);
        likesTab = findViewById(R.id.viewLikes);

        // Without extras there is no user to show, so the else branch closes the activity at once.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.otherUserId = extras.getString("other_user_id");

            this.postListener = this;
            prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");
            // Swipes between pages recolour the tab markers the same way the count taps do.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateTabColors(position);
                }
            });
            pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());
            // The fragment receives its category id, the viewed user's id and page index 0 through
            // arguments before it is added to the pager.
            if (postFragment == null) {
                postFragment = new FragmentAppMainVideoStaggedViewAssE();
                Bundle bundle = new Bundle();
                bundle.putInt("cat_id", 36589201);
                bundle.putString("other_user_id", this.otherUserId);
                bundle.putInt("frag_pos", 0);
                postFragment.setArguments(bundle);
            }
            // fragments and titles are parallel lists that the adapter reads by the same index, so
            // each add to one must be matched by an add to the other.
            this.pagerAdapter.fragments.add(postFragment);
            this.pagerAdapter.titles.add("post");

            viewPager.setCurrentItem(0);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.pagerAdapter.notifyDataSetChanged();
            backButton.setOnClickListener(this);
            editProfileText.setOnClickListener(this);
            followUnfollowText.setOnClickListener(this);
            followerLayout.setOnClickListener(this);
            followingLayout.setOnClickListener(this);
            postCountLayout.setOnClickListener(this);
            likesLayout.setOnClickListener(this);
        } else {
            finish();
        }
    }

    /**
     * Serves pages from the two parallel lists the activity fills; the page count is the size of
     * the fragment list.
     */
    final class PostPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        PostPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public final int getCount() {
            return this.fragments.size();
        }

        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Keeps the base behaviour, which reports existing fragments as unchanged, so
         * notifyDataSetChanged does not rebuild pages already created.
         */
        public final int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onBackPressed() {

        // Closes this screen directly rather than going through the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Computed once per tap; when true, the social actions below open the login screen
        // instead.
        boolean isUserNotLogin = Utils.checkUserLoginOrNot(userId);
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            // The follower and following taps open the same screen, with tab_pos 0 or 1 choosing
            // which list it starts on.
            case R.id.raltiveFollower:
                if (!isUserNotLogin) {
                    Intent intent = new Intent(this, ActivityFollowersDataaas.class);
                    intent.putExtra("other_user_id", otherUserId);
                    intent.putExtra("other_user_name", otherUserName);
                    intent.putExtra("tab_pos", 0);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusData.class));
                }
                break;
            case R.id.raltiveFollowing:
                if (!isUserNotLogin) {
                    Intent intent = new Intent(this, ActivityFollowersDataaas.class);
                    intent.putExtra("other_user_id", otherUserId);
                    intent.putExtra("other_user_name", otherUserName);
                    intent.putExtra("tab_pos", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusData.class));
                }
                break;

            case R.id.txtEditProfile:
                if (!isUserNotLogin) {
                    startActivity(new Intent(this, ActivityAddEditUserProfilesdDFfER.class));
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusData.class));
                }
                break;
            // The button text and followState are flipped before the request is sent, and the new
            // state is what gets sent. For example, followState 1 becomes 0, the button shows
            // "Follow", and 0 is passed on.
            case R.id.txtFollowUnFollow:
                if (!isUserNotLogin) {
                    if (followState == 1) {
                        followState = 0;
                        followUnfollowText.setText("Follow");
                    } else {
                        followState = 1;
                        followUnfollowText.setText("Following");
                    }
                    Utils.FollowUnfollowUser(0, userId, otherUserId, accessToken, followState, this, postListener);
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusData.class));
                }
                break;
            // The count taps move the pager and recolour the tabs directly; these two cases do not
            // check sign-in.
            case R.id.raltivePostCount:
                viewPager.setCurrentItem(0);
                updateTabColors(0);
                break;

            case R.id.raltiveLikes:
                viewPager.setCurrentItem(1);
                updateTabColors(1);
                break;
        }
    }

    /**
     * Only 0 and 1 change colours, so any other value leaves the tabs as they are. The selected
     * colour goes on the chosen tab's marker and count text, and the normal colour on the other
     * tab's.
     */
    private void updateTabColors(int tab) {
        if (tab == 0) {
            postTab.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
            likesTab.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            postCountText.setTextColor(getResources().getColor(R.color.top_tab_selected));
            likesText.setTextColor(getResources().getColor(R.color.top_tab_normal));
        } else if (tab == 1) {
            postTab.setBackgroundColor(getResources().getColor(R.color.top_tab_normal));
            likesTab.setBackgroundColor(getResources().getColor(R.color.top_tab_selected));
            postCountText.setTextColor(getResources().getColor(R.color.top_tab_normal));
            likesText.setTextColor(getResources().getColor(R.color.top_tab_selected));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes view inflation in this activity pass through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void PostActionReciver(int position, String action, boolean isUpdate, String value) {

    }

    /**
     * Fills the header from profile data. userName, shortInfo and uniqueName must be non-null, and
     * followStatus must not be null, because they are dereferenced or unboxed below. Empty strings
     * instead fall back to "Guest User" or hide the related text.
     */
    public void PassDataToMain(String icon, String userName, String uniqueName, Integer followerCount, Integer followingCount,
                               Integer followStatus, Integer postCount, String shortInfo, Integer likesCount) {
        if (firstLoad) {
            this.otherUserName = userName;
            this.followState = followStatus;
            // The same random drawable is used while loading, when loading fails and when icon is
            // null.
            int userIconResId = Utils.getRandomUserProfle();
            Glide.with(this).load(icon)
                    .placeholder(userIconResId)
                    .error(userIconResId)
                    .fallback(userIconResId)
                    .into(userIcon);
            if (!userName.equalsIgnoreCase("")) {
                userNameText.setText(userName);
            } else {
                userNameText.setText("Guest User");
            }
            postCountText.setText(postCount + " Post");
            likesText.setText(likesCount + " Likes");
            if (!shortInfo.equalsIgnoreCase("")) {
                shortInfoText.setVisibility(View.VISIBLE);
                shortInfoText.setText(shortInfo);
            } else {
                shortInfoText.setVisibility(View.GONE);
            }
            if (!uniqueName.equalsIgnoreCase("")) {
                uniqueNameText.setVisibility(View.VISIBLE);
                uniqueNameText.setText(uniqueName + "");
            } else {
                uniqueNameText.setVisibility(View.GONE);
            }
            followerCountText.setText(followerCount + "");
            followingCountText.setText(followingCount + "");
            // A case-insensitive match of the stored id against the viewed id means the user is
            // looking at their own profile, so the edit link replaces the follow button.
            if (userId.equalsIgnoreCase(otherUserId)) {
                editProfileText.setVisibility(View.VISIBLE);
                followUnfollowText.setVisibility(View.GONE);
            } else {
                editProfileText.setVisibility(View.GONE);
                followUnfollowText.setVisibility(View.VISIBLE);
                if (followStatus == 1)
                    followUnfollowText.setText("Following");
                else
                    followUnfollowText.setText("Follow");
            }
            if (loader != null) {
                loader.setVisibility(View.GONE);
            }
            firstLoad = false;
        }
    }
}
