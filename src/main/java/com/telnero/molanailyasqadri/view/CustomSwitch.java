package com.telnero.molanailyasqadri.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The audio/video switch of the media screens: on selects one list, off the other. Its checked
 * state and listener are the SwitchCompat ones.
 */
public class CustomSwitch extends SwitchCompat {

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
