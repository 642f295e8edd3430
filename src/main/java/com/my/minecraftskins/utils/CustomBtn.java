/*
 * An AppCompatButton subclass with only the XML-inflation constructor, adding no behaviour.
 */
package com.my.minecraftskins.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomBtn extends AppCompatButton {

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
