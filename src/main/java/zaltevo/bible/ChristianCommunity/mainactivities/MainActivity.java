/*
 * Hosts the app's main two-page pager with a bottom bar. Page 0 is the home feed; page 1 is either
 * the login fragment or the user profile fragment, chosen once in onCreate by whether the stored
 * user id is the default "x". Bar taps and page swipes both call selectTab to restyle the bar, and
 * leaving page 0 stops home video playback. Back presses unwind in this order: the fragment back
 * stack, then a return to page 0, then a reset of the home sub-page, then a double press within
 * two seconds that exits by relaunching DummySplashActivitySd in a cleared task. A failed
 * security-provider install shows a recovery dialog, and its result triggers a retry.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import adapter.extras.ViewPagerAdapterBehaviourData;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppLoginData;
import belrera.mainfragments.FragmentTab1Home;
import belrera.mainfragments.FragmentTab4UserProfile;

import apputil.AppconstantFtg;
import apputil.Utils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import custominterfaces.SnakeBarActionListnerTaf;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.DummySplashActivitySd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, ProviderInstaller.ProviderInstallListener, SnakeBarActionListnerTaf {

    /**
     * Overlay views swapped by selectTab: blackImage shows on page 0 and blackBackground on page
     * 1.
     */
    View blackBackground, blackImage;
    FragmentTab1Home homeFragment;

    private FragmentTab4UserProfile userProfileFragment;
    private FragmentAppLoginData loginFragment;

    private ViewPager viewPager;
    private ViewPagerAdapterBehaviourData pagerAdapter;
    private LinearLayout dashboardTab,
            addPostTab, profileTab;
    private ImageView dashboardIcon,
            addPostIcon,
            profileIcon;
    /**
     * Set by onActivityResult when request code 35 returns, and consumed once in onPostResume.
     */
    private boolean installRequested;
    private SharedPreferences prefs;
    private File likeVideosDir, tempDir;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first
     * qualifying press always shows the hint.
     */
    private long lastBackPressTime = 0;
    private boolean exitRequested = false;
    /**
     * Default to "x" when nothing is stored; onCreate treats "x" as signed out when choosing page
     * 1.
     */
    private String userId = "", accessToken = "";
    private boolean allowRateDialog = true;
    /**
     * Index of the page last reported by onPageSelected; the back and bar handlers branch on it.
     */
    int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_main_status_user_user);

        blackBackground = findViewById(R.id.viewBalckBg);
        blackImage = findViewById(R.id.viewBalckImage);
        viewPager = findViewById(R.id.viewPager);
        dashboardTab = findViewById(R.id.linearMainDashBoard);
        addPostTab = findViewById(R.id.linearUserAddPost);
        profileTab = findViewById(R.id.linearUserProfile);
        dashboardIcon = findViewById(R.id.imgMainDashBoard);
        addPostIcon = findViewById(R.id.imgUserAddPost);
        profileIcon = findViewById(R.id.imgUserProfile);
        prefs = getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        allowRateDialog = prefs.getBoolean("extra_allow_rate_dialog", true);
        dashboardTab.setOnClickListener(this);
        addPostTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);

        // Only File paths are built here; creating a File object does not create the folders on
        // disk.
        likeVideosDir = new File(Environment.getExternalStorageDirectory(), "LikeVideos");
        tempDir = new File(Environment.getExternalStorageDirectory(), "LikeVideos/.temp");

        pagerAdapter = new ViewPagerAdapterBehaviourData(getSupportFragmentManager());
        if (homeFragment == null) {
            homeFragment = new FragmentTab1Home();
            Bundle bundle = new Bundle();
            homeFragment.setArguments(bundle);
        }
        this.pagerAdapter.addFragment(homeFragment, "0");
        // The check ignores case, so a stored "X" also selects the login fragment. The choice is
        // fixed for this activity instance: onResume rereads the id but does not rebuild the
        // pager.
        if (userId.equalsIgnoreCase("x")) {
            if (loginFragment == null) {
                loginFragment = new FragmentAppLoginData();
            }
            this.pagerAdapter.addFragment(loginFragment, "1");
        } else {
            if (userProfileFragment == null) {
                userProfileFragment = new FragmentTab4UserProfile();
            }
            this.pagerAdapter.addFragment(userProfileFragment, "1");
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        // A limit of 3 is above the page count of two, so both fragments stay alive instead of
        // being destroyed when off screen.
        this.viewPager.setOffscreenPageLimit(3);

        // Styles the bar for page 0 up front, because onPageSelected fires only on later page
        // changes.
        selectTab(0);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectTab(position);
                // Any move away from the home page tells the home fragment to clear video
                // playback.
                if (position != 0 && homeFragment != null) {
                    homeFragment.clearVideoPlay();
                }
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Order matters here: the fragment back stack comes first, then a return to page 0, then
        // the home sub-page reset, and only after those the exit logic.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (currentPage != 0 && viewPager != null && !isFinishing()) {
            viewPager.setCurrentItem(0, true);
        } else if (currentPage == 0 && AppconstantFtg.HOME_SUB_PAGE_POS != 0 && viewPager != null && !isFinishing()) {
            homeFragment.passCallBackForFirst();
        } else {
            // Example: a first press at 10000 ms with lastBackPressTime 0 gives 10000 > 2000, so
            // the hint shows and 10000 is stored. A press at 11500 gives 1500, which is not >
            // 2000, so the app exits. A gap of exactly 2000 also exits.
            if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
                Utils.showToastShort("Press again to exit", this);
                this.lastBackPressTime = System.currentTimeMillis();
                exitRequested = false;
            } else {
                exitRequested = true;
                Intent i = new Intent(this, DummySplashActivitySd.class);
                i.putExtra("Exitme", true);
                // NEW_TASK together with CLEAR_TASK clears the current task's activities before
                // the splash screen starts with the "Exitme" extra.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                // Zero animations make the switch to the splash screen immediate.
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes the cached id and token; onClick uses the id for its sign-in check.
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onProviderInstalled() {

    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Only errors the user can resolve get a dialog, and its request code 35 is the one
        // onActivityResult watches for.
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    35,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                        }
                    });
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Retries the provider install only after a recovery dialog has returned, then clears the
        // flag so the retry runs once per return.
        if (installRequested) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        installRequested = false;
    }

    @Override
    public void onClick(View v) {
        // When true, the add-post tap opens the login screen; the dashboard and profile taps do
        // not use it.
        boolean isUserNotLogin = Utils.checkUserLoginOrNot(userId);
        switch (v.getId()) {
            case R.id.linearMainDashBoard:
                selectTab(0);


                // On page 0 with a nonzero HOME_SUB_PAGE_POS, tapping home again sends the home
                // fragment back to its first position.
                if (currentPage != 0 && viewPager != null && !isFinishing()) {
                    // Tapping home from another page animates the pager back to page 0, and
                    // onPageSelected then records the change.
                    viewPager.setCurrentItem(0, true);
                } else if (currentPage == 0 && AppconstantFtg.HOME_SUB_PAGE_POS != 0 && viewPager != null && !isFinishing()) {
                    homeFragment.passCallBackForFirst();
                }
                break;
            case R.id.linearUserAddPost:
                if (!isUserNotLogin) {
                    // Signed-in users get a dialog built from the dialog_aler_messge layout,
                    // closed by its OK text or by a touch outside.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_aler_messge);
                    // A transparent colour, so only the layout's own background shows.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(true);
                    TextView ok = dialog.findViewById(R.id.txtOK);
                    ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    startActivity(new Intent(this, NewLoginSignUpStatusData.class));
                }
                break;
            case R.id.linearUserProfile:
                selectTab(1);
                // Moving the pager also fires onPageSelected when the page changes, which records
                // currentPage and restyles the bar again.
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Passes the pause straight on to the hosted fragments that exist.
        if (homeFragment != null)
            homeFragment.onPause();
        if (userProfileFragment != null)
            userProfileFragment.onPause();
    }

    /**
     * Any tabNo other than 0 styles the profile tab as selected. The selected icon gets fixed
     * padding of 16, 18, 16, 16 pixels, and the other icon gets even padding of 8 dp converted to
     * pixels and truncated to int.
     */
    final void selectTab(int tabNo) {
        int tabPadd = (int) Utils.convertDpToPixel(this, 8);
        if (tabNo == 0) {
            dashboardIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.bottom_icon_selected),
                    PorterDuff.Mode.SRC_IN);
            profileIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.bottom_icon_normal),
                    PorterDuff.Mode.SRC_IN);
            dashboardIcon.setPadding(16, 18, 16, 16);
            profileIcon.setPadding(tabPadd, tabPadd, tabPadd, tabPadd);
            blackImage.setVisibility(View.VISIBLE);
            blackBackground.setVisibility(View.GONE);

        } else {
            dashboardIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.bottom_icon_normal),
                    PorterDuff.Mode.SRC_IN);
            profileIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.bottom_icon_selected),
                    PorterDuff.Mode.SRC_IN);
            dashboardIcon.setPadding(tabPadd, tabPadd, tabPadd, tabPadd);
            profileIcon.setPadding(16, 18, 16, 16);
            blackImage.setVisibility(View.GONE);
            blackBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void SnakeBarClickAction(int action) {

    }


    /**
     * Relays profile data to the profile fragment. That fragment exists only when onCreate found a
     * stored user id other than "x"; otherwise this call throws NullPointerException.
     */
    public void PassDataToDasBoard(String profileImage, String postAuthorName, String shortInfo, Integer followers, Integer followings, Integer likescount, Integer videocount, String role, Integer postcount , Integer videocount2) {
        userProfileFragment.PassDataToUserFrag(profileImage, postAuthorName, shortInfo, followers, followings, likescount, videocount, role, postcount, videocount2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the login fragment whenever one was created, whatever the
        // request code.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 35) {
            installRequested = true;
        }
    }
}
