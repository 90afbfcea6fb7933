/*
 * Holds a view callback, the activity handle and framework services shared by concrete presenters.
 * The constructor stores the view, responsable and app, then looks up every service from the
 * micro-application context at once. The getters for the IO executor, image service and disk cache
 * run that lookup again when their field is still null. Subclasses and their callbacks read view
 * directly, and detachView sets it to null.
 */
package com.alipay.mobile.group.proguard.presenter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.group.app.GroupApp;
import com.alipay.mobile.group.proguard.memberview.GroupCallback;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Presenter基类
 */
public abstract class BasePresenter2<T extends GroupCallback> {
    
    /**
     * The app is stored before the lookup so that the lazy getters can retry with it later.
     */
    public BasePresenter2(T view, ActivityResponsable responsable, GroupApp app) {
        this.view = view;
        this.app = app;
        this.responsable = responsable;
        initServices(app);
    }

    /**
     * Fills all service fields in one pass, so a retry from any getter refreshes every one of
     * them; the IO executor comes from the TaskScheduleService found first, and AuthService alone
     * is fetched as an ext service.
     */
    private void initServices(GroupApp app) {
        final MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
        taskScheduleService = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());
        ioExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        imageService = (MultimediaImageService) microContext.findServiceByInterface(MultimediaImageService.class.getName());
        timelinePublishService = (SocialSdkTimelinePublishService) microContext.findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        diskLruCache = app.getDiskCache();
        authService = (AuthService) microContext.getExtServiceByInterface(AuthService.class.getName());
        videoService = (MultimediaVideoService) microContext.findServiceByInterface(MultimediaVideoService.class.getName());
    }

    /**
     * Changed by setView and cleared by detachView; work that finishes after an async step checks
     * it for null, as loadBoxes in GroupBoxPresenter does.
     */
    protected T view;

    public final ActivityResponsable responsable;
    
    private GroupApp app;

    /**
     * A null executor triggers one more full lookup, and whatever that lookup yields is returned
     * without a further check.
     */
    public final ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            initServices(app);
        }
        return ioExecutor;
    }

    private ThreadPoolExecutor ioExecutor;

    private TaskScheduleService taskScheduleService;

    public final void setView(T view) {
        this.view = view;
    }

    private MultimediaImageService imageService;

    public final MultimediaImageService getImageService() {
        if (imageService == null) {
            initServices(app);
        }
        return imageService;
    }

    private DiskLruCacheService diskLruCache;
    
    public final DiskLruCacheService getDiskLruCache() {
        if (diskLruCache == null) {
            initServices(app);
        }
        return diskLruCache;
    }

    SocialSdkTimelinePublishService timelinePublishService;


    private AuthService authService;
    
    MultimediaVideoService videoService;

    public void detachView() {
        this.view = null;
    }
}
