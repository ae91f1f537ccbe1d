/*
 * Shows one feed subject, loaded by the subject_id extra, with its detail and a paged comment list
 * in a single RecyclerView run by SubjectRelativeArticleAdapter, and lets the user share the
 * subject and add, reply to or delete comments. initWindow reads the id, initView builds the views
 * and adapter, initEvent wires the listeners, and initData starts the detail and first comment
 * requests. Writing a comment goes through FeedDetailCommentInputActivity (request 101) and, for
 * logged-out users, a login dialog (request 200). Comment paging shares state across scroll
 * callbacks and responses: pageCursor, commentPageIndex, commentRequestSeq, isLoadingComments and
 * canLoadMoreComments.
 */
package com.dradenix.mjweather.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.http.fdsapi.AddSubjectCommentRequest;
import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.DeleteFeedSubjectCommentRequest;
import com.dradenix.http.fdsapi.FeedSubjectCommentListRequest;
import com.dradenix.http.fdsapi.FeedSubjectRequest;
import com.dradenix.http.fdsapi.entity.FeedSubjectDetail;
import com.dradenix.http.fdsapi.entity.SubjectComment;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjweather.feed.adapter.SubjectRelativeArticleAdapter;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.feed.view.CommentNumView;
import com.dradenix.mjweather.ipc.impl.OnReplyCommentListener;
import com.dradenix.mjweather.ipc.view.ActionDownListenerLinearLayout;
import com.dradenix.mjweather.ipc.view.MenuPopWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.toast.PatchedToast;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as click listener for its own buttons, as the root layout's touch-down listener that
 * closes the comment popup, and as the popup's menu-item listener.
 */
public class FeedSubjectDetailActivity extends FeedBaseFragmentActivity implements View.OnClickListener, ActionDownListenerLinearLayout.OnActionDownListener, MenuPopWindow.OnMenuItemClickListener {
    private ImageView shareButton;
    private RelativeLayout netErrorLayout;
    private LinearLayout contentLayout;
    private RecyclerView articleList;
    private SubjectRelativeArticleAdapter relativeArticleAdapter;
    private FrameLayout loadingView;
    /**
     * Read from the "subject_id" intent extra in initWindow, default 0, and sent with every
     * request and statistics event.
     */
    private long subjectId;
    private TextView commentInput;
    /**
     * Set by onScrolled when the last visible item is within five of the end, and read when
     * scrolling stops or settles.
     */
    private boolean canLoadMoreComments;
    /**
     * True from the start of requestCommentList until its newest response arrives, so scrolling
     * does not start a second page load.
     */
    private boolean isLoadingComments;
    /**
     * Paging token taken from each comment response and sent back with the next request; set to
     * null after a send or delete so paging restarts.
     */
    private String pageCursor;
    private CommentNumView commentNumView;
    private ActionDownListenerLinearLayout rootLayout;
    private MenuPopWindow menuPopWindow;
    /**
     * One-shot flag: the next onScrolled aligns commentScrollPosition to the top of the list, then
     * clears it.
     */
    private boolean needScrollToComment;
    private int commentScrollPosition = 0;
    // 最近一次评论输入结果，登录成功后重新发送
    private Intent lastCommentIntent;
    private LinearLayout bottomCommentLayout;
    private FeedSubjectDetail subjectDetail;
    /**
     * Starts at 0, becomes 1 once any comment list arrives, and goes back to 0 after a send or
     * delete; it is passed to both the request and the adapter.
     */
    private int commentPageIndex;
    /**
     * Set in onStart, so the reported topic duration runs from onStart to onStop.
     */
    private long mResumeTimeMillis;
    /**
     * Sequence number of the newest comment request; callbacks of older requests see a different
     * value and return early.
     */
    private int commentRequestSeq;

