/*
 * Builds enter and exit animations as AnimatorSets, not started here, that run alpha and both
 * scale axes together between 90% and full size.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** The fade and zoom the anchored layers and toasts come and go with. */
public class AnchorAnimators {

    /**
     * Fades in from transparent while growing from 0.9 to 1 on both axes; the view's pivot decides
     * where the zoom is centred.
     */
    public static Animator createInAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.9f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.9f, 1f));
        return set;
    }

    /**
     * The reverse of the enter animation: the view ends transparent at 0.9 scale and keeps those
     * values after the animation ends.
     */
    public static Animator createOutAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.9f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.9f));
        return set;
    }
}
