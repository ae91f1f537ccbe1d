/*
 * Title bar that stacks a status-bar mask above a row holding the back button on the left, a
 * centered title and subtitle, and action buttons on the right, with a thin divider at the bottom.
 * Construction reads styled attributes into fields, then builds and adds the child views. Those
 * fields (sizes, colors, heights) are read again later by measurement, layout and
 * createActionView. onMeasure sizes the left and right layouts first and gives the center the
 * screen width minus twice the wider side, and onLayout places them by the same rule, so the title
 * stays centered on screen. statusBarHeight pushes every row below the mask; it is set at
 * construction, in setMatchStatusBar and on attach.
 */
package com.dradenix.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.drawable.MJStateColor;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一的 titlebar 样式
 * 1、统一的背景
 * 2、统一的返回按钮样式，支持换成关闭按钮样式
 * 3、统一的居中按钮，标题 + 副标题
 * 4、统一的右侧按钮icon / text
 * 5、统一默认添加 状态栏 的占位和 颜色
 */
public class MJTitleBar extends ViewGroup implements View.OnClickListener {

    //标题栏按钮接口，提供图标或文字，并处理点击
    public interface Action {
        /**
         * Resource id for the icon; read only when getText is null or empty, and wrapped in an
         * MJStateDrawable.
         */
        int getDrawable();

        /**
         * A non-empty value makes createActionView build a TextView instead of an icon view.
         */
        String getText();

        /**
         * Invoked with the created view from that view's click listener.
         */
        void performAction(View view);
    }

    /**
     * Action shown as an icon: getText is always null, so createActionView takes the image branch.
     */
    public abstract static class ActionIcon implements Action {
        private int iconRes;

        public ActionIcon(int iconRes) {
            this.iconRes = iconRes;
        }

