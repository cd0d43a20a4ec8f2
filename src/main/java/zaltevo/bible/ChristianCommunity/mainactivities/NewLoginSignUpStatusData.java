/*
 * Shows a single login fragment inside a view pager and passes activity results on to it.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import adapter.extras.ViewPagerAdapterBehaviourData;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import belrera.mainfragments.FragmentAppLoginData;

import zaltevo.bible.ChristianCommunity.R;

public class NewLoginSignUpStatusData extends AppCompatActivity {

    private ViewPager viewPager;
    private ViewPagerAdapterBehaviourData pagerAdapter;

    /**
     * Created in onCreate with empty arguments and kept so onActivityResult can forward results to
     * it.
     */
    FragmentAppLoginData loginFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_login_signup_adnew_com_video_status);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ViewPagerAdapterBehaviourData(getSupportFragmentManager());
        if (loginFragment == null) {
            loginFragment = new FragmentAppLoginData();
            Bundle bundle = new Bundle();
            loginFragment.setArguments(bundle);
        }
        // The pager holds only this one page.
        this.pagerAdapter.addFragment(loginFragment, "1");

        this.viewPager.setAdapter(this.pagerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded here, whatever the request code or result code.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
