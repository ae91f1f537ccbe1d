/*
 * Runs the feedback chat screen: it shows the message history with the server, sends typed text
 * and picked images, and polls for new replies. getFeedBackHttp loads pages of 15 from the server,
 * and scrolling to the top pulls older pages. UnreadPollTimer calls getFeedBackUnReadHttp every
 * ten seconds with the id of the newest message. Outgoing items sit in unsentMessages until
 * sendNewFeedBackHttp succeeds, and they are kept at the tail of the displayed list. The
 * requestPending and refreshPending flags are shared by all requests and gate polling and paging.
 * Unsent items, and cached history for offline starts, are stored through SettingDataPrefer.
 */
package com.dradenix.mjweather.setting.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.base.MJActivity;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.ugc.FeedBackAllMsgRequest;
import com.dradenix.http.ugc.FeedBackSendMsgRequest;
import com.dradenix.http.ugc.FeedBackUnReadMsgRequest;
import com.dradenix.http.ugc.bean.FeedBackData;
import com.dradenix.http.ugc.bean.FeedBackList;
import com.dradenix.http.ugc.bean.FeedBackSendMsg;
import com.dradenix.http.upload.UploadImage;
import com.dradenix.location.MJLocationListener;
import com.dradenix.location.MJLocationManager;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.SingleStatusLoadingDelegate;
import com.dradenix.mjweather.helper.UIHelper;
import com.dradenix.mjweather.library.AndroidBug5497Workaround;
import com.dradenix.mjweather.setting.SettingDataPrefer;
import com.dradenix.mjweather.setting.adapter.FeedMsgViewAdapter;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.upload.XlogUploader;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for clicks, list item taps, list scrolling and adapter message clicks. The
 * UI setup in initView must run before initData, because initData notifies msgAdapter.
 */
