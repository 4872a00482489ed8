/*
 * An ImageView that can force its height to a fixed fraction of its width, as chosen by ratioMode.
 * The three-argument constructor, also reached from the two-argument one, reads the mode from XML
 * attributes. The one-argument constructor leaves the mode at 0, so a view built in code measures
 * normally unless ratioMode is set before layout.
 */
package com.ixlafen.romlikegifs.UroliUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixlafen.romlikegifs.R;

@SuppressLint("AppCompatCustomView")
public class MRoliImageView extends ImageView {

    public int ratioMode = 0;

    public MRoliImageView(Context context) {
        super(context);
    }

    public MRoliImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRoliImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MroImageViewProp);
        try {
            // ratioMode picks the mode. 0, and any value other than 1 or 2, keeps the normal
            // measurement.
            ratioMode = typedArray.getInt(R.styleable.MroImageViewProp_ratioMode, 0);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //  自己定义的属性（这里是控制自定义view的宽和高的比例）返回值
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both ratio modes read only the width spec and ignore the height spec; under an
        // UNSPECIFIED width spec getDefaultSize returns 0, so width and height both become 0.
        if (ratioMode == 1) {
            //10：11
            int width = getDefaultSize(0, widthMeasureSpec);
            // Dividing first rounds down: width 1080 gives 108 * 11 = 1188.
            int height = getDefaultSize(0, widthMeasureSpec) / 10 * 11;
            //设置宽和高
            setMeasuredDimension(width, height);
        } else if (ratioMode == 2) {
            //78：53
            int width = getDefaultSize(0, widthMeasureSpec);
            // Width 1080 gives 13 * 53 = 689, below the exact 733, because 1080 / 78 is cut to 13.
            int height = getDefaultSize(0, widthMeasureSpec) / 78 * 53;
            //设置宽和高
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
