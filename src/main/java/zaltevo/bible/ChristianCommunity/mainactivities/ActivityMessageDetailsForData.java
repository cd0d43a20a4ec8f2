/*
 * Shows one message full screen from three string extras, none of them required. A missing title
 * or description shows as empty text, and a missing or empty image hides the image view. The back
 * icon goes through onBackPressed.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Target of a "message_detail" push (MyFirebaseServices): shows the extras title, desc (HTML
 * rendered as text) and image.
 */
public class ActivityMessageDetailsForData extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after the activity starts, so this screen enters with the open animation
        // instead of the default one.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_message_details_more);

        ImageView backImage = findViewById(R.id.imgBack);
        TextView titleText = findViewById(R.id.txtMessageTitle);
        TextView descText = findViewById(R.id.txtMessageDesc);
        ImageView messageImage = findViewById(R.id.imgMessageImage);

        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        String image = getIntent().getStringExtra("image");

        titleText.setText(title == null ? "" : title);
        // Html.fromHtml turns the markup into styled text, so tags in desc are rendered rather
        // than shown literally.
        descText.setText(desc == null ? "" : Html.fromHtml(desc));
        // A message without an image shows no image area.
        if (image == null || image.equalsIgnoreCase("")) {
            messageImage.setVisibility(View.GONE);
        } else {
            // Shows the placeholder while loading and the error image if the load fails; all three
            // fallbacks use the same gray image.
            Glide.with(this).load(image)
                    .placeholder(R.drawable.default_gray_image_large)
                    .error(R.drawable.default_gray_image_large)
                    .fallback(R.drawable.default_gray_image_large)
                    .into(messageImage);
        }
        backImage.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the closing animation also plays when this screen is left or
        // covered.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated here pass through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
