package com.project.gugu.music.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades views in and out: a view that enters is made visible and faded in; a view that exits is
 * faded out and then gone. A duration of 0 changes the view at once.
 */
public class AnimUtils {

    public static void animateView(View view, boolean enterOrExit, long duration) {
        animateView(view, enterOrExit, duration, 0, null);
    }

    public static void animateView(final View view, final boolean enterOrExit, long duration, long delay,
                                   final Runnable execOnEnd) {
        if (view == null) return;
        view.animate().setListener(null).cancel();

        if (duration == 0) {
            view.setVisibility(enterOrExit ? View.VISIBLE : View.GONE);
            view.setAlpha(enterOrExit ? 1f : 0f);
            if (execOnEnd != null) execOnEnd.run();
            return;
        }

        if (enterOrExit) {
            if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate()
                .alpha(enterOrExit ? 1f : 0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!enterOrExit) view.setVisibility(View.GONE);
                        if (execOnEnd != null) execOnEnd.run();
                    }
                })
                .start();
    }
}