        @Override
        public int getDrawable() {
            return iconRes;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Action shown as text; getDrawable returns 0, and the text branch of createActionView never
     * reads it.
     */
    public abstract static class ActionText implements Action {
        private final String text;

        public ActionText(String text) {
            this.text = text;
        }

        /**
         * Resolves the string resource once, at construction.
         */
        public ActionText(int id) {
            this.text = Utils.getString(id);
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return this.text;
        }
    }

    //-----------------------------titlebar 代码 ----------------------------

    //默认状态栏颜色
    private static final int DEFAULT_STATUS_BAR_MASK_COLOR = Color.argb(0xff, 50, 50, 50);
    //默认标题文字颜色
    private static final int DEFAULT_TITLE_TEXT_COLOR = Color.argb(0xff, 50, 50, 50);
    //默认按钮文字颜色
    private static final int DEFAULT_ACTION_TEXT_COLOR = Color.argb(0xff, 50, 50, 50);
    //默认子标题颜色
    private static final int DEFAULT_SUBTITLE_TEXT_COLOR = Color.argb(0x7f, 50, 50, 50);
    //默认返回icon 的资源
    private static final int DEFAULT_BACK_ICON_RES = R.drawable.icon_title_bar_back;

    /**
     * Set at construction and on configuration change; measurement and layout position children by
     * this value rather than by the view's own width.
     */
    private int screenWidth; //屏幕宽度

    private View statusBarMask;//状态栏颜色同步
    /**
     * Zero unless the status bar is matched; pushes every row below the mask and is added to the
     * measured height.
     */
    private int statusBarHeight = 0; //状态栏高度
    private ImageView backView; //标题栏返回按钮
    private View bottomLine;

    private TextView titleView; // 标题
    private TextView subTitleView;// 副标题
    private String titleText;//标题文本
    private String subTitleText; //副标题文本
    private float titleTextSize;//标题文本尺寸
    private float subTitleTextSize;//副标题文本尺寸
    private float actionTextSize;//按钮文本尺寸
    private int titleTextColor;//标题文字颜色
    private int subTitleTextColor;//子标题文字颜色
    private int actionTextColor;//按钮文字颜色

    private LinearLayout leftLayout; //左侧按钮layout
    private LinearLayout rightLayout; //右侧按钮layout
    private LinearLayout centerLayout; //中间layout

    private boolean useBottomLine; //是否显示底部分割线
    /**
     * 15dp when withMarginRight is set, otherwise 0; makes the right layout's laid-out box that
     * much wider.
     */
    private int rightMargin; //右侧 按钮layout外边距
    /**
     * Set to 0 in initMetrics, so the left layout starts at the left edge.
     */
    private int leftMargin; //左侧 按钮layout外边距
    private boolean withMarginRight; //右侧 按钮layout 是否带外边距
    /**
     * 48dp in pixels; also the side of the back button box and of icon actions, and the height of
     * text actions.
     */
    private int titleBarHeight; //除去状态栏后的 titlebar 高度

    private boolean matchStatusBar; //是否需要同步状态栏
    private OnClickBack onClickBackListener; //返回按钮点击事件
    private int backIconRes; //返回按钮资源
    private int backgroundColor; //titlebar 的背景色
    private int statusBarColor; //状态栏颜色

    private boolean marqueeEnabled; //是否使用marquee标题
    private boolean useCloseImage;

    /**
     * Action views in the order addAction was called, whatever index was passed;
     * getCurrentActionView and enableAction look positions up here.
     */
    private List<View> actionViews = new ArrayList<>();//存放action view 的集合

    public MJTitleBar(Context context) {
        this(context, null);
    }

    public MJTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJTitleBar(Context context, AttributeSet attrs, int defInt) {
        super(context, attrs, defInt);
        init(context, attrs, defInt);
    }

    /**
     * Uses the system display density, not this view's context; the +0.5 rounds to nearest.
     * Example: 48 at density 3 gives 144.5, cast to 144.
     */
    @SuppressWarnings("SameParameterValue")
    public static int dip2px(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A dimension that differs from the fallback is taken as pixels and converted with px2sp; the
     * untouched fallback is already an sp value. Example: no attribute returns 16 as 16sp, while
     * 48px goes through px2sp. A dimension exactly equal to the fallback number is also returned
     * unchanged.
     */
    private float resolveTextSize(float str, int val) {
        if (str != val) {
            return DeviceTool.px2sp(str);
        }
        return val;
    }

    private View createActionView(final Action action) {
        View actionView;
        //检查文本是否为空
        if (TextUtils.isEmpty(action.getText())) {
            // Empty or null text selects the icon path, with the drawable id taken from
            // getDrawable.
            ImageView imageAction = new ImageView(getContext());
            //给view 创建带有状态的 背景，而不是之前的单一 resource 的背景
            imageAction.setImageDrawable(new MJStateDrawable(action.getDrawable()));
            imageAction.setScaleType(ImageView.ScaleType.CENTER); //设置ImageView缩放到其内容和视图都在设置填充维度中居中
            actionView = imageAction;
        } else {
            TextView textActionView = new TextView(getContext());
            textActionView.setGravity(Gravity.CENTER);
            textActionView.setText(action.getText());
            // Text actions take actionTextSize and actionTextColor as they stand now, so a later
            // setActionTextColor only affects actions added afterwards.
            textActionView.setTextSize(actionTextSize);
            //创建 状态颜色
            textActionView.setTextColor(MJStateColor.statusColor(actionTextColor));
            actionView = textActionView;
        }
        //如果是 text 或者image 事件都交给action自己处理
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        return actionView;
    }

    /**
     * Order matters: initMetrics supplies titleBarHeight and leftMargin, readAttributes sets
     * withMarginRight before rightMargin is derived, and initViews reads every field set before
     * it.
     */
    private void init(Context context, AttributeSet attrs, int defaultStyleAttr) {
        //进行部分 尺寸的初始化
        initMetrics();
        //初始化 自定义Attribute 属性
        readAttributes(attrs, defaultStyleAttr);
        // 右侧 按钮layout 外边距
        rightMargin = dip2px(withMarginRight ? 15 : 0);
        initViews(context);
    }

    /**
     * 读取 自定义 属性
     */
    private void readAttributes(AttributeSet attrs, int defInt) {
        //根据set 取得当前 属性 数组
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MJTitleBar, defInt, 0);
        // Every value must be copied out here, because the TypedArray must not be used after the
        // recycle below.
        applyAttributes(ta);
        //回收typeArray 对象
        ta.recycle();
    }

    private void applyAttributes(TypedArray ta) {
        titleText = ta.getString(R.styleable.MJTitleBar_mjTbTitleText);
        subTitleText = ta.getString(R.styleable.MJTitleBar_mjTbSubTitleText);

        // The fallbacks 16, 11 and 15 are passed again to resolveTextSize so it can tell an unset
        // attribute from a set one.
        float topTitleSize = ta.getDimension(R.styleable.MJTitleBar_mjTbTitleTextSize, 16);
        float subTitleSize = ta.getDimension(R.styleable.MJTitleBar_mjTbSubTitleTextSize, 11);
        float actionSize = ta.getDimension(R.styleable.MJTitleBar_mjTbActionTextSize, 15);

        titleTextSize = resolveTextSize(topTitleSize, 16);
        subTitleTextSize = resolveTextSize(subTitleSize, 11);
        actionTextSize = resolveTextSize(actionSize, 15);

        titleTextColor = ta.getColor(R.styleable.MJTitleBar_mjTbTitleTextColor, DEFAULT_TITLE_TEXT_COLOR);
        subTitleTextColor = ta.getColor(R.styleable.MJTitleBar_mjTbSubTitleTextColor, DEFAULT_SUBTITLE_TEXT_COLOR);
        actionTextColor = ta.getColor(R.styleable.MJTitleBar_mjTbActionTextColor, DEFAULT_ACTION_TEXT_COLOR);
        statusBarColor = ta.getColor(R.styleable.MJTitleBar_mjTbStatusBarColor, DEFAULT_STATUS_BAR_MASK_COLOR);
        // Opaque white by default; a fully transparent value later also clears the status bar
        // color and hides the divider.
        backgroundColor = ta.getColor(R.styleable.MJTitleBar_mjTbBackgroundColor, 0xffffffff);

        // Matching is on by default, so the bar reserves status-bar height unless this attribute
        // is false.
        matchStatusBar = ta.getBoolean(R.styleable.MJTitleBar_mjTbMatchStatusBar, true);
        marqueeEnabled = ta.getBoolean(R.styleable.MJTitleBar_mjTbMarquee, false);
        withMarginRight = ta.getBoolean(R.styleable.MJTitleBar_mjWithMarginRight, false);
        // A custom back icon replaces the default, but useCloseImage later overrides either one.
        backIconRes = ta.getResourceId(R.styleable.MJTitleBar_mjTbLeftTextIcon, DEFAULT_BACK_ICON_RES);
        useCloseImage = ta.getBoolean(R.styleable.MJTitleBar_mjTbUseCloseImage, false);
        useBottomLine = ta.getBoolean(R.styleable.MJTitleBar_mjTbUseBottomLine, true);
    }

    private void initMetrics() {
        // Width comes from this view's resources, while titleBarHeight uses the system density
        // through dip2px.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        leftMargin = dip2px(0);
        titleBarHeight = dip2px(48);
    }

    private void initViews(Context context) {
        backView = new ImageView(context);
        centerLayout = new LinearLayout(context);
        leftLayout = new LinearLayout(context);
        rightLayout = new LinearLayout(context);
        bottomLine = new View(context);
        statusBarMask = new View(context);

        // Right layout params: wraps its actions horizontally and fills the height that onMeasure
        // passes down.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        // The left layout box is a square of titleBarHeight that holds the back button.
        LayoutParams backLp = new LayoutParams(
                titleBarHeight,
                titleBarHeight
        );

        titleView = new TextView(context);
        subTitleView = new TextView(context);

        centerLayout.addView(titleView);
        centerLayout.addView(subTitleView);
        centerLayout.setGravity(Gravity.CENTER);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        titleView.setTextSize(titleTextSize);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);

        //标题滚动配置
        initTitleEllipsize();
        titleView.setTextColor(titleTextColor);
        titleView.setText(titleText);
        subTitleView.setTextSize(subTitleTextSize);
        subTitleView.setSingleLine();
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setTextColor(subTitleTextColor);
        // The subtitle starts GONE so only the title is centered; it shows only when the attribute
        // text is non-empty.
        subTitleView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitleText);
        }

