package com.belrerel.news.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 动画工具
 */
public class AnimationUtils {

    /**
     * A sideways shake of the view, swinging the given number of dp each way and settling back.
     */
    public static ObjectAnimator createAnimator(View view, float shakeDp) {
        float delta = DisplayUtils.dp2px(view.getContext(), shakeDp);
        return ObjectAnimator.ofFloat(view, "translationX",
                0, delta, -delta, delta, -delta, delta / 2, -delta / 2, 0);
    }
}
