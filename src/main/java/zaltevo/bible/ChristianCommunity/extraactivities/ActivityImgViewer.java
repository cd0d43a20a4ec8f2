/*
 * Shows one image passed in the "model" extra: its title in the toolbar, the picture through
 * Glide, and its location below it. The toolbar menu shares or downloads that same image URL
 * through Utils. The activity finishes at once when no usable model arrives, and it uses custom
 * enter and exit transitions.
 */
package zaltevo.bible.ChristianCommunity.extraactivities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import galneno.pojolocals.DataLocalForImageShare;

import apputil.Utils;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import overridclass.TouchImageViewData;

public class ActivityImgViewer extends AppCompatActivity {

    private TouchImageViewData imageView;
    private TextView locationText;
    private Toolbar toolbar;

    /**
     * Stays null until onCreate reads the extra; the share and download menu actions read its
     * image URL.
     */
    private DataLocalForImageShare shareData = null;
    /**
     * Built in onCreate as the trimmed title, two newlines and the app's share-link string.
     */
    private String shareText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The open animation pair applies as this activity enters.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        setContentView(R.layout.actvity_img_viewer_asfhack_business_screen);


        toolbar = findViewById(R.id.toolbar);

        imageView = findViewById(R.id.imgMainImage);
        locationText = findViewById(R.id.txtLocation);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Missing extras and a null "model" both end the activity. The return after finish() is
        // needed because finish() does not stop the rest of onCreate from running.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            shareData = (DataLocalForImageShare) extras.getSerializable("model");

            if (shareData == null) {
                finish();
                return;
            }

            getSupportActionBar().setTitle(shareData.getTitle());

            // The same gray drawable is shown while loading, on a failed load, and when the URL is
            // null.
            Glide.with(ActivityImgViewer.this).load(shareData.getImg_url())

                    .placeholder(R.drawable.default_gray_image_large).error(R.drawable.default_gray_image_large)
                    .fallback(R.drawable.default_gray_image_large)
                    .into(imageView);
            // getTitle() must be non-null here, because trim() is called on it directly.
            shareText = shareData.getTitle().trim() + "\n\n" + getString(R.string.appsharelink);

            locationText.setText(shareData.getLocation());

        } else {
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home leads back, while the two custom items act on shareData's image URL.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_update_share:
            // The shared text is the app name, two newlines and the share link, sent together with
            // the image URL.
            Utils.shareWithAllApps(ActivityImgViewer.this,

                    getResources().getString(R.string.app_name) +"\n" +"\n"+getString(R.string.appsharelink), shareData.getImg_url());
                return true;

            case R.id.action_download:
                Utils.CheckFileInLocalForDownload(ActivityImgViewer.this, shareData.getImg_url());
                 return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Setting the close animation pair in onPause makes it apply to the transition that takes
        // this activity off screen.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase){
        // Wrapping the base context lets the ViewPump interceptors set up in the Application, such
        // as Calligraphy fonts, apply to this screen's inflated views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
