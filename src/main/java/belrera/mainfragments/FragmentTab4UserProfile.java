/*
 * Shows the signed-in user's profile tab: a header filled from the "app_pref" shared preferences,
 * count labels filled by a caller through PassDataToUserFrag, and a two-page pager of video lists
 * built the first time the tab becomes visible. onCreate and onResume read the stored profile
 * values, and bindProfile copies them into the header views found in onViewCreated, so edits saved
 * elsewhere appear when the fragment resumes. Header clicks open the share, settings, followers,
 * edit or login screens, with the login screen used instead whenever Utils.checkUserLoginOrNot
 * returns true for the stored user id. The nested adapter keeps page fragments and tab titles in
 * two index-aligned lists.
 */
package belrera.mainfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apputil.Utils;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import custominterfaces.PostEventListner;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityAddEditUserProfilesdDFfER;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivityFollowersDataaas;
import zaltevo.bible.ChristianCommunity.mainactivities.ActivitySettings;
import zaltevo.bible.ChristianCommunity.mainactivities.NewLoginSignUpStatusData;

import java.util.ArrayList;
import java.util.List;

public class FragmentTab4UserProfile extends Fragment implements View.OnClickListener, PostEventListner {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created only inside setUserVisibleHint, on the first visible hint that finds the user id
     * passing the login check.
     */
    private TabPagerAdapter pagerAdapter;

    private TextView loginDataView;
    private View loginLayout;
    private View loaderView;

    //header view

    private ImageView shareButton, settingsButton, userIconView;
    private TextView userNameView, uniqueNameView, shortInfoView;
    private TextView postCountView, followerCountView, followingCountView, editView,
            likesView, followerTextView, followingTextView;

    private RelativeLayout followerLayout, followingLayout, postCountLayout;
    private PostEventListner postListener;
    private SharedPreferences prefs;
    /**
     * Created lazily and kept, so a rebuilt adapter receives the same two instances; each differs
     * only in its cat_id and frag_pos arguments.
     */
    private FragmentAppMainVideoStaggedViewAssE postsFragment = null, favouritesFragment = null;

