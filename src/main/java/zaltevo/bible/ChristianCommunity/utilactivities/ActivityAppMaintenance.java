/*
 * Full-screen maintenance notice that shows the header and msg extras passed by the caller and
 * leaves through onBackPressed when closed. onBackPressed starts DummySplashActivitySd with an
 * "Exitme" extra as a new task that clears the current one, so closing this screen replaces the
 * whole back stack. A missing bundle or an empty msg shows an error toast and takes the same exit.
 */
package zaltevo.bible.ChristianCommunity.utilactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apputil.Utils;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.DummySplashActivitySd;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityAppMaintenance extends AppCompatActivity implements View.OnClickListener {
    private TextView headerText, messageText, closeAppButton;
    private String header = "", message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation set here pairs with the exit animation set in onPause.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_app_maintenansdce_new_com_display);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        headerText = findViewById(R.id.txtHeader);
        messageText = findViewById(R.id.txtMsg);
        closeAppButton = findViewById(R.id.txtCloseApp);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            header = extras.getString("header");
            message = extras.getString("msg");
            // An empty message is treated like a missing bundle: the notice is never filled in and
            // the screen exits at once.
            if (message.equalsIgnoreCase("")) {
                Utils.showToastShortForErrorOccured(this);
                this.onBackPressed();
            } else {
                headerText.setText(header);
                messageText.setText(message);
                closeAppButton.setOnClickListener(this);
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
        if (id == R.id.txtCloseApp) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        try{
            Intent i = new Intent(ActivityAppMaintenance.this, DummySplashActivitySd.class);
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
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
