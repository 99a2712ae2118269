package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner AdView, with no ad service behind it: a view that layouts
 * inflate, empty until loadAd, which shows a plain placeholder banner reading "Ad".
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.parseColor("#3F51B5"));
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
