/*
 * Shows a dialog-style detail page for one AvatarInfo passed in the launch intent: a background
 * image, sliding card banners with an index indicator, name, description, validity text, a
 * download/update button with a round progress bar, and a trial-voice button. onCreate runs
 * initWindow, initView, initEvent and initData in that order, because each step needs the layout
 * or views set up by the step before it. Download clicks go to AvatarStateControl. Its listener
 * callbacks change mAvatarInfo.status and progress, then call refreshDownloadState, which redraws
 * the button and posts an AvatarStateChangedEvent on the default EventBus.
 */
package com.dradenix.mjweather.assshop.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.base.MJActivity;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarAssistInfo;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjad.avatar.data.AvatarSuitAdInfo;
import com.dradenix.mjad.avatar.network.AvatarDownloadStatisticsRequestCallback;
import com.dradenix.mjad.common.db.AdSuitAvatrDBManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.adapter.AssistSlipPagerAdapter;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.data.AssistHeaderData;
import com.dradenix.mjweather.assshop.data.avatar.AvatarViewHolder;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.assshop.event.AvatarStateChangedEvent;
import com.dradenix.mjweather.assshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.assshop.view.AssistIndexControlView;
import com.dradenix.mjweather.assshop.view.AssistSlipViewPager;
import com.dradenix.mjweather.assshop.view.RoundProgressBar;
import com.dradenix.mjweather.assshop.view.RoundRectImageView;
import com.dradenix.mjweather.assshop.voice.task.TrailVoiceDownTask;
import com.dradenix.mjweather.weather.WeatherAvatarUtil;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AvatarDialogActivity extends MJActivity implements View.OnClickListener {

	/**
	 * Inflates one banner layout per URL and loads it with Picasso, using the shared colour
	 * drawable on error. It appends to mBannerList, the same list the slip adapter was built with,
	 * so new pages appear after notifyDataSetChanged. Passing the same paths twice creates
	 * separate, duplicate views.
	 */
	private void addBanners(String[] paths) {
		for (String path : paths) {
			RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(R
					.layout.banner_avatar_shop, null);
			ImageView imageView = (ImageView) parent.findViewById(R.id.iv_avs_banner);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Picasso.with(AvatarDialogActivity.this).load(path).error(getDefaultDrawable()).into(imageView);
			mBannerList.add(new AssistHeaderData(parent));
		}
	}

	/**
	 * Uses the same visibility rules as initData. While downloading, the progress ring shows the
	 * current progress; for any other status it is hidden. tvAvatarDownload is hidden in both
	 * branches. AvatarStateControl then sets the final button state, and the event carries 1 as
	 * its second argument.
	 */
	private void refreshDownloadState() {
		if (AVATAR_STATUS.AVATAR_STATE_DOWNLOADING == mAvatarInfo.status) {
			mHolder.tvAvatarDownload.setVisibility(View.GONE);
			mHolder.llAvatarDownload.setVisibility(View.VISIBLE);
			mHolder.roundProgressBar.setVisibility(View.VISIBLE);
			mHolder.roundProgressBar.setProgress(mAvatarInfo.progress);
		} else {
			mHolder.roundProgressBar.setVisibility(View.GONE);
			mHolder.tvAvatarDownload.setVisibility(View.GONE);
			mHolder.llAvatarDownload.setVisibility(View.VISIBLE);
		}
		applyAvatarState(mHolder, mAvatarInfo);
		EventBus.getDefault().post(new AvatarStateChangedEvent(mAvatarInfo, 1));
	}

	/**
	 * Runs only when bkurl is non-empty. The status layout shows loading, then content or error
	 * depending on Picasso's callback. The retry listener set in initView calls this again. With
	 * an empty bkurl the status layout is left as it is.
	 */
	private void loadBackground() {
		if (mAvatarInfo == null) {
			return;
		}
		if (!TextUtils.isEmpty(mAvatarInfo.bkurl)) {
			statusLayout.showLoadingView();
			Picasso.with(this).load(mAvatarInfo.bkurl).into(background, new Callback
					.EmptyCallback() {
				@Override
				public void onError() {
					super.onError();
					statusLayout.showErrorView();
				}

				@Override
				public void onSuccess() {
					super.onSuccess();
					statusLayout.showContentView();
				}
			});
		}
	}

	/**
	 * A new control is built on each call, so nothing carries over between redraws here.
	 */
	private void applyAvatarState(AvatarViewHolder holder, AvatarInfo info) {
		final AvatarStateControl control = new AvatarStateControl(info, this);
		control.setViewState(holder);
	}

	/**
	 * Passed to the slip adapter in initView, so adding to this list changes the pager's pages.
	 */
	private List<AssistHeaderData> mBannerList = new ArrayList<AssistHeaderData>();
	private AvatarInfo mAvatarInfo;
	/** viewpager **/
	private AssistSlipViewPager mViewPager;
	/** indexview **/
	private AssistIndexControlView indexView;
	private AssistSlipPagerAdapter mSlipAdapter;
	private RelativeLayout headerView;
	/** 背景图片 **/
	private RoundRectImageView background;
	private TextView name, content;
	private TextView lifeTime;
	private AvatarViewHolder mHolder;
	private MJMultipleStatusLayout statusLayout;
	private View loadFailView;

	/**
	 * Passing 0,0 after finish turns off the exit transition animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	private ColorDrawable defaultDrawable;

	/**
	 * Created once and reused as the error placeholder for every banner.
	 */
	public Drawable getDefaultDrawable() {
		if (defaultDrawable == null) {
			defaultDrawable = new ColorDrawable(0xfff2f4f8);
		}
		return defaultDrawable;
	}

	/**
	 * The AvatarInfo comes from a Bundle stored under "avatar_dialog_data", holding a Serializable
	 * under the same key. If either is missing, every later step is skipped and the views keep
	 * their layout defaults.
	 */
	protected void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getBundleExtra("avatar_dialog_data");
			if (null != bundle) {
				mAvatarInfo = (AvatarInfo) bundle.getSerializable("avatar_dialog_data");
			}
		}
		if (mAvatarInfo != null) {
			loadBackground();
		}
		if (mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.cardurl)) {
			String[] picUrls;
			// cardurl holds comma-separated image URLs; "a,b" gives two paths, and a value with no
			// comma becomes a single path.
			if (mAvatarInfo.cardurl.contains(",")) {
				picUrls = mAvatarInfo.cardurl.split(",");
			} else {
				picUrls = new String[]{mAvatarInfo.cardurl};
			}
			addBanners(picUrls);
			// The indicator is bound to the real card count before any duplication, so two cards
			// still show two dots.
			indexView.bindScrollIndexView(mBannerList.size(), 0);
			// With exactly two cards the pages are added a second time (a, b, a, b = 4 pages),
			// while the adapter's index count is set to 2 so the indicator still maps to two
			// cards.
			if (mBannerList.size() == 2) {
				mSlipAdapter.setIndexCount(2);
				addBanners(picUrls);
			}
			MJLogger.d("AvatarDialogActivity", "mBannerList.size() = " + mBannerList.size());
			mSlipAdapter.notifyDataSetChanged();
			if (mBannerList.size() > 1) {
				indexView.setVisibility(View.VISIBLE);
				// The start position is the page count times 1000, so with 4 pages it is 4000.
				// That is a multiple of the count, so position modulo count is 0, which is the
				// first card.
				mViewPager.setCurrentItem(mBannerList.size() * 1000, false);
			} else {
				indexView.setVisibility(View.GONE);
			}
			if (mBannerList.size() > 0) {
				statusLayout.setVisibility(View.VISIBLE);
			} else {
				statusLayout.setVisibility(View.GONE);
			}

			// Auto-slide interval in milliseconds: 8 * 1000 = 8000 ms.
			mSlipAdapter.start(8 * 1000);
		}
		// The validity line appears only when cardValidTimeDetails is non-empty. It is drawn gray
		// when endDate is empty and in the rank colour otherwise, and its text is the
		// avatar_use_time prefix followed by the details.
		if (mAvatarInfo != null && !TextUtils.isEmpty(mAvatarInfo.cardValidTimeDetails)) {
			if (TextUtils.isEmpty(mAvatarInfo.endDate)) {
				lifeTime.setTextColor(DeviceTool.getColorById(getApplicationContext(), R.color.gray_50p));
			} else {
				lifeTime.setTextColor(DeviceTool.getColorById(getApplicationContext(), R.color
						.avatar_rank_color));
			}
			lifeTime.setVisibility(View.VISIBLE);
			lifeTime.setText(DeviceTool.getStringById(R.string.avatar_use_time) + mAvatarInfo
					.cardValidTimeDetails);
		} else if (mAvatarInfo != null) {
			lifeTime.setVisibility(View.GONE);
		}
		if (mAvatarInfo != null) {
			name.setText(mAvatarInfo.name);
			content.setText(mAvatarInfo.details);
			if (AVATAR_STATUS.AVATAR_STATE_DOWNLOADING == mAvatarInfo.status) {
				mHolder.tvAvatarDownload.setVisibility(View.GONE);
				mHolder.llAvatarDownload.setVisibility(View.VISIBLE);
				mHolder.roundProgressBar.setVisibility(View.VISIBLE);
				mHolder.roundProgressBar.setProgress(mAvatarInfo.progress);
			} else {
				mHolder.roundProgressBar.setVisibility(View.GONE);
				mHolder.tvAvatarDownload.setVisibility(View.GONE);
				mHolder.llAvatarDownload.setVisibility(View.VISIBLE);
			}
			applyAvatarState(mHolder, mAvatarInfo);
			// The trial MP3 is downloaded on the IO thread only when it is not already cached and
			// a trialUrl exists.
			if (!mAvatarInfo.getStat().isTrailMP3Cached() && !TextUtils.isEmpty(mAvatarInfo.trialUrl)) {
				new TrailVoiceDownTask(mAvatarInfo).execute(ThreadType.IO_THREAD);
			}
		}
	}

	protected void initEvent() {
		mHolder.llAvatarDownload.setOnClickListener(this);
		mHolder.tvAvatarDownload.setOnClickListener(this);
		mHolder.trailVoice.setOnClickListener(this);
	}

	/**
	 * Every view that initData and onClick use must be looked up here.
	 */
	protected void initView() {
		background = (RoundRectImageView) findViewById(R.id.iv_dialog_banner_bg);
		headerView = (RelativeLayout) findViewById(R.id.rl_dialog_banner);
		mViewPager = (AssistSlipViewPager) findViewById(R.id.dialog_banner_viewpager);
		indexView = (AssistIndexControlView) findViewById(R.id.as_dialog_banner_index_control);
		indexView.setViewWidth((int) DeviceTool.getDeminVal(R.dimen.as_dialog_width));
		mSlipAdapter = new AssistSlipPagerAdapter(mBannerList, mViewPager, indexView);
		mViewPager.setAdapter(mSlipAdapter);
		name = (TextView) findViewById(R.id.tv_avatar_dialog_name);
		content = (TextView) findViewById(R.id.tv_avatar_dialog_content);
		mHolder = new AvatarViewHolder();
		mHolder.llAvatarDownload = (FrameLayout) findViewById(R.id.ll_avatar_downlad);
		mHolder.tvAvatarDownload = (TextView) findViewById(R.id.tv_avatar_download);
		mHolder.trailVoice = (ImageView) findViewById(R.id.iv_voice_trial);
		mHolder.roundProgressBar = (RoundProgressBar) findViewById(R.id.rpb_round_progress);
		// The progress ring runs on a 0–1000 scale, so a progress of 500 draws half the ring.
		mHolder.roundProgressBar.setMax(1000);
		lifeTime = (TextView) findViewById(R.id.tv_avatar_dialog_life);
		statusLayout = (MJMultipleStatusLayout) findViewById(R.id.msl_avatar_shop);
		statusLayout.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBackground();
			}
		});
		loadFailView = findViewById(R.id.load_fail);
	}

	/**
	 * Must run before initView, because findViewById needs this layout.
	 */
	protected void initWindow() {
		setContentView(R.layout.dialog_avatar_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_avatar_downlad:
			case R.id.tv_avatar_download:
				if (mAvatarInfo != null) {
					final AvatarStateControl control = new AvatarStateControl(mAvatarInfo, this);
					// For AD-type avatars, a strartDate equal to the "ad_suit_avatar" marker skips
					// the date-window check. Otherwise, a date outside the window shows a toast
					// and starts no download.
					boolean isTime = DateFormatTool.checkDate(mAvatarInfo.strartDate, mAvatarInfo
							.endDate);
					if (mAvatarInfo.type == AVATAR_DATA_TYPE.AVATAR_TYPE_AD.id && !"ad_suit_avatar".equals
							(mAvatarInfo.strartDate) && !isTime) {
						Toast.makeText(v.getContext(), R.string.avatar_ad_isnot_intime, Toast
								.LENGTH_SHORT).show();
						return;
					}
					control.handleButtonClick(new AvatarDownloadTask.OnDownLoadListener() {
						@Override
						public void onDownCancel() {
							// On cancel, an update in progress falls back to UPDATE; any other
							// status falls back to UNDOWNLOAD.
							if (mAvatarInfo.status == AVATAR_STATUS.AVATAR_STATE_UPDATING) {
								mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UPDATE;
							} else {
								mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
							}
							refreshDownloadState();
						}

						@Override
						public void onDownFinished(boolean success) {
							if (success) {
								mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_AVAILABLE;
								// The statistics request has empty callbacks; any exception is
								// caught and logged so the status redraw below still runs.
								try {
									MojiAdRequest request = new MojiAdRequest(AppDelegate
											.getAppContext());
									request.getDownloadStatisticsRequest(new
											AvatarDownloadStatisticsRequestCallback() {
												@Override
												public void onSuccess(AvatarAssistInfo assistInfo, String call_back) {

												}

												@Override
												public void onFailed(ERROR_CODE errorCode, String errorMessage) {

												}

											});
								} catch (Exception e) {
									MJLogger.e("AvatarDialogActivity", e);
								}
								// For the ad-suit marker, the stored suit info's avatar endDate is
								// cleared and the record is saved back with 0.
								if ("ad_suit_avatar".equals(mAvatarInfo.strartDate)) {
									AdSuitAvatrDBManager manager = new AdSuitAvatrDBManager
											(AppDelegate.getAppContext());
									AvatarSuitAdInfo suitAdInfo = manager.getAdAvatarSuitInfo();
									if (suitAdInfo != null && suitAdInfo.avatarInfo != null) {
										suitAdInfo.avatarInfo.endDate = "";
									}
									manager.saveAdAvatarSuit(0, suitAdInfo);
								}
							} else {
								if (mAvatarInfo.status == AVATAR_STATUS.AVATAR_STATE_UPDATING) {
									mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UPDATE;
								} else {
									mAvatarInfo.status = AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD;
								}
							}
							refreshDownloadState();
						}

						@Override
						public void onProgressUpdate(float progress) {
							// The float progress is truncated, so 512.7 becomes 512 before the
							// redraw.
							mAvatarInfo.progress = (int) progress;
							refreshDownloadState();
						}
					});
					// Redraws once right after handing the click to the control, separate from any
					// later callback.
					refreshDownloadState();
				}

				break;
			case R.id.iv_voice_trial:
				// Logs the trial click with the voiceId. The animation and selector resources are
				// set on the shared WeatherAvatarUtil before handlePlay, so playback uses this
				// shop's trial drawables.
				EventManager.getInstance().notifEvent(EVENT_TAG.VOICE_TRY_CLICK, String.valueOf
						(mAvatarInfo.voiceId));

				WeatherAvatarUtil.getInstance().setVoicePlayAnimaRes(R.drawable.voice_shop_trail_anim);
				WeatherAvatarUtil.getInstance().setVoiceSelectorRes(R.drawable
						.voice_shop_trail_selector);
				WeatherAvatarUtil.getInstance().handlePlay(mAvatarInfo.voiceId, mHolder.trailVoice);
				break;
			default:
				break;
		}
	}

	/**
	 * The init order matters: layout first, then view lookups, then click listeners, then data
	 * that writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		initView();
		initEvent();
		initData();
	}

}