public class FeedBackActivity extends MJActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, MJTitleBar.OnClickBack,
        FeedMsgViewAdapter.FeedBackMsgClickListener {
    /**
     * Fixed name of the scratch file that holds the compressed copy of a picked image; each upload
     * deletes and overwrites it.
     */
    private final static String FILE_NAME = "afd.jpg";
    /**
     * Request code that onActivityResult matches to route the result of ChoicePhotosActivity into
     * handleImagePick.
     */
    public static final int SELECT_IMAGE = 678;
    /**
     * Handler message codes: 11 prepends a page of messages and keeps the scroll position, 12
     * stops the refresh animation.
     */
    private final static int UPDATE_DATA_HEAD = 11;
    private final static int ANIMATION_STOP = 12;
    /**
     * The location fields are static, so they outlive one instance of the screen; startLocation2
     * fills them, and sendNewFeedBackHttp sends the longitude, latitude and city id, with 0 and
     * null when there is no fix yet.
     */
    public static double mLongitude;// 定位经度
    public static double mLatitude;// 定位维度
    public static String mCity;// 市
    public static String mCityId;
    public static String mDistrict;// 区
    public static String mStreet;// 街道号
    public static String mStreetNum;// 门牌号
    public static String mProvince;// 省
    public static String mLocationAdr;// 全部地址
    /**
     * 收集日志的地址
     */
    private String errorLogPath = "null";

    private EditText inputEdit;
    private Button sendButton;
    private ImageView selectPhotoButton;
    private ListView msgListView;
    private LinearLayout noMsgLayout, loadingHeader;
    private InputMethodManager inputManager;
    private FeedMsgViewAdapter msgAdapter;
    /**
     * Rows the adapter shows: server messages in time order, followed by the unsent items (pending
     * or failed), which every mutation re-appends at the tail.
     */
    private List<FeedBackData> messages = new ArrayList<>();
    private TextView noMsgText;
    /**
     * Restarts itself on each finish to poll for unread replies; it is cancelled in onPause and
     * restarted in onResume.
     */
    private UnreadPollTimer unreadPollTimer;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    /**
     * Updated in onScroll; when a reply arrives and this is false, a toast tells the user that a
     * new reply arrived below.
     */
    private boolean atListBottom;
    private SettingDataPrefer settingPrefer;

    /**
     * Server messages only, without unsent items; getFeedBackUnReadHttp rebuilds messages from
     * this list plus new data when a reply comes in.
     */
    private final List<FeedBackData> messagesBackup = new ArrayList<>();
    /**
     * Outgoing items not yet accepted by the server, whether pending (send_status 0) or failed
     * (1); this list is persisted on exit and reloaded in initData.
     */
    private final List<FeedBackData> unsentMessages = new ArrayList<>();
    /**
     * 是否没有历史消息的标记
     */
    private boolean noMoreHistory;
    /**
     * 标记是否正在和服务通信
     */
    private boolean requestPending;
    /**
     * Paging cursor returned by the last history response and passed to the next
     * FeedBackAllMsgRequest; it starts as null.
     */
    private String pageCursor;
    /**
     * Id of the newest server message known; while empty, no unread poll is made from onResume or
     * the timer.
     */
    private String lastMsgId = "";
    /**
     * When true, reaching the top of the list reloads the newest page instead of older history;
     * only a successful history load resets it.
     */
    private boolean refreshFromLatest;
    /**
     * Set during a history request so onScroll does not start a second page load while one is in
     * flight.
     */
    private boolean refreshPending;
    private View refreshIcon;
    private boolean refreshAnimating;
    /**
     * Start time in milliseconds of the refresh animation, used to keep it running for at least
     * 1000 ms.
     */
    private long refreshStartTime;

    /**
     * Accepts NUL, tab, line feed, carriage return and the ranges 0x20 to 0xD7FF and 0xE000 to
     * 0xFFFD; surrogate halves (0xD800 to 0xDFFF) and 0xFFFE/0xFFFF fail.
     */
    private static boolean isValidChar(char ch) {
        return (ch == 0x0) || ((ch == 0x9) || (ch == 0xA) || (ch == 0xD))
                || ((ch >= 0x20) && (ch <= 0xD7FF)) || ((ch >= 0xE000) && (ch <= 0xFFFD));
    }

    /**
     * Because every character outside the Basic Multilingual Plane is stored as a surrogate pair,
     * any such character makes this return true; for example U+1F600 is stored as 0xD83D 0xDE00,
     * and 0xD83D fails isValidChar.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                // OMG! there is a emoji
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the thread that created the activity, so list and view updates done here happen on
     * the UI thread.
     */
    private final Handler messageHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_DATA_HEAD:
                    // The page in obj goes to the front of both the shown list and the backup,
                    // then the list jumps past it. arg1 is the previous first position and arg2
                    // its pixel offset.
                    List<FeedBackData> messages = (ArrayList<FeedBackData>) msg.obj;
                    FeedBackActivity.this.messages.addAll(0, messages);
                    messagesBackup.addAll(0, messages);
                    msgAdapter.notifyDataSetChanged();
                    // With fewer than 15 items there is no more history, so the header row is gone
                    // and the target index is one lower. For example, with arg1 = 1 and 10 items
                    // the selection is 10, while 15 items gives 16.
                    if (messages.size() < 15) {
                        msgListView.setSelectionFromTop(msg.arg1 + messages.size() - 1, msg.arg2);
                    } else {
                        msgListView.setSelectionFromTop(msg.arg1 + messages.size(), msg.arg2);
                    }
                    break;
                case ANIMATION_STOP:
                    refreshAnimating = false;
                    if(FeedBackActivity.this.refreshIcon != null ) {
                        FeedBackActivity.this.refreshIcon.clearAnimation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    MJTitleBar.OnClickBack backClickListener = new MJTitleBar.OnClickBack() {
        @Override
        public void onClick(View v) {
            handleBack();
        }
    };

    /**
     * Unsent text in the input box needs a confirm dialog before leaving; otherwise the timer is
     * stopped and unsent items are saved before finishing.
     */
    private void handleBack() {
        String squareSubject = inputEdit.getText().toString();
        if (!TextUtils.isEmpty(squareSubject)) {
            confirmExit();
        } else {
            cancelTimerAndSave();
            finish();
        }
    }

    private void bindInputWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty, so the send button stays disabled and
                // gray until real text is typed.
                String strEditText = editable.toString().trim();
                if (strEditText.length() > 0) {

                    sendButton.setClickable(true);
                    sendButton.setEnabled(true);
                    sendButton.setBackgroundResource(R.drawable.common_btn_corner_blue_selector);

                } else {
                    sendButton.setClickable(false);
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(R.drawable.liveview_comment_gray_btn);
                }
            }

        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode is set before initView, where adjustWindowForInput may replace it with pan
        // mode on some devices.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(R.layout.activity_feed_back);
        initView();
        initData();
        UIHelper.checkNetOnlineOrNotWithToast();
    }

    /**
     * Offline, and only then, the cached last messages are shown at once; otherwise the refresh
     * that follows fills the list from the server.
     */
    private void initData() {
        startLocation2();
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        settingPrefer = new SettingDataPrefer(getApplicationContext());
        List<FeedBackData> preferMessages = settingPrefer.getFeedBackDataList();
        if (!DeviceTool.isConnected() && preferMessages != null && !preferMessages.isEmpty()) {
            this.messages.addAll(preferMessages);
            msgAdapter.notifyDataSetChanged();
        }
        List<FeedBackData> unSendMessages = settingPrefer.getFeedBackSendFailedList();
        if (unSendMessages != null && !unSendMessages.isEmpty()) {
            // All saved unsent items are shown again, but only items still pending (send_status 0)
            // that are not images (type "1") are sent again here; failed and image items stay as
            // they are.
            unsentMessages.addAll(unSendMessages);
            for (FeedBackData item : unSendMessages) {
                if (item.send_status == 0 && !"1".equals(item.type)) {
                    sendNewFeedBackHttp(item);
                }
            }
        }
        // A full refresh clears the list and re-appends unsentMessages, so the restored unsent
        // items appear at the tail once it completes.
        getFeedBackHttp(true);
        // A 10000 ms countdown with 1000 ms ticks; onFinish restarts it, which gives a poll about
        // every ten seconds.
        unreadPollTimer = new UnreadPollTimer(10000, 1000);
        unreadPollTimer.start();
    }

    private void initView() {
        adjustWindowForInput();
        MJTitleBar titleBar = (MJTitleBar) findViewById(R.id.feed_back_title_bar);
        noMsgLayout = (LinearLayout) findViewById(R.id.ll_feed_back_no_msg);
        noMsgText = (TextView) findViewById(R.id.tv_feed_back_no_msg);
        selectPhotoButton = (ImageView) findViewById(R.id.iv_feed_back_select_photo);
        inputEdit = (EditText) findViewById(R.id.et_feed_back_input);
        sendButton = (Button) findViewById(R.id.btn_feed_back_send);
        msgListView = (ListView) findViewById(R.id.lv_feed_back_msg);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The loading header is the first row of the list, so list positions are offset by one
        // while it is attached.
        loadingHeader = (LinearLayout) inflater.inflate(R.layout.feed_back_loading_view, null);
        loadingProgress = (ProgressBar) loadingHeader.findViewById(R.id.progressbar);
        loadingText = (TextView) loadingHeader.findViewById(R.id.loadingtv);
        msgListView.addHeaderView(loadingHeader);


        new SingleStatusLoadingDelegate(this);
        MJAreaManager.hasLocationArea();
        titleBar.setOnClickBackListener(backClickListener);
        sendButton.setOnClickListener(this);

        selectPhotoButton.setOnClickListener(this);

        msgAdapter = new FeedMsgViewAdapter(FeedBackActivity.this, messages);
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnItemClickListener(this);
        msgListView.setOnScrollListener(this);

        msgAdapter.setMsgItemClickListener(this);
        bindInputWatcher();

    }

    private void adjustWindowForInput() {
        if (DeviceTool.isSDKHigh4_4()) {
            // On release 4.4.4 with the Google keyboard the window pans; on other releases above
            // the 4.4 check, the layout workaround class adjusts the content when the keyboard
            // shows.
            if ("4.4.4".equals(Build.VERSION.RELEASE) && DeviceTool.isGoogleInputMethod(getApplicationContext())) {
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                new AndroidBug5497Workaround(this);
            }
        }

    }

    /**
     * Console commands are matched case-insensitively after trimming, with either an ASCII or a
     * full-width colon. Each command clears the input and returns without sending anything.
     */
    private void send(String message) {
        if (message.trim().length() > 0) {
            String msgTrimmed = message.trim().toLowerCase();
            if (":develop".equalsIgnoreCase(msgTrimmed) || "：develop".equalsIgnoreCase(msgTrimmed)) {
                Intent intent = new Intent(FeedBackActivity.this, SettingActivity.class);
                intent.setData(Uri.parse("setting_develop_console"));
                startActivity(intent);
                inputEdit.setText("");
                return;
            } else if (":log".equalsIgnoreCase(msgTrimmed) || "：log".equalsIgnoreCase(msgTrimmed)) {

                UIHelper.packShareLog(this);

                inputEdit.setText("");
                return;
            } else if (":version".equalsIgnoreCase(msgTrimmed) || "：version".equalsIgnoreCase(msgTrimmed)) {
                UIHelper.showVersionInfo(this);
                inputEdit.setText("");
                return;
            } else if (":upload".equalsIgnoreCase(msgTrimmed) || "：upload".equalsIgnoreCase(msgTrimmed)) {
                uploadLog();
                inputEdit.setText("");
                return;
            }

            // Text with any character that fails isValidChar is rejected; the input is cleared and
            // a toast is shown instead of sending.
            if (containsEmoji(message)) {
                ToastTool.showToast(R.string.feed_up_no_contains_emoji);
                inputEdit.setText("");
                return;
            }

            // send_status 0 marks the item as pending and reply_type "0" as the user's own
            // message; the same values are used for image messages.
            FeedBackData newMsg = new FeedBackData();
            newMsg.create_time = System.currentTimeMillis();
            newMsg.content = message;
            newMsg.send_status = 0;
            newMsg.reply_type = "0";
            // The item goes to the end of both lists and the list scrolls to the last row before
            // the request starts, so it shows as pending at once.
            unsentMessages.add(unsentMessages.size(), newMsg);
            messages.add(messages.size(), newMsg);
            msgAdapter.notifyDataSetChanged();
            inputEdit.setText("");
            msgListView.setSelection(msgListView.getCount() - 1);
            sendNewFeedBackHttp(newMsg);

        } else {
            // Reached for blank or whitespace-only text, including a blank upload result passed in
            // through sendOnUiThread.
            ToastTool.showToast(R.string.comment_content_null, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Requests 15 messages. With refresh true it rebuilds the whole list from the newest page;
     * with false it prepends the page before the cursor and keeps the user's scroll position.
     */
    public void getFeedBackHttp(final boolean refresh) {
        refreshPending = true;
        requestPending = true;
        new FeedBackAllMsgRequest(Integer.toString(15), refresh, pageCursor)
                .execute(new MJCallbackBase<FeedBackList>() {

                    @Override
                    public void onSuccess(FeedBackList result) {
                        // A null list in the result is replaced with an empty one, so the size
                        // checks below can read it safely.
                        if (null != result) {
                            if (result.list == null) {
                                result.list = new ArrayList<>();
                            }
                        }

                        refreshFromLatest = false;
                        // On refresh, the known-newest id, the end-of-history flag and both lists
                        // are reset, and the header is attached again if an earlier short page
                        // removed it.
                        if (refresh) {
                            lastMsgId = "";
                            noMoreHistory = false;
                            if (messages != null) {
                                messages.clear();
                                messagesBackup.clear();
                            }
                            if (msgListView.getHeaderViewsCount() == 0) {
                                msgListView.addHeaderView(loadingHeader);
                            }
                        }

                        if (result != null && result.list != null && !result.list.isEmpty()) {
                            List<FeedBackData> data = result.list;
                            if (refresh) {
                                // The last item of the newest page is the most recent message, so
                                // its id becomes the starting point for unread polling.
                                lastMsgId = data.get(data.size() - 1).id;
                            }

                            // A page shorter than 15 means the server has no more history, so the
                            // loading header is removed and onScroll stops requesting.
                            if (data.size() < 15) {
                                noMoreHistory = true;
                                msgListView.removeHeaderView(loadingHeader);
                            }
                            if (refresh) {
                                if (messages != null) {
                                    messages.addAll(0, data);
                                }
                                messagesBackup.addAll(0, data);
                            } else {
                                messages.addAll(0, data);
                                messagesBackup.addAll(0, data);
                            }
                            // Unsent items are re-appended after the server page, so pending and
                            // failed items stay at the bottom.
                            if (refresh && unsentMessages.size() != 0 && messages != null) {
                                messages.addAll(messages.size(), unsentMessages);
                            }
                        } else {
                            noMoreHistory = true;
                            msgListView.removeHeaderView(loadingHeader);
                        }
                        if (result != null) {
                            // The cursor is stored even when the page is empty, so the next
                            // older-page request continues from where the server says.
                            pageCursor = result.page_cursor;
                        }
                        if ((messages != null) && messages.size() > 0) {
                            noMsgLayout.setVisibility(View.GONE);
                            msgListView.setVisibility(View.VISIBLE);
                        } else {
                            noMsgLayout.setVisibility(View.VISIBLE);
                            msgListView.setVisibility(View.GONE);
                            noMsgText.setText(DeviceTool.getStringById(R.string.feed_back_no_msg));
                        }
                        if (refresh) {
                            msgListView.setSelection(msgListView.getCount() - 1);
                            msgAdapter.notifyDataSetChanged();
                        } else {
                            // The current top position and the offset of the second visible child
                            // are captured after the data change but before the adapter is
                            // notified, so the view can be restored on the same content.
                            int pos = msgListView.getFirstVisiblePosition();
                            View firstView = msgListView.getChildAt(1);
                            int top = firstView == null ? 0 : firstView.getTop();
                            if ((messages != null) && (result != null)) {
                                try {
                                    // The item at page size plus the old first position is the one
                                    // the user was looking at, and it is flagged as first for the
                                    // adapter. Failures from an out-of-range index are logged and
                                    // ignored.
                                    messages.get(result.list.size() + pos).isFirst = true;
                                } catch (Exception e) {
                                    MJLogger.e("FeedBackActivity", e);
                                }

                            }
                            if (result != null) {
                                try {
                                    messagesBackup.get(result.list.size() + pos).isFirst = true;
                                } catch (Exception e) {
                                    MJLogger.e("FeedBackActivity", e);
                                }

                            }
                            msgAdapter.notifyDataSetChanged();
                            // With a full page the header row is still present, so one more row is
                            // skipped. For example, pos 1 with 15 items selects 17, while pos 1
                            // with 8 items selects 9.
                            if (result != null && result.list.size() < 15) {
                                msgListView.setSelectionFromTop(pos + result.list.size(), top);
                            } else if (result != null) {
                                msgListView.setSelectionFromTop(pos + 1 + result.list.size(), top);
                            }

                        }
                        refreshPending = false;
                        requestPending = false;
                        // The refresh animation runs for at least 1000 ms. If the load took 300
                        // ms, a stop message is posted with a 700 ms delay; otherwise it stops at
                        // once.
                        if (refreshAnimating) {
                            // 动画至少持续1000ms后再停止
                            long now = System.currentTimeMillis();
                            if (now - refreshStartTime < 1000) {
                                Message msg = messageHandler.obtainMessage(ANIMATION_STOP);
                                messageHandler.sendMessageDelayed(msg, 1000 - (now - refreshStartTime));
                            } else {
                                refreshAnimating = false;
                                if(FeedBackActivity.this.refreshIcon != null) {
                                    FeedBackActivity.this.refreshIcon.clearAnimation();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(MJException e) {
                        onLoadError(e);
                    }

                    @Override
                    protected void onResponseCheckFail(IResult result) {
                        // A failed response check is turned into an exception with code 600 and
                        // the response description, so it shares the error path.
                        onLoadError(new MJException(600, result.getDesc()));
                    }
                });
    }

    /**
     * Clears both in-flight flags so polling and paging can run again. If no messages are loaded,
     * the empty view shows the network error text instead of the list.
     */
    private void onLoadError(MJException e) {
        MJLogger.e("FeedBackActivity", e);
        requestPending = false;
        refreshPending = false;
        if (refreshAnimating) {
            // 动画至少持续1000ms后再停止
            long now = System.currentTimeMillis();
            if (now - refreshStartTime < 1000) {
                Message msg = messageHandler.obtainMessage(ANIMATION_STOP);
                messageHandler.sendMessageDelayed(msg, 1000 - (now - refreshStartTime));
            } else {
                refreshAnimating = false;
                if (refreshIcon != null) {
                    refreshIcon.clearAnimation();
                }
            }
        }
        if ((messages != null) && (messages.size() > 0)) {
            noMsgLayout.setVisibility(View.GONE);
            msgListView.setVisibility(View.VISIBLE);
        } else {
            noMsgLayout.setVisibility(View.VISIBLE);
            msgListView.setVisibility(View.GONE);
            noMsgText.setText(DeviceTool.getStringById(R.string.feed_back_net_error));
        }
    }

    /**
     * Asks for messages newer than lastMsgId and moves lastMsgId to the last returned id.
     */
    public void getFeedBackUnReadHttp() {
        requestPending = true;
        new FeedBackUnReadMsgRequest(lastMsgId).execute(new MJCallbackBase<FeedBackList>() {

            @Override
            public void onSuccess(FeedBackList result) {
                requestPending = false;
                if (result != null) {
                    List<FeedBackData> data = result.list;
                    if ((data != null) && !data.isEmpty()) {
                        int size = data.size();
                        lastMsgId = data.get(size - 1).id;
                        boolean hasReply = false;
                        for (int i = 0; i < size; i++) {
                            // reply_type "1" marks a reply from the other side; only a batch with
                            // at least one reply rebuilds the shown list.
                            if ("1".equals(data.get(i).reply_type)) {
                                hasReply = true;
                                break;
                            }
                        }
                        if (hasReply) {
                            // The shown list is rebuilt as backup plus new data, the backup is set
                            // to that result, and unsent items are appended again so they stay at
                            // the tail.
                            messages.clear();
                            messages.addAll(messagesBackup);
                            messages.addAll(messages.size(), data);

                            messagesBackup.clear();
                            messagesBackup.addAll(messages);
                            if (unsentMessages.size() > 0) {
                                messages.addAll(messages.size(), unsentMessages);
                            }

                            msgAdapter.notifyDataSetChanged();
                            if (!atListBottom) {
                                ToastTool.showToast(R.string.feed_new_reply, Toast.LENGTH_SHORT);
                            }
                        } else {
                            // A batch with no replies is only added to the backup; it appears on
                            // screen the next time a reply triggers a rebuild.
                            messagesBackup.addAll(data);
                        }
                    }
                }
            }

            @Override
            protected void onFailed(MJException e) {
                requestPending = false;
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                requestPending = false;
            }
        });
    }

    /**
     * Sends the message text, the optional image URL, the static location fields and errorLogPath.
     * The item's position and status in the lists are updated only when the callback runs.
     */
    public void sendNewFeedBackHttp(final FeedBackData feedBackData) {
        requestPending = true;
        FeedBackSendMsg newMsg = new FeedBackSendMsg();
        newMsg.setMsgContent(feedBackData.content);
        newMsg.setLongitude(mLongitude);
        newMsg.setLatitude(mLatitude);
        newMsg.setErrorLogPath(errorLogPath);
        newMsg.setCityID(mCityId);
        newMsg.setImageUrl(feedBackData.img_url);
        new FeedBackSendMsgRequest(newMsg).execute(new MJCallbackBase<MJBaseRespRc>() {

            @Override
            protected void onFailed(MJException e) {
                markSendFailed(feedBackData);
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                markSendFailed(feedBackData);
            }

            @Override
            public void onSuccess(MJBaseRespRc result) {

                EventManager.getInstance().notifEvent(EVENT_TAG.SET_FEEDBACK_SEND_SUCCEED);


                // The sent item is moved out of the unsent block and placed just before the
                // remaining unsent items, and send_status 2 marks it as delivered. It is not added
                // to messagesBackup.
                messages.removeAll(unsentMessages);
                unsentMessages.remove(feedBackData);
                feedBackData.send_status = 2;
                messages.add(messages.size(), feedBackData);
                messages.addAll(messages.size(), unsentMessages);
                msgAdapter.notifyDataSetChanged();
                requestPending = false;
                // 尚未拿到定位信息时重新定位
                if (mLongitude == 0 && mLatitude == 0 && TextUtils.isEmpty(mCity)) {
                    startLocation2();
                }
                if (noMsgLayout.getVisibility() == View.VISIBLE) {
                    noMsgLayout.setVisibility(View.GONE);
                    msgListView.setVisibility(View.VISIBLE);
                }
                // With no server messages loaded, such as the first message ever, a full refresh
                // pulls the conversation so the sent item gets a server id for polling.
                if (messagesBackup.size() == 0) {
                    getFeedBackHttp(true);
                }
            }
        });
    }

    /**
     * The failed item gets send_status 1 and moves to the end of the unsent block, which is then
     * re-appended after the server messages.
     */
    private void markSendFailed(FeedBackData feedBackData) {
        messages.removeAll(unsentMessages);
        unsentMessages.remove(feedBackData);
        feedBackData.send_status = 1;
        unsentMessages.add(unsentMessages.size(), feedBackData);
        messages.addAll(messages.size(), unsentMessages);
        msgAdapter.notifyDataSetChanged();
        requestPending = false;
        if (noMsgLayout.getVisibility() == View.VISIBLE) {
            noMsgLayout.setVisibility(View.GONE);
            msgListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickListener(String tag, String value) {
        switch (tag) {
            case "mjlog":
                uploadLog();
                break;
        }
    }

    /**
     * Runs the upload on an IO pool thread. The outcome text is handed to send on the UI thread,
     * so it is posted as a normal feedback message carrying the upload result.
     */
    private void uploadLog() {
        ToastTool.showToast("正在上传请稍后。。。");
        MJPools.executeWithMJThreadPool(new Runnable() {

            @Override
            public void run() {
                String result = XlogUploader.uploadXlogSync(0);
                if (TextUtils.isEmpty(result)) {
                    sendOnUiThread("日志上传失败");
                } else {
                    sendOnUiThread("日志上传成功:" + result);
                }
            }
        }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE) {
            handleImagePick(data);
        }
    }

    /**
     * 处理选择的相片
     */
    @SuppressWarnings("unchecked")
    private void handleImagePick(Intent data) {
        // Returns quietly when the picker was cancelled or returned no id list; only the first
        // selected id is used.
        if (data == null) {
            return;
        }
        String imagePath = null;
        ArrayList<Long> select_image_id = (ArrayList<Long>) data.getSerializableExtra("select_image_id");
        if (select_image_id == null || select_image_id.isEmpty()) {
            return;
        }
        long id = select_image_id.get(0);
        Cursor cursor = null;
        try {
            cursor =
                    this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            ChoicePhotosActivity.PROJECTION_IMAGES, "_id=?",
                            new String[]{String.valueOf(id)}, "_id desc");

            if (cursor != null && cursor.moveToFirst()) {
                // Column 8 of the picker's projection is read as the file path, and a message is
                // added only when the MediaStore row is found.
                imagePath = cursor.getString(8);
                addImageMessage(imagePath);
            }
        } catch (Exception e) {
            MJLogger.e("FeedBackActivity", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 增加一条存在相片的反馈
     */
    private void addImageMessage(String imagePath) {
        FeedBackData newMsg = new FeedBackData();
        newMsg.create_time = System.currentTimeMillis();
        newMsg.content = "";
        newMsg.imagePath = imagePath;
        newMsg.send_status = 0;
        newMsg.reply_type = "0";
        // type "1" marks an image item; initData does not resend these, and uploadImageThenSend
        // sends them once the upload returns a URL.
        newMsg.type = "1";
        unsentMessages.add(unsentMessages.size(), newMsg);
        messages.add(messages.size(), newMsg);
        msgAdapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getCount() - 1);

        uploadImageThenSend(newMsg);
    }

    /**
     * Lets the background log upload call send, which touches views and so must run on the UI
     * thread.
     */
    private void sendOnUiThread(final String content) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                send(content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed_back_send:
                String input = inputEdit.getText().toString();
                send(input);
                break;
            case R.id.iv_feed_back_select_photo:
                Intent intent = new Intent(FeedBackActivity.this, ChoicePhotosActivity.class);
                // Limits the picker to one image, which matches handleImagePick reading only the
                // first id.
                intent.putExtra("image_limit", 1);
                startActivityForResult(intent, SELECT_IMAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any row, including the header, closes the soft keyboard.
        inputManager.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken(), 0); // 隐藏输入法
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Confirming discards the typed text, stops the timer, saves unsent items and finishes;
     * cancelling leaves the screen as it is.
     */
    private void confirmExit() {
        new MJDialogDefaultControl.Builder(FeedBackActivity.this).title(R.string.feed_send_log_title).content(R.string.suggestion_cancle_send)
                .positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(final MJDialog dialog, final ETypeAction which) {
                cancelTimerAndSave();
                FeedBackActivity.this.finish();
            }
        }).show();

    }

    /**
     * The timer is cancelled and set to null, so its onFinish no longer restarts it, and unsent
     * items are written to preferences.
     */
    private void cancelTimerAndSave() {
        if (unreadPollTimer != null) {
            unreadPollTimer.cancel();
            unreadPollTimer = null;
        }
        settingPrefer.saveFeedBackSendFailedList(unsentMessages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        // Polls at once on return to the screen when the newest id is known, rather than waiting
        // for the next timer cycle.
        if (!TextUtils.isEmpty(lastMsgId)) {
            getFeedBackUnReadHttp();
        }
        // start on an existing timer begins a new full ten-second countdown.
        if (unreadPollTimer != null) {
            unreadPollTimer.start();
        } else {
            unreadPollTimer = new UnreadPollTimer(10000, 1000);
            unreadPollTimer.start();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer object is kept so onResume can restart it; only onDestroy and
        // cancelTimerAndSave set it to null.
        if (unreadPollTimer != null) {
            unreadPollTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 保存最后15条消息到本地
        saveMessages();
        if (unreadPollTimer != null) {
            unreadPollTimer.cancel();
            unreadPollTimer = null;
        }
    }

    private void saveMessages() {
        if ((messages != null) && !messages.isEmpty()) {
            // Only the newest 15 rows are cached. For example, with 40 rows subList(25, 40) is
            // saved; this may include unsent rows at the tail.
            if (FeedBackActivity.this.messages.size() > 15) {
                List<FeedBackData> list =
                        FeedBackActivity.this.messages.subList((FeedBackActivity.this.messages.size() - 15),
                                FeedBackActivity.this.messages.size());
                settingPrefer.saveFeedBackDataList(list);
            } else {
                settingPrefer.saveFeedBackDataList(FeedBackActivity.this.messages);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard is closed when the user starts dragging the list.
        if ((view.getId() == msgListView.getId()) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
            inputManager.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken(), 0); // 隐藏输入法
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == msgListView.getId()) {
            // Offline, the header shows no spinner or text and no page load starts; atListBottom
            // is still updated below.
            if (!DeviceTool.isConnected()) {
                loadingProgress.setVisibility(View.GONE);
                loadingText.setText("");
            } else {
                loadingProgress.setVisibility(View.VISIBLE);
                loadingText.setText(DeviceTool.getStringById(R.string.skin_loading));
                if (totalItemCount != 0) {
                    // A load starts only when the header row is visible, some messages exist,
                    // history is not exhausted and no history request is in flight.
                    if ((firstVisibleItem == 0) && (messages != null) && !messages.isEmpty() && !noMoreHistory
                            && !refreshPending) {
                        if (refreshFromLatest) {
                            // The list is moved to row 1, offset by the header height, before
                            // loading, so the header does not stay at position 0 and re-trigger a
                            // load on the next scroll event.
                            msgListView.setSelectionFromTop(1, loadingHeader.getHeight());
                            getFeedBackHttp(true);
                        } else {
                            msgListView.setSelectionFromTop(1, loadingHeader.getHeight());
                            getFeedBackHttp(false);
                        }
                    }
                }
            }
            // True when the last visible row reaches the end of the adapter, including the case
            // where every row fits on screen.
            atListBottom = (totalItemCount != 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount);
        }
    }

    /**
     * 启动定位
     */
    private void startLocation2() {
        // Location is only requested when the device is online. A successful fix fills the static
        // fields used by later sends.
        if (DeviceTool.isConnected()) {
            new MJLocationManager().startLocation(FeedBackActivity.this, new MJLocationListener() {

                /*
                 * 定位失败
                 */
                @Override
                public void onLocateError(MJLocation location) {
                    MJLogger.e("FeedBackActivity", "----------location error! reason " + location);
                }

                @Override
                public void onLocateSuccess(MJLocation location) {
                    // Only a non-null location with error code 0 is stored; the street number is
                    // cleared rather than read from the location.
                    if ((location != null) && (location.getErrorCode() == 0)) {
                        mLocationAdr = location.getAddress();
                        mLongitude = location.getLongitude();
                        mLatitude = location.getLatitude();
                        mProvince = location.getProvince();
                        mCity = location.getCity();
                        mDistrict = location.getDistrict();
                        mStreet = location.getStreet();
                        mStreetNum = "";
                        mCityId = location.getCityCode();
                    } else {
                        MJLogger.e("FeedBackActivity", "----------location error! reason " + location);
                    }
                }
            });
        }
    }

    /**
     * A countdown used as a repeating timer: nothing happens on ticks, and each finish restarts
     * the countdown and may poll.
     */
    class UnreadPollTimer extends CountDownTimer {

        public UnreadPollTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The restart happens before the poll and reads the activity field, so once the field
            // is set to null the cycle stops.
            if (unreadPollTimer != null) {
                unreadPollTimer.start();
            }
            // Polls are skipped while any request is pending, because requestPending is shared by
            // sends and history loads.
            if (!requestPending && !TextUtils.isEmpty(lastMsgId)) {
                getFeedBackUnReadHttp();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * 把图片压缩、并上传
     */
    private void uploadImageThenSend(final FeedBackData feedBack) {
        new MJAsyncTask<Void, Void, String>(ThreadPriority.NORMAL) {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Any earlier scratch file is deleted first, so the existence check below
                    // reflects this run's copy and compression.
                    String path = FilePathUtil.getFilePathByName(FILE_NAME);
                    FileTool.deleteFile(path);
                    File outerPutFile = new File(path);
                    FileTool.copyFile(feedBack.imagePath, path);
                    // The original image is copied to the scratch path and then compressed into
                    // it. The file is uploaded synchronously on this background thread, and the
                    // returned URL is the result.
                    new CompressPiture(feedBack.imagePath, outerPutFile.getAbsolutePath()).compress();
                    // A missing output file, or any exception, returns an empty string, which
                    // onPostExecute treats as a failed upload.
                    if (!outerPutFile.exists()) {
                        MJLogger.e("FeedBackActivity", "--------feed back upload photo failed, file " + feedBack.imagePath
                                + " is not exists!");
                        return "";
                    } else {
                        String uploadImage =
                                (new UploadImage(outerPutFile, "https://ugc-upload.example/share/Upload")).executeSync();
                        MJLogger.d("FeedBackActivity", "----------outer imagePath= " + uploadImage);
                        return uploadImage;
                    }
                } catch (Exception e) {
                    MJLogger.e("FeedBackActivity", e + "");
                    return "";
                }
            }

            // ---在执行完入口函数doInBackground()后执行
            @Override
            protected void onPostExecute(String img_url) {
                super.onPostExecute(img_url);
                // On failure the item gets send_status 1 but stays in unsentMessages; on success
                // the URL is stored on the item and it goes through the normal send path.
                if (TextUtils.isEmpty(img_url)) {
                    feedBack.send_status = 1;
                    msgAdapter.notifyDataSetChanged();
                } else {
                    feedBack.img_url = img_url;
                    sendNewFeedBackHttp(feedBack);
                }
                msgAdapter.notifyDataSetChanged();
                msgListView.setSelection(msgListView.getCount() - 1);
            }

            // ---在doInBackground 执行前被调用
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute(ThreadType.IO_THREAD);
    }
}
