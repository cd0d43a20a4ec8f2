/*
 * Screen listing third-party library licenses. A fixed list of library entries is rendered to HTML
 * by Licenser and loaded into a WebView, and a button opens a full-screen dialog with a
 * media-sources layout. The up button and the home item lead back, and the ViewPump-wrapped
 * context applies the app-wide fonts.
 */
package zaltevo.bible.ChristianCommunity.extraactivities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.marcoscg.licenser.Library;
import com.marcoscg.licenser.License;
import com.marcoscg.licenser.Licenser;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LicenseAcvitySdff extends AppCompatActivity{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_licenses_data_education_display);

        // The theme must supply an action bar, because the calls below dereference
        // getSupportActionBar() directly and the assert only runs when assertions are enabled.
        assert getSupportActionBar() != null;

        // The up arrow sends android.R.id.home to onOptionsItemSelected, which performs a back
        // press.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Licenses");

        // Each tap builds a new dialog, so no dialog state carries over between taps.
        findViewById(R.id.btnsources).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failure while building or showing the dialog is printed, and the screen stays
                // as it was.
                try {
                    final Dialog dialog = new Dialog(LicenseAcvitySdff.this);
                    // requestWindowFeature has to run before setContentView, or Android throws on
                    // this dialog.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_media_sources_vid_user_update);

                    // The transparent window background lets the layout's own shape and margins
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The dialog closes either on a touch outside it or through the
                    // txtDialogRetryCancel text.
                    dialog.setCanceledOnTouchOutside(true);
                    TextView noBtn = dialog.findViewById(R.id.txtDialogRetryCancel);
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    // Sizing is applied after show() and replaces the dialog's default window size
                    // with match-parent width and height.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Each setLibrary call adds one entry made of a name, a link and a license type, and the
        // custom notice title heads the generated HTML.
        Licenser licenser = new Licenser()
                .setCustomNoticeTitle("Notices for files:")
                .setLibrary(new Library("Android Support Libraries", "https://developer.android.com/topic/libraries/support-library/index.html",License.APACHE))
                .setLibrary(new Library("Retrofit", "https://github.com/square/retrofit/blob/master/LICENSE.txt",License.APACHE))
                .setLibrary(new Library("Otto - An event bus by Square", "https://github.com/square/otto/blob/master/README.md",License.APACHE))
                .setLibrary(new Library("Firebase", "https://github.com/firebase/FirebaseUI-Android/blob/master/LICENSE", License.APACHE))
                .setLibrary(new Library("SDP - a scalable size unit", "https://github.com/intuit/sdp/blob/master/LICENSE",License.MIT))
                .setLibrary(new Library("Universal Image Loader", "https://github.com/nostra13/Android-Universal-Image-Loader/blob/master/LICENSE",License.APACHE))
                .setLibrary(new Library("Android-SpinKit", "https://github.com/ybq/Android-SpinKit/blob/master/LICENSE",License.MIT))
                .setLibrary(new Library("Compressor", "https://github.com/zetbaitsu/Compressor",License.APACHE))
                .setLibrary(new Library("CircleImageView", "https://github.com/hdodenhof/CircleImageView/blob/master/LICENSE.txt",License.APACHE))
                .setLibrary(new Library("Jsoup", "https://github.com/jhy/jsoup/blob/master/LICENSE",License.MIT))
                .setLibrary(new Library("RichLink-Preview", "https://github.com/PonnamKarthik/RichLinkPreview/blob/master/LICENSE",License.APACHE))
                .setLibrary(new Library("HtmlTextView for Android", "https://github.com/PrivacyApps/html-textview/blob/master/LICENSE",License.APACHE))
                .setLibrary(new Library("TedPermission", "https://github.com/ParkSangGwon/TedPermission",License.APACHE))
                .setLibrary(new Library("PRDownloader", "https://github.com/MindorksOpenSource/PRDownloader/blob/master/LICENSE",License.APACHE))
                .setLibrary(new Library("ImageViewTouch", "https://github.com/sephiroth74/ImageViewZoom/blob/master/LICENSE",License.MIT))
                .setLibrary(new Library("Top Snackbar", "https://github.com/AndreiD/TSnackBar", License.APACHE))
                .setLibrary(new Library("ImagePickerUtil", "https://github.com/himangipatel/ImagePickerUtil", License.APACHE))
                .setLibrary(new Library("Android-pagecurl", "https://github.com/harism/android-pagecurl/blob/master/LICENSE", License.APACHE))
                .setLibrary(new Library("Matisse", "https://github.com/zhihu/Matisse/blob/master/LICENSE.txt", License.APACHE))
                .setLibrary(new Library("TouchImageView", "https://github.com/MikeOrtiz/TouchImageView/blob/master/LICENSE", License.APACHE))
                .setLibrary(new Library("StickyScrollView", "https://github.com/nitrico/StickyScrollView", License.APACHE))
                .setLibrary(new Library("Icon made by", "https://www.flaticon.com/", License.APACHE))
                .setLibrary(new Library("FinestWebView", "https://github.com/TheFinestArtist/FinestWebView-Android", License.MIT))
                .setLibrary(new Library("Calligraphy", "https://github.com/InflationX/Calligraphy/blob/master/LICENSE", License.APACHE))
                .setLibrary(new Library("ExoPlayer", "https://github.com/google/ExoPlayer/blob/release-v2/LICENSE", License.APACHE))
                .setLibrary(new Library("AndroidStaggeredGrid", "https://github.com/etsy/AndroidStaggeredGrid", License.APACHE))
                .setLibrary(new Library("SmartAd", "https://github.com/ShockUtility/SmartAdForAndroid", License.MIT))
                .setLibrary(new Library("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", License.MIT))
                .setLibrary(new Library("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE", License.APACHE))
                .setLibrary(new Library("Licenser", "https://github.com/marcoscgdev/Licenser", License.MIT));

        // The HTML is generated in memory and handed to the WebView as a string, not fetched from
        // a URL.
        WebView webView = findViewById(R.id.webView);
        // A null encoding argument means the string is read as plain text, not base64.
        webView.loadData(licenser.getHTMLContent(), "text/html; charset=UTF-8", null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item performs a normal back press; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes the Calligraphy font interceptor apply to this screen's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


}
