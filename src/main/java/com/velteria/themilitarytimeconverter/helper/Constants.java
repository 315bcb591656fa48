/*
 * Loads the Roboto Light font resource through ResourcesCompat, which resolves font resources on
 * older API levels too.
 */
package com.velteria.themilitarytimeconverter.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import com.velteria.themilitarytimeconverter.R;

public class Constants {
    public static Typeface getCustomFont(Context context){
        return ResourcesCompat.getFont(context, R.font.roboto_light);
    }
}
