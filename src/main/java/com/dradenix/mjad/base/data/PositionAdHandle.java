/*
 * Pairs an ad position with the ad ids the server still treats as valid there.
 */
package com.dradenix.mjad.base.data;

import com.dradenix.mjad.enumdata.MojiAdPosition;

import java.util.List;

/**
 * 服务端下发的某广告位仍然有效的广告id
 */
public class PositionAdHandle {
    public MojiAdPosition adPosition;
    public List<Long> adIds;
}
