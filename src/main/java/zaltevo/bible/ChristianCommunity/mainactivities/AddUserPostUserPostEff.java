/*
 * Collects text, a privacy choice and hashtags for a media post whose files arrive as intent
 * extras, then uploads everything as one multipart request. On creation it reads the extras and
 * stored credentials, shows a remote image or a thumbnail made from a local video, starts loading
 * a full-screen ad and fetches category and hashtag data. Hashtag data moves to and from the
 * picker activity through public static lists rather than extras: ArrHashtagsArray is rebuilt
 * before launch and ArrDataLocalForSaveHashTag is read when it returns. Submitting shows the ad
 * first, and the upload only starts from the ad listener callback; success deletes temporary video
 * files and exits.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLocalForSaveHashTag;
import galneno.otherpojo.SaveHashModel;

import apputil.APIclientData;
import apputil.AppApis;
import apputil.AppconstantFtg;
import apputil.Utils;

import com.bumptech.glide.Glide;

import custominterfaces.AdCustomListenerData;
import custominterfaces.SnakeBarActionListnerTaf;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.AppClassDat;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserPostUserPostEff extends AppCompatActivity implements View.OnClickListener,AdCustomListenerData,SnakeBarActionListnerTaf {

    //Post Variable.....
    String postType = "_receiver";
    RadioGroup visibilityGroup;
    /**
     * Holds "public" or "private" from the radio group; the upload sends 0 for "public" and 1 for
     * anything else.
     */
    private String postPrivacy = "public";
    //User Variable.....
    private String userId = "";
    private String accessToken = "";
    private TextView headerText;
    private ImageView backButton;
    private RelativeLayout submitLayout;
    private EditText titleEdit;
    SharedPreferences prefs;
    private ImageView mainImage;
    private ImageView videoImage;
    private CardView imageCard;
    private ImageView dialogIcon;
    //LoadError....
    private View loaderView;
    private View errorView;
    private ImageView errorImage;
    private TextView errorHeaderText;
    private TextView retryText;
    //First Time Load Hastags.....
    private Call<DataForAddPost> hashDataCall;
    /**
     * Categories from the fetch response, handed to the hashtag picker as the "ArrMasterCatArray"
     * extra.
     */
    private final ArrayList<DataForAddPost.MasterCatArray> masterCatList = new ArrayList<>();
    /**
     * Static so the picker activity can reach them; they outlive this activity, which is why
     * onCreate clears all three before anything else runs.
     */
    public static final ArrayList<DataForAddPost.HashtagsArray> ArrHashtagsArray = new ArrayList<>();
    /**
     * Keeps the hashtag data exactly as fetched; ArrHashtagsArray is rebuilt from it before each
     * picker launch, so edits made there never reach this copy.
     */
    public static final ArrayList<DataForAddPost.HashtagsArray> FilterArrHashtagsArray = new ArrayList<>();
    /**
     * Selected hashtags: this class only clears the list and reads it, after the picker returns,
     * for the label, the submit check and the upload JSON.
     */
    public static final ArrayList<DataLocalForSaveHashTag> ArrDataLocalForSaveHashTag= new ArrayList<>();
    LinearLayout toastLayout;
    private TextView toastText;
    private RelativeLayout hashtagViewLayout;
    private TextView hashtagText;
    //ForAddPost....
    private String postText = "";
    /**
     * "0" means a custom music file at customMusic is uploaded as the "music" part; the value
     * itself is always sent as the sound id field.
     */
    private String musicId = "-1";
    private String customMusic = "";
    private String postIdOriginal="";
    private String customImage = "";
    private String customFile = "";
    /**
     * JPEG thumbnail of the local video in the cache directory; it is uploaded as the "image" part
     * only when hasFile is also true.
     */
    private File cacheImageFile;
    private Boolean hasImage = false;
    private Boolean hasFile = false;
    /**
     * Debounce flag for the submit button, reopened by a delayed task rather than by the end of
     * the upload.
     */
    boolean submitEnabled = true;
    //Submit Data Post....
    private Call<SaveHashModel> saveHashCall;
    private AdCustomListenerData adListener;
    private String spareText = "";
    /**
     * Rebuilt by buildHashtagJson just before each upload from the current selection.
     */
    private JSONObject hashtagJson;
    private JSONArray hashtagArray;
    SnakeBarActionListnerTaf snackBarListener;
    /**
     * Suffix counter for deleteTempFiles; as a field it keeps its value, so a second call would
     * start after the last number reached.
     */
    int videoFileIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation; onPause sets the matching exit animation.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        snackBarListener = this;
        setContentView(R.layout.activity_add_post_medisdfa_take_profile_data_layout);

        // Empties the shared static lists so data left by an earlier instance of this screen is
        // not shown or sent.
        AddUserPostUserPostEff.ArrHashtagsArray.clear();
        FilterArrHashtagsArray.clear();
        ArrDataLocalForSaveHashTag.clear();

        // Without extras nothing is wired up and the activity finishes at once.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Bundle.getString returns null for a missing key, and customImage, customFile and
            // musicId are compared with equalsIgnoreCase later, so the caller must supply every
            // key.
            postType = extras.getString("type");
            postIdOriginal = extras.getString("post_id_original");
            customImage = extras.getString("custom_image");
            customFile = extras.getString("custom_file");
            musicId = extras.getString("music_id");
            customMusic = extras.getString("custom_music");

            // prefs is assigned only in this branch; the forced-logout paths in both network
            // callbacks use it to clear stored data.
            prefs = this.getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token", "x");

            visibilityGroup =  findViewById(R.id.radioPublicPivate);
            dialogIcon = findViewById(R.id.imfDilog);
            videoImage = findViewById(R.id.imgVideo);
            imageCard = findViewById(R.id.cardImage);
            toastLayout = findViewById(R.id.linetToastView);
            toastText = findViewById(R.id.toast_text);
            hashtagText = findViewById(R.id.txtHasgtagForMedia);
            mainImage = findViewById(R.id.imgMainImage);
            backButton = findViewById(R.id.imgBack);
            headerText = findViewById(R.id.txtHeader);
            submitLayout = findViewById(R.id.realtiveSubmit);
            titleEdit = findViewById(R.id.edtTitle);
            hashtagViewLayout = findViewById(R.id.relativeHashTagView);

            //Loader.....
            loaderView = findViewById(R.id.relative_loader);
            errorView = findViewById(R.id.relative_error);
            errorImage = findViewById(R.id.imgErrorImage);
            errorHeaderText = findViewById(R.id.txtHeadetText);
            retryText = findViewById(R.id.txtTapToRetry);

            // Message for the toast layout shown when the user submits without choosing hashtags.
            toastText.setText("Select Correct Hashtag");

            // An empty string means no remote image; otherwise Glide loads it and shows the gray
            // placeholder while loading, on error or for a null source.
            if (!customImage.equalsIgnoreCase("")) {
                hasImage=true;
                Glide.with(this)
                        .load(customImage)
                        .placeholder(R.drawable.default_gray_image_large)
                        .error(R.drawable.default_gray_image_large)
                        .fallback(R.drawable.default_gray_image_large)
                        .into(mainImage);
            }
            // A local video path: its thumbnail is saved next to the app cache, e.g. "/x/clip.mp4"
            // gives "clip.mp4.jpg" in getCacheDir().
            if (!customFile.equalsIgnoreCase("")) {

                File f = new File(customFile);
                String videoFileName=f.getName();

                cacheImageFile = new File(getCacheDir(),videoFileName+".jpg");
                try {
                    // The thumbnail can come back null, in which case nothing is written and
                    // hasFile stays false, so neither the thumbnail nor the video itself is
                    // uploaded.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(customFile, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    if (bitmap != null) {
                        OutputStream fout = new FileOutputStream(cacheImageFile);
                        // JPEG at quality 95; the same bitmap is then shown in the main image
                        // view.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fout);
                        fout.flush();
                        fout.close();

                        mainImage.setImageBitmap(bitmap);
                        hasImage=true;
                        hasFile=true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (!postText.equalsIgnoreCase("")) {
                titleEdit.setText(postText);
            }
            // The activity is its own ad listener; the ad is loaded now so it can be shown later
            // by showAdAndSubmit.
            adListener=this;
            AppClassDat.getAppInstance().loadFullAd(this);
            loadContent();

            visibilityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Unknown ids leave postPrivacy unchanged, so it keeps its "public" default
                    // until a button is checked.
                    switch(checkedId) {
                        case R.id.radioPublic:
                            postPrivacy="public";
                            break;
                        case R.id.radioPrivate:
                            postPrivacy="private";
                            break;
                    }
                }
            });

            // Every clickable view routes to onClick, which switches on the view id.
            backButton.setOnClickListener(this);
            errorView.setOnClickListener(this);
            submitLayout.setOnClickListener(this);
            hashtagViewLayout.setOnClickListener(this);
            hashtagText.setOnClickListener(this);
            imageCard.setOnClickListener(this);
            dialogIcon.setOnClickListener(this);
        }else{
            finish();
        }
    }

    /**
     * Shows the loader and fetches only when online; otherwise the "no internet" error view
     * appears, and tapping it calls this method again.
     */
    private void loadContent(){
        if(Utils.isNetworkAvailable(AddUserPostUserPostEff.this)){
            hideError();
            loaderView.setVisibility(View.VISIBLE);
            fetchPostData();
        }else{
            showError(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.relative_error:
                loadContent();
                break;
            case R.id.realtiveSubmit:
                // Disable Multiple Click......
                if (submitEnabled) {
                    submitEnabled = false;
                    try {
                        new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                submitEnabled = true;
                                            }
                                        });
                                    }
                                }
                                , 500);
                    } catch (Exception e) {
                        submitEnabled = true;
                        e.printStackTrace();
                    }

                    // Does not upload directly; the post is sent from AdEventListener once the ad
                    // helper calls back.
                    showAdAndSubmit();
                }
                break;
            case R.id.relativeHashTagView:
            case R.id.txtHasgtagForMedia:
                // Both the hashtag row and its text open the picker with request code 1285.
                Intent hashtagIntent = new Intent(AddUserPostUserPostEff.this, ActivitySelectHashTagForDisplay.class);

                //Add Data.....
                ArrHashtagsArray.clear();
                // Deep-copies each category and its hashtags, giving every copied hashtag 0 as the
                // last constructor argument, so each launch starts from fetched data; e.g. two
                // categories with 3 and 1 hashtags give two entries holding 3 and 1 copies.
                for(int i = 0; i< FilterArrHashtagsArray.size(); i++){
                    ArrayList<DataForAddPost.KeyhashList> ArrKeyhashList = new ArrayList<>();
                    for(int j = 0; j< FilterArrHashtagsArray.get(i).getKeyhashList().size(); j++){
                        ArrKeyhashList.add(
                                new DataForAddPost.KeyhashList(
                                        FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashId(),
                                        FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashName(),
                                        FilterArrHashtagsArray.get(i).getKeyhashList().get(j).getKeyhashImage(),
                                        0));
                    }

                    DataForAddPost.HashtagsArray data = new DataForAddPost.HashtagsArray(
                            FilterArrHashtagsArray.get(i).getMasterCatId(),
                            FilterArrHashtagsArray.get(i).getMasterCatName(),
                            FilterArrHashtagsArray.get(i).getMasterCatImage(),
                            ArrKeyhashList);

                    ArrHashtagsArray.add(data);
                }
                // Clears earlier selections before launch, so the result handler sees only what
                // the picker stores this time.
                ArrDataLocalForSaveHashTag.clear();
                hashtagIntent.putExtra("ArrMasterCatArray", masterCatList);
                startActivityForResult(hashtagIntent,1285);
                break;
            case R.id.imfDilog:
                // Info dialog with a transparent window background; it closes on OK or on a touch
                // outside.
                final Dialog dialog = new Dialog(AddUserPostUserPostEff.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_aasdsr_messge);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView  close = dialog.findViewById(R.id.txtOK);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            case R.id.cardImage:
                // Opens the preview with customFile as "video_url", whatever kind of media was
                // passed in.
                Intent previewIntent = new Intent(AddUserPostUserPostEff.this, ActivityPriviewVideoCllasSQA.class);
                    previewIntent.putExtra("video_url",customFile);
                startActivity(previewIntent);
                break;
        }
    }

    /**
     * Online, shows the full-screen ad with id 2 and this activity as listener; offline, shows a
     * persistent snackbar whose action index 0 calls this method again.
     */
    private void showAdAndSubmit(){
        if(Utils.isNetworkAvailable(AddUserPostUserPostEff.this)){
            AppClassDat.getAppInstance().showFullAd(this,2,adListener);
        }else{
            Utils.ShowInfiniteSnakeBarForNoInternet(this,0,snackBarListener);
        }
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(this);
        if(postType.equalsIgnoreCase("_receiver")){
            finish();
            Intent intent = new Intent(AddUserPostUserPostEff.this, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void SnakeBarClickAction(int buttonPosition) {
        switch (buttonPosition){
            case 0:
                showAdAndSubmit();
                break;
            case 1:
                showAdAndSubmit();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    /**
     * 1 is offline, 2 a failed request, 3 an empty result; any other value keeps the previous
     * header and image but still shows the view.
     */
    private void showError(int type){
        retryText.setText("Retry");
        if(type == 1){
            errorHeaderText.setText("No Internet Connection");
            errorImage.setImageResource(R.drawable.img_app_maitanace_user_bg);
        }else if(type == 2){
            errorHeaderText.setText("Something went wrong !");
            errorImage.setImageResource(R.drawable.img_app_something_w_security_img);
        }else if(type == 3){
            errorHeaderText.setText("No data Found !");
            errorImage.setImageResource(R.drawable.img_app_no_data_found_large);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError(){
        errorView.setVisibility(View.GONE);
    }

    /**
     * Builds {"hashtag_list":[{"master_cat_id":…,"hashtag_id":…,"hashtag":…}]}, one object per
     * selected hashtag in list order; e.g. one selection gives an array of length 1.
     */
    private void buildHashtagJson() {
        try {
            hashtagJson = new JSONObject();
            hashtagArray = new JSONArray();
            for (int i = 0; i < ArrDataLocalForSaveHashTag.size(); ++i) {
                JSONObject object = new JSONObject();
                object.put("master_cat_id", ArrDataLocalForSaveHashTag.get(i).getMaster_cat_id());
                object.put("hashtag_id", ArrDataLocalForSaveHashTag.get(i).getHashtag_id());
                object.put("hashtag", ArrDataLocalForSaveHashTag.get(i).getHashtag_name());
                hashtagArray.put(object);
            }
            hashtagJson.put("hashtag_list", hashtagArray);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The header here is computed from the token followed by the user id, while the upload
     * computes it from the user id followed by the token.
     */
    private void fetchPostData(){
        hashDataCall = APIclientData.getClient().create(AppApis.class).GetDataForAddPost(Utils.findheader(accessToken+userId),userId,accessToken);
        hashDataCall.enqueue(new Callback<DataForAddPost>() {
            @Override
            public void onResponse(Call<DataForAddPost> call, Response<DataForAddPost> response) {
                try {
                    // The loader is hidden on every response before the result is examined.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A null body makes getMsgcode throw; the catch below turns that into the
                        // "something went wrong" view.
                        if (response.body().getMsgcode() == 1) {
                            // Code 1 resets all lists and the label, so a retry never appends to
                            // data from an earlier fetch.
                            masterCatList.clear();
                            AddUserPostUserPostEff.ArrHashtagsArray.clear();
                            FilterArrHashtagsArray.clear();
                            ArrDataLocalForSaveHashTag.clear();
                            hashtagText.setText("Select Hashtags");
                            // Empty arrays leave the lists empty; the picker then opens with
                            // nothing to choose.
                            if(response.body().getMasterCatArray().size() > 0){
                                masterCatList.addAll(response.body().getMasterCatArray());
                            }

                            if(response.body().getHashtagsArray().size() > 0){
                                AddUserPostUserPostEff.ArrHashtagsArray.addAll(response.body().getHashtagsArray());
                                FilterArrHashtagsArray.addAll(response.body().getHashtagsArray());
                            }

                        } else if (response.body().getMsgcode() == 0) {
                            showError(3);
                        } else if (response.body().getMsgcode() == 99) {
                            // 99 hands logout to Utils; 100 shows the server message, clears all
                            // stored preferences and restarts at the splash screen. Other codes
                            // only hide the loader.
                            Utils.UserPrefLogout(getApplicationContext());
                        }else if (response.body().getMsgcode() == 100) {
                            Utils.showToastShort(response.body().getMessage(), AddUserPostUserPostEff.this);
                            prefs.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(AddUserPostUserPostEff.this, SplashScreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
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
            public void onFailure(Call<DataForAddPost> call, Throwable t) {
                // A cancelled call shows nothing; any other failure shows the error view and hides
                // the loader.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    showError(2);
                    if (loaderView != null){
                        loaderView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1285 with RESULT_OK update the label; a cancelled picker leaves
        // the old label.
        if(resultCode == Activity.RESULT_OK && requestCode == 1285) {
            if(ArrDataLocalForSaveHashTag.size() >0) {
                String hashtagLabel = "";
                // Joins the selections with a "#" prefix and a trailing space each, e.g. "faith"
                // and "hope" give "#faith #hope ".
                for (int i = 0; i < ArrDataLocalForSaveHashTag.size(); i++) {
                    hashtagLabel = hashtagLabel + "#" + ArrDataLocalForSaveHashTag.get(i).getHashtag_name() + " ";
                }
                hashtagText.setText(hashtagLabel);
            }else{
                hashtagText.setText("Select HashTags");
            }
        }
    }

    @Override
    public void AdEventListener(int adId, int code) {
        if (isFinishing()) {
            return;
        }else{
            // The work runs on the UI thread because it reads the text field and changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trimmed, so text of only spaces counts as empty and stops the upload.
                    postText = titleEdit.getText().toString().trim();
                    if (postText.equalsIgnoreCase("")) {
                        Utils.showToastShort("Enter Text", AddUserPostUserPostEff.this);
                    } else {
                        // With no hashtag chosen the warning layout shows for 3000 ms; the hide is
                        // skipped if the activity is finishing by then.
                        if (ArrDataLocalForSaveHashTag.size() == 0) {
                            toastLayout.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isFinishing()) {
                                                        try {
                                                            toastLayout.setVisibility(View.GONE);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    , 3000);
                        }else{
                            // The JSON is rebuilt from the current selection so changes made in
                            // the picker since the last attempt are sent.
                            buildHashtagJson();
                            Utils.hideKeyboard(AddUserPostUserPostEff.this);
                            Utils.ShowProgressDialog(AddUserPostUserPostEff.this,"Please wait ... !");

                            MultipartBody.Part ImgfileToUpload = null;
                            // hasImage is also true for a URL image from custom_image, but only
                            // the video thumbnail file, once written (hasFile), is uploaded. A URL
                            // image alone sends no image part.
                            if (hasImage && cacheImageFile != null && hasFile){
                                ImgfileToUpload = MultipartBody.Part.createFormData("image"
                                        ,cacheImageFile.getName()
                                        ,RequestBody.create(MediaType.parse("image/*"),cacheImageFile));
                            }
                            // The original video is sent as "file" with a wildcard media type and
                            // its own file name.
                            MultipartBody.Part videofileToUpload = null;
                            if (hasFile){
                                File f = new File(customFile);
                                videofileToUpload = MultipartBody.Part.createFormData("file"
                                        ,f.getName()
                                        ,RequestBody.create(MediaType.parse("*/*"),f));
                            }
                            MultipartBody.Part audiofileToUpload = null;
                            // Only music id "0" attaches the custom audio, always named
                            // "video_background.aac" whatever the source file is called.
                            if (musicId.equalsIgnoreCase("0")) {
                                File mymusic = new File(customMusic);
                                audiofileToUpload = MultipartBody.Part.createFormData("music"
                                        ,"video_background.aac"
                                        ,RequestBody.create(MediaType.parse("audio/*"),mymusic));
                            }
                            RequestBody hashtagJsonRequestBody = null;

                            // The JSON is serialized, parsed and serialized again into the body; a
                            // parse failure leaves the body null.
                            if (hashtagJson != null && hashtagJson.length() > 0) {
                                try {
                                    hashtagJsonRequestBody = RequestBody.create(
                                            MediaType.parse("application/json; charset=utf-8"),
                                            (new JSONObject(hashtagJson.toString())).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Plain fields are sent as separate multipart bodies; String.valueOf
                            // of a null extra yields the text "null".
                            RequestBody u_id_body = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
                            RequestBody acc_token_body = RequestBody.create(MediaType.parse("multipart/form-data"), accessToken);
                            RequestBody post_desc_body = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(postText));
                            RequestBody post_id_original_body = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(postIdOriginal));
                            RequestBody post_sound_id_body = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(musicId));
                            // e.g. "public" gives "0", "private" gives "1".
                            int post_privacyInt =  postPrivacy.equalsIgnoreCase("public") ? 0 : 1;
                            RequestBody post_privacy_body = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(post_privacyInt));

                            // Passes the optional parts in a fixed order: image, video, audio,
                            // then hashtag JSON; any not built above are null.
                            saveHashCall = APIclientData.getClient().create(AppApis.class).SendUserAddedPost(Utils.findheader(userId+accessToken),u_id_body,acc_token_body,post_desc_body,post_sound_id_body,post_privacy_body,post_id_original_body,ImgfileToUpload,videofileToUpload,audiofileToUpload,hashtagJsonRequestBody);
                            saveHashCall.enqueue(new Callback<SaveHashModel>() {
                                @Override
                                public void onResponse(Call<SaveHashModel> call, Response<SaveHashModel> response) {
                                    // The progress dialog is hidden first in both callbacks, so it
                                    // never stays up after the request ends.
                                    Utils.HideProgressDialog();
                                    try {
                                        if (response.isSuccessful()) {
                                            // Temporary video files are deleted only after a
                                            // successful save, then the screen exits the same way
                                            // as onBackPressed.
                                            if (response.body().getMsgcode() == 1) {
                                                deleteTempFiles();
                                                Utils.showToastShortColorToast("" + response.body().getMessage(), AddUserPostUserPostEff.this);
                                                if(postType.equalsIgnoreCase("_receiver")){
                                                    finish();
                                                    Intent intent = new Intent(AddUserPostUserPostEff.this, SplashScreenActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }else{
                                                    Intent resultIntent = new Intent();
                                                    setResult(Activity.RESULT_OK, resultIntent);
                                                    finish();
                                                }
                                            } else if (response.body().getMsgcode() == 0) {
                                                Utils.showToastShortColorToast("" + response.body().getMessage(), AddUserPostUserPostEff.this);
                                            } else if (response.body().getMsgcode() == 99) {
                                                Utils.UserPrefLogout(getApplicationContext());
                                            }else if (response.body().getMsgcode() == 100) {
                                                Utils.showToastShort(response.body().getMessage(), AddUserPostUserPostEff.this);
                                                prefs.edit().clear().apply();
                                                finish();
                                                Intent intent = new Intent(AddUserPostUserPostEff.this, SplashScreenActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        } else {
                                            // A non-2xx reply shows a snackbar with action index
                                            // 1, which retries through the ad again.
                                            Utils.ShowLongSnakeBarForServerError(AddUserPostUserPostEff.this, 1, snackBarListener);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SaveHashModel> call, Throwable t) {
                                    Utils.HideProgressDialog();
                                    // A cancelled upload shows nothing; other failures get the
                                    // same retry snackbar as a server error.
                                    if (!call.isCanceled()) {
                                        t.printStackTrace();
                                        Utils.ShowLongSnakeBarForServerError(AddUserPostUserPostEff.this, 1, snackBarListener);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void deleteTempFiles() {
        // Each pass deletes the fixed temp files again (harmless once gone) and then
        // "LikeVideos<n>.mp4" for the next n; the loop stops at the first missing number, e.g.
        // with 1 and 2 present and 3 absent it makes three passes.
        while(true) {
            videoFileIndex++;
            File fdelete = new File(AppconstantFtg.outputfile);
            File fdelete2 = new File(AppconstantFtg.output_mixer_file);
            File fdelete3 = new File(AppconstantFtg.output_filter_file);
            File fdelete4 = new File(AppconstantFtg.output_filter_audio);
            File fdelete5 = new File(AppconstantFtg.gallery_trimed_video);
            File fdelete6 = new File(AppconstantFtg.gallery_resize_video);
            File fdelete7 = new File(AppconstantFtg.app_folder+"/temp-down-video.mp4");

            if (fdelete.exists()) {
                fdelete.delete();
            }
            if (fdelete2.exists()) {
                fdelete2.delete();
            }
            if (fdelete3.exists()) {
                fdelete3.delete();
            }
            if (fdelete4.exists()) {
                fdelete4.delete();
            }
            if (fdelete5.exists()) {
                fdelete5.delete();
            }
            if (fdelete6.exists()) {
                fdelete6.delete();
            }
            if (fdelete7.exists()) {
                fdelete7.delete();
            }

            // Numbering must be contiguous: if "LikeVideos1.mp4" is missing, "LikeVideos2.mp4" is
            // never checked or deleted.
            File fdelete8 = new File(AppconstantFtg.app_folder + "/LikeVideos" + videoFileIndex +".mp4");
            if (fdelete8.exists()) {
                fdelete8.delete();
                // The loop advances only when the file existed, whether or not delete succeeded.
                continue;
            }else{
                break;
            }
        }
    }
}
