/*
 * Screen for editing the signed-in user's profile. onCreate fills the form from profile values
 * cached in the "app_pref" preferences. A submit click copies the edited text into fields,
 * requires a name and a network connection, then submitProfile posts a multipart form that may
 * include a newly picked picture. A response with msgcode 1 overwrites every cached profile key
 * and closes the screen; other outcomes show a toast or a snackbar whose action resubmits.
 * Changing the picture asks for camera and storage permissions on Android M and later and opens
 * the Matisse picker. onActivityResult then compresses and size-checks the chosen file before
 * marking it for upload.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import galneno.otherpojo.DadaUserLoginModel;
import galneno.pojolocals.DataLocalForImageShare;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.FilePickUtilsNew;
import apputil.Utils;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import custominterfaces.SnakeBarActionListnerTaf;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.ActivityImgViewer;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import matisseimage.Matisse;
import matisseimage.MimeType;
import matisseimage.engine.impl.GlideEngine;
import matisseimage.internal.entity.CaptureStrategy;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddEditUserProfilesdDFfER extends AppCompatActivity implements View.OnClickListener, SnakeBarActionListnerTaf {

    ////global variables
    private SharedPreferences prefs;
    private ImageView backButton;
    private ImageView profileImage;
    private ImageView changeImageButton;
    private TextView submitButton;
    private EditText nameEdit;
    private EditText shortInfoEdit;
    private SnakeBarActionListnerTaf snackBarListener;
    private EditText locationEdit;
    /**
     * These four values are set only by the submit click, just before submitProfile reads them.
     */
    private String name = "";
    private String birthdate = "";
    private String shortInfo = "";
    private String location = "";
    /**
     * imageSelected and imagePath change together. The image part is uploaded only while the flag
     * is true, and the path then names a compressed file that passed the size check.
     */
    private Boolean imageSelected = false;
    private String imagePath = "";
    private String userId = "";
    private String accessToken = "";
    /**
     * Values cached at sign-in. The phone and unique name are sent back unchanged because this
     * form cannot edit them.
     */
    private String savedFullName = "";
    private String savedUserName = "";
    private String savedShortInfo = "";
    private String savedLocation = "";
    private String savedEmail = "";
    private String savedImageUrl = "";
    private String savedPhone = "";
    private String savedBirthdate = "";
    private TextView emailText;
    private TextView uniqueNameText;
    private PermissionListener permissionListener;
    private Call<DadaUserLoginModel> call;
    /**
     * Passed to the picker and checked in onActivityResult to recognise its result.
     */
    private final int requestCode = 1453;
    /**
     * Package-private so BirthdateDateSetListener can write the chosen date into it.
     */
    EditText birthdateEdit;

    // Shows the typed unique name with a leading "@"; never attached to a view
    private final TextWatcher uniqueNameWatcher = new TextWatcher() {

        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String uName = charSequence.toString();
            // An empty name clears the label instead of showing a lone "@".
            if (uName.length() > 0) {
                uniqueNameText.setText("@".concat(uName));
            } else {
                uniqueNameText.setText("");
            }
        }

        public final void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the opening animation; onPause sets the matching closing pair.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // Kept as a field so the error snackbar can call SnakeBarClickAction on this activity to
        // retry.
        snackBarListener = this;
        setContentView(R.layout.activity_add_edifdfile_data_user_feed_details);
        emailText = findViewById(R.id.txtEmail);
        uniqueNameText = findViewById(R.id.txtUniqueName);
        backButton = findViewById(R.id.imgBack);
        profileImage = findViewById(R.id.imgUser);
        changeImageButton = findViewById(R.id.imgChangeImage);
        submitButton = findViewById(R.id.txtSubmit);
        nameEdit = findViewById(R.id.edtUserFullName);
        birthdateEdit = findViewById(R.id.edtBirthdate);
        locationEdit = findViewById(R.id.edtLocation);
        shortInfoEdit = findViewById(R.id.edtUserShortInfo);

        prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        // "x" is the default when no session has been stored.
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        savedFullName = prefs.getString("extra_full_name", "");
        savedUserName = prefs.getString("extra_user_name", "");
        savedEmail = prefs.getString("extra_user_email", "");
        savedImageUrl = prefs.getString("extra_user_image", "");
        savedPhone = prefs.getString("extra_user_phone", "");
        savedBirthdate = prefs.getString("extra_user_birth", "");
        savedShortInfo = prefs.getString("extra_user_short_info", "");
        savedLocation = prefs.getString("extra_user_location", "");

        // The same random drawable serves as placeholder, error and fallback image, so an empty
        // cached URL still shows an avatar.
        final int randomProfile = Utils.getRandomUserProfle();
        Glide.with(this).load(savedImageUrl).placeholder(randomProfile)
                .error(randomProfile).fallback(randomProfile).into(profileImage);

        nameEdit.setText(savedFullName);
        birthdateEdit.setText(savedBirthdate);
        shortInfoEdit.setText(savedShortInfo);
        locationEdit.setText(savedLocation);
        emailText.setText(savedEmail);
        uniqueNameText.setText(savedUserName);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        birthdateEdit.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        changeImageButton.setOnClickListener(this);

        // The picker opens 300 ms after the permissions are granted. The Handler is created on the
        // main thread, so the runOnUiThread call runs its task at once. A denial does nothing
        // further.
        this.permissionListener = new PermissionListener() {
            public final void onPermissionGranted() {

                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        runOnUiThread(new Runnable() {
                            public final void run() {
                                openImagePicker();
                                return;
                            }
                        });
                        return;
                    }
                }, 300);
            }

            public final void onPermissionDenied(List<String> list) {

            }
        };
    }

    /**
     * Sends the edited profile as a multipart form. name, birthdate, shortInfo and location must
     * already be filled in by the submit click. The progress dialog is hidden in both callbacks.
     */
    private void submitProfile() {
        Utils.hideKeyboard(this);
        Utils.ShowProgressDialog(this, "Please wait ... !");
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("userId", userId);
        multipartBuilder.addFormDataPart("accessToken", accessToken);
        multipartBuilder.addFormDataPart("name", name);
        multipartBuilder.addFormDataPart("mobile", savedPhone);
        multipartBuilder.addFormDataPart("birth_date", birthdate);
        multipartBuilder.addFormDataPart("user_unique", savedUserName);
        multipartBuilder.addFormDataPart("short_info", shortInfo);
        multipartBuilder.addFormDataPart("location", location);
        // The file part is added only for a picture accepted in onActivityResult. Otherwise the
        // server receives the text fields alone.
        if (imageSelected) {
            File file = new File(imagePath);
            multipartBuilder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        MultipartBody requestBody = multipartBuilder.build();
        // The header value is derived from the user id, phone and name, so it changes whenever the
        // submitted name changes.
        call = APIclientData.getClient().create(AppApis.class).CreateUserGeneralInfo(Utils.findheader(userId + savedPhone + name), requestBody);
        call.enqueue(new Callback<DadaUserLoginModel>() {
            public void onResponse(Call<DadaUserLoginModel> call, Response<DadaUserLoginModel> response) {
                Utils.HideProgressDialog();
                try {
                    if (response.isSuccessful()) {
                        // msgcode 1 is success and 0 shows the server's message. Any other code
                        // only hides the progress dialog.
                        if (response.body().getMsgcode() == 1) {
                            // Only the first profile in the response is used; an empty list throws
                            // and is caught below.
                            DadaUserLoginModel.UserProfile userProfile = response.body().getUserProfile().get(0);
                            // Every cached key is replaced by the server's version, which also
                            // refreshes the stored user id and access token before the screen
                            // closes.
                            prefs.edit().putString("extra_user_id", userProfile.getUserID()).apply();
                            prefs.edit().putString("extra_access_token", userProfile.getToken()).apply();
                            prefs.edit().putString("extra_user_name", userProfile.getUserName()).apply();
                            prefs.edit().putString("extra_full_name", userProfile.getName()).apply();
                            prefs.edit().putString("extra_user_image", userProfile.getProfileImg()).apply();
                            prefs.edit().putString("extra_user_phone", userProfile.getMobile()).apply();
                            prefs.edit().putString("extra_user_email", userProfile.getEmail()).apply();
                            prefs.edit().putString("extra_user_birth", userProfile.getBirthdate()).apply();
                            prefs.edit().putString("extra_user_short_info", userProfile.getShort_info()).apply();
                            prefs.edit().putString("extra_user_location", userProfile.getLocation()).apply();
                            finish();
                        } else if (response.body().getMsgcode() == 0) {
                            Utils.showToastShort(response.body().getMessage(), ActivityAddEditUserProfilesdDFfER.this);
                        }
                    } else {
                        Utils.ShowLongSnakeBarForServerError(ActivityAddEditUserProfilesdDFfER.this, 1, snackBarListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Call<DadaUserLoginModel> call, Throwable t) {
                Utils.HideProgressDialog();
                // A cancelled call ends quietly; only real failures show the retry snackbar.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    Utils.ShowLongSnakeBarForServerError(ActivityAddEditUserProfilesdDFfER.this, 1, snackBarListener);
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtBirthdate:
                final Calendar today = Calendar.getInstance();
                // The picker always opens on today's date, not on the saved birthdate.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new BirthdateDateSetListener(ActivityAddEditUserProfilesdDFfER.this), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.imgChangeImage:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TedPermission.with(this)
                            .setPermissionListener(permissionListener)
                            .setRationaleTitle("Storage access permission !")
                            .setRationaleMessage("This permission will help to store images and photos in device gallery" +
                                    " on phone storage and sd card.")
                            .setDeniedTitle("Permission denied ??")
                            .setDeniedMessage("If you denied storage access permission you will not be store and get images and files required for app to function.")
                            .setGotoSettingButtonText("Setting")
                            .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();
                } else {
                    openImagePicker();
                }
                break;

            case R.id.imgUser:
                // The full-screen viewer opens only when a profile image URL is cached. It shows
                // the saved picture, not a newly picked one.
                if (!savedImageUrl.equalsIgnoreCase("")) {
                    DataLocalForImageShare modelForImg = new DataLocalForImageShare(
                            savedImageUrl, savedFullName, savedUserName);
                    Intent intent = new Intent(this, ActivityImgViewer.class);
                    intent.putExtra("model", modelForImg);
                    startActivity(intent);
                }
                break;

            case R.id.txtSubmit:
                // Only the name is trimmed and required. Birthdate, short info and location are
                // sent as typed, even when empty.
                name = nameEdit.getText().toString().trim();
                birthdate = birthdateEdit.getEditableText().toString();
                shortInfo = shortInfoEdit.getEditableText().toString();
                location = locationEdit.getEditableText().toString();
                if (name.isEmpty()) {
                    Utils.showToastShort("enter name", this);
                    return;
                }

                submitWhenConnected();
                break;
        }
    }

    /**
     * Shared by the submit button and the snackbar retry, so every attempt first checks the
     * network.
     */
    private void submitWhenConnected() {
        if (Utils.isNetworkAvailable(this)) {
            submitProfile();
        } else {
            Utils.showToastShortForNoInternet(this);
        }
    }

    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the 1453 field. The parameter of the same name is the code the
        // finished activity returned.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            List<String> obtainPathResult = Matisse.obtainPathResult(data);
            if (obtainPathResult.size() > 0) {
                // An empty compressed path leaves any earlier selection unchanged.
                String compressedPath = FilePickUtilsNew.compressMultipleSelectedImage(obtainPathResult.get(0), this);
                if (!compressedPath.equalsIgnoreCase("")) {
                    File file = new File(compressedPath);
                    if (file.exists()) {
                        imageSelected = true;
                        imagePath = file.getPath();

                        try {
                            // Integer division floors to whole megabytes before the comparison.
                            // For example, 6,186,598 bytes gives 6041 KB and then 5 MB, so a file
                            // is rejected only when its whole-megabyte count exceeds
                            // MAX_IMAGE_SIZE.
                            long fileSizeInMb = (((file.length() / 1024) / 1024));
                            if (fileSizeInMb > AppconstantFtg.MAX_IMAGE_SIZE) {
                                imageSelected = false;
                                imagePath = "";
                                Utils.showToastShort("Selected Image is too large !", ActivityAddEditUserProfilesdDFfER.this);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The new picture is previewed from a Uri built for the local file;
                        // nothing is uploaded until submit.
                        Uri imageUri = Utils.getUriFromFile(this, file);
                        String imageUriString = imageUri.toString();
                        final int randomProfile = Utils.getRandomUserProfle();
                        Glide.with(this).load(imageUriString).placeholder(randomProfile).error(randomProfile).fallback(randomProfile).into(profileImage);
                        return;
                    }
                    // A missing compressed file clears the selection, so a later submit sends no
                    // image.
                    imagePath = "";
                    imageSelected = false;
                }
            }
        }
    }

    /**
     * Allows a single image or a new camera capture. Captures are stored through the named file
     * provider authority, and the result returns to onActivityResult under requestCode.
     */
    private void openImagePicker() {
        Matisse.from(this).choose(MimeType.ofImage())
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(false, "zaltevo.bible.ChristianCommunity.provider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Group)
                .imageEngine(new GlideEngine())
                .forResult(requestCode);
    }

    /**
     * Both action codes retry the submit; the server-error snackbar here is always shown with code
     * 1.
     */
    @Override
    public void SnakeBarClickAction(int action) {
        switch (action) {
            case 0:
                submitWhenConnected();
                break;

            case 1:
                submitWhenConnected();
                break;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so inflated views pass through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
