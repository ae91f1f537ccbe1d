/*
 * Shows a list of header views in an AssistSlipViewPager, with endless wrap-around paging and
 * optional timed auto-scroll. With more than one header the page count is Integer.MAX_VALUE and
 * positions are reduced modulo the list size, so the same view objects are reused and are first
 * detached from any earlier parent. start schedules a Timer whose task posts message 10011 to a
 * Handler, which advances one page. Touch down or move stops the timer; up or cancel restarts it
 * with the last period. A FixedSpeedScroller set by reflection makes auto-advances last 1200 ms
 * and other two-argument-duration scrolls 600 ms; the handler raises longScrollPending and the
 * scroller clears it.
 */
package com.dradenix.mjweather.assshop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dradenix.mjweather.assshop.data.AssistHeaderData;
import com.dradenix.mjweather.assshop.view.AssistIndexControlView;
import com.dradenix.mjweather.assshop.view.AssistSlipViewPager;
import com.dradenix.tool.log.MJLogger;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AssistSlipPagerAdapter extends PagerAdapter {

    private final List<AssistHeaderData> headerList;
    private final AutoScrollHandler handler;
    private Timer scrollTimer;
    private boolean longScrollPending = false;
    private final AssistSlipViewPager viewPager;
	private final AssistIndexControlView indexControl;
	private int indexCount = 0;
	private boolean autoScrolling = false;

	/**
	 * Last period passed to start, reused when a touch ends.
	 */
	private int scrollPeriod;

	public AssistSlipPagerAdapter(List<AssistHeaderData> headerList, AssistSlipViewPager viewPager, AssistIndexControlView indexControl) {
		this.headerList = headerList;
		this.viewPager = viewPager;
		this.indexControl = indexControl;
		// A no-argument Handler binds to the current thread's Looper, so the adapter must be built
		// on a Looper thread such as the main thread.
		this.handler = new AutoScrollHandler();

        if (null != viewPager) {
            setupListeners();
        }
	}

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

	private void setupListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// 设置indexControl的当前索引值
				if (indexControl != null) {
					// indexCount overrides the dot count when nonzero. Example: 3 headers,
					// indexCount 0, position 7 gives dot 7 % 3 = 1.
					int vpSize = indexCount == 0 ? headerList.size() : indexCount;
					if (headerList.size() > 1) {
						// ViewPager支持左右滑动的情况
						indexControl.bindScrollIndexView(vpSize, position % vpSize);
					} else {
						// ViewPager不支持左右滑动的情况
						indexControl.bindScrollIndexView(vpSize, vpSize);
					}
				}

				// 取消autoScrolling标志
				if (autoScrolling) {
					autoScrolling = false;
				}

			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returns false below so the pager still receives the touch for dragging.
				if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
					stop();
				} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && scrollPeriod > 0) {
					start(scrollPeriod);
				}
				return false;
			}
		});

		try {
			Field mScroller;
			// Replaces the ViewPager field "mScroller" with a FixedSpeedScroller by reflection. Any
			// failure is only logged, and the pager keeps its previous value.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new DecelerateInterpolator(2.0f));
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
            MJLogger.e("AssistSlipPagerAdapter", e);
		} catch (IllegalArgumentException e) {
            MJLogger.e("AssistSlipPagerAdapter", e);
		} catch (IllegalAccessException e) {
            MJLogger.e("AssistSlipPagerAdapter", e);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}


    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Views are only removed when the list is empty; otherwise they stay attached and are
        // moved on the next instantiateItem.
        if (headerList.size() == 0) {
            container.removeAllViews();
        }
    }

    @Override
    public int getCount() {
        // 支持导航条在0 到 Integer.MAX_VALUE 之间循环滑动
        return headerList.size() > 1 ? Integer.MAX_VALUE : headerList.size();
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (headerList == null) {
			return null;
		}

		if (headerList.size() > 1) {
            // 支持导航条在0 到 Integer.MAX_VALUE 之间循环滑动
            position = position % headerList.size();
            // 判断转入的view是否被从之前的容器中删除
            View v = (View) headerList.get(position).headerObject;
            if (v.getParent() != null) {
                // 导航条滑动时会出现view被占用的情况，如果被占用ViewPager是不会添加view的需要将view从之前的容器中删除
                ViewPager currentContainer = (ViewPager) v.getParent();
                currentContainer.removeView(v);
            }
            container.addView((View) headerList.get(position).headerObject, 0);
            position = position % headerList.size();
		} else {
            // 判断转入的view是否被从之前的容器中删除
            if (headerList != null && headerList.size() > 0 && position >= 0 && position < headerList.size()) {
                View v = (View) headerList.get(position).headerObject;
                if (v != null && v.getParent() != null) {
                    // 导航条滑动时会出现view被占用的情况，如果被占用ViewPager是不会添加view的需要将view从之前的容器中删除
                    ViewPager currentContainer = (ViewPager) v.getParent();
                    currentContainer.removeView(v);
                }
            }

            // 不支持循环播放时
			container.addView((View) headerList.get(position).headerObject, 0);
		}
		// Returns the view itself so isViewFromObject's identity check matches it.
		return headerList.get(position).headerObject;
	}

    /**
     * 设置导航条长度大小
     */
	public void setIndexCount(int indexCount) {
		this.indexCount = indexCount;
	}

	private class AutoScrollHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 10011 is the code sent by the TimerTask in start.
			if (msg.what == 10011) {
				viewPager.setInitialVelocity(0);
				// Set before setCurrentItem so the scroll this call starts gets the 1200 ms
				// duration.
				longScrollPending = true;
				autoScrolling = true;
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		}

	}

	/**
	 * Updates scrollPeriod even when nothing is scheduled. It does nothing else if a timer already
	 * exists or there are fewer than two headers. The first tick comes after period ms, then one
	 * every period ms.
	 */
	public void start(int period) {
		scrollPeriod = period;
		if (scrollTimer == null && headerList.size() > 1) {
			scrollTimer = new Timer();
			scrollTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The TimerTask runs on the Timer's background thread, so the page change is
                    // handed to the Handler.
                    handler.sendEmptyMessage(10011);
                }
            }, period, period);
        }

	}

	public void stop() {
		if (scrollTimer != null) {
            scrollTimer.cancel();
            // Clearing the reference lets the next start create a new Timer.
            scrollTimer = null;
        }
	}

	/** 设置ViewPager的滑动时长 */
	public class FixedSpeedScroller extends Scroller {
		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Consumes the flag so only the one auto-advance gets the longer duration.
			if (longScrollPending) {
                // 自动滚动时滑动时长设置为1200
                longScrollPending = false;
                duration = 1200;
            }

			super.startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Scrolls without an explicit duration always take 600 ms.
			super.startScroll(startX, startY, dx, dy, 600);
		}

	}
}
