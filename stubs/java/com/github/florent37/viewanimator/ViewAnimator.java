// Stand-in for ViewAnimator (com.github.florent37.viewanimator): the library is not served here. A small
// working fluent wrapper over Android's AnimatorSet: animate(view) begins a chain of steps, start() plays
// them together and calls the start/stop listeners, cancel() stops it.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private static final long DEFAULT_DURATION = 3000;

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private long duration = DEFAULT_DURATION;
    private long startDelay = 0;
    private Interpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().addAnimationBuilder(view);
    }

    AnimationBuilder addAnimationBuilder(View view) {
        AnimationBuilder builder = new AnimationBuilder(this, view);
        builders.add(builder);
        return builder;
    }

    ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    ViewAnimator startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        List<Animator> all = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            // A step with its own duration, delay or interpolator keeps it here. In the library,
            // one value is set on the whole AnimatorSet, so the value set last applies to every
            // step.
            long stepDuration = builder.duration != null ? builder.duration : duration;
            long stepDelay = builder.startDelay != null ? builder.startDelay : startDelay;
            Interpolator stepInterpolator = builder.interpolator != null ? builder.interpolator : interpolator;
            for (Animator animator : builder.getAnimators()) {
                animator.setDuration(stepDuration);
                animator.setStartDelay(stepDelay);
                if (stepInterpolator != null) animator.setInterpolator(stepInterpolator);
                all.add(animator);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(all);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) startListener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
            }
        });
        animatorSet = set;
        set.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) animatorSet.cancel();
    }
}