    @Override
    protected void initData() {
        loadingView.setVisibility(View.VISIBLE);
        // The detail request and the comment list request at the end of this method run in
        // parallel; neither waits for the other.
        FeedSubjectRequest subjectRequest = new FeedSubjectRequest(subjectId);
        subjectRequest.execute(new MJHttpCallback<FeedSubjectDetail>() {
            @Override
            protected void onSuccess(FeedSubjectDetail feedSubjectDetail) {
                loadingView.setVisibility(View.GONE);
                // Only a response with code 0 replaces subjectDetail, so sharing stays disabled
                // until one has arrived.
                if (feedSubjectDetail != null && feedSubjectDetail.getCode() == 0) {
                    relativeArticleAdapter.upData(feedSubjectDetail);
                    subjectDetail = feedSubjectDetail;
                    // is_comment 0 hides the bottom comment input; any other value shows it.
                    if (subjectDetail.is_comment == 0) {
                        bottomCommentLayout.setVisibility(View.GONE);
                    } else {
                        bottomCommentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onFailed(MJException e) {
                loadingView.setVisibility(View.GONE);
            }
        });

        requestCommentList();
    }

    @Override
    protected void initEvent() {
        shareButton.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        rootLayout.setOnActionDownListener(this);
        commentNumView.setOnClickListener(this);

        relativeArticleAdapter.setOnReplyCommentListener(new OnReplyCommentListener() {
            @Override
            public void onReplyComment(View shareView, CommentImpl object) {
                // The popup is built on first use and reused after that, with this activity as its
                // menu listener.
                if (menuPopWindow == null) {
                    menuPopWindow = new MenuPopWindow(FeedSubjectDetailActivity.this);
                    menuPopWindow.setOnMenuItemClickListener(FeedSubjectDetailActivity.this);
                }
                // While the popup is showing, another long press does nothing; the popup is closed
                // by onActionDown.
                if (menuPopWindow.isShowing()) {
                } else {
                    if (AccountProvider.getInstance().isLogin()) {
                        String snsId = AccountProvider.getInstance().getSnsId();
                        // Ownership is a string compare of the comment's sns id with the logged-in
                        // account's; owners get a delete entry for comments and replies alike,
                        // others get a reply entry only on top-level comments.
                        boolean isOwner = String.valueOf(object.getSnsID()).equals(snsId);
                        if (isOwner) {
                            menuPopWindow.show(shareView, ResourceUtils.getStringById(R.string.delete), object);
                        } else if (object instanceof SubjectComment.Comment) {
                            menuPopWindow.show(shareView, ResourceUtils.getStringById(R.string.reply), object);
                        }
                    } else {
                        // Logged-out users still get the reply entry; login is asked for only in
                        // onSend, after the text is written.
                        if (object instanceof SubjectComment.Comment) {
                            menuPopWindow.show(shareView, ResourceUtils.getStringById(R.string.reply), object);
                        }
                    }
                }
            }
        });

        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More comments load when scrolling stops or settles, never mid-drag, and only if
                // the preload window is reached, no load is running, and the footer status is not
                // 4.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //加载更多
                    if (canLoadMoreComments && !isLoadingComments && (relativeArticleAdapter.mFooterStatus != 4)) {
                        // The footer is set to status 1 before the request; a failed request sets
                        // it to 2.
                        relativeArticleAdapter.refreshFooterStatus(1);
                        requestCommentList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(needScrollToComment) {
                    needScrollToComment = false;
                    // Converts the adapter position to a child index: target 3 with first visible
                    // 1 gives child 2, whose top offset is scrolled away so it lines up with the
                    // top edge.
                    int index = commentScrollPosition - layoutManager.findFirstVisibleItemPosition();
                    if (index >= 0 && index < articleList.getChildCount()) {
                        int top = articleList.getChildAt(index).getTop();
                        articleList.scrollBy(0, top);
                    }
                }
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                //预加载
                if (lastVisibleItem >= totalItemCount - 5) {
                    canLoadMoreComments = true;
                } else {
                    canLoadMoreComments = false;
                }

            }
        });
    }

    @Override
    protected void initView() {
        initTitleBar();
        View titleBar = LayoutInflater.from(this).inflate(R.layout.titlebar_expand_feed_details, null);
        addTitleBarView(titleBar);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setImageResource(R.drawable.title_share_selector);
        shareButton.setEnabled(true);
        setTitleText(DeviceTool.getStringById(R.string.feed_subject_detail));
        loadingView = (FrameLayout) findViewById(R.id.view_loading);
        netErrorLayout = (RelativeLayout) findViewById(R.id.net_error_layout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        articleList = (RecyclerView) findViewById(R.id.rv_relative_article);
        articleList.setLayoutManager(new LinearLayoutManager(this));
        relativeArticleAdapter = new SubjectRelativeArticleAdapter(this, subjectId);
        articleList.setAdapter(relativeArticleAdapter);
        commentInput = (TextView) findViewById(R.id.edit_comment);
        rootLayout = (ActionDownListenerLinearLayout) findViewById(R.id.ll_root);
        commentNumView = (CommentNumView) findViewById(R.id.v_comment_num);
        bottomCommentLayout = (LinearLayout) findViewById(R.id.ll_bottom_comment_input);
        // Connectivity is checked once here; the error layout can be tapped to retry, see onClick.
        if (DeviceTool.isConnected()) {
            netErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_TOPIC_SHOW, subjectId + "");
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.feedsubjectdetail_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves subjectId at 0.
            subjectId = intent.getLongExtra("subject_id", 0);
        }
    }

    @Override
    public boolean onActionDown() {
        if (menuPopWindow != null) {
            if (menuPopWindow.isShowing()) {
                menuPopWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the login dialog; after a successful login the text saved from the input
        // page in lastCommentIntent is sent again.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (lastCommentIntent != null) {
                    long commentID = lastCommentIntent.getLongExtra("key_comment_id", 0);
                    onSend(lastCommentIntent.getStringExtra("key_comment_key"), commentID);
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // Request 101 is the comment input page; its result is kept so it can be resent if
            // onSend has to ask for login first.
            lastCommentIntent = data; // 统一使用 lastCommentIntent
            long commentID = data.getLongExtra("key_comment_id", 0);
            onSend(data.getStringExtra("key_comment_key"), commentID);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == shareButton) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_TOPIC_SHARE, subjectId + "");
            shareIfSubjectLoaded();
        } else if (view == netErrorLayout) {
            // Retrying reruns initData, which starts both requests again.
            if (DeviceTool.isConnected()) {
                netErrorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                initData();
            } else {
                netErrorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else if (view == commentInput) {
            // Empty nick and id 0 start a new top-level comment and not a reply.
            startComment("", 0);
        } else if (view==commentNumView) {
            // Jumps to adapter position 3, the same target used after a send or delete.
            scrollToCommentPosition(3);
        }
    }

    // check if sub data loaded before share
    private void shareIfSubjectLoaded() {
        // Sharing needs the loaded subject detail, because the title, text and picture come from
        // it.
        if(subjectDetail == null) {
            return;
        }
        shareSubject();
    }

    private void scrollToCommentPosition(int target) {
        commentScrollPosition = target;  // 保存目标位置
        int first = ((LinearLayoutManager) articleList.getLayoutManager()).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) articleList.getLayoutManager()).findLastVisibleItemPosition();

        // Three cases: at or above the first visible item a plain jump is enough; inside the
        // visible range the child is scrolled to the top; below it the list jumps close, and
        // onScrolled aligns it afterwards. With first 0, last 5 and target 3, child 3's top is
        // scrolled by.
        if (target <= first) {
            articleList.scrollToPosition(target);
        } else if (target <= last) {
            int top = articleList.getChildAt(target - first).getTop();
            articleList.scrollBy(0, top);  // 正常滑到目标位置
        } else {
            articleList.scrollToPosition(target);  // 先跳到附近
            needScrollToComment = true;  // 标记滑动后对齐目标位置
        }
    }

