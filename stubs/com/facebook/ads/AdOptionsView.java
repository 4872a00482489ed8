// Stand-in for the Audience Network SDK's AdOptionsView: a LinearLayout showing a small "AdChoices" label.
package com.facebook.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout {
    /**
     * The ad arguments are ignored; the real AdChoices icon opens ad information.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setOrientation(HORIZONTAL);
        TextView label = new TextView(context);
        label.setText("AdChoices");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
