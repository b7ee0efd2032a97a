// Stand-in for ViewAnimator's step builder (com.github.florent37.viewanimator): one step animates one
// view's properties (alpha, translationY, scaleX/Y, rotation, layout width) with Android's
// ObjectAnimator/ValueAnimator. A step's own duration/startDelay/interpolator apply to it; a step without
// one takes the value last set anywhere in the chain. Steps joined with andAnimate run together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    Long duration;
    Long startDelay;
    Interpolator interpolator;

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    View getView() {
        return view;
    }

    List<Animator> getAnimators() {
        return animators;
    }

    private AnimationBuilder property(String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder scaleX(float... scaleX) {
        return property("scaleX", scaleX);
    }

    public AnimationBuilder scaleY(float... scaleY) {
        return property("scaleY", scaleY);
    }

    public AnimationBuilder rotation(float... rotation) {
        return property("rotation", rotation);
    }

    /** Animates the view's layout width, in pixels (ints or floats). */
    public AnimationBuilder width(Number... width) {
        float[] values = new float[width.length];
        for (int i = 0; i < width.length; i++) values[i] = width[i].floatValue();
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) return;
                params.width = Math.round((Float) animation.getAnimatedValue());
                view.setLayoutParams(params);
            }
        });
        animators.add(animator);
        return this;
    }

    /** Another view (or the same) animated together with this step. */
    public AnimationBuilder andAnimate(View view) {
        return viewAnimator.addAnimationBuilder(view);
    }

    public AnimationBuilder duration(long duration) {
        // This stub keeps the duration on the step as well as passing it on. The library only
        // passes it to the ViewAnimator, whose AnimatorSet gives one duration to all steps.
        this.duration = duration;
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        viewAnimator.startDelay(startDelay);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        viewAnimator.onStart(startListener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        viewAnimator.onStop(stopListener);
        return this;
    }

    public ViewAnimator start() {
        viewAnimator.start();
        return viewAnimator;
    }
}
