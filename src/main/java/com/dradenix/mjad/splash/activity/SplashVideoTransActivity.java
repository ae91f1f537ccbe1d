package com.dradenix.mjad.splash.activity;

/**
 * 热启动（从后台回到前台）时播放的视频开屏：与 SplashVideoActivity 相同，只是在清单里使用透明主题，
 * 由 TableScreenActivity 以 if_from_background=true 启动
 */
public class SplashVideoTransActivity extends SplashVideoActivity {
}