        // Divider: black at 10% alpha, and 1px tall from its layout params below.
        bottomLine.setBackgroundColor(0xff000000);
        bottomLine.setAlpha(0.1f);
        if (!useBottomLine) {
            hideBottomLine();
        }

        // Without matching, or when DeviceTool.isSDKHigh4_4 is false, statusBarHeight stays 0 and
        // the mask gets no height.
        if (matchStatusBar && DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
        //  背景设置为 透明色 时 隐藏阴影线 和状态栏颜色
        if (backgroundColor == Color.TRANSPARENT) {
            statusBarColor = Color.TRANSPARENT;
            hideBottomLine();
        }
        statusBarMask.setBackgroundColor(statusBarColor);

        LayoutParams statusLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                statusBarHeight);

        // Children are added mask first and divider last, which sets their drawing order;
        // onMeasure and onLayout reach them through fields, not by index.
        addView(statusBarMask, statusLp);
        addView(leftLayout, backLp);
        addView(centerLayout);
        addView(rightLayout, lp);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        //返回基本功能部分
        backView.setOnClickListener(this);
        // The back icon is wrapped in MJStateDrawable, as icon actions are.
        backView.setImageDrawable(new MJStateDrawable(backIconRes));

        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        leftLayout.addView(backView, leftLp);
        // Goes through the override below so the backgroundColor field stays in sync.
        setBackgroundColor(backgroundColor);

