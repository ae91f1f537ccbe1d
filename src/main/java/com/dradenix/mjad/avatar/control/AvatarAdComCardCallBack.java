/*
 * Callback for the card part of a suit-clothes ad; both methods take a session id string along
 * with the result.
 */
package com.dradenix.mjad.avatar.control;

import com.dradenix.mjad.avatar.data.AvatarCard;
import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 换装广告里的卡片交给气泡窗口：card 可为 null（清掉换装卡片），isClothesShown 表示换装是否已画出
 */
public interface AvatarAdComCardCallBack {
    void onSuccess(AvatarCard card, String sessionId, boolean isClothesShown);

    void onFailed(ERROR_CODE errorCode, String sessionId);
}
