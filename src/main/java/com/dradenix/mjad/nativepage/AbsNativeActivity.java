/*
 * Base landing-page activity. onCreate sets a shared shell layout, lets the subclass set up
 * through initParams, and reads the ad id, position, card list and animation flag from the intent.
 * initView then wires the close button and status spacer and starts the entrance. After a 300 ms
 * transition from the thumbnail, or at once, the view stub is inflated and handed to
 * onNativeViewInflated for the subclass to fill. Back and close both go through exitAnimation,
 * videos are released on pause and destroy, and later resumes call refreshOnResume.
 */
package com.dradenix.mjad.nativepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradenix.base.MJActivity;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.prelollipop.ActivityTransition;
import com.dradenix.prelollipop.TransitionData;
import com.dradenix.tool.DeviceTool;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * NativeActivity : 基类
 */

public abstract class AbsNativeActivity extends MJActivity {
  private View statusView;
  private View rootLayout;
  private ImageView closeButton;
  protected long mAdId;
  public static final String AD_ID = "ad_id";
  public static final String AD_MOJIADPOSITION = "ad_mojiadposition";
  public static final String AD_NATIVE_PARAMS = "ad_native_params";
  private ImageView thumbView;
  /**
   * Stays -1 until onCreate reads the extras; if extras exist but the key is missing, getInt
   * yields 0 and replaces it.
   */
  protected int mojiPos = -1;


  /**
   * Replaced by the parcelable list from the extras, which is null when that key is absent.
   */
  protected List<AdCardNativeInfo> adCardNativeInfoList = new ArrayList<>();
  protected ViewStub mStub;

