// Stand-in for the G-SDK: its service cannot be reached, so g() answers onFailure().
package com.thegnomom.gsdk;

import android.content.Context;

public class GSDK {

    public void g(Context context, IResponseResult result) {
        result.onFailure();
    }
}
