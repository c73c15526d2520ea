/*
 * Initializes the TTAdSdk advertising SDK once per process and then hands out its ad manager. init
 * delegates to initSdk, which builds a TTAdConfig from AppConfig values and the app name resource
 * and records success in a static flag. getAdManager checks that flag and throws until init has
 * run, so init must be called first.
 */
package com.pelmeren.bswBase.ads;

import android.content.Context;

import com.pelmeren.bswBase.config.AppConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalvatro.xingyun.R;

/**
 * 广告SDK初始化类
 */
public class AdSdkHelper {
    /**
     * Set only after TTAdSdk.init returns; if that call throws, the flag stays false and a later
     * init call tries again.
     */
    private static boolean initialized = false;

    public static TTAdManager getAdManager(){
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    public static void init(Context context){
        initSdk(context);
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(AppConfig.AD_APP_ID)//广告SDK接入平台分配的appid
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getResources().getString(R.string.app_name))     //appname, 可选项
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(AppConfig.DEBUG) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合,可选项
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
    }
}
