/*
 * Maps numeric task identifiers to the tasks passed to ITaskCenterAPI.opTask and
 * watchVideoAndOpTask. The numbers used are 2 and 6 to 28, and fromTaskNum reverses the mapping
 * with a linear scan.
 */
package com.dradenix.iapi.taskcenter

enum class TaskType(val taskNum: Int) {
    FIRST_LOGIN_REWARD_GOLD(2),              // 登录签到
    FLOAT_GOLD(6),                           // 浮动金币
    WATCH_VIDEO(7),                          // 观看一个视频
    VIEW_SHORT_TIME_WEATHER(8),              //查看短时预报
    VIEW_DAILY_WEATHER(9),                   //查看24小时预报
    VIEW_FEED_DETAIL_3_TIMES(10),            //浏览三条资讯详情
    GOLD_BELOW_24HOUR(11),                   //查看24小时预报2倍金币
    SHAKE_REWARD_GOLD(12),                   // 首页摇一摇奖励广告
    /**
     * Shares 11 with GOLD_BELOW_24HOUR, so a lookup by 11 finds the constant declared earlier.
     */
    GOLD_BELOW_24HOUR_TASK_NUM(11),          //浏览24小时预报
    GOLD_FEED_LIST_TASK_NUM(13),             //浏览[feed]列表
    GOLD_AQI_TASK_NUM(14),                   //浏览[AQI]预报
    GOLD_SHORT_TASK_NUM(15),                 //浏览[短时预报]
    GOLD_DAILY_TASK_NUM(16),                 //浏览[24小时预报]
    GOLD_CAR_LIMIT_INDEX_TASK_NUM(17),       //浏览[车辆限行指数]
    GOLD_CLOTHES_INDEX_TASK_NUM(18),         //浏览[穿衣指数]
    GOLD_FISH_INDEX_TASK_NUM(19),            //浏览[钓鱼指数]
    GOLD_MAKE_UP_INDEX_TASK_NUM(20),         //浏览[化妆指数]
    GOLD_WASH_CAR_INDEX_TASK_NUM(21),        //浏览[洗车指数]
    GOLD_COLD_INDEX_TASK_NUM(22),            //浏览[感冒指数]
    GOLD_SPORT_INDEX_TASK_NUM(23),           //浏览[运动指数]
    GOLD_UVI_INDEX_TASK_NUM(24),             //浏览[紫外线指数]
    GOLD_MAIN_PAGE_TASK_NUM(25),             //浏览[主页]
    VIEW_CONDITION_WEATHER(26),              //查看今日天气
    VIEW_WEATHER_AQI(27),                    //查看天气资讯
    VIEW_PRASE_MOON(28);                      //查看赞赏月亮
    companion object {
        /**
         * Returns the first constant in declaration order whose number matches, or null for a
         * number with no constant, such as 1 or 3; values() builds a new array on each call.
         */
        fun fromTaskNum(taskNum: Int): TaskType? = values().find { it.taskNum == taskNum }
    }


}