        // Applied last, so it overrides any back icon set from attributes.
        if (useCloseImage) {
            useCloseReturnIcon();
        }
    }

    private void initTitleEllipsize() {
        // A marquee only scrolls while the TextView is selected, hence setSelected(true); -1
        // repeats it without end. Width is capped at half the screen, e.g. 540px on a 1080px
        // screen, so a long title scrolls instead of filling the bar.
        if (marqueeEnabled) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);
            titleView.setMaxWidth((int) (DeviceTool.getScreenWidth() * 0.5f));
        } else {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Appends after the current children of the right layout.
     */
    public View addAction(Action action) {
        return addAction(action, rightLayout.getChildCount());
    }

    /**
     * Looks the view up by add order through getCurrentActionView; a position at or past the count
     * is ignored.
     */
    public void enableAction(int position, boolean enable) {
        View view = getCurrentActionView(position);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    /**
     * Counts children of the right layout, which matches actionViews only while both are changed
     * together.
     */
    public int getActionCount() {
        return rightLayout.getChildCount();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns null when position is at or past the number of added actions; a negative position
     * reaches List.get and throws.
     */
    public View getCurrentActionView(int position) {
        if (actionViews.size() > position) {
            return actionViews.get(position);
        }
        return null;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * Uses child order in the right layout; an out-of-range position gets null from getChildAt and
     * throws here. INVISIBLE keeps the action's space, so the other actions do not shift.
     */
    public void hideActionAt(int position) {
        rightLayout.getChildAt(position).setVisibility(View.INVISIBLE);
    }

    public void hideBackView() {
        if (backView != null) {
            // INVISIBLE rather than GONE: the back button keeps its space, so the left layout's
            // width and the title position do not change.
            backView.setVisibility(INVISIBLE);
        }
    }

    public void hideBottomLine() {
        if (bottomLine != null) {
            bottomLine.setVisibility(View.GONE);
        }
    }

    public void hideRightLayout() {
        if (rightLayout != null) {
            // INVISIBLE still leaves the right layout measured, so the centering of the title does
            // not change.
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only while matching; below 6.0 the height from construction or setMatchStatusBar
        // stays. The new value takes effect only through the requestLayout that follows, since
        // onMeasure and onLayout read it.
        if (matchStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When matching the status bar on 6.0 and above, the inset-based height replaces the earlier value once attached.
            statusBarHeight = DeviceTool.getMaxStatusHeight(getRootWindowInsets());
            //重新绘制
            requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled here, and a custom listener takes precedence. Without
        // one, the default runs only when the context is itself an Activity; with any other
        // context the click does nothing.
        if (backView == view) {
            if (onClickBackListener != null) {
                onClickBackListener.onClick(view);
            } else if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                try {
                    activity.onBackPressed();
                } catch (IllegalStateException e) {
                    // If onBackPressed throws IllegalStateException, the activity is finished
                    // directly instead.
                    activity.finish();
                    MJLogger.i("MJTitleBar", "activity 状态异常啦 ");
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the width that onMeasure and onLayout use, which would otherwise keep the
        // previous configuration's value.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //layout 代表 自己执行之后去确定 本 view和自己的 子view 的尺寸
        leftLayout.layout(leftMargin, statusBarHeight, leftMargin + leftLayout.getMeasuredWidth(), statusBarHeight + leftLayout.getMeasuredHeight());
        // The right layout's box runs from screenWidth minus its width and rightMargin up to
        // screenWidth, so it is rightMargin wider than measured.
        rightLayout.layout(screenWidth - rightLayout.getMeasuredWidth() - rightMargin, statusBarHeight, screenWidth, statusBarHeight + rightLayout.getMeasuredHeight());
        // The center is inset by the wider side's width on both sides, matching its measured
        // width. Example: screen 1080, left 144, right 288 gives 288 to 792, which is 504 wide.
        if (leftLayout.getMeasuredWidth() > rightLayout.getMeasuredWidth()) {
            centerLayout.layout(leftLayout.getMeasuredWidth(), statusBarHeight, screenWidth - leftLayout.getMeasuredWidth(), getMeasuredHeight());
        } else {
            centerLayout.layout(rightLayout.getMeasuredWidth(), statusBarHeight, screenWidth - rightLayout.getMeasuredWidth(), getMeasuredHeight());
        }
        // The divider sits on the bottom edge, and the mask fills the top statusBarHeight pixels.
        bottomLine.layout(0, getMeasuredHeight() - bottomLine.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
        statusBarMask.layout(0, 0, getMeasuredWidth(), statusBarHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不是 EXACTLY 模式时 使用默认的 titlebar 高度
        int targetHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ?
                titleBarHeight + statusBarHeight :
                statusBarHeight + MeasureSpec.getSize(heightMeasureSpec);
        // An exact height from the parent covers only the bar below the status bar, so the total
        // adds statusBarHeight. Otherwise children are measured against an exact titleBarHeight.
        // Example: wrap_content with a 144px bar and a 72px status bar gives 216px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(titleBarHeight, MeasureSpec.EXACTLY);
        }
        // 测量左右两侧的 按钮layout
        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);
        // The center width is the screen width minus twice the wider side. Example: 1080 - 2*288 =
        // 504.
        if (leftLayout.getMeasuredWidth() > rightLayout.getMeasuredWidth()) {
            centerLayout.measure(MeasureSpec.makeMeasureSpec(screenWidth - (leftLayout.getMeasuredWidth() * 2), MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            centerLayout.measure(MeasureSpec.makeMeasureSpec(screenWidth - (rightLayout.getMeasuredWidth() * 2), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        //底部 阴影分割线 和状态栏mask测量
        measureChild(bottomLine, widthMeasureSpec, heightMeasureSpec);
        measureChild(statusBarMask, widthMeasureSpec, heightMeasureSpec);

        // Width is the spec size in every mode, including wrap_content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), targetHeight);
    }

    public void removeAllActions() {
        // Clears both the layout and actionViews so positions in the two stay aligned.
        rightLayout.removeAllViews();
        actionViews.clear();
    }

    public void removeTitleLeftIcon() {
        // Clears all four compound drawables, not only the left one, and resets the padding to the
        // zero dimension.
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.zero));
    }

    public void setActionIcon(int iconRes, int actionIndex) {
        setActionIcon(Utils.getDrawable(iconRes), actionIndex);
    }

    /**
     * The child at actionIndex must be an ImageView, that is, an action with empty text; a text
     * action or a missing child throws IllegalStateException.
     */
    public void setActionIcon(Drawable drawable, int actionIndex) {
        View view = rightLayout.getChildAt(actionIndex);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            throw new IllegalStateException("this action is not a ActionIcon,please make sure your action is ActionIcon");
        }
    }

    public void setActionTextColor(int color) {
        // Only stored: existing text actions keep their color, and actions added later use the new
        // one.
        this.actionTextColor = color;
    }

    /**
     * Stores the id and wraps it in MJStateDrawable like the initial icon; useCloseReturnIcon
     * writes the same field.
     */
    public void setBackIconResource(int iconRes) {
        this.backIconRes = iconRes;
        backView.setImageDrawable(new MJStateDrawable(backIconRes));
    }

    @Override
    public void setBackgroundColor(int color) {
        // Keeps the field in sync for getBackgroundColor; unlike construction, a transparent color
        // here leaves the status bar mask and divider alone.
        super.setBackgroundColor(color);
        backgroundColor = color;
    }

    public View addAction(Action action, int index) {
        View actionView = createActionView(action);
        // Appended to actionViews whatever the index, while the layout inserts at index, so the
        // two orders differ when index is not the end.
        actionViews.add(actionView);
        LinearLayout.LayoutParams lp;
        if (actionView instanceof TextView) {
            TextView temp = (TextView) actionView;
            //按文字宽度计算按钮宽度
            int width = (int) (temp.getPaint().measureText(action.getText()) + dip2px(30));
            lp = new LinearLayout.LayoutParams(width, titleBarHeight);
        } else {
            // Icon actions are square, titleBarHeight on each side.
            lp = new LinearLayout.LayoutParams(titleBarHeight, titleBarHeight);
        }
        lp.gravity = Gravity.CENTER;
        rightLayout.addView(actionView, index, lp);
        return actionView;
    }

    public void setMatchStatusBar(boolean matchStatusBar) {
        this.matchStatusBar = matchStatusBar;
        // No layout is requested here, so the new height applies on the next measure and layout
        // pass. On 6.0 and above, a later attach replaces it from window insets while matching.
        if (matchStatusBar && DeviceTool.isSDKHigh4_4()) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        } else {
            statusBarHeight = 0;
        }
    }

    public void setOnClickBackListener(OnClickBack listener) {
        // Replaces the default back behavior in onClick; null restores it.
        this.onClickBackListener = listener;
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setStatusBarMaskDefaultBgColor() {
        // Changes the mask color only; the statusBarColor field keeps its value.
        statusBarMask.setBackgroundColor(DEFAULT_STATUS_BAR_MASK_COLOR);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setSubTitleSize(float size) {
        subTitleView.setTextSize(size);
    }

    public void setSubTitleText(CharSequence subTitleText) {
        subTitleView.setText(subTitleText);
        // Shows the subtitle even for empty text.
        subTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleDrawables(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        titleView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen._4dp));
        // A 0 id leaves that side empty; any earlier compound drawables are replaced.
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt truncateAt) {
        titleView.setEllipsize(truncateAt);
    }

    public void setTitleRightIcon(int iconRes) {
        titleView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen._4dp));
        // Replaces every compound drawable with the right icon alone.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }

    public void setTitleText(int strRes) {
        setTitleText(getResources().getString(strRes));
    }

    public void setTitleText(CharSequence titleText) {
        titleView.setText(titleText);
        // Hides the subtitle, so call setSubTitleText after this to show both.
        subTitleView.setVisibility(View.GONE);

    }

    @SuppressWarnings("unused")
    public void showActionAt(int position) {
        rightLayout.getChildAt(position).setVisibility(View.VISIBLE);
    }

    public void showBackView() {
        if (backView != null) {
            backView.setVisibility(VISIBLE);
        }
    }

    public void showRightLayout() {
        if (rightLayout != null) {
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    public void useCloseReturnIcon() {
        // Overwrites backIconRes, replacing any icon from setBackIconResource until that is called
        // again.
        backIconRes = R.drawable.icon_close_title;
        backView.setImageDrawable(new MJStateDrawable(backIconRes));
    }

    public interface OnClickBack {
        /**
         * Receives the back button view.
         */
        void onClick(View v);
    }

}
