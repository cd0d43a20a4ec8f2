/*
 * Sign-in screen that lets a user log in through Google or Facebook and then checks the resulting
 * email against the app's own server. Each provider fills the shared userName, userEmail and
 * userPhotoUrl fields and then calls checkInternetThenLogin, which leads to callEmailLoginApi. If
 * the server answers with msgcode 1 and type "home", the returned profile is written to the
 * "app_pref" preferences and MainActivity replaces the task. Any other type opens a sign-up dialog
 * that asks for a name and agreement to the terms, then posts a sign-up and stores the profile the
 * same way. onViewCreated must run before any click, because it builds the Google client, the
 * Facebook callback manager and the click wiring that these paths rely on.
 */
package belrera.mainfragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import galneno.otherpojo.DadaUserLoginModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.Utils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import custominterfaces.SnakeBarActionListnerTaf;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for the three cards, as the connection-failure listener for the
 * auto-managed Google client, and as the retry target that the snackbar helpers call back.
 */
public class FragmentAppLoginData extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,SnakeBarActionListnerTaf {
    /**
     * Passed in place of each field that the two server calls send empty.
     */
    private final String blankValue = "";
    private CardView googleCard, facebookCard;
    private LoginButton facebookLoginButton;
    private CallbackManager callbackManager;
    private ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    private GoogleApiClient googleApiClient;
    /**
     * Set to this fragment in onCreate and handed to every snackbar helper, so a retry tap comes
     * back to SnakeBarClickAction.
     */
    SnakeBarActionListnerTaf snakeBarListener;
    /**
     * Identity taken from whichever provider finished last. The sign-up dialog later replaces
     * userName with the text the user typed.
     */
    String userName = "", userEmail = "", userPhotoUrl = "";
    /**
     * Holds the most recent server call. It is reassigned when the sign-up request replaces the
     * email check.
     */
    Call<DadaUserLoginModel> loginCall;
    private RelativeLayout bottomTextLayout;
    /**
     * Reset to false each time the sign-up dialog opens and updated only by the checkbox click, so
     * every dialog starts with the terms unaccepted.
     */
    boolean termsAccepted = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored as a field so the anonymous Retrofit callbacks can pass this fragment to the
        // snackbar helpers.
        snakeBarListener = FragmentAppLoginData.this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_login, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bottomTextLayout = view.findViewById(R.id.realtiveBottomText);
        googleCard = view.findViewById(R.id.cardGoogle);
        facebookCard = view.findViewById(R.id.cardFB);
        // Private preferences file shared by both success paths. The account check and the sign-up
        // write the same keys into it.
        sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // The Facebook SDK's login button, found by the SDK's own id. The facebookCard click
        // drives it through performClick.
        facebookLoginButton = view.findViewById(com.facebook.R.id.button);

        // Email is requested because every later step keys on it. A profile without email cannot
        // go on to the server.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Needs every activity result whose request code is not the Google one (see
        // onActivityResult), or the callback registered below is never called.
        callbackManager = CallbackManager.Factory.create();