    /**
     * userId and accessToken default to "x" when the preference is absent and the rest to empty;
     * bindProfile treats an empty string as a missing value.
     */
    private String fullName = "", userName = "", shortInfo = "", userImage = "", userId = "", accessToken = "";
    /**
     * Set only by PassDataToUserFrag and forwarded to the followers screen, so it stays empty
     * until that call has happened.
     */
    private String otherUserName = "";
    /**
     * Guards setUserVisibleHint so the pager or the login prompt is set up at most once per
     * fragment instance.
     */
    private boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        fullName = prefs.getString("extra_full_name", "");
        userName = prefs.getString("extra_user_name", "");
        userImage = prefs.getString("extra_user_image", "");
        shortInfo = prefs.getString("extra_user_short_info", "");
        postListener = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile_dashbodsfard_like_com_latest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsButton = view.findViewById(R.id.imgSettings);
        tabLayout = view.findViewById(R.id.tabLayout);
        loginLayout = view.findViewById(R.id.relative_login);
        loginDataView = view.findViewById(R.id.txtLoginData);
        followerTextView = view.findViewById(R.id.txtFollowerText);
        followingTextView = view.findViewById(R.id.txtFollowingText);
        loaderView = view.findViewById(R.id.relative_loader);
        shortInfoView = view.findViewById(R.id.txtShortInfo);
        postCountView = view.findViewById(R.id.txtPostCount);
        postCountLayout = view.findViewById(R.id.raltivePostCount);
        viewPager = view.findViewById(R.id.viewpager);
        followerLayout = view.findViewById(R.id.raltiveFollower);
        followingLayout = view.findViewById(R.id.raltiveFollowing);
        userIconView = view.findViewById(R.id.imgUserIcon);
        userNameView = view.findViewById(R.id.txtUserName);
        uniqueNameView = view.findViewById(R.id.txtUserUniqueName);
        editView = view.findViewById(R.id.txtEdit);
        shareButton = view.findViewById(R.id.imgShareaApp);
        followerCountView = view.findViewById(R.id.txtFollowerCount);
        followingCountView = view.findViewById(R.id.txtFollowingCount);
        likesView = view.findViewById(R.id.txtLikes);
        // Runs only after every header view has been looked up, since bindProfile writes into
        // them.
        bindProfile();
        editView.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        followerLayout.setOnClickListener(this);
        followingLayout.setOnClickListener(this);
        postCountLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginDataView.setOnClickListener(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false while the fragment has no view, so a hint that arrives before
        // onViewCreated does nothing instead of touching a null viewPager.
        if (isVisible() && isVisibleToUser) {
            if (!loaded) {
                // When the check returns true no pages are built and the login prompt is shown;
                // loaded is set on both paths, so this choice is made once per instance.
                if (!Utils.checkUserLoginOrNot(userId)) {
                    // With two pages, a limit of 1 keeps the page that is not shown alive as well.
                    viewPager.setOffscreenPageLimit(1);
                    pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
                    if (favouritesFragment == null) {
                        favouritesFragment = new FragmentAppMainVideoStaggedViewAssE();
                        Bundle args = new Bundle();
                        args.putInt("cat_id", 638921);
                        args.putString("other_user_id", userId);
                        args.putInt("frag_pos", 1);
                        favouritesFragment.setArguments(args);
                    }
                    if (postsFragment == null) {
                        postsFragment = new FragmentAppMainVideoStaggedViewAssE();
                        Bundle args = new Bundle();
                        args.putInt("cat_id", 36589202);
                        args.putString("other_user_id", userId);
                        args.putInt("frag_pos", 0);
                        postsFragment.setArguments(args);
                    }
                    // Add order fixes the page index: 0 is "Favourite", 1 is "Post".
                    // raltivePostCount (page 1) and setCurrentItem(0) rely on this order.
                    pagerAdapter.addFragment(favouritesFragment, "Favourite");
                    pagerAdapter.addFragment(postsFragment, "Post");
                    viewPager.setCurrentItem(0);
                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // The tabs take their labels from getPageTitle, giving "Favourite" and "Post"
                    // in adapter order.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    loginLayout.setVisibility(View.VISIBLE);
                }
                loaded = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Evaluated once per click from the current userId, which onResume refreshes from
        // preferences.
        final boolean isUserNotLogin= Utils.checkUserLoginOrNot(userId);
        switch (v.getId()) {
            case R.id.imgShareaApp:
                // The share text is the message string followed directly by the download link,
                // with no separator added.
                String sharebody = getResources().getString(R.string.ShareAppMsg) + getString(R.string.app_download_link);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.downloader.R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                break;
            case R.id.imgSettings:
                startActivity(new Intent(getActivity(), ActivitySettings.class));
                break;
            case R.id.raltiveFollower:
                if (!isUserNotLogin) {
                    Intent intent1 = new Intent(getActivity(), ActivityFollowersDataaas.class);
                    intent1.putExtra("other_user_id", userId);
                    intent1.putExtra("other_user_name", otherUserName);
                    // tab_pos selects the opening tab of the followers screen: 0 from the follower
                    // count, 1 from the following count below.
                    intent1.putExtra("tab_pos", 0);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
                }
                break;
            case R.id.raltiveFollowing:
                if (!isUserNotLogin) {
                    Intent intent1 = new Intent(getActivity(), ActivityFollowersDataaas.class);
                    intent1.putExtra("other_user_id", userId);
                    intent1.putExtra("other_user_name", otherUserName);
                    intent1.putExtra("tab_pos", 1);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
                }
                break;
            case R.id.txtEdit:
                if (!isUserNotLogin) {
                    startActivity(new Intent(getActivity(), ActivityAddEditUserProfilesdDFfER.class));
                } else {
                    startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
                }
                break;
            case R.id.relative_login:
            case R.id.txtLoginData:
                startActivity(new Intent(getActivity(), NewLoginSignUpStatusData.class));
                break;
            // Selects page 1, the user's posts ("Post").
            case R.id.raltivePostCount:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void PostActionReciver(int pos, String action, boolean isUpdate,String count_string) {}

    @Override
    public void onResume() {
        super.onResume();
        // If getActivity() returns null the exception is caught and printed, and the fields keep
        // the values read earlier.
        try {
            prefs = getActivity().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");
            fullName = prefs.getString("extra_full_name", "");
            userName = prefs.getString("extra_user_name", "");
            userImage = prefs.getString("extra_user_image", "");
            shortInfo = prefs.getString("extra_user_short_info", "");
            bindProfile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the cached profile strings into the header, substituting "Guest User" for an empty
     * full name and fixed text for empty short info; any exception is printed rather than thrown.
     */
    private void bindProfile() {
        try {
            if (!fullName.equalsIgnoreCase("")) {
                userNameView.setText(fullName);
            } else {
                userNameView.setText("Guest User");
            }
            if (!shortInfo.equalsIgnoreCase("")) {
                shortInfoView.setVisibility(View.VISIBLE);
                shortInfoView.setText(shortInfo);
            } else {
                // Visibility is left unchanged here, whereas the unique name below is hidden when
                // empty.
                shortInfoView.setText("i Like this application");
            }
            if (!userName.equalsIgnoreCase("")) {
                uniqueNameView.setVisibility(View.VISIBLE);
                uniqueNameView.setText("" + userName);
            } else {
                uniqueNameView.setVisibility(View.GONE);
            }
            // Glide.with needs a live activity; the text fields above are already set when this
            // early return is taken.
            if (getActivity() == null) {
                return;
            }
            // One drawable serves as placeholder, error and fallback image, so a failed or missing
            // image load still shows that icon.
            int userPorfileImage = Utils.getRandomUserProfle();
            Glide.with(getActivity()).load(userImage).placeholder(userPorfileImage).error(userPorfileImage).fallback(userPorfileImage).into(userIconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the four counts and postAuthorName are used. A null count shows as the text "null".
     */
    public void PassDataToUserFrag(String profileImage, String postAuthorName, String shortInfo, Integer followers, Integer followings, Integer likescount, Integer videocount,String role,Integer postcount,Integer videocount2) {
        // The count views are looked up in onViewCreated, so calling this earlier dereferences
        // null fields. The post count label is filled from videocount.
        postCountView.setText(String.valueOf(videocount));
        followerCountView.setText(String.valueOf(followers));
        followingCountView.setText(String.valueOf(followings));
        likesView.setText(String.valueOf(likescount));
        this.otherUserName = postAuthorName;
    }

    /**
     * Pager adapter whose pages and titles come only from addFragment calls, so it has no pages
     * until those run.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are kept at equal length and position i in one matches position i
         * in the other.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // A position outside the added range throws IndexOutOfBoundsException from the list.
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        /**
         * Must be called before the adapter is attached to the ViewPager; the page index equals
         * the order of calls.
         */
        final void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public final int getItemPosition(@NonNull Object object) {
            // The base PagerAdapter returns POSITION_UNCHANGED, so notifyDataSetChanged leaves
            // existing page fragments in place.
            return super.getItemPosition(object);
        }
    }

}
