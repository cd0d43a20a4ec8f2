/*
 * Launch screen that pulses the logo while it checks connectivity, asks the server for app
 * configuration and account status, and routes the user from the reply. onCreate sets up the views
 * and the looping animation, resets shared ad counters, then calls checkConnection, which either
 * starts requestSplashData or shows the no-internet card whose OK button retries. The Retrofit
 * callback stores configuration in the "app_pref" preferences, which ActivityAppUpdate later
 * reads, then opens MainActivity, the update screen, the maintenance screen or the access screen
 * depending on the message code. The pending call is kept in a field so onDestroy can cancel it.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import galneno.otherpojo.DadaSplashModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.AppClassDat;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityAppMaintenance;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityAppUpdate;
import zaltevo.bible.ChristianCommunity.utilactivities.ActivityTotalAppAccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView logoImage;
    private CardView noInternetCard;
    private TextView okButton;
    private TextView messageText;
    /**
     * Held so onDestroy can cancel an in-flight request; Retrofit reports the cancellation through
     * onFailure with isCanceled true, which that method ignores.
     */
    private Call<DadaSplashModel> splashCall;
    private SharedPreferences prefs;
    /**
     * Read from preferences in onCreate; when absent both default to "x", so a fresh install sends
     * "x" for each and the string handed to Utils.findheader is "xx".
     */
    private String userId = "", accessToken = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An "EXIT" extra of true closes this instance at once, with no views, counter resets or
        // network call.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");
            setContentView(R.layout.activity_spash_screedrfen_take_profile_data_layout);
            logoImage = findViewById(R.id.imgLogo);
            noInternetCard = findViewById(R.id.cardNoInternet);
            okButton = findViewById(R.id.txtOk);
            messageText = findViewById(R.id.txtText);

            // Fade in from 0.2 to full opacity and back, 600 ms each way; each listener starts the
            // other animation when its own ends, so the logo pulses in a 1200 ms cycle for as long
            // as the activity shows.
            final Animation animationFadeIn = new AlphaAnimation(0.2f, 1.0f);
            animationFadeIn.setDuration(600);

            final Animation animationFadeOut = new AlphaAnimation(1.0f, 0.2f);
            animationFadeOut.setDuration(600);

            animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    logoImage.startAnimation(animationFadeOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    logoImage.startAnimation(animationFadeIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            logoImage.startAnimation(animationFadeIn);

            // Static counters held by AppClassDat and AppconstantFtg are reset on every launch
            // that gets past the EXIT check, before the request runs, so other screens start
            // counting from these values.
            AppClassDat.globalAdCount = 0;
            AppClassDat.openActCount = 1;
            AppconstantFtg.LIKE_ADS_COUNT = 0;
            AppconstantFtg.FOLLOW_ADS_COUNT = 0;
            AppconstantFtg.DOWNLOAD_ADS_COUNT = 0;
            AppconstantFtg.MUSIC_ADS_COUNT = 0;
            AppconstantFtg.HASHTAG_ADS_COUNT = 0;
            AppconstantFtg.USER_P_ADS_COUNT = 0;
            checkConnection();
            // The OK handler hides the card and repeats the check.
            okButton.setOnClickListener(this);
        }
    }

    /**
     * Starts the request only when Utils reports a network; otherwise it shows the card with a
     * fixed message and waits for OK, with no automatic retry.
     */
    private void checkConnection() {
        if (Utils.isNetworkAvailable(this)) {
            requestSplashData();
        } else {
            messageText.setText("No Internet Connection");
            noInternetCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*fetch app configuration and account status from the server*/
    private void requestSplashData() {
        // userId and accessToken are joined with no separator before going to Utils.findheader;
        // the same two values are also sent as separate arguments along with the package name.
        String authHeader = Utils.findheader(userId + accessToken);
        AppApis apis = APIclientData.getClient().create(AppApis.class);
        splashCall = apis.SplashAPI(authHeader, userId, accessToken, getPackageName());
        // Only the MainActivity branch and code 100 call finish(); every other screen is started
        // on top of the splash, which stays in the task beneath it.
        splashCall.enqueue(new Callback<DadaSplashModel>() {
            @Override
            public void onResponse(Call<DadaSplashModel> call, Response<DadaSplashModel> response) {
                // Any exception while handling the reply, for example from a null body or from
                // get(0) on an empty app info list, falls to the catch and shows the generic
                // maintenance message.
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getMsgcode() == 1) {
                            // Only the first app info entry is read, and each of the seven values
                            // gets its own apply(), all written before the routing below,
                            // whichever branch then runs.
                            prefs.edit().putInt("extra_is_primium", response.body().getAppInfo().get(0).getIs_premium()).apply();
                            prefs.edit().putString("store_url", response.body().getAppInfo().get(0).getStoreUrl()).apply();
                            prefs.edit().putInt("ad_scroll_limit", response.body().getAppInfo().get(0).getAdScrollLimit()).apply();
                            prefs.edit().putInt("ad_activity_open_limit", response.body().getAppInfo().get(0).getAdActivityOpenLimit()).apply();
                            prefs.edit().putInt("ad_enable_not", response.body().getAppInfo().get(0).getIsAdEnabled()).apply();
                            prefs.edit().putString("extra_ad_p", response.body().getAppInfo().get(0).getAdPriority()).apply();
                            prefs.edit().putInt("ad_limit_count", response.body().getAppInfo().get(0).getAdLimit()).apply();

                            // Order matters: maintenance "yes" (case-insensitive) wins over an
                            // update, and an update wins over entering the app. With maintenance
                            // "no" and version code 27 the user gets ActivityAppUpdate; with 26 or
                            // lower they go to MainActivity.
                            if (response.body().getAppInfo().get(0).getIsAppMaintenance().equalsIgnoreCase("yes")) {
                                Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppMaintenance.class);
                                intent1.putExtra("header", "App is under maintenance mode!");
                                intent1.putExtra("msg", response.body().getAppInfo().get(0).getMaintainanceMessage());
                                startActivity(intent1);

                            } else if (response.body().getAppInfo().get(0).getVersionCode() > 26) {
                                Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppUpdate.class);
                                intent1.putExtra("is_complusary_update", response.body().getAppInfo().get(0).getIsCompulsoryUpdate());
                                intent1.putExtra("header", "Update the App");
                                intent1.putExtra("msg", response.body().getAppInfo().get(0).getUpdateMessage());
                                intent1.putExtra("type", response.body().getType());
                                startActivity(intent1);
                            } else {
                                // The language keys are overwritten with these fixed values on
                                // every normal entry.
                                prefs.edit().putString("extra_lng_code", "en").apply();
                                prefs.edit().putString("extra_lng_regional", "eng").apply();
                                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                                finish();
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppMaintenance.class);
                            intent1.putExtra("header", "App is under maintenance mode!");
                            intent1.putExtra("msg", "App is down for required maintenance right now, but you should be able to get back on within a few minutes. Thanks for your patience as we improve the App.");
                            startActivity(intent1);
                        } else if (response.body().getMsgcode() == 99) {
                            // Code 99 starts no screen here; the splash stays as it is after the
                            // Utils call.
                            Utils.UserPrefLogout(getApplicationContext());
                        } else if (response.body().getMsgcode() == 100) {
                            Utils.showToastShort(response.body().getMessage(), SplashScreenActivity.this);
                            // Code 100 wipes every key in "app_pref" and restarts this activity as
                            // a new cleared task, so the next onCreate reads the "x" defaults for
                            // both credentials.
                            prefs.edit().clear().apply();
                            finish();
                            Intent i = new Intent(SplashScreenActivity.this, SplashScreenActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else if (response.body().getMsgcode() == 101) {
                            // Codes 101 and 102 open the same access screen and differ only in the
                            // header, with the server's message as the body; any other code starts
                            // nothing and the logo keeps pulsing.
                            Intent intent1 = new Intent(SplashScreenActivity.this, ActivityTotalAppAccess.class);
                            intent1.putExtra("header", "App Access Denied");
                            intent1.putExtra("msg", response.body().getMessage());
                            startActivity(intent1);
                        } else if (response.body().getMsgcode() == 102) {
                            Intent intent1 = new Intent(SplashScreenActivity.this, ActivityTotalAppAccess.class);
                            intent1.putExtra("header", "Account temporary disable");
                            intent1.putExtra("msg", response.body().getMessage());
                            startActivity(intent1);
                        }
                    } else {
                        // A response outside the 2xx range is treated as maintenance.
                        Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppMaintenance.class);
                        intent1.putExtra("header", "App is under maintenance mode!");
                        intent1.putExtra("msg", "App is down for required maintenance right now, but you should be able to get back on within a few minutes. Thanks for your patience as we improve the App.");
                        startActivity(intent1);
                    }
                } catch (Exception e) {
                    Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppMaintenance.class);
                    intent1.putExtra("header", "App is under maintenance mode!");
                    intent1.putExtra("msg", "App is down for required maintenance right now, but you should be able to get back on within a few minutes. Thanks for your patience as we improve the App.");
                    startActivity(intent1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DadaSplashModel> call, Throwable t) {
                // A cancelled call comes from onDestroy, so nothing is started for a screen that
                // is going away; any other network or parsing failure shows maintenance.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Intent intent1 = new Intent(SplashScreenActivity.this, ActivityAppMaintenance.class);
                    intent1.putExtra("header", "App is under maintenance mode!");
                    intent1.putExtra("msg", "App is down for required maintenance right now, but you should be able to get back on within a few minutes. Thanks for your patience as we improve the App.");
                    startActivity(intent1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null when no request was made, as when offline.
        if (splashCall != null) {
            splashCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.txtOk) {
            // Hiding the card first means a still-offline retry shows it again through
            // checkConnection.
            noInternetCard.setVisibility(View.GONE);
            checkConnection();
        }
    }
}
