package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import apputil.AppconstantFtg;
import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.LicenseAcvitySdff;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Settings, opened from the profile tab: the push notification switch, feedback, licenses and log
 * out.
 */
public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_settings_more);
        prefs = getApplicationContext().getSharedPreferences("app_pref", MODE_PRIVATE);

        ImageView backImage = findViewById(R.id.imgBack);
        TextView headerText = findViewById(R.id.txtHeader);
        SwitchCompat notificationSwitch = findViewById(R.id.switchNotification);
        headerText.setText("Settings");

        // MyFirebaseServices shows notifications only while this value is 1; unset counts as 1.
        notificationSwitch.setChecked(prefs.getInt(AppconstantFtg.EXTRA_IS_NOTIFICATION, 1) == 1);
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putInt(AppconstantFtg.EXTRA_IS_NOTIFICATION, isChecked ? 1 : 0).apply());

        backImage.setOnClickListener(this);
        findViewById(R.id.txtSettingsFeedback).setOnClickListener(this);
        findViewById(R.id.txtSettingsLicenses).setOnClickListener(this);
        findViewById(R.id.txtSettingsLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            onBackPressed();
        } else if (id == R.id.txtSettingsFeedback) {
            startActivity(new Intent(this, ActivityAppFeedBackSare.class));
        } else if (id == R.id.txtSettingsLicenses) {
            startActivity(new Intent(this, LicenseAcvitySdff.class));
        } else if (id == R.id.txtSettingsLogout) {
            Utils.UserPrefLogout(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
