// Stand-in for Audience Network's AdIconView (com.facebook.ads, not served here): the view of a
// native ad's icon, usable in layout XML; NativeBannerAd.registerViewForInteraction fills it with a
// plain placeholder icon (a rounded blue square).
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void showPlaceholderIcon() {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.RECTANGLE);
        icon.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        icon.setColor(0xFF1877F2);
        setImageDrawable(icon);
        setContentDescription("Ad icon");
    }
}
