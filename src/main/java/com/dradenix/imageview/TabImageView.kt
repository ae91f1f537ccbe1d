/*
 * Tab icon built on LottieAnimationView that plays its animation when the tab is selected and
 * rests on a fixed frame otherwise. Selection plays the animation and deselection cancels it,
 * while the shared listener pins the end or cancel frame. setDefaultAnimation and
 * resetToDefaultDrawable both go through refreshAnimation, which loads the stored raw resource
 * only when no composition is set yet.
 */
package com.dradenix.imageview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.AnyRes
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode

/**
 * @Description: Tab下部Icon
 */
class TabImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LottieAnimationView(context, attrs, defStyleAttr) {

    @RawRes
    private var defaultAnimation: Int = NO_ANIMATION

    /**
     * When playback ends, the last frame stays showing; when it is cancelled, as on deselection,
     * the icon rewinds to its first frame.
     */
    private val animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            progress = 0f
        }

        override fun onAnimationEnd(animation: Animator) {
            progress = 1f
        }
    }

    init {
        setRenderMode(RenderMode.HARDWARE)
        addAnimatorListener(animatorListener)
        // Progress spans the whole animation, 0 to 1, which the listener's end and cancel values
        // depend on.
        setMaxProgress(1f)
        setMinProgress(0f)
    }

    private fun refreshAnimation() {
        val animationResId = defaultAnimation
        val composition: LottieComposition? = this.getComposition()
        if (composition != null) {
            this.setComposition(composition)
        } else if (NO_ANIMATION != animationResId) {
            this.setAnimation(animationResId)
        }
        // A running animation is left alone; an idle icon jumps to its last frame when selected
        // and is cancelled when not.
        if (!this.isAnimating) {
            if (isSelected) {
                progress = 1f
            } else {
                cancelAnimation()
            }
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (selected) {
            playAnimation()
        } else {
            cancelAnimation()
        }
    }

    override fun invalidateDrawable(dr: Drawable) {
        // A plain drawable set as this view's image only needs a redraw; Lottie drawables and any
        // others go to the parent handling.
        if (dr === drawable && dr !is LottieDrawable) {
            invalidate()
        } else {
            super.invalidateDrawable(dr)
        }
    }

    fun resetToDefaultDrawable() {
        refreshAnimation()
    }

    fun setDefaultAnimation(@RawRes animResId: Int) {
        defaultAnimation = animResId
        refreshAnimation()
    }

    companion object {
        /**
         * 0 means no default resource has been set, so refreshAnimation skips loading.
         */
        @AnyRes
        private const val NO_ANIMATION = 0
    }
}
