/*
 * Pairs each index kind with its numeric type code and offers a lookup from a code back to its
 * constant.
 */
package com.dradenix.webview.data

enum class IndexType(val type: Int) {
    /**
     * 限行指数：1
     */
    CAR_LIMIT_INDEX(1),
    /**
     * 穿衣指数：20
     */
    CLOTHES_INDEX(20),
    /**
     * 钓鱼指数：28
     */
    FISH_INDEX(28),

    /**
     * 化妆指数：7
     */
    MAKE_UP_INDEX(7),

    /**
     * 洗车指数：17
     */
    WASH_CAR(17),

    /**
     * 感冒指数：12
     */
    COLD_INDEX(12),

    /**
     * 运动指数：26
     */
    SPORT_INDEX(26),

    /**
     * 紫外线指数：21
     */
    UVI_INDEX(21);

    companion object StaticParams {

        /**
         * Scans values() in declaration order on every call. For example, 20 gives CLOTHES_INDEX,
         * while a code with no constant, such as 3, gives null.
         */
        fun getIndexTypefromIndexNum(index: Int): IndexType? {
            for (type in IndexType.values()) {
                if (type.type == index) {
                    return type;
                }
            }
            return null
        }
    }
}
