/*
 * Shows an animated guide overlay on top of a splash ad, chosen by tipsType values 1 to 11, and
 * reports to the caller where the overlay's tappable area lies on screen. The init block inflates
 * a base layout of ViewStubs and reads tipsType from XML, and start() then routes to the matching
 * show function. Each show function inflates its stub, sets a bottom margin from the slogan height
 * plus a dimen, hands a view's screen Rect to the callback after layout, loads a drawable through
 * SplashTipsDrawableLoader and starts animations. Looping scale animations are kept in
 * tipsAnimatorSet so that onDetachedFromWindow can cancel them and reset the loader.
 */
package com.dradenix.mjad.splash.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.dradenix.mjad.R
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutEightBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutFiveBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutFiveNewBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutFourBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutNineBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutOneBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutSevenBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutSixBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutThreeBinding
import com.dradenix.mjad.databinding.MojiAdSplashTipsLayoutTwoBinding
import com.dradenix.mjad.splash.lottie.SplashTipsDrawableLoader
import com.dradenix.mjad.util.AdMJUtils
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger

/**
 * 开屏广告 引导浮层
 */
class MJAdSplashTipsLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attr, defStyleAttr) {
    /**
     * Binding for the base layout that holds every style's ViewStub (vsTipsOne to vsTipsNine). It
     * is assigned once in init, before any show function reads it.
     */
    private lateinit var viewBinding: MojiAdSplashTipsLayoutBinding
    /**
     * Selects the style in start(). It defaults to 0 when the XML attribute is absent, and 0
     * matches no branch, so start() then does nothing unless the value is set from code first.
     */
    var tipsType = 0
    /**
     * Set to true only by style nine's inflate listener. It is the guard that keeps styles 9 and
     * 10 from inflating their stub a second time.
     */
    var isInflate = false
    /**
     * Holds the most recent looping scale animation, from style three, four, six or eight. Each of
     * those styles overwrites it, and detach cancels whatever is held.
     */
    private var tipsAnimatorSet: AnimatorSet? = null

    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout. The binding is then bound to that same view tree.
        val rootView =
                View.inflate(context, R.layout.moji_ad_splash_tips_layout, this)
        viewBinding = MojiAdSplashTipsLayoutBinding.bind(rootView)
        //构造方法中解析自定义属性
        val a = context.obtainStyledAttributes(attr, R.styleable.MJAdSplashTipsLayout)
        // Unknown integers are stored as they are here. start() simply ignores any value outside 1
        // to 11.
        tipsType = a.getInteger(R.styleable.MJAdSplashTipsLayout_tipsType, 0)
        // Recycling returns the TypedArray to the system pool, so `a` must not be read after this
        // line.
        a.recycle()
    }

    /**
     * 开屏slogan高度
     */
    private val sloganH by lazy { if (DeviceTool.isFoldDevice()) 90F else 115F }

    /**
     * 计算引导浮层的点击区域
     */
    internal fun View?.countClickViewRect(call: (Rect) -> Boolean) {
        // A null receiver returns at once, and the callback is then never invoked.
        val view = this ?: return
        // Posting defers the measurement until after the pending layout pass. Without it, a
        // freshly inflated view would report a width and height of 0.
        view.post {
            val tipsViews = IntArray(2)
            view.getLocationOnScreen(tipsViews)
            // Turns the on-screen top-left corner plus the view size into a Rect. For example, a
            // location of (40, 1600) with a 1000×200 view gives Rect(40, 1600, 1040, 1800). The
            // Boolean the callback returns is ignored here.
            val rect = Rect(tipsViews[0], tipsViews[1], tipsViews[0] + view.width, tipsViews[1] + view.height)
            call.invoke(rect)
        }
    }

    /**
     * 自定义logo样式8
     * 手指和呼吸缩放的logo
     */
    private fun showLayerLayoutEight(call: (Rect) -> Boolean) {
        // Declared lateinit because it is filled by the inflate listener. ViewStub.inflate() runs
        // that listener synchronously before it returns, so the binding is ready when the
        // following lines use it.
        lateinit var vsTipsEightBinding: MojiAdSplashTipsLayoutEightBinding
        val layerView = viewBinding.vsTipsEight.run {
            setOnInflateListener { _, inflated ->
                vsTipsEightBinding = MojiAdSplashTipsLayoutEightBinding.bind(inflated)
            }
            // A ViewStub removes itself from its parent when it inflates. A second call on the
            // same stub therefore throws, which means this function can run only once per layout
            // instance. The same holds for the other styles, except nine.
            inflate()
        } ?: return
        // 计算slogan高度
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x29).toInt()
        vsTipsEightBinding.tipsTypeEightBg.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsEightBinding.tipsLottieHandEight.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_tips/images", "splash_tips/hand.json", R.drawable.ad_splash_tips_hand))

        // Each cycle shrinks the background to 95% and back. The set's 1000 ms duration and its
        // interpolator apply to each child, and INFINITE repeats keep it breathing until it is
        // cancelled on detach.
        val objAnimatorX = ObjectAnimator.ofFloat(vsTipsEightBinding.tipsTypeEightBg, "scaleX",
                *floatArrayOf(1f, 0.95f, 1f))
        objAnimatorX.setRepeatCount(ValueAnimator.INFINITE)
        val objAnimatorY = ObjectAnimator.ofFloat(vsTipsEightBinding.tipsTypeEightBg, "scaleY",
                *floatArrayOf(1f, 0.95f, 1f))
        objAnimatorY.setRepeatCount(ValueAnimator.INFINITE)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objAnimatorX, objAnimatorY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 1000
        animatorSet.start()
        tipsAnimatorSet = animatorSet
    }

    /***
     * 引导浮层样式五上移
     */
    private fun showLayerLayoutFive(call: (Rect) -> Boolean) {
        lateinit var vsTipsFiveBinding: MojiAdSplashTipsLayoutFiveBinding
        val layerView = viewBinding.vsTipsFive.run {
            setOnInflateListener { _, inflated ->
                vsTipsFiveBinding = MojiAdSplashTipsLayoutFiveBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH)
        // Starts the view x58 lower and slides it up to its laid-out position over 500 ms. This
        // animation is not kept in tipsAnimatorSet.
        val objAnimator: ObjectAnimator = ObjectAnimator.ofFloat(vsTipsFiveBinding.tipsTypeFive, "translationY",
                *floatArrayOf(DeviceTool.getDeminVal(R.dimen.x58), 0f))
        objAnimator.interpolator = AccelerateDecelerateInterpolator()
        objAnimator.duration = 500
        objAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The Rect is taken only after the slide ends. Measuring earlier would include the
                // remaining translationY offset, which is up to the x58 dimen.
                vsTipsFiveBinding.tipsTypeFive.countClickViewRect(call)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {
                // The view is made visible only as the slide begins, so it never shows at its
                // resting spot before moving.
                vsTipsFiveBinding.tipsTypeFive.visibility = VISIBLE
            }
        })
        objAnimator.start()
    }

    /**
     * 自定义logo样式5新版
     */
    private fun showLayerLayoutFiveNew(call: (Rect) -> Boolean) {
        lateinit var vsTipsFiveNewBinding: MojiAdSplashTipsLayoutFiveNewBinding
        val layerView = viewBinding.vsTipsFiveNew.run {
            setOnInflateListener { _, inflated ->
                vsTipsFiveNewBinding = MojiAdSplashTipsLayoutFiveNewBinding.bind(inflated)
            }
            inflate()

        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x14).toInt()
        vsTipsFiveNewBinding.tipsTypeFiveNew.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsFiveNewBinding.tipsArrowFiveNew.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_arrow/images", "splash_arrow/shuangjiantou.json", R.drawable.ad_splash_tips_arrow1))
    }

    /**
     * 自定义logo样式四
     */
    private fun showLayerLayoutFour(call: (Rect) -> Boolean) {
        lateinit var vsTipsFourBinding: MojiAdSplashTipsLayoutFourBinding
        val layerView = viewBinding.vsTipsFour.run {
            setOnInflateListener { _, inflated ->
                vsTipsFourBinding = MojiAdSplashTipsLayoutFourBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.getDeminVal(R.dimen.x45).toInt()
        vsTipsFourBinding.tipsTypeFourBg.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //滑动箭头设置

        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsFourBinding.tipsArrowFour.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_arrow/images", "splash_arrow/shuangjiantou.json", R.drawable.ad_splash_tips_arrow1))


        // Unlike styles three and eight, this one grows the background to 105% and back. It uses a
        // slower 2000 ms cycle and repeats until it is cancelled.
        val objAnimatorX = ObjectAnimator.ofFloat(vsTipsFourBinding.tipsTypeFourBg,
                "scaleX", *floatArrayOf(1f, 1.05f, 1f))
        objAnimatorX.repeatCount = -1
        val objAnimatorY = ObjectAnimator.ofFloat(vsTipsFourBinding.tipsTypeFourBg,
                "scaleY", *floatArrayOf(1f, 1.05f, 1f))
        objAnimatorY.repeatCount = -1
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objAnimatorX, objAnimatorY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 2000
        animatorSet.start()
        tipsAnimatorSet = animatorSet
    }

    /**
     * 引导浮层样式九、十
     * 摇一摇动画，只加载一次
     */
    private fun showLayerLayoutNine(type: Int, call: (Rect) -> Boolean) {
        lateinit var vsTipsNineBinding: MojiAdSplashTipsLayoutNineBinding
        // Uses apply rather than run, so layerView stays the stub itself. The isInflate check can
        // then run before inflate() is called, and a repeated call returns before touching the
        // removed stub.
        val layerView = viewBinding.vsTipsNine.apply {
            setOnInflateListener { _, inflated ->
                isInflate = true
                vsTipsNineBinding = MojiAdSplashTipsLayoutNineBinding.bind(inflated)
            }
        }
        if (isInflate) {
            return
        }
        layerView?.inflate()?.let {
            // 计算slogan高度
            (it.layoutParams as LayoutParams).bottomMargin =
                    (if (type == 10) DeviceTool.dp2px(sloganH) else 0) +
                            DeviceTool.getDeminVal(R.dimen.x29).toInt()
            // Here the Rect comes from the hand image view itself, not from a background view.
            vsTipsNineBinding.tipsLottieHandNine.countClickViewRect(call)
            destroyLottie() // 先关闭动画
            //从动画资源中获取动画Drawable，设置给ImageView
            vsTipsNineBinding.tipsLottieHandNine.setImageDrawable(
                    SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                            "splash_tips_shake/images", "splash_tips_shake/data.json", R.drawable.ad_splash_tips_shake))
        }
    }

    /**
     * 引导浮层样式一，平移动画
     */
    private fun showLayerLayoutOne(call: (Rect) -> Boolean) {
        // Style one is the only style whose tappable Rect covers the whole inflated overlay rather
        // than one child view.
        lateinit var vsTipsOneBinding: MojiAdSplashTipsLayoutOneBinding
        val layerView = viewBinding.vsTipsOne.run {
            setOnInflateListener { _, inflated ->
                vsTipsOneBinding = MojiAdSplashTipsLayoutOneBinding.bind(inflated)
            }
            inflate()
        } ?: return
        // 计算slogan高度
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH)
        //小箭头延时展示，背景先展示出来
        vsTipsOneBinding.tipsArrowOne.postDelayed({
            vsTipsOneBinding.tipsArrowOne.visibility = VISIBLE
            destroyLottie() // 先关闭动画
            //从动画资源中获取动画Drawable，设置给ImageView
            vsTipsOneBinding.tipsArrowOne.setImageDrawable(
                    SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                            "splash_arrow/images", "splash_arrow/shuangjiantou.json", R.drawable.ad_splash_tips_arrow1))
        }, 500)
        /**
         * 进场动画
         * 背景从屏幕左侧平移进场，背景、标题、描述文字同时渐显
         */

        val screenWidth = DeviceTool.getScreenWidth()
        //背景平移进场动画
        val translateTipsTypeX = vsTipsOneBinding.tipsTypeOneBg.translationX
        // Slides the background in from one full screen width off the left edge, ending at
        // whatever translationX it already had.
        val objAnimatorX = ObjectAnimator.ofFloat(vsTipsOneBinding.tipsTypeOneBg, "translationX",
                *floatArrayOf(-screenWidth.toFloat(), translateTipsTypeX))
        /** 背景渐显 */
        val bgValue = ObjectAnimator.ofFloat(vsTipsOneBinding.tipsTypeOneBg, "alpha", *floatArrayOf(0f, 1f))
        //文字进场动画
        val titleValue = ObjectAnimator.ofFloat(vsTipsOneBinding.tipsTitleOne, "alpha", *floatArrayOf(0f, 1f))
        //描述文字进场动画
        val descValue = ObjectAnimator.ofFloat(vsTipsOneBinding.tipsDescOne, "alpha", *floatArrayOf(0f, 1f))
        //设置组合动画
        val animatorSet = AnimatorSet()
        // The slide and the three fades share the set's 500 ms duration and interpolator, so they
        // begin and end together.
        animatorSet.playTogether(objAnimatorX, bgValue, titleValue, descValue)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 500//动画执行时长
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Measured after the entry finishes, so the Rect reflects the final, untranslated
                // position.
                layerView.countClickViewRect(call)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // The background becomes visible when the entry starts, while its alpha is still
                // at 0.
                vsTipsOneBinding.tipsTypeOneBg.visibility = VISIBLE
            }

        })
        animatorSet.start()//启动动画
    }

    /**
     * 引导浮层样式七
     * 大拇指嘟嘟嘟点动效果
     */
    private fun showLayerLayoutSeven(call: (Rect) -> Boolean) {
        lateinit var vsTipsSevenBinding: MojiAdSplashTipsLayoutSevenBinding
        val layerView = viewBinding.vsTipsSeven.run {
            setOnInflateListener { _, inflated ->
                vsTipsSevenBinding = MojiAdSplashTipsLayoutSevenBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x42).toInt()
        vsTipsSevenBinding.tipsTypeSeven.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsSevenBinding.tipsLottieHandSeven.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_tips/images", "splash_tips/hand.json", R.drawable.ad_splash_tips_hand))

    }

    /**
     * 引导浮层样式六
     * 小箭头缩放动画
     */
    private fun showLayerLayoutSix(call: (Rect) -> Boolean) {
        lateinit var vsTipsSixBinding: MojiAdSplashTipsLayoutSixBinding
        val layerView = viewBinding.vsTipsSix.run {
            setOnInflateListener { _, inflated ->
                vsTipsSixBinding = MojiAdSplashTipsLayoutSixBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x11).toInt()
        vsTipsSixBinding.tipsTypeSix.countClickViewRect(call)
        // Style six scales only the small arrow, to 110% and back on a 1000 ms looping cycle. It
        // loads no drawable and does not call destroyLottie.
        val objAnimatorX = ObjectAnimator.ofFloat(vsTipsSixBinding.tipsArrowSix,
                "scaleX", *floatArrayOf(1f, 1.1f, 1f))
        objAnimatorX.repeatCount = -1
        val objAnimatorY = ObjectAnimator.ofFloat(vsTipsSixBinding.tipsArrowSix,
                "scaleY", *floatArrayOf(1f, 1.1f, 1f))
        objAnimatorY.repeatCount = -1
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objAnimatorX, objAnimatorY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 1000
        animatorSet.start()
        tipsAnimatorSet = animatorSet
    }

    /**
     * 引导浮层样式三
     * 手指缩放动画
     */
    private fun showLayerLayoutThree(call: (Rect) -> Boolean) {
        lateinit var vsTipsThreeBinding: MojiAdSplashTipsLayoutThreeBinding
        val layerView = viewBinding.vsTipsThree.run {
            setOnInflateListener { _, inflated ->
                vsTipsThreeBinding = MojiAdSplashTipsLayoutThreeBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x20).toInt()
        vsTipsThreeBinding.tipsTypeThreeBg.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsThreeBinding.tipsLottieHandThree.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_tips/images", "splash_tips/hand.json", R.drawable.ad_splash_tips_hand))
        // Same 95% breathing loop as style eight, applied to the background behind the hand.
        val objAnimatorX = ObjectAnimator.ofFloat(vsTipsThreeBinding.tipsTypeThreeBg,
                "scaleX", *floatArrayOf(1f, 0.95f, 1f))
        objAnimatorX.repeatCount = -1
        val objAnimatorY = ObjectAnimator.ofFloat(vsTipsThreeBinding.tipsTypeThreeBg,
                "scaleY", *floatArrayOf(1f, 0.95f, 1f))
        objAnimatorY.repeatCount = -1
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(objAnimatorX, objAnimatorY)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 1000
        animatorSet.start()
        tipsAnimatorSet = animatorSet
    }

    /**
     * 引导浮层样式二
     * 手指动画
     */
    private fun showLayerLayoutTwo(call: (Rect) -> Boolean) {
        lateinit var vsTipsTwoBinding: MojiAdSplashTipsLayoutTwoBinding
        // Style two loads the hand drawable and starts no animator of its own.
        val layerView = viewBinding.vsTipsTwo.run {
            setOnInflateListener { _, inflated ->
                vsTipsTwoBinding = MojiAdSplashTipsLayoutTwoBinding.bind(inflated)
            }
            inflate()
        } ?: return
        (layerView.layoutParams as LayoutParams).bottomMargin =
                DeviceTool.dp2px(sloganH) + DeviceTool.getDeminVal(R.dimen.x20).toInt()
        vsTipsTwoBinding.tipsTypeTwoBg.countClickViewRect(call)
        destroyLottie() // 先关闭动画
        //从动画资源中获取动画Drawable，设置给ImageView
        vsTipsTwoBinding.tipsLottieHandTwo.setImageDrawable(
                SplashTipsDrawableLoader.getSplashTipsDrawAble(context,
                        "splash_tips/images", "splash_tips/hand.json", R.drawable.ad_splash_tips_hand))
    }

    /**
     * 销毁浮层动画资源
     */
    private fun destroyLottie() {
        // Called before every drawable load and again on detach. The static loader call and this
        // instance reset go through the same SplashTipsDrawableLoader.
        SplashTipsDrawableLoader.instance.destroy()

    }

    /**
     * Releases the loader's drawable state and stops the scale animation once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MJLogger.d(TAG, "onDetachedFromWindow")
        // Clearing the field after cancelling drops the reference, so a later detach does not
        // cancel the same set again.
        tipsAnimatorSet?.cancel()
        tipsAnimatorSet = null
        // The loader is reset even for styles that started no scale animation.
        destroyLottie()
    }


    @JvmOverloads
    fun start(call: (Rect) -> Boolean) {
        // Styles 1, 9 and 10 run straight away. The others go through
        // AdMJUtils.postDelaySplashLayer with the callback and a reference to the show function.
        // Each style inflates a stub, so calling start() twice works only for 9 and 10, which
        // return early the second time.
        when (tipsType) {
            1 -> showLayerLayoutOne(call)
            2 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutTwo)
            3 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutThree)
            4 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutFour)
            5 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutFiveNew)
            6 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutSix)
            7 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutSeven)
            8 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutEight)
            9, 10 -> showLayerLayoutNine(tipsType, call)
            11 -> AdMJUtils.postDelaySplashLayer(1L, call, ::showLayerLayoutFive)
        }
    }


    companion object {
        /**
         * Tag used for this view's debug log on detach.
         */
        const val TAG = "zdxsplashbid_MJAdSplashTipsLayout"
    }
}
