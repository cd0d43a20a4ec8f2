/*
 * Collects free-text feedback from the signed-in user, posts it to the server through
 * AppApis.SendPostSpam, and reacts to the message code in the reply. onCreate reads the user id
 * and access token from the "app_pref" preferences and sends taps on the submit card and the close
 * icon to onClick. On submit the text is trimmed, empty input is refused, a progress dialog is
 * shown and the call is enqueued asynchronously. Both callbacks hide that dialog first. Depending
 * on the reply, the screen closes, Utils.UserPrefLogout is called, or the preferences are wiped
 * and the app restarts at the splash screen.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import galneno.otherpojo.SaveHashModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAppFeedBackSare extends AppCompatActivity implements View.OnClickListener {
    private ImageView closeImage;
    private CardView submitCard;
    /**
     * Holds the last enqueued request, and each submit replaces it with a new one.
     */
    private Call<SaveHashModel> postCall;
    EditText feedbackInput;
    SharedPreferences prefs;
    private String userId = "";
    private String accessToken = "";
    private String feedbackText = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_app_feedback_vid_education_screen);
        submitCard = findViewById(R.id.cardSubmit);
        feedbackInput = findViewById(R.id.edtSpamFeedback);
        closeImage = findViewById(R.id.imgclose);

        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);
        // When either key is missing, the literal "x" is used, and that value is sent as is in the
        // request parts and header text.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        submitCard.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgclose:
                this.onBackPressed();
                break;

            case R.id.cardSubmit:
                // Trimming makes input of only spaces count as empty, so it is rejected below. The
                // trimmed string is also what goes into the text part and the header text.
                feedbackText = feedbackInput.getText().toString().trim();

                if (feedbackText.isEmpty()) {
                    Utils.showToastShort("Enter your feedback !", this);
                    return;
                }
                // The dialog is shown before the call, so every path after this point must reach
                // HideProgressDialog, and both callbacks below call it first.
                Utils.hideKeyboard(ActivityAppFeedBackSare.this);
                Utils.ShowProgressDialog(this, "Please wait ... !");
                // Each field is sent as its own text part of the multipart form, and the last two
                // parts are the literal "0".
                RequestBody useridBody = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                RequestBody accesstokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
                RequestBody textBody = RequestBody.create(MediaType.parse("multipart/form-data"), feedbackText);
                RequestBody isOtherBody = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
                RequestBody otherIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), "0");
                // The header input joins the same values sent as parts, in the same order, with
                // "00" for the two "0" parts. For user "7", token "ab" and text "hi" it is
                // "7abhi00".
                String authText = userId + accessToken + feedbackText + "00";
                AppApis uploadapi = APIclientData.getClient().create(AppApis.class);
                postCall =
                        uploadapi.SendPostSpam(
                                Utils.findheader(authText),
                                useridBody, accesstokenBody,
                                textBody, isOtherBody, otherIdBody,
                                null
                        );

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // both callbacks on the main thread, so they can touch views and show toasts
                // directly.
                postCall.enqueue(new Callback<SaveHashModel>() {
                    @Override
                    public void onResponse(Call<SaveHashModel> call, Response<SaveHashModel> response) {
                        Utils.HideProgressDialog();
                        try {
                            // A reply that is not 2xx falls through with only the dialog hidden
                            // and no message shown. The same happens for any msgcode other than 1,
                            // 0, 99 or 100.
                            if (response.isSuccessful()) {
                                // Code 1 clears the input field and then shows the server message
                                // and finishes. Code 0 shows the message and finishes without
                                // clearing the field.
                                if (response.body().getMsgcode() == 1) {
                                    feedbackInput.setText("");
                                    Utils.showToastShort("" + response.body().getMessage(), ActivityAppFeedBackSare.this);
                                    finish();
                                } else if (response.body().getMsgcode() == 0) {
                                    Utils.showToastShort("" + response.body().getMessage(), ActivityAppFeedBackSare.this);
                                    finish();
                                } else if (response.body().getMsgcode() == 99) {
                                    // Code 99 hands off to Utils.UserPrefLogout, and this method
                                    // neither finishes nor shows a toast afterwards.
                                    Utils.UserPrefLogout(getApplicationContext());
                                } else if (response.body().getMsgcode() == 100) {
                                    Utils.showToastShort(response.body().getMessage(), ActivityAppFeedBackSare.this);
                                    // Code 100 clears every key in "app_pref", not only the
                                    // session keys. It then starts SplashScreenActivity with
                                    // CLEAR_TASK|NEW_TASK, so no earlier activity stays on the
                                    // back stack.
                                    prefs.edit().clear().apply();
                                    ActivityAppFeedBackSare.this.finish();
                                    Intent splashscreenIntent = new Intent(ActivityAppFeedBackSare.this, SplashScreenActivity.class);
                                    splashscreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ActivityAppFeedBackSare.this.startActivity(splashscreenIntent);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception thrown while reading the reply is only printed,
                            // because the dialog was already hidden above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveHashModel> call, Throwable t) {
                        Utils.HideProgressDialog();
                        // A cancelled call ends silently, while other failures, such as having no
                        // network, show the generic error toast.
                        if (!call.isCanceled()) {
                            t.printStackTrace();
                            Utils.showToastShortForErrorOccured(ActivityAppFeedBackSare.this);
                        }
                    }
                });
                break;


        }

    }

    //handle onpause event
    @Override
    public void onPause() {
        super.onPause();
        // Applies the reverse pair of the animations set in onCreate, so leaving the screen
        // mirrors the way it opened.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
