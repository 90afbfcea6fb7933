/*
 * Produces the view for a dynamic-template message and wires up its click events. buildView
 * refreshes a recycled view with the message's extJson, or has DynamicTemplateService generate a
 * new one with an event handler. It then copies the first article into the store's share info. The
 * handler turns a "popMenu" action into the binder's highlighted menu, and passes any other action
 * type with its parameter to the store's presenter.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.pubsvc.app.util.AppMsgEntry;
import com.alipay.mobile.pubsvc.app.util.AppMsgItem;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;

public final class TemplateClickProcessor {
    /**
     * Looked up once in the constructor; buildView uses it both to generate views and to refresh
     * them.
     */
    private final DynamicTemplateService templateService;

    public final View buildView(final MessageStore store, final ChatItemBinder binder,
                                final View convertView, final View parent, final PublicChatMessage message) {
        // The entry must be an AppMsgEntry, or this cast throws before any view is built.
        final AppMsgEntry appInfo = (AppMsgEntry) message.msgEntry;
        View view = null;
        TElementEventHandler handler = new TElementEventHandler() {
            @Override
            public String onGetCustomAttr(Object object, String s) {
                return null;
            }

            @Override
            public boolean onAsyncEvent(EventType eventType, String s, ITemplateClickCallback iTemplateClickCallback) {
                return false;
            }

            // Reads param, itself a JSON string, then its action.params object, taking actionParam
            // as the target and actionType as the kind. Always returns true, including when
            // jsonObject is null.
            @Override
            public boolean onEvent(EventType eventType, String s, JSONObject jsonObject, Object object) {
                LogCatLog.i("PP_CommonProcessor", " params = " + jsonObject);
                if (jsonObject != null) {
                    //获取回调参数
                    JSONObject param = JSONObject.parseObject(jsonObject.getString("param"));
                    JSONObject clickVal = param.getJSONObject("action").getJSONObject("params");
                    String bizIdNew = clickVal.getString("actionParam");

                    String actionType = clickVal.getString("actionType");
                    if (TextUtils.equals("popMenu", actionType)) {
                        // The target starts as actionParam and is replaced by a non-empty first article
                        // url unless articleUrlFlag is set to something other than "y".
                        boolean needHandle = true;
                        if (!TextUtils.isEmpty(appInfo.enableFlag)) {
                            TextUtils.equals("y", appInfo.enableFlag);
                        }
                        if (!TextUtils.isEmpty(appInfo.articleUrlFlag)) {
                            needHandle = TextUtils.equals("y", appInfo.articleUrlFlag);
                        }
                        if (needHandle) {
                            try {
                                String articleUrl = appInfo.articles.get(0).url;
                                if (!TextUtils.isEmpty(articleUrl)) {
                                    bizIdNew = articleUrl;
                                }
                            } catch (Exception e) {
                                LogCatLog.e("PP_CommonProcessor", e);
                            }
                        }
                        // The menu uses the highlighted items and the parent view. The resolved
                        // target is what handleAction receives for items without a payload.
                        binder.showActionMenu(store.highlightedItems, message, parent, store,
                                bizIdNew);
                    } else {
                        // Without a presenter, actions other than the menu are dropped.
                        if (store.presenter != null) {
                            store.presenter.resolveParam(actionType, bizIdNew, null);
                        }
                    }
                }
                return true;
            }
        };

        // A failure in either path returns the unchanged convertView, which may be null. A null
        // view from the service is returned as it is, and share info is skipped.
        try {
            if (convertView != null) {
                // 如果 convertView 有值，需要手工设置模板数据
                templateService.resetViewData(message.extJson, binder.activity, convertView);
                view = convertView;
            } else {
                // 如果 convertView 没值，则模板框架会自动创建View，并设置数据原始数据
                view = templateService.generateView(message.targetId, message.extJson, handler,
                        String.valueOf(message.mId), binder.activity, convertView);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
            return convertView;
        }
        if (view == null) {
            return view;
        }

        try{
            // A failure while filling share info is logged, and the view is still returned.
            view = BuildShareInfo(view, store, message);
        }catch (Exception e){
            LogCatLog.printStackTraceAndMore(e);
        }

        return view;
    }


    public TemplateClickProcessor() {
        templateService = (DynamicTemplateService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(DynamicTemplateService.class.getName());
    }

    /**
     * Copies the first article's title, content, url and image url into the store's existing share
     * info, then returns target unchanged. The image url goes through fixPixelWidth, so a missing
     * one becomes an empty string. Any failure, such as an empty article list, is logged, and
     * fields already set keep their new values.
     */
    private final View BuildShareInfo(final View target, final MessageStore store, final PublicChatMessage message){
        try {
            PublicShareInfo shareInfo = store.shareInfo;
            try {
                AppMsgEntry entry = (AppMsgEntry) message.msgEntry;
                AppMsgItem item = entry.articles.get(0); // 这里是列表，取第一个
                shareInfo.articleTitle = item.title;
                shareInfo.articleContent = item.content;
                shareInfo.articleImageUrl = ChatItemBinder.fixPixelWidth(item.imageUrl);
                shareInfo.articleUrl = item.url;
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("StackTrace", e);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        return target;
    }
}
