/*
 * Renders feed cards from a model's alert string, which is parsed as a URI. Its host picks a
 * legacy template manager (native, cdp, birdnest) or a custom listener, while a renderType query
 * of "container" routes through a CardContainer cached per alert string. Views from a ready
 * container get exposure tracking: the view tree is walked, and every view whose content
 * description parses as a BNExposureModel is bound to one shared ContainerExposureListener keyed
 * by seed. The constructor registers native templates and sets the class-level CardContainer
 * config, so it must run before createCardView; destroy empties the container cache.
 */
package com.alipay.android.render.engine;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.app.template.FBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.FBPluginFactory;
import com.alipay.android.render.engine.cardcontainer.birdnest.BirdNestCommonDataProcessor;
import com.alipay.android.render.engine.cardcontainer.birdnest.HeaderViewPlugin;
import com.alipay.android.render.engine.cardcontainer.cdp.CDPBannerDataProcessor;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.manager.BNCardTemplateManager;
import com.alipay.android.render.engine.manager.CDPCardTemplateManager;
import com.alipay.android.render.engine.manager.NativeCardTemplateManager;
import com.alipay.android.render.engine.manager.datasource.FortuneDataSourceCreator;
import com.alipay.android.render.engine.model.BNExposureModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.template.ICustomTemplateListener;
import com.alipay.android.render.engine.template.TemplateUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.belrovia.wealth.home.cardcontainer.core.ContainerIllegalArgException;
import com.belrovia.wealth.home.cardcontainer.core.container.CardContainer;
import com.belrovia.wealth.home.cardcontainer.core.template.ContainerConfig;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class CardTemplateService {

    //container list
    private HashMap<String, CardContainer> containers = new HashMap<String, CardContainer>();
    //native template manager
    private NativeCardTemplateManager nativeManager = new NativeCardTemplateManager();
    //cdp template manager
    private CDPCardTemplateManager cdpManager = new CDPCardTemplateManager();
    //bn template manager
    private BNCardTemplateManager bnManager = new BNCardTemplateManager();
    //fortune data source creator
    private FortuneDataSourceCreator dataSourceCreator;
    //自定义模板监听
    private ICustomTemplateListener templateListener;

    /**
     * 固有模板、市场模板、cdp模板（bannerview）初始化对象
     *
     * @param context
     * @param container
     */
    public CardTemplateService(Context context, String container) {
        // Registration must come before any createCardView call, since nativeManager.hasTemplate
        // is checked against these templates.
        nativeManager.registerTemplates(TemplateUtils.getTemplates());
        LoggerUtils.init(container);

        dataSourceCreator = new FortuneDataSourceCreator();

        // Class-level call; dataSourceCreator must already be assigned because
        // createContainerConfig reads it.
        CardContainer.setConfig(createContainerConfig());

        // Assigned last, and bindItemExposure dereferences it, so views can only be bound once
        // construction has finished.
        exposureListener = new ContainerExposureListener(context);
    }

    /**
     * 绑定container items的公共属性（j曝光）
     * <p/>
     * 给container底下的每个view绑定spm
     *
     * @param view
     */
    private void bindChildViews(View view) {
        // A group's children are bound but not the group itself, while a plain view is bound
        // directly; bindItemExposure calls back here for nested groups, so the whole subtree below
        // the root is visited.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, len = vg.getChildCount(); i < len; i++) {
                bindItemExposure(vg.getChildAt(i));
            }
        } else {
            bindItemExposure(view);
        }
    }

    /**
     * Ready only when the card status is "normal" and the open state is "open"; a null container
     * is never ready. A CDP banner container starts "close", so it stays unready until its data
     * has been processed.
     */
    public static boolean isContainerReady(CardContainer container) {
        return container != null
                && "normal".equals(container.getCardStatus())
                && "open".equals(container.getOpenState());
    }

    /**
     * Shared by every bound view, which it tells apart by seed.
     */
    private ContainerExposureListener exposureListener;

    private ContainerConfig createContainerConfig() {
        // Containers later build their bird-nest and CDP processors through these creators.
        ContainerConfig.Builder builder = new ContainerConfig.Builder();
        builder.withBnDataProcessorCreator(new BirdNestCommonDataProcessor.BirdNestCommonCardCreator());
        builder.withCdpDataProcessorCreator(new CDPBannerDataProcessor.CdpBannerDataProcessorCreator());
        builder.withDataSourceCreator(dataSourceCreator);
        builder.withEnabled(false);
        builder.withFbPluginFactory(createPluginFactory());

        return builder.build();
    }

    /**
     * 曝光打点
     *
     * @param itemView
     */
    private void bindItemExposure(final View itemView) {
        // The content description carries the exposure data; an empty or unparsable description
        // leaves this view unbound, but its children are still walked.
        CharSequence cs = itemView.getContentDescription();
        LoggerUtils.d("CardTemplateService", "itemView contentDescription ：" + cs);

        if (!TextUtils.isEmpty(cs)) {
            String contentDescription = String.valueOf(cs);
            BNExposureModel exposureModel = null;
            try {
                // A parse failure is logged and treated like no model, so one bad description does
                // not stop the traversal.
                exposureModel = BNExposureModel.parse(contentDescription);
            } catch (Exception e) {
                LoggerUtils.d("CardTemplateService", "can not parse container exposureModel:" + contentDescription);
            }
            if (exposureModel != null) {
                //A11Y 使用TalkBack时对每个itemView设置contentDescription，在滑动时只朗诵控件的内容，而不会朗诵contentDescription的内容
                ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (info != null) {
                            if (itemView instanceof TextView) {
                                info.setContentDescription(((TextView) itemView).getText());
                            } else {
                                info.setContentDescription("");
                            }
                        }
                    }
                });

                LoggerUtils.d("CardTemplateService", "bindItemExposurer model ：" + exposureModel.toString());
                //先清理，然后绑定他们的曝光组件
                ExposureTools.unbindExposure(itemView);
                // Storing under the seed replaces any earlier view with that seed, so a recycled
                // view and its new model take over the lookup.
                exposureListener.putBean(exposureModel.seed, exposureModel, itemView);
                // The group is obtained per seed with this listener, which is later asked for the
                // view and told of the exposure.
                ExposureTools.bindExposure(itemView, ExposureManager.getInstance().obtainExposureGroup(exposureListener, exposureModel.seed));
            }
        }

        // Descent happens after the view's own binding, giving a depth-first walk.
        if (itemView instanceof ViewGroup) {
            bindChildViews(itemView);
        }
    }

    private FBPluginFactory createPluginFactory() {
        // Only attrs whose "type" is "FHHeaderView" get a HeaderViewPlugin; null attrs or any
        // other type give null.
        return new FBPluginFactory() {
            @Override
            public FBPlugin createPluginInstance(Context context, FBPluginCtx handle, Map<String, String> attrs) {
                FBPlugin plugin = null;
                if (attrs == null) {
                    return null;
                }
                if ("FHHeaderView".equals(attrs.get("type"))) {
                    plugin = new HeaderViewPlugin();
                }
                return plugin;
            }
        };
    }

    public View createCardView(Activity context,
                               View convertView, ViewGroup parent,
                               BaseCardModel model) {
        //渲染类型
        View view = null;
        // The alert routes the card: its host names the legacy render type, resourceId is the
        // template id, and renderType=container selects the container path. For example, host
        // "cdp" with resourceId "banner1" goes to cdpManager if it has that template.
        Uri uri = Uri.parse(model.alert);
        String renderType = uri.getHost();
        String templateId = uri.getQueryParameter("resourceId");
        if ("container".equals(uri.getQueryParameter("renderType"))) {
            //走容器渲染模板接口
            try {
                // On the first call a container is created and bound; later calls rebind the new
                // model to the cached one.
                CardContainer contaienr = containers.get(model.alert);
                if (contaienr == null) {
                    contaienr = new CardContainer(context, model.alert);
                    contaienr.bindModel(model);
                    containers.put(model.alert, contaienr);
                } else {
                    //已经创建过了，但是模板状态是异常
                    contaienr.bindModel(model);
                    // After rebinding, a container whose template is in the "error" state is asked
                    // through an event to refresh it.
                    if ("error".equals(contaienr.getViewModel().getTemplate().getState())) {
                        EventInfo eventInfo = new EventInfo();
                        eventInfo.setAction("refresh_template_state");
                        contaienr.dispatchEvent(eventInfo);
                    }
                }
                // An unready container yields null rather than falling back to legacy rendering.
                if (isContainerReady(contaienr)) {
                    view = contaienr.getAdapterDelegate().getSingleCellView(convertView, parent);
                    // Exposure binding runs on each returned view, including recycled
                    // convertViews.
                    bindChildViews(view);
                    return view;
                }
                return null;
            } catch (Exception e) {
                // CardContainer throws ContainerIllegalArgException without declaring it
                // (SneakyThrows); anything else goes on up.
                if (!(e instanceof ContainerIllegalArgException)) {
                    throw e;
                }
                // Only the unsupported-alert case reaches here; it is logged and control falls
                // through to legacy rendering by host.
                LoggerUtils.e("CardTemplateService", String.format("CardContainer can not support alert = %s, %s", model.alert, "error" + e.toString()));
            }
        }
        //原有的渲染
        if ("native".equals(renderType)) {
            //native 固有模板
            if (nativeManager.hasTemplate(templateId)) {
                view = nativeManager.createView(context, convertView, model, templateId);
            }
        } else if ("cdp".equals(renderType)) {
            //cdp 市场模板
            if (cdpManager.hasTemplate(templateId)) {
                view = cdpManager.createView(context, convertView, model, templateId);
            }
        } else if ("birdnest".equals(renderType)) {
            //bn 鸟巢模板
            if (bnManager.hasTemplate(templateId)) {
                view = bnManager.createView(context, convertView, model, templateId);
            }
        } else {
            //自定义模板，由ICustomTemplateListener实现
            if (templateListener != null && templateListener.hasTemplate(templateId)) {
                view = templateListener.createView(templateId);
            } else {
                LoggerUtils.e("CardTemplateService", String.format("can not support templateType = %s, templateId = %s", renderType, templateId));
            }
        }
        // Null when the chosen manager or listener lacks templateId; for an unknown type with no
        // listener an error is also logged.
        return view;
    }

    /**
     * Null if createCardView never made a container for this exact alert string, or if destroy has
     * run since.
     */
    public CardContainer getContainer(String alert) {
        return containers.get(alert);
    }

    /**
     * 清理动作
     */
    public void destroy() {
        if (containers != null) {
            Iterator<Map.Entry<String, CardContainer>> iterator = containers.entrySet().iterator();
            while (iterator.hasNext()) {
                // Each cached container gets refreshCards before the map is cleared; afterwards
                // createCardView builds fresh containers.
                iterator.next().getValue().refreshCards();
            }

            containers.clear();
        }
    }

    /**
     * 刷新cdp
     *
     * @param forceRefresh
     */
    public void refreshCdpTemplates(boolean forceRefresh) {
        // With forceRefresh false nothing happens.
        if (forceRefresh) {
            cdpManager.refresh();
        }
    }

    /**
     * 按seed保存曝光的view和model，并上报曝光事件
     */
    private static class ContainerExposureListener implements ExposureListener {

        /**
         * seed -> ContainerExposureBean
         */
        private WeakHashMap<String, ContainerExposureBean> beans = new WeakHashMap<String, ContainerExposureBean>();

        private Context context;

        public ContainerExposureListener(Context context) {
            this.context = context;
        }

        /**
         * A second put with the same seed overwrites the first, so only the latest view and model
         * are reported.
         */
        public void putBean(String seed, BNExposureModel model, View container) {
            beans.put(seed, new ContainerExposureBean(container, model));
        }

        @Override
        public View getView(String seed) {
            ContainerExposureBean bean = beans.get(seed);
            return bean != null ? bean.view : null;
        }

        /**
         * 曝光事件
         *
         * @param seed
         */
        @Override
        public void onExposure(String seed) {
            // A seed with no bean or model sends nothing; otherwise the event carries the model's
            // extParams and goes to the shared tracker under the seed.
            ContainerExposureBean bean = beans.get(seed);
            if (bean != null && bean.model != null) {
                SpmTrackerEvent event = new SpmTrackerEvent(context, seed, "FORTUNEAPP", bean.model.extParams, 2);
                SpmTrackerManager.getInstance().putEvent(seed, event);
            }
        }

        /**
         * Pairs a bound view with its parsed exposure model under one seed.
         */
        public static class ContainerExposureBean {
            public View view;
            public BNExposureModel model;

            public ContainerExposureBean(View containeView, BNExposureModel model) {
                this.view = containeView;
                this.model = model;
            }
        }
    }
}
