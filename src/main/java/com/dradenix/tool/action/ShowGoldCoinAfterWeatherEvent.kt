package com.dradenix.tool.action

/**
 * The weather card has been shown, so pending gold coins can appear.
 */
class ShowGoldCoinAfterWeatherEvent
