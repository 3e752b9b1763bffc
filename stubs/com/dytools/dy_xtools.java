// Stand-in for the dytools ad/tools SDK: initActivity only logs; nothing is shown or sent.
package com.dytools;

import android.content.Context;
import android.util.Log;

public class dy_xtools {

    public static void initActivity(Context context) {
        Log.d("dy_xtools", "initActivity: " + context.getClass().getName());
    }
}
