package com.dradenix.multiplestatuslayout;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    /**
     * 空数据View 布局ID
     */
    public static final int emptyView = 0x7f0400d6;
    /**
     * 加载失败View 布局ID
     */
    public static final int errorView = 0x7f0400d7;
    public static final int isLightMode = 0x7f040128;
    public static final int layoutMode = 0x7f04013c;
    /**
     * 加载中View 布局ID
     */
    public static final int loadingView = 0x7f04018c;
    /**
     * 无网络View 布局ID
     */
    public static final int noNetworkView = 0x7f0402a3;
  }

  public static final class color {
    private color() {}

    public static final int black_20p = 0x7f060049;
    public static final int black_36p = 0x7f06004b;
    public static final int black_float_tip_bk = 0x7f060056;
    public static final int dark_text = 0x7f06009d;
    public static final int message_sub_text_color = 0x7f0600d8;
    public static final int message_sub_text_color_light = 0x7f0600d9;
    public static final int message_text_color = 0x7f0600da;
    public static final int primary_color = 0x7f060369;
    public static final int selector_action_text = 0x7f060381;
    public static final int selector_action_text_white = 0x7f060382;
    public static final int white = 0x7f0603cc;
    public static final int white_half = 0x7f0603d9;
  }

  public static final class dimen {
    private dimen() {}

    public static final int distance_margin = 0x7f0700af;
    public static final int float_tip_height = 0x7f0700c7;
    public static final int float_view_icon_padding = 0x7f0700c8;
    public static final int icon_drawable_size = 0x7f0700d5;
    public static final int msl_info_content_text_size = 0x7f070196;
    public static final int msl_info_single_text_size = 0x7f070197;
    public static final int msl_info_title_text_size = 0x7f070198;
    public static final int text_msg_size = 0x7f0701f3;
  }

  public static final class drawable {
    private drawable() {}

    public static final int btn_light_normal = 0x7f0801bc;
    public static final int btn_light_press = 0x7f0801bd;
    public static final int btn_normal = 0x7f0801be;
    public static final int btn_press = 0x7f0801c0;
    public static final int ic_loading_center = 0x7f080398;
    public static final int ic_loading_center_white = 0x7f080399;
    public static final int ic_loading_grey = 0x7f08039b;
    public static final int icon_close = 0x7f0803ad;
    public static final int icon_close_pressed = 0x7f0803b1;
    public static final int loading_animated_dark = 0x7f0803fc;
    public static final int loading_animated_dark_small = 0x7f0803fd;
    public static final int loading_animated_light = 0x7f0803fe;
    public static final int selector_action_btn = 0x7f0804a9;
    public static final int selector_action_btn_white = 0x7f0804aa;
    public static final int selector_close_btn = 0x7f0804ac;
    public static final int view_icon_empty = 0x7f080575;
    public static final int view_icon_empty_no_city = 0x7f080576;
    public static final int view_icon_empty_no_comment = 0x7f080577;
    public static final int view_icon_empty_no_friend = 0x7f080578;
    public static final int view_icon_empty_no_message = 0x7f080579;
    public static final int view_icon_empty_no_moment = 0x7f08057a;
    public static final int view_icon_empty_no_picture = 0x7f08057b;
    public static final int view_icon_empty_no_praise = 0x7f08057c;
    public static final int view_icon_empty_no_rank = 0x7f08057d;
    public static final int view_icon_empty_no_search = 0x7f08057e;
    public static final int view_icon_error = 0x7f08057f;
    public static final int view_icon_error_light = 0x7f080580;
    public static final int view_icon_no_network = 0x7f080581;
    public static final int view_icon_no_network_light = 0x7f080582;
  }

  public static final class id {
    private id() {}

    public static final int CENTER = 0x7f090001;
    public static final int NORMAL = 0x7f09000e;
    public static final int TOP = 0x7f090017;
    public static final int content_view = 0x7f09010d;
    public static final int empty_retry_view = 0x7f090162;
    public static final int empty_view = 0x7f090163;
    public static final int error_retry_view = 0x7f090166;
    public static final int error_view = 0x7f090167;
    public static final int iv_icon = 0x7f09023e;
    public static final int loading_view = 0x7f090323;
    public static final int no_network_retry_view = 0x7f090388;
    public static final int no_network_view = 0x7f090389;
    public static final int pb_progress = 0x7f0903bd;
    public static final int space_bottom_status = 0x7f0904f1;
    public static final int tv_action_view = 0x7f09059b;
    public static final int tv_close = 0x7f0905d6;
    public static final int tv_message = 0x7f090615;
    public static final int tv_sub_message = 0x7f090662;
  }

  public static final class integer {
    private integer() {}

    public static final int loading_duration = 0x7f0a0009;
  }

  public static final class layout {
    private layout() {}

    public static final int msl_float_tip_view = 0x7f0c017e;
    public static final int msl_loading_view = 0x7f0c017f;
    public static final int msl_status_view = 0x7f0c0180;
    public static final int msl_status_view_top = 0x7f0c0181;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0f007f;
    public static final int click_retry = 0x7f0f00ce;
    public static final int empty_data = 0x7f0f012b;
    public static final int empty_view_hint = 0x7f0f012c;
    public static final int error_view_hint = 0x7f0f0131;
    public static final int loading = 0x7f0f01c0;
    public static final int no_network = 0x7f0f0278;
    public static final int no_network_view_hint = 0x7f0f0279;
    public static final int server_error = 0x7f0f030c;
  }

  public static final class style {
    private style() {}

    public static final int ActionText = 0x7f100005;
    public static final int MultipleStatusView = 0x7f1000e6;
    public static final int MultipleStatusView_Content = 0x7f1000e7;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * Attributes that can be used with a MJMultipleStatusLayout.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_emptyView com.dradenix.multiplestatuslayout:emptyView}</code></td><td>空数据View 布局ID</td></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_errorView com.dradenix.multiplestatuslayout:errorView}</code></td><td>加载失败View 布局ID</td></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_isLightMode com.dradenix.multiplestatuslayout:isLightMode}</code></td><td></td></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_layoutMode com.dradenix.multiplestatuslayout:layoutMode}</code></td><td></td></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_loadingView com.dradenix.multiplestatuslayout:loadingView}</code></td><td>加载中View 布局ID</td></tr>
     * <tr><td><code>{@link #MJMultipleStatusLayout_noNetworkView com.dradenix.multiplestatuslayout:noNetworkView}</code></td><td>无网络View 布局ID</td></tr>
     * </table>
     * @see #MJMultipleStatusLayout_emptyView
     * @see #MJMultipleStatusLayout_errorView
     * @see #MJMultipleStatusLayout_isLightMode
     * @see #MJMultipleStatusLayout_layoutMode
     * @see #MJMultipleStatusLayout_loadingView
     * @see #MJMultipleStatusLayout_noNetworkView
     */
    public static final int[] MJMultipleStatusLayout = {
      0x7f0400d6, 0x7f0400d7, 0x7f040128, 0x7f04013c,
      0x7f04018c, 0x7f0402a3
    };

    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#emptyView}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:emptyView
     */
    public static final int MJMultipleStatusLayout_emptyView = 0;
    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#errorView}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:errorView
     */
    public static final int MJMultipleStatusLayout_errorView = 1;
    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#isLightMode}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:isLightMode
     */
    public static final int MJMultipleStatusLayout_isLightMode = 2;
    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#layoutMode}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:layoutMode
     */
    public static final int MJMultipleStatusLayout_layoutMode = 3;
    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#loadingView}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:loadingView
     */
    public static final int MJMultipleStatusLayout_loadingView = 4;
    /**
     * <p>This symbol is the offset where the {@link com.dradenix.multiplestatuslayout.R.attr#noNetworkView}
     * attribute's value can be found in the {@link #MJMultipleStatusLayout} array.
     *
     * @attr name com.dradenix.multiplestatuslayout:noNetworkView
     */
    public static final int MJMultipleStatusLayout_noNetworkView = 5;
  }
}
