/*
 * A VideoView that sizes itself from the offered width instead of from the video, since onMeasure
 * never calls the VideoView measurement. Modes 1 and 2, read from XML in the three-argument
 * constructor, set the height to 11/10 and 10/9 of the width. Any other mode takes both sides
 * straight from the specs.
 */
package com.ixlafen.romlikegifs.UroliUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ixlafen.romlikegifs.R;

/**
 * 开屏视频
 */
public class ProlikSplashVideo extends VideoView {

    public int scaleMode = 0;

    public ProlikSplashVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MroVideoViewProp);
        try {
            // scaleMode picks the mode. Values other than 1 and 2 take the last branch below.
            scaleMode = typedArray.getInt(R.styleable.MroVideoViewProp_scaleMode, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public ProlikSplashVideo(Context context) {
        super(context);
    }

    public ProlikSplashVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scaleMode == 1) {
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, widthMeasureSpec) / 10 * 11;
            setMeasuredDimension(width, height);
        } else if (scaleMode == 2) {
            int width = getDefaultSize(0, widthMeasureSpec);
            // Dividing first rounds down: width 725 gives 80 * 10 = 800, the same as width 720.
            int height = getDefaultSize(0, widthMeasureSpec) / 9 * 10;
            setMeasuredDimension(width, height);
        } else {
            // Under an UNSPECIFIED spec, getDefaultSize returns 0 for that side.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        }
    }
}
