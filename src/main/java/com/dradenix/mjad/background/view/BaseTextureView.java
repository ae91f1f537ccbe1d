/*
 * Plays stacked layers of PNG frame sequences on a transparent TextureView, using its own render
 * thread. The surface callbacks create the Surface under surfaceLock and wake RenderThread, which
 * waits until running is true and a surface exists. For each layer, a PreloadTask decodes the
 * layer's current frame into loadedBitmaps. The render thread draws that frame, keeps it in
 * shownBitmaps, empties the loaded slot through setIndex and advances currentFrame, and the loader
 * then decodes the next frame. Subclasses supply loading, restarting and stopping, and the two
 * static bitmap lists are shared by every instance.
 */
package com.dradenix.mjad.background.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.dradenix.mjad.background.data.AdBg;
import com.dradenix.mjad.background.data.DynamicBgElement;
import com.dradenix.mjad.base.callback.StartShowAdBgCallBack;
import com.dradenix.mjad.enumdata.MojiAdBgAnimStyle;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.thread.ThreadHelper;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public abstract class BaseTextureView extends TextureView implements TextureView.SurfaceTextureListener {
	/**
	 * Holds, for each layer index (matching elements), the bitmap last drawn for that layer, so
	 * the layer can be redrawn while no newly decoded frame is ready.
	 */
	protected static List<Bitmap> shownBitmaps = new ArrayList<Bitmap>();// 显示过的图片素材
	/**
	 * Holds a frame decoded by PreloadTask that has not been drawn yet; a null slot tells the
	 * loader to decode the layer's current frame.
	 */
	protected static List<Bitmap> loadedBitmaps = new ArrayList<Bitmap>();
	/*
	 * 画布
	 */
	protected Canvas canvas;
	protected Surface surface;

	/**
	 * RenderThread waits on this lock until onSurfaceTextureAvailable assigns the surface and
	 * calls notify.
	 */
	private Object surfaceLock = new Object();
	protected boolean surfaceReady = false;

	/**
	 * lastFrameTime is stamped at the end of each render pass and frameDuration is measured from
	 * it, so a pass can be padded to 1000/16 = 62 ms with integer division; a pass that took 20 ms
	 * sleeps 42 ms.
	 */
	private long lastFrameTime = 0, frameDuration = 0;
	private RectF drawRect;
	private Paint paint = new Paint();
	protected boolean running = false;
	/**
	 * Per-layer flag that keeps a PreloadTask looping; the render thread clears it when a
	 * non-looping layer holds on its last frame.
	 */
	protected List<Boolean> frameActive = new ArrayList<Boolean>();
	protected List<DynamicBgElement> elements = new ArrayList<DynamicBgElement>();
	protected MojiAdBgAnimStyle animStyle = null;
	protected AdBg adBg = null;// 保存当前运行的广告数据
	private StartShowAdBgCallBack startListener;
	/**
	 * Marks that lockCanvas was attempted, so the finally blocks post the canvas once and only
	 * when a lock is held.
	 */
	private boolean canvasLocked = false;
	/**
	 * Only a flag; RenderThread reads it at the start of its next pass and clears the surface
	 * through drawFrame.
	 */
	private boolean redrawRequested = false; //重绘请求标志

	public BaseTextureView(Context context) {
		super(context);
		init();
	}

	public BaseTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/*
	 * 初始化surface
	 */
	private void init() {
		setSurfaceTextureListener(this);
		// Non-opaque, so cleared pixels let the views behind this one show through.
		setOpaque(false);
		// Full-screen destination for any layer whose rect is null; such bitmaps are scaled to the
		// screen size.
		drawRect = new RectF(0, 0, com.dradenix.tool.DeviceUtil.getScreenWidth(), com.dradenix.tool.DeviceUtil.getScreenHeight());
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Logger.info("zdxlink", " onSurfaceTextureAvailable ");
		surfaceReady = true;
		// The notify wakes a waiting RenderThread, but that thread goes on only once running is
		// also true.
		synchronized (surfaceLock) {
			this.surface = new Surface(surface);
			surfaceLock.notify();
		}
		// Sent after the surface exists, so the listener may start rendering from this callback.
		if (startListener != null)
			startListener.onSurfaceAvailable();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.info("zdxlink", "    onSurfaceTextureDestroyed ");
		// Rendering is asked to stop before the Surface wrapper is released; returning true lets
		// the view release the SurfaceTexture itself.
		stopRender();
		synchronized (surfaceLock) {
			this.surface.release();
		}
		surfaceReady = false;
		return true;
	}

	/**
     * 请求重绘
     */
	public void requestRedraw() {
	    redrawRequested = true;
    }

	/*
	 * 清空画布并提交
	 */
	private void drawFrame() {
        // Clears the whole surface to transparent and posts it; nothing is done while the surface
        // is missing or invalid.
        if (surfaceReady && surface != null && surface.isValid()) {
            try {
                canvasLocked = true;
                canvas = surface.lockCanvas(null);
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
            } catch (Exception e) {
                e.toString();
            } finally {
                // Posts only when lockCanvas returned a canvas, because an unlocked canvas cannot
                // be posted.
                if (surface != null && canvas != null && canvasLocked) {
                    try {
                        canvasLocked = false;
                        surface.unlockCanvasAndPost(canvas);
                    } catch (IllegalStateException e) {
                        Logger.error("zdxtag", e);
                    }
                }
            }

        }
    }
	/*
	 * 内部渲染线程
	 */
	protected class RenderThread extends Thread {

		public RenderThread() {
			super("ADRenderThread");
		}

		@Override
		public void run() {
			// The loop checks its condition again after each wakeup; leaving it requires both
			// running and a surface.
			synchronized (surfaceLock) {
				while (true) {
					if (running && surface != null)
						break;
					try {
						surfaceLock.wait();
					} catch (InterruptedException e) {
						// An interrupt while waiting ends the thread with an unchecked exception.
						throw new RuntimeException(e);
					}
				}
			}
			if (surface == null)
				return;

			// Each pass of this loop draws one frame for every layer, and the loop ends once
			// running turns false.
			while (true) {
				if (!running)
					break;
				PreloadTask preloadTask;

                // A pending redraw clears and posts the surface once before the normal pass
                // begins.
                if (redrawRequested) {
                    redrawRequested = false;
                    drawFrame();
                }

				try {

					if (surface != null && surface.isValid()) {
						canvasLocked = true;
						canvas = surface.lockCanvas(null);
						// Layers are drawn in list order onto a cleared canvas, so index 0 is at
						// the bottom.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						int size = elements.size();
						boolean isAlpha = false;

						// alpha starts again at 1.0 on every pass, so in one pass the first fading
						// layer draws at 0.8 (paint alpha 204) and a second at 0.6.
						float alpha = 1.0f;
						for (int i = 0; i < size; i++) {
							isAlpha = false;
							// Only non-looping layers are affected by the style. With
							// LINK_EFFECT_1_NOTIFY they fade during their last five frames; with
							// frameCount 30 that means currentFrame 25 and up.
							if (!elements.get(i).loop && animStyle != null) {

								if (animStyle.equals(MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_1) || animStyle.equals(MojiAdBgAnimStyle.LINK_EFFECT_1_END)) {
									// 这两种样式下非循环层不绘制
									continue;
								} else if (animStyle.equals(MojiAdBgAnimStyle.LINK_EFFECT_1_NOTIFY) && elements.get(i).currentFrame >= elements.get(i).frameCount - 5) {
									alpha -= 0.2f;
									paint.setAlpha((int) (alpha * 255));
									isAlpha = true;
								} else {
									paint.setAlpha(255);
									alpha = 1.0f;
									isAlpha = false;
								}
							}
							// A newly decoded frame is preferred; otherwise the last shown bitmap
							// is drawn again, so the layer stays visible while its loader catches
							// up.
							if (loadedBitmaps != null && loadedBitmaps.get(i) != null && !loadedBitmaps.get(i).isRecycled()) {

								if (elements != null && elements.get(i).currentFrame >= (size - 1)) {
									if (elements.get(i).loop && shownBitmaps != null && shownBitmaps.get(i) != null && !shownBitmaps.get(i).isRecycled()) {
										shownBitmaps.get(i).recycle();
										shownBitmaps.set(i, null);
									}
								}

								canvas.drawBitmap(loadedBitmaps.get(i), null,
										elements.get(i).rect == null ? drawRect : elements.get(i).rect, isAlpha ? paint : null);
								if (shownBitmaps != null) {
									// The drawn bitmap becomes the shown one; setIndex below then
									// drops only the loaded reference and does not recycle it.
									shownBitmaps.set(i, loadedBitmaps.get(i));
								}
							} else if (shownBitmaps != null && shownBitmaps.get(i) != null && !shownBitmaps.get(i).isRecycled()) {
								canvas.drawBitmap(shownBitmaps.get(i), null, elements.get(i).rect == null ? drawRect : elements.get(i).rect, isAlpha ? paint : null);
							}
							// When frameCount is 30 and currentFrame is 29, a looping layer goes
							// back to 0, while a non-looping one stays at 29 and its loader stops.
							if (elements.get(i).currentFrame >= elements.get(i).frameCount - 1) {
								if (elements.get(i).loop) {
									elements.get(i).currentFrame = 0;
								} else {

									elements.get(i).currentFrame = elements.get(i).frameCount - 1;
									frameActive.set(i, false);

								}
							} else if (!elements.get(i).loop) {

								// Non-looping layers advance only with no style,
								// LINK_EFFECT_1_NOTIFY or START_WITH_LINK_EFFECT_2; under the
								// other styles they stay on their current frame.
								if (animStyle == null || animStyle.equals(MojiAdBgAnimStyle.LINK_EFFECT_1_NOTIFY) || animStyle.equals(MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_2))
									++elements.get(i).currentFrame;
							} else {
								++elements.get(i).currentFrame;

							}
							// PreloadTask times its sleeps from this timestamp.
							elements.get(i).lastDrawTime = System.currentTimeMillis();

							// Empties this layer's loaded slot, so its loader decodes the frame
							// just selected.
							setIndex(i);
						}
						frameDuration = System.currentTimeMillis() - lastFrameTime;
						if (frameDuration < 1000 / 16) {
							sleep(1000 / 16 - frameDuration);
						}
					}
				} catch (Exception e) {
					// Any failure during a pass stops rendering; the finally block below still
					// posts a locked canvas.
					Logger.error("zdxtag", e);
					stopRender();
					Logger.info("zdxtag", "  render exception ->  " + e.toString());
				} finally {
					if (surface != null && canvas != null) {
						if (surface.isValid() && canvasLocked) {
							canvasLocked = false;
							try {
								surface.unlockCanvasAndPost(canvas);
							} catch (IllegalStateException e) {
								Logger.error("zdxtag", e);
							} catch (IllegalArgumentException e) {
								Logger.error("zdxtag", e);
                            }
						}
					}
					// Stamped after the sleep and the post, so the next frameDuration counts only
					// the drawing work of that pass.
					lastFrameTime = System.currentTimeMillis();
					if (animStyle != null && elements != null && elements.size() > 0) {

						// Under LINK_EFFECT_1_NOTIFY, layer 0 at frame 0 has its bitmaps freed and
						// a new loader started. When layer 0 reaches its last frame, the style
						// becomes LINK_EFFECT_1_END, so non-looping layers are no longer drawn,
						// and layer 0 is reset and freed.
						if (animStyle.equals(MojiAdBgAnimStyle.LINK_EFFECT_1_NOTIFY)) {
							if (elements.get(0).currentFrame == 0) {
								if (shownBitmaps != null && !shownBitmaps.isEmpty()) {
									if (shownBitmaps.get(0) != null && !shownBitmaps.get(0).isRecycled()) {
										shownBitmaps.get(0).recycle();
									}
									shownBitmaps.set(0, null);
								}
								if (loadedBitmaps != null && !loadedBitmaps.isEmpty()) {
									if (loadedBitmaps.get(0) != null && !loadedBitmaps.get(0).isRecycled()) {
										loadedBitmaps.get(0).recycle();
									}
									loadedBitmaps.set(0, null);
								}
								try {
									Thread.sleep(1000 / 16);
								} catch (InterruptedException e) {
									Logger.error("zdxtag", e);
								}
								frameActive.set(0, true);
								preloadTask = new PreloadTask(0);
								ThreadHelper.execute(preloadTask, ThreadType.CPU_THREAD, ThreadPriority.HIGH);
							} else if (elements.get(0).currentFrame >= elements.get(0).frameCount - 1) {
								animStyle = MojiAdBgAnimStyle.LINK_EFFECT_1_END;
								elements.get(0).currentFrame = 0;
								frameActive.set(0, false);
								if (shownBitmaps != null && !shownBitmaps.isEmpty()) {
									if (shownBitmaps.get(0) != null && !shownBitmaps.get(0).isRecycled()) {
										shownBitmaps.get(0).recycle();
									}
									shownBitmaps.set(0, null);
								}
								if (loadedBitmaps != null && !loadedBitmaps.isEmpty()) {
									if (loadedBitmaps.get(0) != null && !loadedBitmaps.get(0).isRecycled()) {
										loadedBitmaps.get(0).recycle();
									}
									loadedBitmaps.set(0, null);
								}
							}
						} else if (animStyle.equals(MojiAdBgAnimStyle.START_WITH_LINK_EFFECT_2)) {
							if (elements != null && elements.size() > 0) {
								if (elements.get(0).currentFrame >= elements.get(0).frameCount - 1 && startListener != null) {
									animStyle = null;
									stopRender();

									startListener.onLinkEffectFinished();
								}
							}
						} else if (animStyle == MojiAdBgAnimStyle.STOP_START_KEEP_MATERIAL) {
							if (elements != null && elements.size() > 0 && elements.get(0).currentFrame >= elements.get(0).frameCount - 1) {
								for (int i = 0; i < frameActive.size(); i++) {
									frameActive.set(i, false);
								}
								try {
									Thread.sleep(1000 / 16);
								} catch (InterruptedException e) {
									Logger.error("zdxtag", e);
								}
								Bitmap bitmapFirst = null;

								if (shownBitmaps != null && !shownBitmaps.isEmpty()) {
									for (int i = 0; i < shownBitmaps.size(); i++) {
										if (shownBitmaps != null && shownBitmaps.get(i) != null && !shownBitmaps.get(i).isRecycled()) {
											if (i == 0) {
												bitmapFirst = shownBitmaps.get(i);
											} else {
												shownBitmaps.get(i).recycle();
												shownBitmaps.set(i, null);
											}
										}
									}
								}
								loadElements(adBg.mDynamicBgAdElements);
								if (loadedBitmaps != null && loadedBitmaps.size() > 0) {
									loadedBitmaps.set(0, bitmapFirst);

								}
								adBg = null;
								animStyle = null;
								restart(elements, true);
							}
						}

					}

				}

			}
		}
	}

	/**
	 * index >= 0 时清除该层已加载的图片，否则回收所有图片
	 * 
	 * @param index
	 */
	protected synchronized void setIndex(int index) {
		// A non-negative index only drops the loaded reference, because the bitmap lives on in
		// shownBitmaps. A negative index recycles every bitmap in both lists but leaves the
		// recycled references in their slots.
		if (index >= 0) {
			if (loadedBitmaps != null && index < loadedBitmaps.size()) {
				loadedBitmaps.set(index, null);
			}
		} else {
			if (shownBitmaps != null && shownBitmaps.size() > 0) {
				for (int i = 0; i < shownBitmaps.size(); i++) {
					if (shownBitmaps != null && shownBitmaps.get(i) != null && !shownBitmaps.get(i).isRecycled()) {
						shownBitmaps.get(i).recycle();
					}
				}
			}
			if (loadedBitmaps != null && loadedBitmaps.size() > 0) {
				for (int i = 0; i < loadedBitmaps.size(); i++) {
					if (loadedBitmaps != null && loadedBitmaps.get(i) != null && !loadedBitmaps.get(i).isRecycled()) {

						loadedBitmaps.get(i).recycle();
					}
				}
			}

		}
	}

	protected abstract void loadElements(List<DynamicBgElement> elements);

	protected abstract boolean getRunningState();

	/**
	 * 运行切换素材
	 * @param elements
	 */
	protected abstract void restart(List<DynamicBgElement> elements, boolean isChange);

	protected abstract void stopRender();

	/**
	 * Streams the frames of one layer from disk for as long as that layer's frameActive flag stays
	 * true.
	 */
	protected class PreloadTask implements Runnable {
		private File file;
		private int index = 0;

		public PreloadTask(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			try {
				// An index past the flag list starts nothing.
				if (index < frameActive.size()) {

					frameActive.set(index, true);
					Logger.info("zdxlink", "  启动线程 " + index);
					while (true) {

						if (frameActive == null || index >= frameActive.size() || !frameActive.get(index))
							break;

						if (elements == null || elements.size() == 0 || index > elements.size())
							break;

						DynamicBgElement element = elements.get(index);
						// Decodes only when the slot is empty and frames remain. A missing file
						// leaves the slot null, so the check repeats on the next iteration.
						if (loadedBitmaps.get(index) == null && element.currentFrame < element.frameCount) {
							// Frame files are named with four zero-padded digits; frame 7 of a
							// layer is read from <path>/0007.png.
							String path = element.path + "/" + String.format(Locale.US, "%04d", element.currentFrame) + ".png";
							file = new File(path);
							if (file.exists()) {
								loadedBitmaps.set(index, BitmapFactory.decodeFile(path));
							}
						} else {
							// Sleeps until the next 62 ms mark after the last draw: 20 ms since
							// the draw sleeps 42 ms, and 150 ms sleeps 62 - 150 % 62 = 36 ms.
							long currentInterval = System.currentTimeMillis() - element.lastDrawTime;
							if (currentInterval < (1000 / 16)) {
								Thread.sleep((1000 / 16) - currentInterval);
							} else {
								Thread.sleep(1000 / 16 - (currentInterval % (1000 / 16)));
							}

						}

					}
				}
			} catch (Exception e) {
				// Any exception, an interrupted sleep included, ends this loader.
				Logger.error("zdxtag", e);
				Logger.info("zdxtag", "  preload exception ->  " + e.toString());
			}
		}
	}

	/**
	 * 动画开始的回调接口
	 */
	public void setStartShowAdBgCallBack(StartShowAdBgCallBack listener) {
		// The listener receives onSurfaceAvailable when the surface appears and
		// onLinkEffectFinished when START_WITH_LINK_EFFECT_2 completes.
		startListener = listener;
	}
}