  private void runEnterTransition(Bundle savedInstanceState, Intent intent, final ImageView thumb) {
    if (intent == null) return;
    Bundle source = intent.getExtras();
    if (source == null) return;
    float ratio = new TransitionData(source).getThumbnailRatio();
    //如果有动画效果，则根据缩略图获取高度后，重写imageview的高度，前后缩略图宽度一致，所以宽度不做处理
    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
    // Height is screen width divided by the thumbnail ratio; for example, 1080 px wide with ratio
    // 1.5 gives 720 px, and the width is set to the full screen width.
    float finalHeight = (float) DeviceTool.getScreenWidth()/ratio;
    param.width = DeviceTool.getScreenWidth();
    param.height = (int) finalHeight;

    // The stub is inflated only when the enter animation ends, so the page content appears after
    // the 300 ms transition, and the thumbnail is hidden at that point.
    ActivityTransition.with(intent)
        .duration(300)
        .enterListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            inflateNativeView();
            thumb.setVisibility(View.GONE);
          }
        })
        .to(thumb).start(savedInstanceState);
  }

  private void inflateNativeView() {
    // A ViewStub can be inflated only once; each entrance path calls this at most once, and a
    // second call would throw because the stub has left the view hierarchy.
    mStub = (ViewStub) findViewById(R.id.viewstub_ad_native_activity);
    View rootView = mStub.inflate();
    //获取专有布局数据
    this.onNativeViewInflated(rootView);
  }

  /**
   * 初始化布局
   */
  private void initView() {
    thumbView = (ImageView) findViewById(R.id.iv_thumb);
    rootLayout = findViewById(R.id.mRootLayout);
    closeButton = (ImageView) findViewById(R.id.iv_native_close);
    statusView = findViewById(R.id.iv_statusview);
    RelativeLayout mTitlelayout = (RelativeLayout) findViewById(R.id.rl_titleview);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitAnimation();
      }
    });

    // The status spacer gets the full screen width and the status bar height.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceTool.getScreenWidth(), DeviceTool.getStatusHeight());
    statusView.setLayoutParams(layoutParams);
    // This runs after onCreate has read the extras, so useTransitionAnimation and savedState hold
    // this page's values.
    playEnterAnimation();
  }

  /**
   * 播放动画
   */
  private void playEnterAnimation() {
    // With the flag on but no extras, runEnterTransition returns early and the stub is never
    // inflated.
    if (useTransitionAnimation) {
      runEnterTransition(savedState, getIntent(), thumbView);
    } else {
      inflateNativeView();
      thumbView.setVisibility(View.GONE);
    }
  }

  //初始化参数
  abstract void initParams();

  //布局加载完成后初始化内容
  abstract void onNativeViewInflated(View rootView);


  /**
   * 非首次onResume时回调
   */
  abstract void refreshOnResume(boolean isFirstToDo);

  //----------------------------------------公共方法-------------------------------------------------

  /**
   * 冒泡排序算法，把index标签按照小->大的顺序排列
   */
  protected List<AdCardNativeInfo> bubbleSort(List<AdCardNativeInfo> adCardNativeInfoList) {
    // A null or empty list is returned unchanged.
    if (adCardNativeInfoList == null || adCardNativeInfoList.size() == 0)
      return adCardNativeInfoList;

    int length = adCardNativeInfoList.size();
    // Each position i is compared with every later j and swapped in place when i's index is
    // larger, so the passed list itself is reordered and returned. Example: indexes 3,1,2 become
    // 1,3,2, then 1,2,3. Equal indexes may lose their order: 2a,2b,1 ends as 1,2b,2a.
    for (int i = 0; i < length - 1; i++) {
      for (int j = i + 1; j < length; j++) {
        if (adCardNativeInfoList.get(i).index > adCardNativeInfoList.get(j).index) {
          AdCardNativeInfo firstAdNative = adCardNativeInfoList.get(i);
          AdCardNativeInfo secondAdNative = adCardNativeInfoList.get(j);
          adCardNativeInfoList.set(i , secondAdNative);
          adCardNativeInfoList.set(j , firstAdNative);
        }
      }
    }

    return adCardNativeInfoList;
  }

  //是否是第一次启动,第一次不执行刷新操作
  protected boolean isFirstStart = true;

  //----------------------------------------生命周期-------------------------------------------------

  /**
   * 是否使用入场过渡动画
   */
  private boolean useTransitionAnimation = true;

  /**
   * Single exit path for the close button and the back key; because it is protected, a subclass
   * can override it to do more before finishing.
   */
  protected void exitAnimation() {
    finish();
  }

  @Override
  public void onBackPressed() {
    try {
      // When the video player reports that it handled back, the page stays open; an exception from
      // the player is ignored and the page exits.
      if (JCVideoPlayer.backPress()) {
        return;
      }
    } catch (Exception ignored) { }
    exitAnimation();
  }

  private Bundle savedState;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Adjusts the window before super.onCreate and before the content view is set.
    DeviceTool.useDisPlayCutout(getWindow());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ad_native);
    //初始化参数
    initParams();
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    savedState = savedInstanceState;
    if(bundle != null){
      // The flag defaults to false when the key is absent, which overrides the field's default of
      // true.
      useTransitionAnimation = bundle.getBoolean("extra_data_prelollipop_animation", false);
      mAdId = bundle.getLong(AdNativeActivity.AD_ID, 0);
      mojiPos = bundle.getInt(AdNativeActivity.AD_MOJIADPOSITION);
      adCardNativeInfoList = bundle.getParcelableArrayList(AdNativeActivity.AD_NATIVE_PARAMS);
    } else {
      // Without extras the page finishes, yet setup still continues into initView with the flag
      // left true.
      super.finish();
    }
    initView();
    // The slide-in activity animation is used only when the shared transition is off.
    if(!useTransitionAnimation) {
      overridePendingTransition(R.anim.activity_open_right_in, R.anim.activity_open_right_out);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JCVideoPlayer.releaseAllVideos();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Videos are released on every pause, so playback stops while the page is not in front.
    JCVideoPlayer.releaseAllVideos();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The first resume, right after onCreate, is skipped; every later resume calls refreshOnResume
    // with true.
    if (isFirstStart) {
      isFirstStart = false;
    } else {
      refreshOnResume(true);
    }
  }



}
