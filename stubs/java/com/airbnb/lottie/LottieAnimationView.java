/*
 * Stand-in for com.airbnb.lottie.LottieAnimationView (Lottie, an animation renderer shipped as an
 * AAR, not served as a plain jar). It renders nothing: it only keeps whether its animation runs,
 * which starts when the view is shown, as an auto-playing animation in a layout does, and stops on
 * cancelAnimation().
 */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LottieAnimationView extends View {
    private boolean animating;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animating = true;
    }

    public void cancelAnimation() {
        animating = false;
    }
}
