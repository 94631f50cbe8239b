/*
 * Attaches a new TouchTransformListener in both constructors, so views made in code and views
 * inflated from layout get the same finger handling.
 */
package com.obroria.goodmorningimage.mywork;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrolin.gesture.TouchTransformListener;

/**
 * An ImageView that moves, scales and rotates with the fingers.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
        setOnTouchListener(new TouchTransformListener());
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new TouchTransformListener());
    }
}
