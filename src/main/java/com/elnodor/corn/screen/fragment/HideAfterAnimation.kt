/*
 * Animation listener that sets its view to GONE and clears the animation when the animation ends;
 * start and repeat do nothing.
 */
package com.elnodor.corn.screen.fragment

import android.view.View
import android.view.animation.Animation

class HideAfterAnimation(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
