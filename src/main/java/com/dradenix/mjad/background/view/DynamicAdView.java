/*
 * Renders the frames of a dynamic background ad on the texture view from BaseTextureView.
 * startAnimation picks animStyle from the ad's linkage fields and calls startAnim, which refills
 * the per-element lists in loadElements and then runs restart. restart marks every element active,
 * schedules a PreloadTask per element on a CPU thread and starts a single RenderThread on an IO
 * thread if none is running. resetPlayState and stopRender clear the running flag and deactivate
 * every element; nothing starts until surfaceReady is true.
 */
package com.dradenix.mjad.background.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenix.mjad.background.data.AdBg;
import com.dradenix.mjad.background.data.DynamicBgElement;
import com.dradenix.mjad.enumdata.MojiAdBgAnimStyle;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.thread.ThreadHelper;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.util.List;

/**
 * 动态背景广告的渲染View
 */
public class DynamicAdView extends BaseTextureView {
	public DynamicAdView(Context context) {
		super(context);
	}

	public DynamicAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * An empty or null list returns without changing state.
	 */
	private synchronized void startAnim(List<DynamicBgElement> list, boolean isFromResume) {
		if (list == null || list.size() == 0) {
			return;
		}
		loadElements(list);
		Logger.info("zdxtag", "  startAnim     mSurfaceTextureAvailable->" + surfaceReady + "    list.size()-> " + list.size());
		restart(elements, isFromResume);
	}

	/**
	 * Setting the ad also sets animStyle to STOP_START_KEEP_MATERIAL.
	 */
	public void setAdBg(AdBg adBg) {
		this.adBg = adBg;
		animStyle = MojiAdBgAnimStyle.STOP_START_KEEP_MATERIAL;
	}

	public MojiAdBgAnimStyle getChangeAnimStyle() {
		return animStyle;
	}

	@Override
	public boolean getRunningState() {
		return running;
	}

	@Override
	protected synchronized void loadElements(List<DynamicBgElement> list) {
		if (list == null || list.size() == 0) {
			running = false;
			return;
		}

		if (elements != null) {
			elements.clear();
		}
		if (shownBitmaps != null) {
			shownBitmaps.clear();
		}
		if (loadedBitmaps != null) {
			loadedBitmaps.clear();
		}
		if (frameActive != null) {
			frameActive.clear();
		}
		for (DynamicBgElement element : list) {
			if (shownBitmaps != null) {
				shownBitmaps.add(null);
			}
			if (loadedBitmaps != null) {
				loadedBitmaps.add(null);
			}
			if (frameActive != null) {
				frameActive.add(false);
			}
			if (elements != null) {
				elements.add(element);
			}
		}
	}

	@Override
	protected void restart(List<DynamicBgElement> list, boolean isFromResume) {
		if (surfaceReady) {
			for (int i = 0; i < elements.size(); i++) {
				// On resume an unplayed element jumps to its last frame, for example frame 29 of
				// 30; under link effect 2 the next check sets it back to 0.
				if (isFromResume && !elements.get(i).played) {
					elements.get(i).currentFrame = elements.get(i).frameCount - 1;
				}
				if (!elements.get(i).played && animStyle != null && animStyle.equals(MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_2)) {
					elements.get(i).currentFrame = 0;
				}
				frameActive.set(i, true);
				//初始隐藏单次动画
				if (animStyle != null && animStyle.equals(MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_1) && !elements.get(i).played) {
					Logger.info("zdxlink", "  初始隐藏单次动画  ");
				} else {
					ThreadHelper.execute(new PreloadTask(i), ThreadType.CPU_THREAD, ThreadPriority.HIGH);
				}

			}
			// Checking running keeps a second RenderThread from starting.
			if (!running) {
				running = true;
				ThreadHelper.execute(new RenderThread(), ThreadType.IO_THREAD, ThreadPriority.HIGH);
			}
		} else {
			// Without a surface the error is only logged and nothing is scheduled.
			try {
				throw new Exception("IllegalArgumentException:Are you sure the SurfaceTexture is not destroyed");
			} catch (Exception e) {
				Logger.error("zdxtag", e);
			}
		}
	}

	/**
	 * Clears running, deactivates all frames and sets the index to -1.
	 */
	@Override
	protected synchronized void stopRender() {
		//停止之后清除每帧播放记录
		resetPlayState();
		resetIndex();
	}

	/**
	 * Only a linkage with effect 1 rewinds the first element and sets LINK_EFFECT_1_NOTIFY;
	 * anything else returns false and changes nothing.
	 */
	public boolean applyLinkEffect1(AdBg linked) {
		boolean result = false;
		if (linked != null && linked.isLinkage == 1 && linked.linkEffet == 1) {
			if (elements != null && !elements.isEmpty()) {
				elements.get(0).currentFrame = 0;
			}
			animStyle = MojiAdBgAnimStyle.LINK_EFFECT_1_NOTIFY;
			result = true;
		}
		return result;
	}

	public void resetIndex() {
		setIndex(-1);
	}

	public void clearAnimStyle() {
		animStyle = null;
	}

	/**
	 * 对外暴露的接口
	 */
	public synchronized void startAnimation(AdBg adBg) {
		//是否允许渲染
		if (!surfaceReady) {
			return;
		}

		// Only an animated background with dynamic type 1 and at least one element is played; any
		// other data stops rendering.
		if (adBg != null && adBg.mojiAdShowType != null && adBg.mojiAdShowType.equals(MojiAdShowType.BG_ANIMATION) && adBg.dynamicType == 1 && adBg.mDynamicBgAdElements != null
				&& adBg.mDynamicBgAdElements.size() > 0) {
			if (adBg.isLinkage == 1 && adBg.linkEffet == 1) {
				animStyle = MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_1;
			} else if (adBg.isLinkage == 1 && adBg.linkEffet == 2) {
				animStyle = MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_2;
			} else {
				//普通动画
				animStyle = null;
			}
			Logger.info("zdxlink", " before    startAnim   --- >  " + animStyle);
			startAnim(adBg.mDynamicBgAdElements, adBg.isFromResume);
		} else {
			//不符合渲染条件即停止渲染
			stopWithStyle(MojiAdBgAnimStyle.STOP_WITH_GONE);
		}
	}

	/**
	 * The play state is reset only while running, but the index is reset in every case.
	 */
	public void stopWithStyle(MojiAdBgAnimStyle adBgAnimStyle) {
		if (getRunningState()) {
			resetPlayState();
		}
		resetIndex();
	}

	/*
	 * 停止渲染，并将每个素材标记为不播放
	 */
	public synchronized void resetPlayState() {
		// Clearing running lets the next restart start a new RenderThread.
		running = false;
		if (frameActive != null) {
			for (int i = 0; i < frameActive.size(); i++) {
				frameActive.set(i, false);
			}
		}
	}

}
