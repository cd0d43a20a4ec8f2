/*
 * Shows music categories as a horizontal tab strip kept in step with a ViewPager that holds one
 * FragmentMusicList page per category. onCreate reads the user id and access token from
 * preferences, wires the tab-click and page-change listeners, then calls loadMusic. loadMusic
 * checks the network and starts fetchMusicList, whose Retrofit callback refills catList and
 * dataList and builds a fresh pager adapter from them. catList is shared by the tab adapter and
 * both listeners, and each entry's selected flag marks the highlighted tab. The error view doubles
 * as a retry button, and onDestroy cancels a request that is still pending.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import adapter.mainclass.AdapterMainTopTabCreation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentMusicList;

import galneno.pojolocals.DataMusicList;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for both the back image and the error view through onClick.
 */
public class ActivityMusicSelectionScreen extends AppCompatActivity implements View.OnClickListener {
    private MusicFragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private TextView headerText;
    private View loaderView;
    private View errorView;
    private ImageView errorImage;
    private TextView errorHeaderText;
    private TextView retryText;
    private AdapterMainTopTabCreation topTabAdapter;
    private SharedPreferences prefs;
    /**
     * Index of the last selected tab, compared with a newly selected index to pick which way the
     * strip scrolls.
     */
    private int currentPosition = 0;
    /**
     * Holds only the last fragment built by the loop in onResponse.
     */
    private FragmentMusicList currentFragment = null;
    /**
     * Kept so onDestroy can cancel the request and onFailure can tell a cancellation from a real
     * failure.
     */
    private Call<DataMusicList> musicCall;
    /**
     * Starts at 0 and follows each tab or page selection, so a retry after a selection asks for
     * that category.
     */
    private int selectedCatId = 0;
    private String userId = "", accessToken = "";
    /**
     * Handed to topTabAdapter at creation, so every change here is followed by
     * notifyDataSetChanged on that adapter.
     */
    private final ArrayList<DataMusicList.MusicCatList> catList = new ArrayList<>();
    /**
     * Given only to the page whose category id is 0, as its "arr_data" argument.
     */
    private final ArrayList<DataMusicList.MusicDataList> dataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the enter animation; onPause sets the matching exit pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_music_selection_screen);

        // Both keys fall back to "x" when absent, so userId and accessToken are never null.
        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        recyclerView = findViewById(R.id.recycleviewPostType);
        viewPager = findViewById(R.id.viewpager);
        backImage = findViewById(R.id.imgBack);
        headerText = findViewById(R.id.txtHeader);
        loaderView = findViewById(R.id.relative_loader);
        errorView = findViewById(R.id.relative_error);
        errorImage = findViewById(R.id.imgErrorImage);
        errorHeaderText = findViewById(R.id.txtHeadetText);
        retryText = findViewById(R.id.txtTapToRetry);

        headerText.setText("Chose Music");
        //recycleview for main top tabs
        LinearLayoutManager mLayoutManager = new ActivityMusicSelectionScreen.SafeLinearLayoutManager(this);
        // A zero change duration stops the full rebind after each selection from playing a change
        // animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        topTabAdapter = new AdapterMainTopTabCreation(this, catList);
        //set data and list adapter
        recyclerView.setAdapter(topTabAdapter);
        topTabAdapter.setOnItemClickListener(new AdapterMainTopTabCreation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int actionVal) {

                // NO_POSITION is reported when the clicked item is no longer bound. Indexing
                // catList with it would throw.
                if (position != RecyclerView.NO_POSITION) {
                    // Marks every entry with the clicked entry's id as selected and clears all
                    // others. With ids [0, 5, 7] and a click on position 2, the flags become [0,
                    // 0, 1].
                    DataMusicList.MusicCatList mainCat = catList.get(position);
                    for (int i = 0; i < catList.size(); i++) {
                        if (catList.get(i).getMusicCatId().equals(mainCat.getMusicCatId())) {
                            catList.get(i).setIsSelected(1);
                        } else {
                            catList.get(i).setIsSelected(0);
                        }
                    }
                    topTabAdapter.notifyDataSetChanged();
                    selectedCatId = mainCat.getMusicCatId();
                    // If this changes the page, onPageSelected also fires and repeats the same
                    // marking and scrolling, and moves currentPosition on: the direction below is
                    // taken from the tab before the click.
                    final int lastPosition = currentPosition;
                    viewPager.setCurrentItem(position);
                    try {
                        // From position 2 onward, moving right scrolls one tab past the target so
                        // the next tab shows, and moving left scrolls one tab before it. Position
                        // 1 does not scroll, and position 0 goes back to the start. From tab 2 to
                        // tab 4 it scrolls to 5; from tab 5 to tab 3 it scrolls to 2.
                        if (position > 1) {
                            if (position > lastPosition) {
                                if (catList.size() > position) {
                                    recyclerView.smoothScrollToPosition(position + 1);
                                }
                            } else {
                                recyclerView.smoothScrollToPosition(position - 1);
                            }
                        } else if (position == 0) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        currentPosition = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //page change listener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Runs for swipes as well as for setCurrentItem calls, using the same marking and
                // scroll rules as a tab click, with currentPosition as the previous tab.
                DataMusicList.MusicCatList mainCat = catList.get(position);
                for (int i = 0; i < catList.size(); i++) {
                    if (catList.get(i).getMusicCatId().equals(mainCat.getMusicCatId())) {
                        catList.get(i).setIsSelected(1);
                    } else {
                        catList.get(i).setIsSelected(0);
                    }

                }
                topTabAdapter.notifyDataSetChanged();
                selectedCatId = mainCat.getMusicCatId();
                try {
                    if (position > 1) {
                        if (position > currentPosition) {
                            if (catList.size() > position) {
                                recyclerView.smoothScrollToPosition(position + 1);
                            }
                        } else {
                            recyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    currentPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after both listeners are attached, so the first reply finds the tabs and pages
        // ready to react.
        loadMusic();
        backImage.setOnClickListener(this);
        errorView.setOnClickListener(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Lays out the tab strip horizontally, printing an IndexOutOfBoundsException thrown during
     * layout instead of letting it escape.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {
        SafeLinearLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by onCreate and the retry tap. With no network it shows error type 1 and sends no
     * request.
     */
    private void loadMusic() {
        if (Utils.isNetworkAvailable(this)) {
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            fetchMusicList();
        } else {
            showError(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image closes the screen; a tap on the error view starts a new load.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relative_error:
                loadMusic();
                break;
            default:
        }
    }

    //custom view pager
    final class MusicFragmentPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragmentList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        MusicFragmentPagerAdapter(final FragmentManager fm) {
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

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        Utils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /** A request still on its way is dropped, so its answer does not reach a closed screen. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicCall != null) {
            musicCall.cancel();
        }
    }

    //shows the error view for the given error type
    private void showError(final int errorType) {
        retryText.setText("Retry");
        if (errorType == 1) {
            errorHeaderText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_maitanace_user_bg);
        } else if (errorType == 2) {
            errorHeaderText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_w_security_img);
        } else if (errorType == 3) {
            errorHeaderText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large);
        }

        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * * Fetch data from server
     */
    private void fetchMusicList() {
        // The header is built by Utils.findheader from "0" + token + category id + user id; with
        // token "x", category 0 and user "x", that input is "0x0x". The same values are also sent
        // as separate parameters.
        musicCall = APIclientData.getClient().create(AppApis.class).getMusicList(Utils.findheader("0" + accessToken + selectedCatId + userId), userId, accessToken, selectedCatId, 0);
        musicCall.enqueue(new Callback<DataMusicList>() {
            @Override
            public void onResponse(final Call<DataMusicList> call, final Response<DataMusicList> response) {

                try {
                    loaderView.setVisibility(View.GONE);
                    // Both lists are cleared before the result is checked, so each reply replaces
                    // the previous data instead of adding to it.
                    catList.clear();
                    dataList.clear();
                    if (response.isSuccessful()) {
                        // Message code 1 carries data, 0 means nothing was found, and 100 signs
                        // the user out: preferences are wiped and the splash screen starts in a
                        // new task that replaces this one.
                        if (response.body().getMsgcode() == 1) {
                            if (response.body().getMusicDataList().size() > 0) {
                                dataList.addAll(response.body().getMusicDataList());
                            }
                            if (response.body().getMusicCatList().size() > 0) {

                                catList.addAll(response.body().getMusicCatList());
                                topTabAdapter.notifyDataSetChanged();
                                //custom view adapter
                                pagerAdapter = new MusicFragmentPagerAdapter(getSupportFragmentManager());

                                // Builds one page per category with its id and title as arguments;
                                // only the category with id 0 also receives dataList. Titles are
                                // "data_" followed by the index.
                                for (int i = 0; i < catList.size(); i++) {
                                    currentFragment = new FragmentMusicList();
                                    final Bundle bundle = new Bundle();
                                    bundle.putInt("cat_id", catList.get(i).getMusicCatId());
                                    bundle.putString("cat_name", catList.get(i).getTitle());
                                    if(catList.get(i).getMusicCatId() == 0){
                                        bundle.putParcelableArrayList("arr_data",dataList);
                                    }
                                    currentFragment.setArguments(bundle);
                                    pagerAdapter.fragmentList.add(currentFragment);
                                    pagerAdapter.titleList.add("data_" + i);

                                }
                                viewPager.setCurrentItem(0);
                                // A limit equal to the category count keeps every page alive, so
                                // switching tabs does not rebuild pages.
                                viewPager.setOffscreenPageLimit(catList.size());
                                viewPager.setAdapter(pagerAdapter);
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            showError(3);
                        } else if (response.body().getMsgcode() == 100) {
                            Utils.showToastShort(response.body().getMessage(), ActivityMusicSelectionScreen.this);
                            prefs.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(ActivityMusicSelectionScreen.this, SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } else {
                        showError(2);
                    }
                } catch (Exception e) {
                    showError(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Call<DataMusicList> call, final Throwable t) {
                // A call cancelled in onDestroy also ends here, and is ignored so no view is
                // touched on a closed screen.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showError(2);
                    if (loaderView != null)
                        loaderView.setVisibility(View.GONE);
                }
            }
        });
    }
}