        //for progress
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);

        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Checked again here because the Graph request below needs the network even though
                // the login itself succeeded.
                if (Utils.isNetworkAvailable(getActivity())) {

                    final AccessToken accessToken = loginResult.getAccessToken();

                    // With a null token nothing happens at all: no request and no message.
                    if (accessToken != null) {

                        // Asks for the signed-in user's id, name and email; the fields parameter
                        // is set below, before executeAsync. The callback runs when the response
                        // arrives.
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        if (object != null) {
                                            try {
                                                // getString throws JSONException when "name" is
                                                // absent, which sends this case to the catch block's
                                                // alert.
                                                userName = response.getJSONObject().getString("name");

                                                // org.json's getString throws when "email" is absent
                                                // instead of returning null, so a profile without
                                                // email reaches the catch block's alert.
                                                if (response.getJSONObject().getString("email") != null) {
                                                    userEmail = response.getJSONObject().getString("email");
                                                } else {
                                                    Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                    userEmail = "";
                                                }

                                                // The cached Profile can be null at this point, in
                                                // which case the photo URL falls back to an empty
                                                // string. Otherwise a 200 by 200 picture URI is
                                                // used.
                                                if (Profile.getCurrentProfile() != null) {
                                                    userPhotoUrl = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
                                                } else {
                                                    userPhotoUrl = "";
                                                }

                                                // Only a non-empty email goes on to the server
                                                // check.
                                                if (!userEmail.equalsIgnoreCase("")) {

                                                    checkInternetThenLogin();

                                                } else {
                                                    Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                                }


                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Utils.DialogForAlert(getActivity(), "Your email is not Authorised with Facebook.\nPlease go through Google Login Process !");
                                            }
                                        } else {
                                            // A null JSON object with an error shows one generic
                                            // toast. Every category in the switch just breaks, so
                                            // all errors are handled the same way.
                                            if (response.getError() != null) {
                                                Utils.showToastShortForErrorOccured(getActivity());
                                                switch (response.getError().getCategory()) {
                                                    case LOGIN_RECOVERABLE:
                                                        break;
                                                    case TRANSIENT:
                                                        break;
                                                    case OTHER:
                                                        break;
                                                }
                                            }

                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                } else {
                    Utils.showToastShortForNoInternet(getActivity());

                }

            }

            @Override
            public void onCancel() {
                // The user closed the Facebook dialog, so no fields are changed.
                Utils.showToastShort("Login has been cancelled..!!", getActivity());

            }

            @Override
            public void onError(FacebookException exception) {

                // SDK failures only show the generic error toast.
                Utils.showToastShortForErrorOccured(getActivity());

            }
        });

        // Email is requested from Google because the server lookup is done by email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle
        // and reports failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                /* OnConnectionFailedListener */
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        // All three views share the one onClick below, which tells them apart by view id.
        googleCard.setOnClickListener(this);
        facebookCard.setOnClickListener(this);
        bottomTextLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.realtiveBottomText: {
                // The privacy policy URL comes from a string resource. The terms text in the
                // sign-up dialog opens the same URL.
                String stringUrl = getResources().getString(R.string.app_privacy_policy);
                Utils.OpenUrlInBrowser(getActivity(), stringUrl);
                break;
            }

            case R.id.cardGoogle:

                if (Utils.isNetworkAvailable(getActivity())) {

                    // Request code 137 marks the Google result. onActivityResult uses it to tell
                    // this result apart from Facebook's.
                    Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(intent, 137);
                } else {
                    Utils.showToastShortForNoInternet(getActivity());
                }
                break;

            case R.id.cardFB:
                if (Utils.isNetworkAvailable(getActivity())) {
                    // Starts the Facebook flow by clicking the SDK button. Its result returns
                    // through onActivityResult and callbackManager to the callback registered in
                    // onViewCreated.
                    facebookLoginButton.performClick();
                } else {
                    Utils.showToastShortForNoInternet(getActivity());
                }
                break;
        }

    }

    /**
     * Empty, so Google connection failures produce no message. A sign-in attempt then just reaches
     * the failure branch of onActivityResult.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 137 is read as a Google sign-in result. Every other code is forwarded to the
        // Facebook callback manager.
        if (requestCode == 137) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null or failed result shows an alert that points the user to the other provider.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();

                // Google may omit the display name, so it falls back to an empty string. The
                // sign-up dialog lets the user type one in.
                if (account.getDisplayName() != null) {
                    userName = account.getDisplayName();
                } else {
                    userName = "";
                }


                userEmail = account.getEmail();

                if (account.getPhotoUrl() != null) {
                    userPhotoUrl = account.getPhotoUrl().toString();
                } else {
                    userPhotoUrl = "";
                }


                // As in the Facebook path, only a non-empty email continues to the server.
                if (!userEmail.equalsIgnoreCase("")) {

                    checkInternetThenLogin();

                } else {
                    Utils.DialogForAlert(getActivity(), "Something went wrong ! Please try with Facebook Login ");
                }

            } else {

                Utils.DialogForAlert(getActivity(), "Something went wrong ! Please try with Facebook Login ");

            }
        } else {
            // Without this forwarding the Facebook callback never learns the login outcome.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        // Adds nothing beyond the default lifecycle call.
        super.onStart();
    }


    /**
     * Shared entry point for both providers and both snackbar retries. It reads the identity
     * fields, so they must already be set. Offline, it shows a snackbar with id 0 whose tap
     * returns here through SnakeBarClickAction.
     */
    final void checkInternetThenLogin() {
        if (Utils.isNetworkAvailable(getActivity())) {

            callEmailLoginApi();

        } else {
            Utils.ShowInfiniteSnakeBarForNoInternet(getActivity(), 0, snakeBarListener);

        }
    }

    /**
     * Sends the email check, whose response decides between the stored-profile path and the
     * sign-up dialog.
     */
    private void callEmailLoginApi() {

        Utils.hideKeyboard(getActivity());
        // The progress dialog from Utils, not the progressDialog field, covers the request. Both
        // Retrofit callbacks hide it first thing.
        Utils.ShowProgressDialog(getActivity(), "Please wait ... !");

        //sending userEmail and loginType
        String headerToken = Utils.findheader(userEmail + "email");
        // Arguments are the header, the email, one blank field and the login type "email".
        loginCall = APIclientData.getClient().create(AppApis.class).CheckEmailAPI(headerToken, userEmail, blankValue, "email");
        loginCall.enqueue(new Callback<DadaUserLoginModel>() {
            @Override
            public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {
                // Hidden before any parsing, so the dialog closes on every response, including one
                // that later throws.
                Utils.HideProgressDialog();

                // A null body or an empty profile list throws inside this try. The catch only
                // prints the trace, so the user then sees no message.
                try {

                    // An HTTP error status leads to the server-error snackbar with id 1, whose tap
                    // reruns the whole check.
                    if (response.isSuccessful()) {

                        // msgcode 1 continues and 0 shows the server's message. Any other code is
                        // dropped without feedback.
                        if (response.body().getMsgcode() == 1) {

                            // "home" marks an account the server already knows. Any other type
                            // opens the sign-up dialog.
                            if (response.body().getType().equalsIgnoreCase("home")) {

                                //save details in shared preference
                                DadaUserLoginModel.UserProfile userProfile = response.body().getUserProfile().get(0);
                                // Twelve keys are written, each through its own edit and apply.
                                // The sign-up success branch below writes exactly the same set.
                                sharedPreferences.edit().putString("extra_user_id", userProfile.getUserID()).apply();
                                sharedPreferences.edit().putString("extra_access_token", userProfile.getToken()).apply();
                                sharedPreferences.edit().putString("extra_user_name", userProfile.getUserName()).apply();
                                sharedPreferences.edit().putInt("extra_is_email_verified", userProfile.getIsEmailVerify()).apply();
                                sharedPreferences.edit().putInt("extra_is_mobile_verified", userProfile.getIsMobileVerify()).apply();
                                sharedPreferences.edit().putString("extra_full_name", userProfile.getName()).apply();
                                sharedPreferences.edit().putString("extra_user_image", userProfile.getProfileImg()).apply();
                                sharedPreferences.edit().putString("extra_user_phone", userProfile.getMobile()).apply();
                                sharedPreferences.edit().putString("extra_user_email", userProfile.getEmail()).apply();
                                sharedPreferences.edit().putString("extra_user_birth", userProfile.getBirthdate()).apply();
                                sharedPreferences.edit().putString("extra_user_short_info", userProfile.getShort_info()).apply();
                                sharedPreferences.edit().putString("extra_user_location", userProfile.getLocation()).apply();

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("_from", "login");
                                // Clearing the task means Back from MainActivity does not return
                                // to this login screen. The "_from" extra carries "login" to the
                                // new activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            } else {
                                // Cleared so an acceptance from an earlier dialog cannot carry
                                // over.
                                termsAccepted = false;
                                final Dialog dialog = new Dialog(getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_for_screnn);
                                // A transparent window background lets the layout's own shape show
                                // without the default dialog frame.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // A touch outside the dialog does not close it, so the user has to
                                // finish or back out on purpose.
                                dialog.setCanceledOnTouchOutside(false);


                                final TextView termsText = dialog.findViewById(R.id.txtAgreeTermCindition);
                                // Prefilled with the provider's name and read back as the user's
                                // name when sign-up is tapped.
                                final EditText nameEdit = dialog.findViewById(R.id.edtReferCode);
                                final CheckBox termsCheckBox = dialog.findViewById(R.id.checkBoxAgreeTermCindition);
                                final TextView signUpText = dialog.findViewById(R.id.txtSignUp);

                                nameEdit.setText(userName);

                                termsCheckBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Mirrors the box's state after each tap, so unchecking it
                                        // blocks sign-up again.
                                        termsAccepted = ((CheckBox) v).isChecked();
                                    }
                                });

                                signUpText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The trimmed text replaces userName, so a name typed here
                                        // overrides the provider's name.
                                        userName = nameEdit.getText().toString().trim();

                                        // Checks run in order: name, then terms, then network. Any
                                        // failure shows a toast and leaves the dialog open for
                                        // another try.
                                        if (userName.equalsIgnoreCase("")) {
                                            Utils.showToastShort("please enter your name !", getActivity());
                                        } else if (!termsAccepted) {
                                            Utils.showToastShort("please approve term and condition !", getActivity());
                                        } else if (Utils.isNetworkAvailable(getActivity())) {


                                            Utils.hideKeyboard(getActivity());
                                            Utils.ShowProgressDialog(getActivity(), "Please wait ... !");


                                            String headerToken = Utils.findheader(userName + userEmail);
                                            // Sends the typed name, the provider email and the
                                            // provider photo URL. Every other field is blank.
                                            loginCall = APIclientData.getClient().create(AppApis.class).PostUserEmailSignupInfo(headerToken, userName, userEmail, blankValue, blankValue, userPhotoUrl, blankValue, blankValue);
                                            loginCall.enqueue(new Callback<DadaUserLoginModel>() {
                                                @Override
                                                public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {

                                                    Utils.HideProgressDialog();
                                                    try {

                                                        if (response.isSuccessful()) {


                                                            // Same code handling as the email check: 1 stores
                                                            // the profile and opens MainActivity, 0 shows the
                                                            // server message.
                                                            if (response.body().getMsgcode() == 1) {


                                                                //save details in shared preference
                                                                DadaUserLoginModel.UserProfile userProfile = response.body().getUserProfile().get(0);
                                                                sharedPreferences.edit().putString("extra_user_id", userProfile.getUserID()).apply();
                                                                sharedPreferences.edit().putString("extra_access_token", userProfile.getToken()).apply();
                                                                sharedPreferences.edit().putString("extra_user_name", userProfile.getUserName()).apply();
                                                                sharedPreferences.edit().putInt("extra_is_email_verified", userProfile.getIsEmailVerify()).apply();
                                                                sharedPreferences.edit().putInt("extra_is_mobile_verified", userProfile.getIsMobileVerify()).apply();
                                                                sharedPreferences.edit().putString("extra_full_name", userProfile.getName()).apply();
                                                                sharedPreferences.edit().putString("extra_user_image", userProfile.getProfileImg()).apply();
                                                                sharedPreferences.edit().putString("extra_user_phone", userProfile.getMobile()).apply();
                                                                sharedPreferences.edit().putString("extra_user_email", userProfile.getEmail()).apply();
                                                                sharedPreferences.edit().putString("extra_user_birth", userProfile.getBirthdate()).apply();
                                                                sharedPreferences.edit().putString("extra_user_short_info", userProfile.getShort_info()).apply();
                                                                sharedPreferences.edit().putString("extra_user_location", userProfile.getLocation()).apply();

                                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                                intent.putExtra("_from", "login");
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);
                                                            } else if (response.body().getMsgcode() == 0) {
                                                                Utils.showToastShort(response.body().getMessage(), getActivity());
                                                            }
                                                        } else {
                                                            // Retry id 1 leads to checkInternetThenLogin, which
                                                            // reruns the email check rather than this sign-up
                                                            // request.
                                                            Utils.ShowLongSnakeBarForServerError(getActivity(), 1, snakeBarListener);

                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                                                    Utils.HideProgressDialog();
                                                    // Cancelled calls fail silently; only real failures
                                                    // show the snackbar.
                                                    if (!call.isCanceled()) {
                                                        t.printStackTrace();
                                                        Utils.ShowLongSnakeBarForServerError(getActivity(), 1, snakeBarListener);

                                                    }
                                                }
                                            });


                                            // Dismissed right after the request is queued, before
                                            // any response. Errors therefore appear over the login
                                            // screen.
                                            dialog.dismiss();
                                        } else {
                                            Utils.showToastShortForNoInternet(getActivity());
                                        }
                                    }
                                });


                                // Opens the same privacy policy URL as the bottom text on the main
                                // screen.
                                termsText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String stringUrl = getResources().getString(R.string.app_privacy_policy);
                                        Utils.OpenUrlInBrowser(getActivity(), stringUrl);
                                    }
                                });

                                dialog.show();

                            }


                        } else if (response.body().getMsgcode() == 0) {
                            // The server's own message is shown for msgcode 0.
                            Utils.showToastShort(response.body().getMessage(), getActivity());

                        }
                    } else {

                        // Non-2xx responses use retry id 1.
                        Utils.ShowLongSnakeBarForServerError(getActivity(), 1, snakeBarListener);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                // Network or parse failures also hide the progress dialog, so it cannot stay on
                // screen.
                Utils.HideProgressDialog();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    // A retry reuses the identity fields already stored, so the user does not need
                    // to sign in with the provider again.
                    Utils.ShowLongSnakeBarForServerError(getActivity(), 1, snakeBarListener);


                }
            }
        });


    }

    /**
     * Both snackbar ids, 0 for no internet and 1 for a server error, rerun checkInternetThenLogin.
     * Any other id is ignored.
     */
    @Override
    public void SnakeBarClickAction(int whichFragment) {
        switch (whichFragment) {
            case 0: {
                checkInternetThenLogin();
                break;
            }
            case 1: {
                checkInternetThenLogin();
                break;
            }
        }

    }
}