    private void sendComment(long commentId, String content) {
        AddSubjectCommentRequest request = new AddSubjectCommentRequest(
                subjectId, commentId, 0, content, getCityId(), getCityName()
        );
        request.execute(new MJHttpCallback<MJBaseRespRc>() {

            @Override
            protected void onSuccess(MJBaseRespRc mjBaseRespRc) {
                // A reply that is not OK shows the server description and then runs onFailed by
                // hand to hide the loading view.
                if (!mjBaseRespRc.OK()) {
                    ToastTool.showToast(mjBaseRespRc.getDesc());
                    onFailed(null);
                    return;
                }
                ToastTool.showToast(R.string.comment_success);
                onCommentSent();
            }

            @Override
            protected void onFailed(MJException e) {
                hideLoadingView();
            }
        });
    }

    private void onCommentSent() {
        // Shared by successful sends and deletes: scrolls to the comment area, clears the input,
        // raises the shown count by one and refetches from the first page.
        scrollToCommentPosition(3);
        commentInput.setText("");
        pageCursor = null;
        commentPageIndex = 0;
        commentNumView.refreshCommentNumAdd();
        requestCommentList();
    }

    private ShareData shareSubject() {
        ShareData shareData = new ShareData();

        // Null or empty name and description become empty strings.
        String title = TextUtils.isEmpty(subjectDetail.name) ? "" : subjectDetail.name;
        String desc = TextUtils.isEmpty(subjectDetail.sub_desc) ? "" : subjectDetail.sub_desc;
        String picUrl = subjectDetail.picture_url;
        // The share link ends with the subject id.
        String urlToShare = "http://m.dradenix.com/feed/subject/" + subjectId;

        shareData.actionBarTitle = DeviceTool.getStringById(R.string.feed_subject_share);
        shareData.share_act_type = ShareFromType.FeedSubject.ordinal();
        shareData.content = title;
        shareData.wx_title = title;
        shareData.wx_content = desc;
        shareData.wx_link_url = urlToShare;
        shareData.wx_timeline_content = desc;
        shareData.wx_timeline_title = title;
        shareData.isNeedSms = 0;

        // Both share callbacks are empty, so the result of a share is not used.
        final ShareManager shareManager = new ShareManager(this, new IShareCallback() {
            @Override
            public void onShareCallback(boolean b, String s) {

            }

            @Override
            public void onShareCallbackForH5(boolean b, String s, ShareManager.ShareType shareType) {

            }
        });

        // Without a picture URL, the bundled icon is written as a JPEG at quality 80 to a fixed
        // file in the share folder, that file is used for every channel, and the share starts at
        // once.
        if (TextUtils.isEmpty(picUrl)) {//默认icon
            Bitmap bitmap = ResourceUtils.getBitmapById(this, R.drawable.moji_share_icon, null);
            final String filepath = FilePathUtil.getDirFeedShare() + "screen_shot_to_share.jpg";
            FileTool.writeBitmap(filepath, bitmap, 80);
            shareData.blog_pic_url = filepath;
            shareData.qq_imageUrl = filepath;
            shareData.wx_image_url = filepath;
            shareManager.doShare(shareData);
        } else {
            // Every file already in the share folder is deleted, and the new download gets a
            // timestamped name.
            File dir = new File(FilePathUtil.getDirFeedShare());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            final String filepath = dir.getAbsolutePath() + File.separator + "sharepic_" + System.currentTimeMillis() + ".png";

            // Blog and WeChat get the remote picture URL, while QQ gets the local path the
            // download writes to.
            shareData.blog_pic_url = picUrl;
            shareData.wx_image_url = picUrl;
            shareData.qq_imageUrl = filepath;

            // When the download finishes, ShareProgressListener sets the QQ image to the file and
            // starts the share on the UI thread through ShareRunnable; if the download fails, the
            // share starts here with the same data.
            DownloadRequest request = new DownloadRequest(filepath, picUrl, new ShareProgressListener(this, shareData, filepath, shareManager));
            request.download(new DownloadRequest.DownloadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                    shareManager.doShare(shareData);
                }
            });
        }

        return shareData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the adapter unregister whatever it registered, and is skipped if initView never
        // ran.
        if (relativeArticleAdapter != null) {
            relativeArticleAdapter.unRegister();
        }
    }

    @Override
    public void onMenuItemClick(String string, CommentImpl object) {
        if (object == null) {
            return;
        }
        String snsId = AccountProvider.getInstance().getSnsId();
        // Uses the same owner rule as the popup: owners delete, everyone else replies to the
        // chosen comment's nick and id.
        boolean isOwner = String.valueOf(object.getSnsID()).equals(snsId);
        if (isOwner) {
            deleteComment(object);
        } else {
            if (object == null) {
                startComment("", 0);
            } else {
                startComment(object.getNick(), object.getId());
            }
        }
    }

    /**
     * Only leading and trailing whitespace is removed, so "a b" is sent as typed. Content that is
     * empty after this, or longer than 1000 characters, is refused with a toast. A logged-out user
     * gets the login dialog (request 200) instead, and onActivityResult resends the text from
     * lastCommentIntent.
     */
    public void onSend(String content, long commentID) {
        String commentContent = content.trim();
        if (commentContent.length() < 1) {
            PatchedToast.makeText(this,
                    R.string.text_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (commentContent.length() > 1000) {
            PatchedToast.makeText(this,
                    R.string.content_is_too_more, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        boolean isLogin = AccountProvider.getInstance().isLogin();
        if (isLogin) {
            // A logged-in user who is offline gets a toast and the text is dropped; nothing
            // retries it.
            if (DeviceTool.isConnected()) {
                sendComment(commentID, commentContent);
            } else {
                PatchedToast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent loginIntent = new Intent();
            // The login dialog is started by class name, and its result comes back as request 200.
            loginIntent.setClassName(FeedSubjectDetailActivity.this, "com.dradenix.mjweather.me.activity.LoginDialogActivity");
            startActivityForResult(loginIntent, 200);
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_LOGIN);
        }
    }

    private void deleteComment(CommentImpl object) {
        MJBaseRequest<String, MJBaseRespRc> request;
        // A top-level comment is deleted by its own id and reply id 0; a reply is deleted by its
        // parent comment_id and its own id; any other type is ignored.
        if (object instanceof SubjectComment.Comment) {
            request = new DeleteFeedSubjectCommentRequest(object.getId(), 0, subjectId);
        } else if (object instanceof SubjectComment.Comment.ReplyComment) {
            SubjectComment.Comment.ReplyComment replyComment = ((SubjectComment.Comment.ReplyComment) object);
            request = new DeleteFeedSubjectCommentRequest(replyComment.comment_id, replyComment.id, subjectId);
        } else {
            return;
        }
        request.execute(new MJHttpCallback<MJBaseRespRc>() {

            @Override
            protected void onSuccess(MJBaseRespRc mjBaseRespRc) {
                if (!mjBaseRespRc.OK()) {
                    ToastTool.showToast(mjBaseRespRc.getDesc());
                    // onFailed is empty here, so a failed delete only shows the server
                    // description.
                    onFailed(null);
                    return;
                }
                ToastTool.showToast(R.string.delete_success);
                onCommentSent();
            }

            @Override
            protected void onFailed(MJException e) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mResumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Time from the last onStart to this onStop, for example 5000 ms for a five-second visit,
        // is reported with the subject id.
        final long durationMillis = System.currentTimeMillis() - mResumeTimeMillis;
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_TOPIC_DURATION, subjectId + "", durationMillis);
    }

    public void requestCommentList() {
        isLoadingComments = true;
        // Each call claims a new sequence number, so only the newest request updates state.
        final int requestSeq = ++commentRequestSeq;

        // Asks for 15 comments per page, starting from the current page index and cursor.
        FeedSubjectCommentListRequest commentListRequest = new FeedSubjectCommentListRequest(subjectId, commentPageIndex, 15, pageCursor);
        commentListRequest.execute(new MJHttpCallback<SubjectComment>() {
            @Override
            protected void onSuccess(SubjectComment subjectComment) {
                // A stale reply is dropped without clearing isLoadingComments; the newer request
                // clears it.
                if (requestSeq != commentRequestSeq) {
                    return;
                }
                isLoadingComments = false;
                if (subjectComment != null) {
                    pageCursor = subjectComment.page_cursor;
                    commentNumView.setCommentNum(subjectComment.comment_number);
                    if (subjectComment.comment_list != null) {
                        relativeArticleAdapter.updataCommentList(subjectComment.comment_list, subjectComment.comment_number, commentPageIndex);
                        // Any list received, even an empty one, makes later requests use page
                        // index 1.
                        commentPageIndex = 1;
                    }
                    // 只推 vote:0 的 key_id event
                    if (subjectDetail != null && subjectDetail.is_vote == 0) {
                        EventBus.getDefault().post(new UpdateCommentCountEvent(
                                subjectComment.comment_number, subjectId, null));
                    }
                }
            }

            @Override
            protected void onFailed(MJException e) {
                if (requestSeq != commentRequestSeq) {
                    return;
                }
                // The footer is set to status 2 so the user sees the failure, and scrolling can
                // try again.
                relativeArticleAdapter.refreshFooterStatus(2);
                isLoadingComments = false;
            }
        });
    }

    /**
     * 跳转评论页
     *
     * @param replyUserName 回复对象
     * @param commentID     回复id
     */
    public void startComment(String replyUserName, long commentID) {
        //评论主文
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_WRITE);
        Intent intent = new Intent(this, FeedDetailCommentInputActivity.class);
        // The input page returns the text under "key_comment_key" with this id, and
        // onActivityResult passes both to onSend.
        intent.putExtra("key_comment_id", commentID);
        intent.putExtra("key_comment_nick", replyUserName);
        startActivityForResult(intent, 101);
    }

    private int getCityId() {
        return MJAreaManager.getCurrentAreaRealId(this);
    }

    private String getCityName() {
        String provinceName;
        String cityName;
        String county;
        String cityNameUse;
        MJLocation location = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
        if (null != location) {
            provinceName = location.getProvince();
            cityName = location.getCity();
            county = location.getDistrict();
            cityNameUse = "";
            // When province and city are equal the district is added, so province "P", city "P"
            // and district "D" give "PD"; otherwise province and city are joined, so "P" and "C"
            // give "PC", with a null province treated as empty.
            if (!TextUtils.isEmpty(provinceName) && provinceName.equals(cityName)) {
                cityNameUse = cityName + (county == null ? "" : county);
            } else {
                cityNameUse = (provinceName == null ? "" : provinceName) + cityName;
            }
            return cityNameUse;
        } else {
            // Without a stored location the city name sent with a comment is empty.
            return "";
        }
    }
}
