/*
 * Fills the router's map with a fixed table that maps each route path to the fully qualified
 * activity class MJRouter launches for it. MJRouter.init calls load with its own map. The key is
 * the string that Postcard.getPath() must match exactly, case included.
 */
package com.dradenix.router;

import java.util.Map;

public class ActivityInfo {

    /**
     * Uses put, so these 26 paths replace any entries already stored under them. Other keys in the
     * map are left alone.
     */
    public static void load(Map<String, RouteMeta> routes) {
        // Each RouteMeta gets the destination class name first, then the path twice.
        // MJRouter.buildIntent pairs routeMeta.getDestination() with the application's package
        // name to form the ComponentName.
        routes.put("lunarPhase/main", new RouteMeta("com.dradenix.mjlunarphase.MJLunarPhaseActivity", "lunarPhase/main", "lunarPhase/main"));
        // Destinations may sit in any Java package, as these wallet entries show, because the
        // ComponentName takes the class name verbatim. The class must still be an activity
        // declared by this application.
        routes.put("wallet/old_cash_withdraw", new RouteMeta("moji.com.mjwallet.OldCashWithdrawActivity", "wallet/old_cash_withdraw", "wallet/old_cash_withdraw"));
        routes.put("wallet/merge", new RouteMeta("moji.com.mjwallet.WalletMergeActivity", "wallet/merge", "wallet/merge"));
        routes.put("web/activity", new RouteMeta("com.dradenix.webview.BrowserActivity", "web/activity", "web/activity"));
        routes.put("login/bindMobile", new RouteMeta("com.dradenix.mjweather.me.activity.BindMobileActivity", "login/bindMobile", "login/bindMobile"));
        routes.put("wallet/bill_list", new RouteMeta("moji.com.mjwallet.list.BillListActivity", "wallet/bill_list", "wallet/bill_list"));
        routes.put("condition/conditionDetail", new RouteMeta("com.dradenix.mjweather.weather.condition.WeatherCorrectActivity", "condition/conditionDetail", "condition/conditionDetail"));
        routes.put("wallet/account", new RouteMeta("moji.com.mjwallet.WalletAccountManageActivity", "wallet/account", "wallet/account"));
        routes.put("gold/redPaper", new RouteMeta("com.dradenix.mjweather.gold.actvity.GoldRedPaperActivity", "gold/redPaper", "gold/redPaper"));
        routes.put("ad/native", new RouteMeta("com.dradenix.mjad.nativepage.AdNativeActivity", "ad/native", "ad/native"));
        routes.put("taskCenter/regulation", new RouteMeta("com.dradenix.mjtaskcenter.RegulationNativeActivity", "taskCenter/regulation", "taskCenter/regulation"));
        routes.put("gold/gold_coin_explain", new RouteMeta("com.dradenix.mjweather.gold.view.MeGoldExplainActivity", "gold/gold_coin_explain", "gold/gold_coin_explain"));
        routes.put("ad/videoNative", new RouteMeta("com.dradenix.mjad.nativepage.VideoNativeActivity", "ad/videoNative", "ad/videoNative"));
        routes.put("wallet/extract_progress", new RouteMeta("moji.com.mjwallet.progress.ExtractProgressActivity", "wallet/extract_progress", "wallet/extract_progress"));
        routes.put("taskCenter/shakeGold", new RouteMeta("com.dradenix.mjtaskcenter.TaskCenterShakeGoldActivity", "taskCenter/shakeGold", "taskCenter/shakeGold"));
        routes.put("main/dailyDetail", new RouteMeta("com.dradenix.mjweather.dailydetail.DailyDetailActivity", "main/dailyDetail", "main/dailyDetail"));
        routes.put("short/time", new RouteMeta("com.dradenix.mjweather.shorttimedetail.ShortTimeCastActivity", "short/time", "short/time"));
        routes.put("wallet/cash_extract_info", new RouteMeta("moji.com.mjwallet.CashExtractInfoActivity", "wallet/cash_extract_info", "wallet/cash_extract_info"));
        routes.put("wallet/qa", new RouteMeta("moji.com.mjwallet.qa.WalletQAActivity", "wallet/qa", "wallet/qa"));
        // Paths are flat strings with no hierarchy: 'phase/calender' and 'lunarPhase/main' lead to
        // the same package despite different prefixes, and a misspelled lookup simply misses the
        // map.
        routes.put("camera/photoFragment", new RouteMeta("com.dradenix.photo.PhotoFragmentActivity", "camera/photoFragment", "camera/photoFragment"));
        routes.put("login/snsCode", new RouteMeta("com.dradenix.mjweather.me.activity.LoginBySnsCodeActivity", "login/snsCode", "login/snsCode"));
        routes.put("phase/calender", new RouteMeta("com.dradenix.mjlunarphase.calender.PhaseCalenderActivity", "phase/calender", "phase/calender"));
        routes.put("login/oneKey", new RouteMeta("com.dradenix.mjweather.me.activity.LoginByOneKeyActivity", "login/oneKey", "login/oneKey"));
        routes.put("wallet/main", new RouteMeta("moji.com.mjwallet.main.WalletMainActivity", "wallet/main", "wallet/main"));
        routes.put("feed/feedDetail", new RouteMeta("com.dradenix.mjweather.feed.FeedDetailsActivity", "feed/feedDetail", "feed/feedDetail"));
        // A path absent from this table makes buildIntent throw IllegalArgumentException, so an
        // activity becomes routable only once it has a put line here.
        routes.put("feed/zakerRoot", new RouteMeta("com.dradenix.mjweather.feed.ZakerRootActivity", "feed/zakerRoot", "feed/zakerRoot"));
    }
}
