package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Target of a "post_detail" push (MyFirebaseServices): loads the post named by the extra data_id
 * and opens it full screen, as a tapped notification does in FragmentNotificationViewEr. It closes
 * itself whatever the outcome.
 */
public class ActivityPostDetailsViewForNotificationSecurity extends AppCompatActivity {
    private Call<DadaPostdetails> postDetailsCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader_more);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        String userId = prefs.getString("extra_user_id", "x");
        String accessToken = prefs.getString("extra_access_token", "x");

        int postId;
        try {
            postId = Integer.parseInt(getIntent().getStringExtra("data_id").trim());
        } catch (Exception e) {
            Utils.showToastShort("This post deleted !", this);
            finish();
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            Utils.showToastShortForNoInternet(this);
            finish();
            return;
        }

        postDetailsCall = APIclientData.getClient().create(AppApis.class)
                .getPostDetailsData(Utils.findheader(userId + accessToken + postId), userId, accessToken, postId);
        postDetailsCall.enqueue(new Callback<DadaPostdetails>() {
            @Override
            public void onResponse(Call<DadaPostdetails> call, Response<DadaPostdetails> response) {
                try {
                    if (response.isSuccessful() && response.body().getMsgcode() == 1) {
                        if (response.body().getDashboardList().size() > 0) {
                            openFullScreen(response.body().getDashboardList().get(0));
                        } else {
                            Utils.showToastShort("This post deleted !", ActivityPostDetailsViewForNotificationSecurity.this);
                        }
                    } else {
                        Utils.showToastShortForErrorOccured(ActivityPostDetailsViewForNotificationSecurity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onFailure(Call<DadaPostdetails> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.showToastShortForErrorOccured(ActivityPostDetailsViewForNotificationSecurity.this);
                    finish();
                }
            }
        });
    }

    /**
     * The full-screen screen receives a one-item list holding this post, an empty pagination list
     * and position 0.
     */
    private void openFullScreen(DadaPostdetails.DashboardList post) {
        ArrayList<DadaDashboardFeedMix.DashboardList> postList = new ArrayList<>();
        postList.add(new DadaDashboardFeedMix.DashboardList(
                post.getMusic_data_id(), post.getMusic_user_id(), post.getMusic_title(), post.getMusic_url(),
                post.getMusic_user_name(), post.getMusic_user_img(),

                post.getModuleDataId(), post.getUserId(), post.getUniqueUserName(),
                post.getText(), post.getImage(), post.getFile(),
                post.getKeyhash(), post.getCreatedUnixDate(), post.getUpdatedUnixDate(),
                post.getVisitCount(), post.getLikeCount(), post.getCommentCount(),
                post.getIsOnlyMe(), post.getIsYouLiked(), post.getIsYouCommented(),
                post.getUserProfileImg(), post.getUserName(), post.getShare_count(),
                post.getIs_following(), post.getIs_favuorite()
        ));

        Intent intent = new Intent(this, ActivityFullscreenFrgmentCotainer.class);
        intent.putExtra("arr_data_list", postList);
        intent.putExtra("arr_paginate", new ArrayList<DadaDashboardFeedMix.DashboardList>());
        intent.putExtra("random", (long) 0);
        intent.putExtra("pagecode", 0);
        intent.putExtra("pos", 0);
        intent.putExtra("cat_id", 89562402);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // A call still running when the screen closes is dropped.
        if (postDetailsCall != null) {
            postDetailsCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
