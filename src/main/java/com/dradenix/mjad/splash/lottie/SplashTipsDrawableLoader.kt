/*
 * Supplies the splash tips drawable and caches one instance in the companion. The first
 * getSplashTipsDrawAble call builds it in one of two ways. On SDK below O, low-end or fold devices
 * it is a static resource drawable. Otherwise it is a looping Lottie animation from assets,
 * wrapped in a LayerDrawable. Later calls return the cached drawable and ignore their arguments
 * until destroy clears it. The animation's callback view is kept in sView so it can request
 * redraws.
 */
package com.dradenix.mjad.splash.lottie

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashTipsDrawableLoader {
    /**
     * Picks the static or animated path on each build. The rule is checked only when the cache is
     * empty.
     */
    private val getSplashTipsLayerDrawable =
        { context: Context, imageStr: String, jsonStr: String, drawableRes: Int ->
            if (notSupportAnimation.invoke()) {
                loadStaticDrawable(context, drawableRes)
            } else {
                buildLottieDrawable(context, imageStr, jsonStr)
            }
        }

    fun destroy() {
        sView = null
        // Clearing both makes the next call rebuild and drop the old callback view.
        cachedDrawable = null
    }

    private val notSupportAnimation = {
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || DeviceTool.isLowEndDevice() || DeviceTool.isFoldDevice())
    }

    private fun buildLottieDrawable(
        context: Context,
        imageStr: String,
        jsonStr: String
    ): LayerDrawable {
        val start = System.currentTimeMillis()
        val animDrawable = SplashLottieDrawable()
        animDrawable.setImagesAssetsFolder(imageStr)
        // Reads and parses the asset synchronously on the calling thread.
        val result = LottieCompositionFactory.fromAssetSync(context, jsonStr)
        animDrawable.setComposition(result.value)
        animDrawable.repeatCount = LottieDrawable.INFINITE
        return LayerDrawable(arrayOf(animDrawable)).apply {
            // Each build replaces sView with a new callback view for this layer.
            sView = CallBackView(context, this)
            animDrawable.callback = sView
            // Playback is posted to the main thread in GlobalScope, so it is not tied to any
            // lifecycle.
            GlobalScope.launch(Dispatchers.Main) {
                animDrawable.playAnimation()
            }
            MJLogger.d(
                "SplashTipsDrawableLoader",
                "load resource ${System.currentTimeMillis() - start} ms"
            )
        }
    }


    private fun loadStaticDrawable(context: Context, intDefault: Int): Drawable {
        // The !! throws if the resource yields null.
        return ContextCompat.getDrawable(context, intDefault)!!
    }

    companion object {
        val instance: SplashTipsDrawableLoader = SplashTipsDrawableLoader()

        private var cachedDrawable: Drawable? = null

        @SuppressLint("StaticFieldLeak")
        var sView: View? = null

        fun getSplashTipsDrawAble(
            context: Context,
            imageStr: String,
            jsonStr: String,
            drawableRes: Int,
        ): Drawable? {
            // A second call with a different jsonStr or drawableRes still returns the first
            // drawable.
            if (cachedDrawable == null) {
                cachedDrawable =
                    instance.getSplashTipsLayerDrawable.invoke(context, imageStr, jsonStr, drawableRes)
            }
            return cachedDrawable

        }
    }
}
