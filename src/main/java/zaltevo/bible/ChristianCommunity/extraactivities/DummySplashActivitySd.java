/*
 * Resets the app's ad counters, setting AppClassDat.globalAdCount to 0, openActCount to 1 and each
 * per-feature AppconstantFtg count to 0. It then finishes at once without showing any layout.
 */
package zaltevo.bible.ChristianCommunity.extraactivities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import apputil.AppconstantFtg;

public class DummySplashActivitySd extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppClassDat.globalAdCount = 0;
        AppClassDat.openActCount = 1;

        AppconstantFtg.LIKE_ADS_COUNT = 0;
        AppconstantFtg.FOLLOW_ADS_COUNT = 0;
        AppconstantFtg.DOWNLOAD_ADS_COUNT = 0;
        AppconstantFtg.MUSIC_ADS_COUNT = 0;
        AppconstantFtg.HASHTAG_ADS_COUNT = 0;
        AppconstantFtg.USER_P_ADS_COUNT = 0;

        finish();
    }
}
