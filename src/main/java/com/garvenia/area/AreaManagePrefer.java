/*
 * Lazily created singleton over BasePreferences that keeps flags and strings for the add-city
 * search box and city list in the private preference file named by
 * PreferenceNameEnum.SETTING_PREFERENCE. Each accessor picks one KeyConstant and hands it to the
 * base class's typed getBoolean, getString, getInt or matching setter, so a setting's getter and
 * setter must name the same constant. Unsaved values are requested with defaults of false, an
 * empty string or 0.
 */
package com.garvenia.area;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

/**
 * 城市管理（列表）和搜索（列表）显示相关的本地数据存储
 */
public class AreaManagePrefer extends BasePreferences {
	//根据上下文获取 Application Context
    private static Context appContext = AppDelegate.getAppContext();
    
    private AreaManagePrefer() {
		super(appContext);
	}
    private static AreaManagePrefer instance;
    /**
     * @return 得到本SP实例对象
     */
    synchronized public static AreaManagePrefer getInstance(){
        if( null == instance ){
            instance = new AreaManagePrefer();
        }
        return instance;
    }
	@Override
	public String getPreferenceName() {
		// The file name is the enum constant's toString() result, so renaming that constant or
		// overriding its toString() changes which file is read.
		return PreferenceNameEnum.SETTING_PREFERENCE.toString();// 文件名
	}
	@Override
	public int getFileMode() {
		return Context.MODE_PRIVATE; // 文件默认模式
		// Context.MODE_PRIVATE  代表 私有的文件
	}
	/**
	 * 当点击关闭城市列表中的快速定位图标后标识值 (默认false)
	 */
    public boolean getHasCancelQuickAddLocation() {
    	KeyConstant key = KeyConstant.KEY_HAS_CANCEL_SHOW_QUICK_ADD_LOCATION;
        // Returns the default false until setHasCancelQuickAddLocation has stored a value.
        return getBoolean(key, false);
    }
	/**
	 * 保存 是否已点击了关闭城市列表中的快速定位图标后 标识值
	 * @param isCancel true点击了删除; false没有删除, 默认false
	 */
    public void setHasCancelQuickAddLocation(boolean isCancel) {
    	KeyConstant key = KeyConstant.KEY_HAS_CANCEL_SHOW_QUICK_ADD_LOCATION;
    	setBoolean(key, isCancel);
    }
    /**
     * 是否已经移动过城市列表
     * @param hasMoved 默认false
     */
    public void setHasMovedLocation(boolean hasMoved){
    	KeyConstant key = KeyConstant.KEY_HAS_MOVED_LOCATION;
    	setBoolean(key, hasMoved);
    }
    /**
     * 是否删除过城市
     * @param hasDeleted 默认false
     */
    public void setHasDeletedLocation(boolean hasDeleted){
    	KeyConstant key = KeyConstant.KEY_HAS_DELETED_LOCATION;
    	setBoolean(key, hasDeleted);
    }
    
    /**
     * 获取搜索框上提示语
     * @return
     */
    public String getCitySearchHeaderName(){
    	KeyConstant key = KeyConstant.KEY_CITY_SEARCH_HEADER_NAME;
    	// Passes an empty string as the default for a hint that has never been saved.
    	return getString(key, "");
    }
    /**
     * 保存搜索框上提示语
     * @param hintString
     */
    public void saveCitySearchHeaderName(String hintString){
    	KeyConstant key = KeyConstant.KEY_CITY_SEARCH_HEADER_NAME;
    	setString(key, hintString);
    }

    /**
     * 获取搜索框背景图url
     * @return
     */
    public String getCitySearchBgUrl(){
    	KeyConstant key = KeyConstant.CITY_SEARCH_BACKGROUND_URL;
    	// Same empty-string default as the hint; nothing here checks that a saved value is a
    	// well-formed URL.
    	return getString(key, "");
    }
    /**
     * 保存搜索框背景图url
     * @param backgroundUrl
     */
    public void saveCitySearchBgUrl(String backgroundUrl){
    	KeyConstant key = KeyConstant.CITY_SEARCH_BACKGROUND_URL;
    	setString(key, backgroundUrl);
    }
    
    /**
     * 获取搜索框头部内容
     * @return
     */
    public String getCitySearchHeaderContent(){
    	KeyConstant key = KeyConstant.CITY_SEARCH_HEADER_CONTENT;
    	return getString(key, "");
    }
    /**
     * 保存搜索框头部内容
     * @param content
     */
    public void saveCitySearchHeaderContent(String content){
    	KeyConstant key = KeyConstant.CITY_SEARCH_HEADER_CONTENT;
    	setString(key, content);
    }
	/**
	 * 获取是否需要隐藏首刷选择地区界面的自动定位动画的标志
	 * @return int 默认0
	 */
    public int getIsHideAutoLocationAnimation() {
    	KeyConstant key = KeyConstant.CITY_HIDE_AUTO_LOCATION_ANIMATION;
        // The flag is stored as an int rather than a boolean, with 0 as the default; this class
        // gives no meaning to nonzero values, which are left to the callers.
        return getInt(key, 0);
    }
	/**
	 * 保存是否需要隐藏首刷选择地区界面的自动定位动画的标志
	 * @param value int 配置的逻辑标志
	 */
    public void saveIsHideAutoLocationAnimation(int value) {
    	KeyConstant key = KeyConstant.CITY_HIDE_AUTO_LOCATION_ANIMATION;
    	setInt(key, value);
    }
    /**
     * 获取是否需要永久隐藏首刷定位权限提示对话框的配置, 默认0
     * @return
     */
    public int getIsHideFirstRunPermissionDialogForever(){
    	KeyConstant key = KeyConstant.IS_HIDE_FIRST_RUN_PERMISSION_DIALOG_FOREVER;
        // Uses the same int convention as the animation flag, with 0 when nothing has been saved.
        return getInt(key, 0);
    }
    /**
     * 保存是否需要永久隐藏首刷定位权限提示对话框的配置
     * @param value
     */
    public void saveIsHideFirstRunPermissionDialogForever(int value){
    	KeyConstant key = KeyConstant.IS_HIDE_FIRST_RUN_PERMISSION_DIALOG_FOREVER;
    	setInt(key, value);
    }
	/**
	 * 保存当前类所有key的enum
	 * (改这里时记得改上面的方法)
	 */
	private static enum KeyConstant implements IPreferKey{
		/**
		 * 当点击关闭城市列表中的快速定位图标后标识值 (默认false)
		 */
		KEY_HAS_CANCEL_SHOW_QUICK_ADD_LOCATION,
		/**
		 * 城市列表曾经移动过 (默认false)
		 */
		KEY_HAS_MOVED_LOCATION,
		/**
		 * 城市列表曾经删除过城市 (默认false)
		 */
		KEY_HAS_DELETED_LOCATION,
		/**
		 * 添加城市搜索框的提示信息
		 */
		KEY_CITY_SEARCH_HEADER_NAME,
		/**
		 * 添加城市搜索框提示的背景图url
		 */
		CITY_SEARCH_BACKGROUND_URL,
		/**
		 * 添加城市搜索框头部内容
		 */
		CITY_SEARCH_HEADER_CONTENT,
		/**
		 * 标识 首刷选择地区界面的自动定位动画是否需要隐藏 (默认0)
		 */
		CITY_HIDE_AUTO_LOCATION_ANIMATION,
		/**
		 * 标识 是否需要永久隐藏首刷定位权限提示对话框 (默认0)
		 */
		IS_HIDE_FIRST_RUN_PERMISSION_DIALOG_FOREVER
	}
}
