/*
 * Manages the dynamic templates that render message cards through DynamicTemplateService. A
 * template id waits in pendingTemplates, mapped to its request parameters, until a download round
 * reports it did not fail. It then moves into templateIds with a number counting up from 10. The
 * default template "WALLET-FWC@remindDefaultText" is registered in the constructor and loaded from
 * resources at the start of each download round, and it is the fallback whenever a requested
 * template is still pending or rendering fails. The prepare methods queue ids and then run a
 * download round.
 */
package com.alipay.messagebox.birdview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @Description
 * 鸟巢模板的工具
 * 
 */
public final class BirdnestTempHelper {
    /**
     * Registering the default id here gives it number 10, so prepareTemplate never queues it for
     * download.
     */
    public BirdnestTempHelper(Activity activity) {
        pendingTemplates = new HashMap<String, String>();
        templateIds = new HashMap<String, Integer>();
        nextTemplateId = 10;
        this.activity = activity;
        registerTemplateId("WALLET-FWC@remindDefaultText");
    }

    /**
     * Looks up the service lazily and caches it in the public field; a null result is not cached,
     * so the lookup repeats on the next call.
     */
    private DynamicTemplateService getTemplateService() {
        if (templateService == null) {
            MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            templateService = microApplicationContext == null ? null : (DynamicTemplateService) microApplicationContext.getExtServiceByInterface(DynamicTemplateService.class.getName());
        }
        return templateService;
    }

    /**
     * Only ids reported with a status other than FAIL leave the pending map and get a number;
     * failed ids stay pending and are sent again in the next round.
     */
    private void downloadPendingTemplates(Context context1) {
        getTemplateService().getTemplateFromResources("WALLET-FWC@remindDefaultText", activity.getResources());
        if (!pendingTemplates.isEmpty()) {
            // handleBirdResponse receives the whole pending map and returns a status for each
            // template id.
            Map<String, DynamicTemplateService.TemplateStatus> map1 = getTemplateService().handleBirdResponse(pendingTemplates, context1);
            Iterator<Entry<String, DynamicTemplateService.TemplateStatus>> iterator = map1.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (entry.getValue() == DynamicTemplateService.TemplateStatus.FAIL) {
                    LogCatLog.i("messagebox", (new StringBuilder("down load template fail:")).append((String) entry.getKey()).toString());
                    continue;
                }
                pendingTemplates.remove(entry.getKey());
                registerTemplateId((String) entry.getKey());
            }
        }
    }

    private Map<String, String> pendingTemplates;
    Map<String, Integer> templateIds;
    /**
     * Next number to hand out; starts at 10 and grows by one for each newly registered id.
     */
    private int nextTemplateId;
    private Activity activity;

    private void prepareTemplate(Context context, String templateId) {
        // Skips ids that are already numbered or already queued, so preparing the same template
        // again asks the service for its parameters only once.
        if (!templateIds.containsKey(templateId) && !pendingTemplates.containsKey(templateId)) {
            String param = getTemplateService().birdParams(templateId, context);
            pendingTemplates.put(templateId, param);
        }
    }

    public DynamicTemplateService templateService;

    /**
     * Synchronized around the check and the increment, so two registrations cannot share a number;
     * an id already present keeps its number.
     */
    private synchronized void registerTemplateId(String templateId) {
        if (!templateIds.containsKey(templateId)) {
            Map<String, Integer> map = templateIds;
            int id = nextTemplateId;
            map.put(templateId, Integer.valueOf(id));
            nextTemplateId = nextTemplateId + 1;
        }
    }

    /**
     * If rendering throws or yields null, the finally block renders the default template with the
     * same data; an exception from that fallback call is not caught here.
     */
    public final View createBirdView(String templateId, JSONObject data) {
        View view = null;
        try {
            view = generateBirdView(templateId, data, null);
        }catch (Exception ex){
            LogCatLog.printStackTraceAndMore(ex);
        }
        finally {
            if(view == null){
                view = generateBirdView("WALLET-FWC@remindDefaultText", data, null);
            }
        }
        return view;
    }

    final View generateBirdView(String templateId, JSONObject data, View view) {
        long currentTimeMillis = System.currentTimeMillis();
        String templateId_ = templateId;
        // A template still waiting for download is swapped for the default, so the card can render
        // now.
        if (pendingTemplates.containsKey(templateId)) {
            templateId_ = "WALLET-FWC@remindDefaultText";
        }
        // A reused view goes through the service overload with a trailing true; only freshly
        // generated views get the rounded outline.
        if (view != null) {
            view = getTemplateService().generateView(templateId_, data, null, null, activity, view, true);
            LogCatUtil.info("MsgBoxApp_BirdnestTempHelper", (new StringBuilder("templateId = ")).append(templateId_).append(", 复用鸟巢view耗时：").append(System.currentTimeMillis() - currentTimeMillis).toString());
        } else {
            view = getTemplateService().generateView(templateId_, data, null, null, activity, null);
            LogCatUtil.info("MsgBoxApp_BirdnestTempHelper", (new StringBuilder("templateId = ")).append(templateId_).append(", 首次生成鸟巢view 耗时：").append(System.currentTimeMillis() - currentTimeMillis).toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public final void getOutline(View view, Outline outline) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                int left = 0;
                                int top = 0;
                                int right = view.getWidth();
                                int bottom = view.getHeight();
                                // The outline is the view's full bounds with corners rounded by
                                // the card_radius dimension, and setClipToOutline then clips
                                // drawing to that shape.
                                int radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.card_radius);
                                outline.setRoundRect(left, top, right, bottom, radius);
                            } catch (Exception e) {
                                LogCatUtil.info("MsgBoxApp_BirdnestTempHelper", (new StringBuilder("Outline Exception: ")).append(e.getMessage()).toString());
                            }
                        }
                        return;
                    }
                });
                view.setClipToOutline(true);
            }
        }
        return view;
    }

    /**
     * A message without a template id is ignored; otherwise its template is queued and a download
     * round runs at once.
     */
    public final void prepareForMessage(MessageInfo msgInfo, Context context) {
        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.templateId)) {
            prepareTemplate(context, msgInfo.templateId);
            downloadPendingTemplates(context);
        }
        return;
    }

    /**
     * Queues the default template and each message's template, then runs one download round for
     * all of them; a null list is logged and nothing is queued.
     */
    public final void prepareForMessages(List<MessageInfo> msgInfos, Context context) {
        if (msgInfos == null) {
            LogCatUtil.error("MsgBoxApp_BirdnestTempHelper", "prepareBraleTroTemp: msgInfoList is null");
            return;
        }
        prepareTemplate(context, "WALLET-FWC@remindDefaultText");
        for (Iterator iterator = msgInfos.iterator(); iterator.hasNext(); ) {
            MessageInfo messageinfo = (MessageInfo) iterator.next();
            prepareTemplate(context, messageinfo.templateId);
        }
        downloadPendingTemplates(context);
    }
}
