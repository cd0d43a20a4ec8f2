/*
 * Update prompt opened from the splash screen when the server's version code is above the
 * threshold checked there. It shows the header and msg extras, sends the user to the store listing
 * for this package on Update, and on Skip either restarts the splash or enters MainActivity
 * depending on the type extra. An is_complusary_update value of "yes" hides Skip, leaving only
 * Update or back, and back replaces the task with DummySplashActivitySd. An empty compulsory flag
 * or a missing bundle takes that same exit after an error toast.
 */
package zaltevo.bible.ChristianCommunity.utilactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.DummySplashActivitySd;
import zaltevo.bible.ChristianCommunity.mainactivities.MainActivity;
import zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityAppUpdate extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText, messageText, updateButton, skipButton;
    private String isCompulsoryUpdate = "", message = "", header = "", type = "";
    private SharedPreferences prefs;
    private String storeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_apasp_update_status_user_user);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        headerText = findViewById(R.id.txtHeader);
        messageText = findViewById(R.id.txtMsg);
        skipButton = findViewById(R.id.txtSkip);
        updateButton = findViewById(R.id.txtAppUpdate);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // All four values come from SplashScreenActivity; the compulsory flag, not the
            // message, is what decides whether the screen is valid.
            isCompulsoryUpdate = extras.getString("is_complusary_update");
            message = extras.getString("msg");
            header = extras.getString("header");
            type = extras.getString("type");
            if (isCompulsoryUpdate.equalsIgnoreCase("")) {
                Utils.showToastShortForErrorOccured(this);
                this.onBackPressed();
            } else {
                updateButton.setOnClickListener(this);
                skipButton.setOnClickListener(this);
                headerText.setText(header);
                messageText.setText(message);
                // The comparison ignores case, so "YES" also forces the update; any other
                // non-empty value keeps Skip visible.
                if (isCompulsoryUpdate.equalsIgnoreCase("yes")) {
                    skipButton.setVisibility(View.GONE);
                }
                prefs = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
                // The URL the splash saved under "store_url", or empty when absent.
                storeUrl = prefs.getString("store_url", "");
            }
        } else {
            Utils.showToastShortForErrorOccured(this);
            this.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.txtAppUpdate) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme asks the store app to open this package id; if nothing can
                // handle it, the exception is caught and the user stays on this screen.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.txtSkip) {
            // A "login" type finishes and starts a new splash, which runs the server check again;
            // any other type enters MainActivity with "_from" set to "splash".
            if (type.equalsIgnoreCase("login")) {
                finish();
                startActivity(new Intent(ActivityAppUpdate.this, SplashScreenActivity.class));
                overridePendingTransition(0, 0);
            } else {
                Intent intent = new Intent(ActivityAppUpdate.this, MainActivity.class);
                intent.putExtra("_from", "splash");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try{
            Intent i = new Intent(ActivityAppUpdate.this, DummySplashActivitySd.class);
            i.putExtra("Exitme", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            overridePendingTransition(0, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so views inflated here pass through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
