/*
 * Shows a two-option vote card with a red option and a blue option. A tap sends the choice to the
 * server and, on success, updates the local counts. It then slides the two option buttons apart
 * and grows two proportional bars with the vote counts beside them. The host sets the title,
 * names, icons, counts, subject id and voted state through the public setters. All later animation
 * reads the counts and votedType held in fields.
 */
package com.dradenix.mjweather.feed.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.http.fdsapi.VoteRequest;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import com.dradenix.mjweather.feed.utils.EventUtils;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;

import org.greenrobot.eventbus.EventBus;

public class VoteView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Once true, taps only show the "already voted" toast; set by setVoteSate or after a
	 * successful submit.
	 */
	private boolean voted;
	private RelativeLayout progressLayout;
	private TextView redScaleView, blueScaleView;
	private TextView optionOneView, optionTwoView;
	private long subjectId;
	private TextView titleView;
	private View redProgressView, blueProgressView;
	private ImageView oneIconView, twoIconView;
	private LinearLayout redLayout, blueLayout;
	/**
	 * Option codes used throughout: 1 is red/option one, 2 is blue/option two.
	 */
	private int redVoteNum, blueVoteNum, votedType;

	public VoteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VoteView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_subject_vote, this);
		titleView = (TextView) findViewById(R.id.tv_vote_title);
		redLayout = (LinearLayout) findViewById(R.id.ll_red);
		blueLayout = (LinearLayout) findViewById(R.id.ll_blue);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
		redScaleView = (TextView) findViewById(R.id.tv_red_scale);
		blueScaleView = (TextView) findViewById(R.id.tv_bule_scale);
		optionOneView = (TextView) findViewById(R.id.tv_option_one);
		optionTwoView = (TextView) findViewById(R.id.tv_option_two);
		redProgressView = findViewById(R.id.red_progress);
		blueProgressView = findViewById(R.id.blue_progress);
		oneIconView = (ImageView) findViewById(R.id.iv_circle1);
		twoIconView = (ImageView) findViewById(R.id.iv_circle2);
		addOnClickListener();
	}

	private int calculateProgressWidth(int option) {
		// Returns a bar length in dp on a 165dp track, which is converted with dp2px by the
		// caller.
		int total = redVoteNum + blueVoteNum;
		if (total == 0) {
			// With no votes both bars stay at zero width instead of dividing by zero.
			return 0;
		}
		double result = ((float) redVoteNum / (float) total);
		if (option != 1) {
			// For option 2 the bar takes the blue share, 1 minus the red share.
			result = 1.00f - (float) result;//剩下的部分
		}
		// Adds half a percent so the int cast rounds to nearest. For red 1 and blue 2: red
		// 0.333+0.005=0.338 gives 55, blue 0.667+0.005=0.672 gives 110.
		result += 0.005;
		return (int) (result * 165);
	}

	private void layoutVoteViews() {
		// Runs only after the slide animation ends, so redLayout and blueLayout already have
		// measured widths.
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(DeviceTool.dp2px(165), DeviceTool.dp2px(50));
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_red);
		// Pulls the 165x50dp track left under the red button by 20dp, plus half of any button
		// width beyond 50dp, so the bar starts inside the button.
		layoutParams.leftMargin = -DeviceTool.dp2px(20) - (redLayout.getWidth() - DeviceTool.dp2px(50)) / 2;
		progressLayout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams blueLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pulls the blue button back over the right end of the track by the same rule.
		blueLayoutParams.leftMargin = -DeviceTool.dp2px(20) - (blueLayout.getWidth() - DeviceTool.dp2px(50)) / 2;
		blueLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rl_progress);
		blueLayout.setLayoutParams(blueLayoutParams);
	}

	private void addOnClickListener() {
		redLayout.setOnClickListener(this);
		blueLayout.setOnClickListener(this);
	}

	/**
	 * 生成显示数量
	 */
	private String formatCount(int count) {
		String strCount = "";
		if (count == 0) {
			strCount = "";
		} else if (count > 0 && count <= 999999) {
			strCount += count;
		} else if (count > 999999) {
			strCount = "999999+";
		}
		return strCount;
	}

	@Override
	public void onClick(View v) {
		// Network is checked before the click throttle, so an offline tap always shows the toast.
		if (!DeviceTool.isConnected()) {
			ToastTool.showToast(R.string.network_connect_fail);
			return;
		}
		// When EventUtils.canClick refuses, the tap is dropped silently.
		if (!EventUtils.canClick()) {
			return;
		}

		if (v == redLayout) {
			if (!voted) {
				// The statistics event is sent before the request, so it is counted even if the
				// vote later fails.
				EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_TOPIC_VOTE, "" + subjectId);
				submitVote(subjectId, 1);
			} else {
				ToastTool.showToast(R.string.feed_subject_voted);
			}
		} else if (v == blueLayout) {
			if (!voted) {
				EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_TOPIC_VOTE, "" + subjectId);
				submitVote(subjectId, 2);
			} else {
				ToastTool.showToast(R.string.feed_subject_voted);
			}
		}
	}

	public void setAgreeBlueNum(int agreeBlueNum) {
		this.blueVoteNum = agreeBlueNum;
	}

	public void setAgreeRedNum(int agreeRedNum) {
		this.redVoteNum = agreeRedNum;
	}

	public void setOneIcon(String oneUrl) {
		if (!TextUtils.isEmpty(oneUrl)) {
			ImageUtils.loadImage(getContext(), oneUrl, oneIconView, R.drawable.red_icon);
		}
	}

	public void setOptionOneName(String optionOneName) {
		optionOneView.setText(optionOneName);
	}

	public void setOptionTwoName(String optionTwoName) {
		optionTwoView.setText(optionTwoName);
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public void setTwoIcon(String twoUrl) {
		if (!TextUtils.isEmpty(twoUrl)) {
			ImageUtils.loadImage(getContext(), twoUrl, twoIconView, R.drawable.bule_icon);
		}
	}

	/**
	 * 设置投票状态
	 */
	public void setVoteSate(boolean voted, boolean showAnim) {
		this.voted = voted;
		// Only the non-animated restore path runs here; it highlights votedType and plays the
		// slide and bar animations for a vote already cast. setVotedType must be called first.
		if (voted && !showAnim) {
			highlightOption(votedType);
			animateVoteButtons();
		}
	}

	public void setVoteTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 设置已经投票的选项，动画前可设置
	 */
	public void setVotedType(int votedType) {
		this.votedType = votedType;
	}

	private void submitVote(long subjectId, final int option) {
		new VoteRequest(subjectId, option).execute(new MJCallbackBase<MJBaseRespRc>() {
			// Network and response-check failures are ignored, so the card stays unvoted and can
			// be tapped again.
			@Override
			protected void onFailed(MJException exception) {
			}

			@Override
			protected void onResponseCheckFail(IResult result) {
			}

			@Override
			public void onSuccess(MJBaseRespRc result) {
				// The local count is bumped instead of refetched, so the bars include the user's
				// own vote.
				if (result != null && result.OK()) {
					if (option == 1) {
						redVoteNum++;
					} else {
						blueVoteNum++;
					}
					highlightOption(option);
					animateVoteButtons();
					voted = true;
					// Broadcasts the new total vote count for this subject to other views through
					// EventBus.
					EventBus.getDefault().post(new UpdateCommentCountEvent(redVoteNum + blueVoteNum, VoteView.this.subjectId, null));
				} else if (result != null) {
					// A non-OK reply shows the server's description; a null result does nothing.
					ToastTool.showToast(result.getDesc());
				}
			}
		});
	}

	private void animateVoteButtons() {
		// Both buttons slide 19dp outward over 300ms to open room for the progress track.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(redLayout, "translationX", 0f, -DeviceTool.dp2px(19));
		oa1.setDuration(300);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(blueLayout, "translationX", 0f, DeviceTool.dp2px(19));
		oa2.setDuration(300);
		oa1.start();
		oa2.start();
		// Only oa1 drives the follow-up; because both run 300ms, its end is also when the blue
		// slide finishes.
		oa1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				layoutVoteViews();
				updateScaleText();
				// The track stays hidden until sizes and texts are set, so it never shows at stale
				// widths.
				progressLayout.setVisibility(VISIBLE);
				animateProgressBars();
			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationStart(Animator animator) {

			}
		});
	}

	private void animateProgressBars() {
		// Both bars animate from 0 to their share over 500ms, each frame replacing the bar's
		// layout params at 10dp height.
		ValueAnimator anim = ValueAnimator.ofInt(0, calculateProgressWidth(1));
		anim.setDuration(500);
		anim.start();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int width = (Integer) (animation.getAnimatedValue());
				LayoutParams layoutParams = new LayoutParams(DeviceTool.dp2px(width), DeviceTool.dp2px(10));
				redProgressView.setLayoutParams(layoutParams);
			}
		});

		ValueAnimator bluAnim = ValueAnimator.ofInt(0, calculateProgressWidth(2));
		bluAnim.setDuration(500);
		bluAnim.start();
		bluAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int width = (Integer) (animation.getAnimatedValue());
				LayoutParams layoutParams = new LayoutParams(DeviceTool.dp2px(width), DeviceTool.dp2px(10));
				// Right-aligned, so the blue bar grows leftward from the track's right end toward
				// the red bar.
				layoutParams.addRule(ALIGN_PARENT_RIGHT);
				blueProgressView.setLayoutParams(layoutParams);
			}
		});
	}

	private void updateScaleText() {
		// With zero votes the labels keep their previous text.
		if (redVoteNum + blueVoteNum == 0) {
			return;
		}
		// A zero count on one side shows only "人" because formatCount returns an empty string for
		// 0.
		redScaleView.setText(formatCount(redVoteNum) + "人");
		blueScaleView.setText(formatCount(blueVoteNum) + "人");
	}

	/**
	 * 高亮已经投过票的选项
	 */
	private void highlightOption(int option) {
		if (option == 1) {
			optionOneView.setTextColor(DeviceTool.getColorById(R.color.red_progress));
		} else {
			optionTwoView.setTextColor(DeviceTool.getColorById(R.color.blue_progress));
		}
	}

}
