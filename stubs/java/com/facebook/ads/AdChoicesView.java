// Stand-in for Audience Network's AdChoicesView (com.facebook.ads, not served here): the small
// "AdChoices" label placed on a native ad; here a plain text label (the expandable flag is kept only).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(Color.GRAY);
        setContentDescription("AdChoices");
    }
}
