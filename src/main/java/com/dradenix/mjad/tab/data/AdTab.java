/*
 * Holds one tab skin ad: top and bottom navigation background images, normal and dark-mode
 * selected and unselected icons for five tabs, and per-tab titles with selected and unselected
 * colour strings. An image counts as usable only if it exists and has a non-empty URL. The icon
 * set, the top background and the bottom background are each checked separately, so one part can
 * be valid while another is not.
 */
package com.dradenix.mjad.tab.data;

import android.text.TextUtils;

import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.enumdata.MojiAdPosition;

/**
 * 底部 tab 图标皮肤和顶部导航背景广告。每个 tab 有选中/未选中图标（以及深色模式图标）、标题和两种标题颜色
 */
public class AdTab extends MojiClickData {
	/**
	 * Fixed so that blobs stored by TabDbManager keep deserialising. Changing it makes previously
	 * saved ads fail to load, and TabDbManager then returns nothing.
	 */
	public static final long serialVersionUID = 1L;

	public MojiAdPosition position;
	public int property_type;

	/**
	 * 顶部、底部导航背景图
	 */
	public AdImageInfo tabTop;
	public AdImageInfo tabBottom;

	public AdImageInfo tabHome;
	public AdImageInfo tabHomeSelect;
	public AdImageInfo tabLive;
	public AdImageInfo tabLiveSelect;
	public AdImageInfo tabVideo;
	public AdImageInfo tabVideoSelect;
	public AdImageInfo tabMember;
	public AdImageInfo tabMemberSelect;
	public AdImageInfo tabMy;
	public AdImageInfo tabMySelect;

	public AdImageInfo darkTabHome;
	public AdImageInfo darkTabHomeSelect;
	public AdImageInfo darkTabLive;
	public AdImageInfo darkTabLiveSelect;
	public AdImageInfo darkTabVideo;
	public AdImageInfo darkTabVideoSelect;
	public AdImageInfo darkTabMember;
	public AdImageInfo darkTabMemberSelect;
	public AdImageInfo darkTabMy;
	public AdImageInfo darkTabMySelect;

	/**
	 * The text fields default to empty strings rather than null.
	 */
	public String tabHomeTitle = "";
	public String tabHomeSelectColorValue = "";
	public String tabHomeUnselectColorValue = "";
	public String tabLiveTitle = "";
	public String tabLiveSelectColorValue = "";
	public String tabLiveUnselectColorValue = "";
	public String tabVideoTitle = "";
	public String tabVideoSelectColorValue = "";
	public String tabVideoUnselectColorValue = "";
	public String tabVipTitle = "";
	public String tabVipSelectColorValue = "";
	public String tabVipUnselectColorValue = "";
	public String tabMeTitle = "";
	public String tabMeSelectColorValue = "";
	public String tabMeUnselectColorValue = "";

	private static boolean valid(AdImageInfo info) {
		// Both null info and an empty URL count as invalid.
		return info != null && !TextUtils.isEmpty(info.imageUrl);
	}

	/**
	 * 五个 tab 的选中和未选中图标都要有地址，深色模式图标不检查
	 */
	public boolean isTabIconValid() {
		// All ten checks must pass: for example, if only tabMySelect is null, the whole icon set
		// is rejected.
		return valid(tabHome) && valid(tabHomeSelect) && valid(tabLive) && valid(tabLiveSelect)
				&& valid(tabVideo) && valid(tabVideoSelect) && valid(tabMember) && valid(tabMemberSelect)
				&& valid(tabMy) && valid(tabMySelect);
	}

	public boolean isTabTopValid() {
		return valid(tabTop);
	}

	public boolean isTabBottomValid() {
		return valid(tabBottom);
	}

	@Override
	public String toString() {
		// Missing images are printed as empty URLs, and the result includes the icon validity
		// check.
		return "AdTab{id=" + id + ", position=" + position + ", tabTop=" + (tabTop == null ? "" : tabTop.imageUrl)
				+ ", tabBottom=" + (tabBottom == null ? "" : tabBottom.imageUrl) + ", iconValid=" + isTabIconValid() + '}';
	}
}
