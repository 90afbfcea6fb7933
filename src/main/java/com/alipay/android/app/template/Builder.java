package com.alipay.android.app.template;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a template page ({@link FBContext}) from a template and its data.
 *
 * The template engine's renderer is not part of this build: the page that {@link #create()} gives
 * is an empty view without a title bar or script, and it tells its load callback that it failed.
 */
public class Builder {
    private static final String TAG = "FBBuilder";

    private final Context context;
    private String templateId;
    private String templateJson;
    private String dataContent;
    private String businessId;
    private String bundleName;
    private int actionBarHeight;
    private boolean jsDebugger;
    private Resources contextResources;
    private TElementEventHandler eventHandler;
    private OnLoadCallback onLoadCallback;
    private FBPluginFactory pluginFactory;
    private final Map<String, String> appParams = new HashMap<String, String>();

    public Builder(Context context) {
        this.context = context;
    }

    public Builder setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public Builder setTemplateJson(String templateJson) {
        this.templateJson = templateJson;
        return this;
    }

    public Builder setDataContent(String dataContent) {
        this.dataContent = dataContent;
        return this;
    }

    public Builder setTElementEventHandler(TElementEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public Builder setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
        return this;
    }

    public Builder setBusinessId(String businessId) {
        this.businessId = businessId;
        return this;
    }

    public Builder setOnLoadCallback(OnLoadCallback onLoadCallback) {
        this.onLoadCallback = onLoadCallback;
        return this;
    }

    public Builder setBundleName(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public Builder setContextResources(Resources contextResources) {
        this.contextResources = contextResources;
        return this;
    }

    public Builder setJsDebugger(boolean jsDebugger) {
        this.jsDebugger = jsDebugger;
        return this;
    }

    public Builder setPluginFactory(FBPluginFactory pluginFactory) {
        this.pluginFactory = pluginFactory;
        return this;
    }

    public Builder setAppParams(Map<String, String> params) {
        if (params != null) {
            appParams.putAll(params);
        }
        return this;
    }

    /** The page: an empty view (no renderer); its load callback is told that the load failed. */
    public FBContext create() {
        LoggerFactory.getTraceLogger().warn(TAG, "no template renderer for " + templateId);
        final FrameLayout contentView = new FrameLayout(context);
        FBContext page = new FBContext() {
            @Override
            public View getContentView() {
                return contentView;
            }

            @Override
            public NavbarInterface getNav() {
                return null;
            }

            @Override
            public TemplateKeyboardService getDefaultKeyboardService() {
                return null;
            }

            @Override
            public void executeJs(String js) {
            }

            @Override
            public String executeJsWithResult(String js) {
                return null;
            }

            @Override
            public void destroy(Object arg) {
                contentView.removeAllViews();
            }
        };
        if (onLoadCallback != null) {
            onLoadCallback.onLoadFinish(page, false);
        }
        return page;
    }
}
