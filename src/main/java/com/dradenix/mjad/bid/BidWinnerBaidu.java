/*
 * Holds int codes 1, 2, 3 and 5, one for each named ad source.
 */
package com.dradenix.mjad.bid;

public interface BidWinnerBaidu {

    int BQT_AD = 2;
    int CSJ_AD = 1;
    int OTHER_AD = 5;
    int YLH_AD = 3;
}
