/*
 * Holds int outcome codes from 0 to 6, with SUCCESS as 0.
 */
package com.dradenix.mjad.bid;

public interface BiddingResult {

    int LOW_NET_PRICE = 1;
    int LOW_PRICE = 2;
    int NO_MATERIALS = 6;
    int NO_PRICE = 3;
    int OTHER = 4;
    int SUCCESS = 0;
    int TIME_OUT = 5;
}
