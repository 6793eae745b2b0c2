package com.zenrevo.ydcoo.showpics;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Wraps View.postOnAnimation, which is only available from API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    /**
     * Callers must check for API 16 or above first. The annotation only silences lint.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
