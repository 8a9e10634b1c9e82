/*
 * Builds an Android LayoutTransition that animates views as they are added to or removed from a
 * container, and animates siblings as they shift to make room. The no-argument constructor creates
 * a transition with a default duration and stagger, and the other constructor adopts a caller's
 * transition. The chainable apply methods then each install one animator for one transition type.
 * Each animator takes the duration the transition holds for its type at the moment the apply
 * method runs. build hands back the same instance that every call has been configuring.
 */
package com.zensario.transit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.View;

public class AdTransitionBuilder {

    private static final String TAG = "AdTrnstnBldr";
    /**
     * The single transition that every apply method modifies and that build returns.
     */
    private LayoutTransition adLayoutTransition;

    /**
     * Default duration in milliseconds, used by the no-argument constructor and as the fallback in
     * setAnimationDuration.
     */
    private final long TRANSITION_DURATION = 600L;
    /**
     * Stagger in milliseconds between successive children's change animations.
     */
    private final long TRANSITION_DELAY = 30L;

    /**
     * LayoutTransition change animators animate the bounds properties, and the transition fills in
     * each child's start and end bounds before running them.
     */
    private final PropertyValuesHolder pvhLeft =
            PropertyValuesHolder.ofInt("left", 0, 1);
    private final PropertyValuesHolder pvhTop =
            PropertyValuesHolder.ofInt("top", 0, 1);
    private final PropertyValuesHolder pvhRight =
            PropertyValuesHolder.ofInt("right", 0, 1);
    private final PropertyValuesHolder pvhBottom =
            PropertyValuesHolder.ofInt("bottom", 0, 1);

    /**
     * Scale runs 1 → 0 → 1, so a shifting view shrinks away and grows back over one change
     * animation.
     */
    private final PropertyValuesHolder pvhScaleX =
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f, 1f);
    private final PropertyValuesHolder pvhScaleY =
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f, 1f);


    /**
     * Sets a 30 ms stagger for both change types and 600 ms for every type. With that stagger,
     * three siblings shifting together start at 0, 30 and 60 ms.
     */
    public AdTransitionBuilder() {
        adLayoutTransition = new LayoutTransition();
        adLayoutTransition.setStagger(LayoutTransition.CHANGE_APPEARING,
                TRANSITION_DELAY);
        adLayoutTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING,
                TRANSITION_DELAY);
        adLayoutTransition.setDuration(TRANSITION_DURATION);
    }

    /**
     * Adopts the given transition as is. Later apply calls change it in place, so the caller's
     * instance is altered.
     */
    public AdTransitionBuilder(LayoutTransition existingTransition) {
        adLayoutTransition = existingTransition;
    }

    /**
     * Zero or negative input resets every type to 600 ms. For example, setAnimationDuration(0)
     * gives 600 and setAnimationDuration(250) gives 250.
     */
    public AdTransitionBuilder setAnimationDuration(long duration) {
        if (duration > 0) {
            adLayoutTransition.setDuration(duration);
        } else {
            Log.d(TAG, "cannot have a duration less than 0");
            adLayoutTransition.setDuration(TRANSITION_DURATION);
        }
        return this;
    }

    public AdTransitionBuilder applyChangeAnimateIn() {
        // Changing while Adding
        ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(this,
                        pvhLeft, pvhTop, pvhRight, pvhBottom, pvhScaleX,
                        pvhScaleY).setDuration(
                        adLayoutTransition.getDuration(
                                LayoutTransition.CHANGE_APPEARING));
        adLayoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, animator);

        // The end listener also runs when the animation is cancelled, so resetting scale keeps a
        // view from staying shrunken mid-way.
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                if (view != null) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            }
        });

        return this;
    }

    /**
     * The rotation keyframes go 0° at the start, 360° at 99.99%, then 0° at the end. The last step
     * snaps back to an angle that looks identical, so the view ends at rest with rotation 0.
     */
    public AdTransitionBuilder applyChangeAnimateOut() {
        // Special case this for some cool key frame control
        PropertyValuesHolder rot =
                PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.9999f, 360f),
                        Keyframe.ofFloat(1, 0f));
        // Changing while Removing
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                pvhLeft, pvhTop, pvhRight, pvhBottom, rot).setDuration(
                adLayoutTransition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
        adLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, animator);

        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                ((View) ((ObjectAnimator) animation).getTarget()).setRotation(0f);
            }
        });
        return this;
    }

    /**
     * LayoutTransition clones this animator and targets each added child. The null target lets one
     * animator serve every child, tipping it from edge-on (90°) to flat.
     */
    public AdTransitionBuilder applyAnimateIn() {
        // Animator for additions
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "rotationX",
                90f, 0f).setDuration(adLayoutTransition.getDuration(
                LayoutTransition.APPEARING));
        adLayoutTransition.setAnimator(LayoutTransition.APPEARING, animator);

        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                if (view != null) {
                    view.setRotationX(0f);
                }
            }
        });
        return this;
    }

    /**
     * Removed views rotate from flat to -90° so they turn edge-on before leaving. The end listener
     * holds them at -90°.
     */
    public AdTransitionBuilder applyAnimateOut() {

        // Animator for removals
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "rotationX",
                0f, -90f).setDuration(adLayoutTransition.getDuration(
                LayoutTransition.DISAPPEARING));
        adLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animator);

        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                ((View) ((ObjectAnimator) animation).getTarget()).setRotationX(-90f);
            }
        });

        return this;
    }

    /**
     * Returns the live instance, so builder calls made afterwards still change the returned
     * transition.
     */
    public LayoutTransition build() {
        return adLayoutTransition;
    }

}
