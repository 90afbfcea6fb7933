package com.alipay.mobile.personalbase.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.service.HomeCardLoadService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the social SDK parts for the signed-in user. The parts are built into the program, so a
 * load sets the card module up for the user (through HomeCardLoadService, when it is there), the
 * chat module (through SocialSdkChatService, whenever it is not loaded for the user), the
 * timeline module (SocialSdkTimeLineService, which skips a load for the same user) and
 * marks the parts loaded; the caller's callback then hears of it (a message whose what is the
 * loaded flags). Callbacks stay registered until removeCallback.
 */
public class SocialSdkLoadServiceImpl extends SocialSdkLoadService {
    private static final String TAG = "pb_SdkLoad";

    private final List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();
    private volatile int loadedFlags = 0;
    private String loadedUserId;

    @Override
    protected void onCreate(Bundle bundle) {
        SocialLogger.info(TAG, "SocialSdkLoadService onCreate");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        SocialLogger.info(TAG, "SocialSdkLoadService onDestroy");
    }

    @Override
    public void loadSdk(boolean forceLoad, boolean delayEnableWatcher, Handler.Callback callback) {
        loadSdk(forceLoad, delayEnableWatcher, callback, false);
    }

    @Override
    public void loadSdk(boolean forceLoad, boolean delayEnableWatcher, Handler.Callback callback, boolean setAlive) {
        if (callback != null) {
            synchronized (callbacks) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
        String userId = BaseHelperUtil.obtainUserId();
        boolean load;
        synchronized (this) {
            load = forceLoad || loadedFlags == 0 || loadedUserId == null || !loadedUserId.equals(userId);
            if (load) {
                loadedUserId = userId;
            }
        }
        if (load) {
            SocialLogger.info(TAG, "loadSdk for " + userId + " force " + forceLoad);
            HomeCardLoadService cardLoadService = (HomeCardLoadService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(HomeCardLoadService.class.getName());
            if (cardLoadService != null && userId != null && !cardLoadService.isModuleLoaded()) {
                cardLoadService.loadSocialCardModule(userId);
            }
            synchronized (this) {
                loadedFlags |= CONTACT_SDK_LOADED | CARD_SDK_LOADED;
            }
        }
        SocialSdkContactService contactService = (SocialSdkContactService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (contactService != null && userId != null
                && (!contactService.isModuleLoaded() || !contactService.isContactDataManagerGood(userId))) {
            contactService.loadContactModule(userId);
        }
        SocialSdkChatService chatService = (SocialSdkChatService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkChatService.class.getName());
        if (chatService != null && userId != null
                && (!chatService.isModuleLoaded() || !chatService.isChatDataManagerGood(userId))) {
            chatService.loadChatModule(userId);
        }
        SocialSdkTimeLineService timeLineService = (SocialSdkTimeLineService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkTimeLineService.class.getName());
        if (timeLineService != null && userId != null) {
            timeLineService.loadTimeLineModule(userId);
        }
        notifyCallbacks(callback);
    }

    private void notifyCallbacks(Handler.Callback only) {
        List<Handler.Callback> targets;
        synchronized (callbacks) {
            targets = only != null ? java.util.Collections.singletonList(only) : new ArrayList<Handler.Callback>(callbacks);
        }
        for (Handler.Callback target : targets) {
            Message message = Message.obtain();
            message.what = loadedFlags;
            try {
                target.handleMessage(message);
            } catch (Exception e) {
                SocialLogger.error(TAG, e);
            }
        }
    }

    @Override
    public void unloadSocialWatcher() {
        SocialLogger.info(TAG, "unloadSocialWatcher");
    }

    /** The parts that pages load on demand: chat, timeline and groups. */
    @Override
    public void enableExtraSdk() {
        synchronized (this) {
            loadedFlags |= CHAT_SDK_LOADED | TIMELINE_SDK_LOADED | GROUP_SDK_LOADED;
        }
    }

    @Override
    public boolean sdkLoadedState(int flag) {
        return (loadedFlags & flag) == flag;
    }

    @Override
    public void removeCallback(Handler.Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void unregisterAllSyncCallback() {
        synchronized (callbacks) {
            callbacks.clear();
        }
        synchronized (this) {
            loadedFlags = 0;
        }
    }

    @Override
    public void pipelineEnd() {
        SocialLogger.info(TAG, "sdk load pipeline end");
    }
}
