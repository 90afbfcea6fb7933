/*
 * Startup task that connects the emotion module to the rest of the app. It listens for launcher
 * tab-change broadcasts, installs the emotion parser into two text view classes, and registers the
 * emotion H5 plugin. Every hook is registered again each time run is called.
 */
package com.alipay.mobile.emotion.app;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;

import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.emotion.OnParseEmotionListener;
import com.alipay.mobile.emotion.manager.EmotionParser;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class EmotionInitTask implements Runnable {

    @Override
    public void run() {
        // 监听主tab 切换
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        // The registration is local to the process, and TabChangeListener reacts only when the
        // broadcast's "data" extra holds the home tab id.
        mLocalBroadcastManager.registerReceiver(new TabChangeListener(), intentFilter);

        // Both text view classes hand off to the same EmotionParser.parser, so text in either
        // widget gets the same emotion rendering; its boolean result is returned unchanged.
        APTextView.setParseEmotionListener(new OnParseEmotionListener() {
            @Override
            public boolean parser(Context context, SpannableStringBuilder out, CharSequence oldStr,
                    int alignment) {
                return EmotionParser.parser(context, out, oldStr, alignment);
            }
        });

        AUTextView.setParseEmotionListener(new com.alipay.mobile.antui.api.OnParseEmotionListener() {
            @Override
            public boolean parser(Context context, SpannableStringBuilder out, CharSequence oldStr,
                                  int alignment) {
                return EmotionParser.parser(context, out, oldStr, alignment);
            }
        });

        // 注册自定义的H5表情插件
        final H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "android-phone-wallet-emotion";
        config.className = "com.alipay.mobile.emotion.manager.EmotionH5Plugin";
        config.scope = "page";
        // Event names are separated by "|"; the plugin class named above is created with page
        // scope to handle them.
        config.setEvents("emotion.downloadEmotion|emotion.existEmotion|emotion.existEmotions|emotionInput");
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        // If the H5 service is not available, the plugin is not registered and nothing is
        // reported.
        if(h5Service!=null){
            h5Service.addPluginConfig(config);
        }
        
    }
}
