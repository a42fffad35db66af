/*
 * Moves a ViewFlipper to its next child with animation, choosing one transition name at random
 * from a list on each genAnim call. The view-animation path loads the in and out animation
 * resources, assigns them to the flipper and calls showNext. An animator path plays an out
 * animator on the current view, and only when it ends switches children and plays the in animator
 * on the new one. Both paths first store the chosen resource ids in fields that the start methods
 * then read.
 */
package com.rallafen.morningnews.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.rallafen.morningnews.R;

import java.util.Random;

public class FeedHelper {

    private ViewFlipper viewFlipper;
    /**
     * Static, so the context from the most recently constructed FeedHelper is the one every
     * instance uses.
     */
    private static Context context;
    private int resAnimIn;
    private int resAnimOut;
    private String[] transType = {"slide"};
    /**
     * Each half of the animator transition runs for half of this value, so 1000 ms out and then
     * 1000 ms in.
     */
    private int duration = 2000;

    public FeedHelper(Context con, ViewFlipper vf) {
        context = con;
        viewFlipper = vf;
    }

    public FeedHelper(Context con, ViewFlipper vf, String[] type) {
        context = con;
        viewFlipper = vf;
        transType = type;
    }

    public void genAnim() {
        // Every name other than "slide" falls through to the same slide pair, so an unknown name
        // still animates; an empty array makes nextInt throw.
        int ranAnimTrans = (new Random()).nextInt(transType.length);

        switch (transType[ranAnimTrans]) {
            case "slide":
                setAnimation(R.anim.feed_slide_in, R.anim.feed_slide_out);
                break;
            default:
                setAnimation(R.anim.feed_slide_in, R.anim.feed_slide_out);
                break;
        }
    }

    private void setAnimation(int resIn, int resOut) {
        resAnimIn = resIn;
        resAnimOut = resOut;
        startAnimation();
    }

    private void startAnimation() {
        Animation animIn;
        Animation animOut;

        animIn = AnimationUtils.loadAnimation(context, resAnimIn);
        animOut = AnimationUtils.loadAnimation(context, resAnimOut);

        viewFlipper.setInAnimation(animIn);
        viewFlipper.setOutAnimation(animOut);

        viewFlipper.showNext();
    }

    private void setAnimator(int resIn, int resOut) {
        resAnimIn = resIn;
        resAnimOut = resOut;
        startAnimator();
    }

    /**
     * The out animator's duration is set before it starts; the listener then advances the flipper
     * once the fade-out has finished.
     */
    private void startAnimator() {
        final ObjectAnimator aOut = (ObjectAnimator) AnimatorInflater.loadAnimator(context, resAnimOut);

        aOut.setTarget(viewFlipper.getCurrentView());

        aOut.setDuration(duration/2);

        aOut.end();
        aOut.start();

        aOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the flipper's own animations to feed_none stops them from playing on top
                // of the animator transition.
                viewFlipper.setInAnimation(context, R.anim.feed_none);
                viewFlipper.setOutAnimation(context, R.anim.feed_none);

                // Wraps past the last child; with 3 children and child 2 shown, i becomes 3, which
                // is above 2, so it resets to 0.
                int i = viewFlipper.getDisplayedChild();
                i = i + 1;
                if (i > viewFlipper.getChildCount()-1) {
                    i = 0;
                }

                viewFlipper.setDisplayedChild(i);

                ObjectAnimator aIn = (ObjectAnimator) AnimatorInflater.loadAnimator(context, resAnimIn);

                aIn.setTarget(viewFlipper.getCurrentView());

                aIn.setDuration(duration/2);

                aIn.end();
                aIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

}
