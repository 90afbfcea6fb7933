/*
 * Sets up the Mist template environment for O2O pages. The constructor publishes app info, routes
 * the Mist monitor's tag and exposure events into SPM logging, installs this object as the
 * attribute-bind listener plus a click action listener, may switch off async view building by a
 * global config value, and registers addon view implementations by name. On each bind, onBind
 * reads spm, spm-info, spm-merge-info and sem-info entries from a node's attributes and style map
 * and tags the target view for tracking. Clicks go through O2oActionListener to spmBehaviorClick,
 * which builds a click log from the top-level spm attribute. The static sets, maps and monitor are
 * shared by every instance.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.mist;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.SemMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm.AutoSpmTracker;
import com.lorrezo.android.mist.AlipayEnv;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.provider.AlipayConfig;
import com.lorrezo.android.mist.provider.AlipayMonitor;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class O2OEnv extends AlipayEnv implements Env.OnAttrBindListener {
    /**
     * Key under which setTemplateType stores the template type in this env's map.
     */
    final static String KEY_TEMPLATE_TYPE = "templateType";

    /**
     * One handler serves both registered event codes and dispatches on eventCode. For "tag" the
     * payload must be a View; for "exposure" the payload and fields are passed through. Any other
     * code is ignored.
     */
    static Config.Monitor sSpmMonitor = new Config.Monitor() {
        @Override
        public final void monitor(String eventCode, String spmId, Object payload, Map fields, String... data) {
            if ("tag".equals(eventCode)) {
                SpmMonitorWrap.setViewSpmTag(spmId, (View) payload);
            } else if ("exposure".equals(eventCode)) {
                SpmMonitorWrap.behaviorExpose(payload, spmId, fields);
            }
        }
    };

    /**
     * Keys that filterExtraAttribute accepts in addition to those the parent accepts.
     */
    static HashSet<String> sExtraAttributeKeys = new HashSet<String>() {
        {
            add("spm");
        }
    };

    /**
     * Published under "app" by the constructor. It is built once at class load, so the client
     * version is read a single time.
     */
    static final HashMap<String, Object> APP_INFO = new HashMap<String, Object>() {
        {
            put("isAlipay", true);
            put("version", AlipayUtils.getClientVersion());
        }
    };

    /**
     * Keys that spmBehaviorClick treats as the id and tags; every other key of the spm map becomes
     * a click argument.
     */
    private static final Set<String> spmReservedKeys = new HashSet<String>() {
        {
            add("spmId");
            add("p1");
            add("p2");
            add("p3");
        }
    };

    public O2OEnv() {
        super();

        // put global app info
        put("app", APP_INFO);

        // Mist spm behavior monitor
        AlipayConfig config = (AlipayConfig) MistCore.getInstance().getConfig();
        // The config is cast to AlipayConfig just above. Only an AlipayMonitor gets the spm
        // handlers; with any other monitor, tag and exposure events are not routed here.
        if (config.getMonitor() instanceof AlipayMonitor) {
            AlipayMonitor monitor = (AlipayMonitor) config.getMonitor();
            monitor.registerMonitor("tag", sSpmMonitor);
            monitor.registerMonitor("exposure", sSpmMonitor);
        }

        // listen for spm attributes on bind
        onAttrBindListener = this;

        // action listener
        templateActionListener = new O2oActionListener();
        // This can only switch async off, never on: it turns false when O2O_NATIVE_TEMPLATE equals
        // "1". The flag is static, so once false, later instances skip this block.
        if (ViewDelegate.isAsyncAvailable) {
            String nativeFlag = GlobalConfigHelper.getConfigValue("O2O_NATIVE_TEMPLATE");
            ViewDelegate.isAsyncAvailable = !("1".equals(nativeFlag));
        }
        
        
        // Maps template node names to implementation class names given as strings; the
        // registration repeats on every construction.
        MistCore.registerAddonNodeStub("video", "com.alipay.android.phone.o2o.common.mistaddon.VideoAddonImpl");
        MistCore.registerAddonNodeStub("O2OBubbleView", "com.alipay.android.phone.o2o.common.mistaddon.BubbleAddonImpl");
        MistCore.registerAddonNodeStub("iconfont", "com.alipay.android.phone.o2o.common.mistaddon.iconfont.IconFontImpl");
        MistCore.registerAddonNodeStub("O2OPopValueView", "com.alipay.android.phone.o2o.common.mistaddon.PopValueAddonImpl");
        MistCore.registerAddonNodeStub("CircleImageView", "com.alipay.android.phone.o2o.common.mistaddon.CircleImageAddonImpl");
        MistCore.registerAddonNodeStub("lottie", "com.alipay.android.phone.o2o.common.mistaddon.lottie.LottieImpl");
        MistCore.registerAddonNodeStub("gif", "com.alipay.android.phone.o2o.common.mistaddon.gif.GifViewImpl");
        MistCore.registerAddonNodeStub("O2OFrameView", "com.alipay.android.phone.o2o.common.mistaddon.frame.FrameAnimationImpl");
        MistCore.registerAddonNodeStub("O2ODelayTranslationXView", "com.alipay.android.phone.o2o.common.mistaddon.translations.DelayTranslationXAnimationImpl");
        MistCore.registerAddonNodeStub("O2OMayaView", "com.alipay.android.phone.o2o.common.mistaddon.mayaview.LottieAddonImpl");
    }

    public O2OEnv(String packageName, String bundleName, String bizCode) {
        // Runs the full setup first, then sets the three identifiers.
        this();

        this.packageName = packageName;
        this.bundleName = bundleName;
        this.bizCode = bizCode;
    }

    static Object getAttributeValue(String key, Map<String, Object> attrs) {
        // Returns null both for a missing key and for a key mapped to null.
        return attrs.containsKey(key) ? attrs.get(key) : null;
    }

    static String getStringValue(String key, Map<String, Object> attrs) {
        // A key mapped to null yields "", like a missing key. It is therefore empty and
        // fails the isEmpty checks below.
        Object value = attrs.get(key);
        return value != null ? String.valueOf(value) : "";
    }

    // spm delivered in extra attribute
    @Override
    public boolean filterExtraAttribute(String key) {
        // The OR keeps every key the parent accepts and adds "spm".
        return super.filterExtraAttribute(key) || sExtraAttributeKeys.contains(key);
    }

    @Override
    public Class<? extends ItemController> getItemControllerClass() {
        return O2OItemController.class;
    }

    @Override
    public void onBind(String eventCode, ViewDelegate payload, Map<String, Object> paramsInt, Map status) {

        // spm is applied twice: from the top-level attributes first, then from the style map. When
        // both carry one, the style value is set last and wins.
        setupSpm(payload, paramsInt);

        Object styles = paramsInt.get("style");
        if (styles instanceof Map) {
            setupSpm(payload, (Map<String, Object>) styles);
            // spm-info clears the view's auto tag before reading, and sem-info clears its tag when
            // the key is absent. spm and spm-merge-info make no tag call when absent. None of
            // these run when style is not a Map.
            setupSpmInfo(payload, (Map<String, Object>) styles);
            setupSpmMergeInfo(payload, (Map<String, Object>) styles);
            setupSemInfo(payload, (Map<String, Object>) styles);
        }
    }

    static void setupSemInfo(ViewDelegate payload, Map<String, Object> styles){
        // An absent key clears the sem tag, while a present non-map value leaves it untouched. id,
        // rpc and type are cast directly, so they must be strings or null. pos defaults to -1 when
        // missing or not a Number; 3.7 becomes 3.
        if(styles.containsKey("sem-info")){
            Object semInfoVal = styles.get("sem-info");
            if(semInfoVal instanceof Map){
                Map<String, Object> semInfo = (Map) semInfoVal;
                String id = (String) semInfo.get("id");
                String rpc = (String) semInfo.get("rpc");
                String type = (String) semInfo.get("type");
                Object posO=semInfo.get("pos");
                int pos=-1;
                if(posO instanceof Number){
                    pos=((Number) posO).intValue();
                }
                Map<String, Object> params = null;
                // When present, params must be a Map or null.
                if(semInfo.containsKey("params")){
                    params = (Map<String, Object>)semInfo.get("params");
                }
                SemMonitorWrap.setSemTag(payload.getTarget(View.class),id,rpc,type,pos,(Map) params);
            }
        }else{
            SemMonitorWrap.clearSemTag(payload.getTarget(View.class));
        }
    }

    static void setupSpm(ViewDelegate payload, Map<String, Object> styles) {
        if (styles.containsKey("spm")) {
            Object spmVal = styles.get("spm");
            // Values other than a String or a Map are ignored. In the map form only spmId is read
            // here.
            if (spmVal instanceof String) {
                // plain format styles.spm: 'xxxx'
                SpmMonitorWrap.setViewSpmTag((String) spmVal, payload.getTarget(View.class));
            } else if (spmVal instanceof Map) {
                // map format:
                // "style" : {
                //             "spm" : {
                //                   "spmId" : "a219m.213123",
                //                    }
                //           }
                Map<String, Object> spm = (Map<String, Object>) styles.get("spm");
                if (spm.containsKey("spmId"))
                    SpmMonitorWrap.setViewSpmTag((String) spm.get("spmId"), payload.getTarget(View.class));
            }
        }
    }

    static void setupSpmInfo(ViewDelegate payload, Map<String, Object> styles) {
        // Nothing happens without a target view. With one, the old auto tag is cleared first, so a
        // missing or non-map spm-info leaves the view untagged.
        if (payload.getTarget() != null) {
            View view = payload.getTarget(View.class);
            AutoSpmTracker.clearSpmTag(view);
            if(styles.containsKey("spm-info")) {
                Object spmVal = styles.get("spm-info");
                if(spmVal instanceof Map) {
                    Map<String, Object> spm = (Map<String, Object>) spmVal;
                    // String.valueOf turns a missing id into the text "null" rather than null.
                    String id= String.valueOf(spm.get("id"));
                    String rpc=(String)spm.get("rpc");
                    Map<String,Object> params = null;
                    if(spm.containsKey("params"))
                        params = (Map<String, Object>) spm.get("params");
                    // A non-empty rpc is added to params as "rpcid", creating the map if needed.
                    // When params came from the style, the template data itself gains that key.
                    // For example, rpc "r1" with no params gives {rpcid=r1}.
                    if(!TextUtils.isEmpty(rpc)){
                        if(params == null)
                            params = new HashMap<>();
                        params.put("rpcid",rpc);
                    }
                    AutoSpmTracker.setSpmTag(view, "LORREZO", id, params);
                }
            }
        }
    }

    static void setupSpmMergeInfo(ViewDelegate payload, Map<String, Object> styles) {
        if (payload.getTarget() != null) {
            View view = payload.getTarget(View.class);
            // Without a map value under this key, no tag call is made here.
            if(styles.containsKey("spm-merge-info")) {
                Object spmVal = styles.get("spm-merge-info");
                if(spmVal instanceof Map) {
                    Map<String, Object> spm = (Map<String, Object>) spmVal;
                    String id= String.valueOf(spm.get("id"));
                    String rpc=(String)spm.get("rpc");
                    // pos falls back to -1 as in setupSemInfo, and rpc is merged into params as in
                    // setupSpmInfo.
                    Object posO=spm.get("pos");
                    int pos=-1;
                    if(posO instanceof Number){
                        pos=((Number) posO).intValue();
                    }
                    Map<String,Object> params = null;
                    if(spm.containsKey("params"))
                        params = (Map<String, Object>) spm.get("params");
                    if(!TextUtils.isEmpty(rpc)){
                        if(params == null)
                            params = new HashMap<>();
                        params.put("rpcid",rpc);
                    }
                    AutoSpmTracker.setMergeSpmTag(view,"LORREZO",id,pos,params);
                }
            }
        }
    }

    // send tap log with spmId, p1, p2, p3 and args
    static void spmBehaviorClick(ViewDelegate payload, Object spmNode, Map<String, String> extraArgs) {

        // When not null, spmNode must be a Map, because it is cast below.
        if (spmNode == null) {
            KbdLog.d("spmBehaviorClick(). spm is null");
            return;
        }

        Map<String, Object> spm = (Map<String, Object>) spmNode;
        // getStringValue converts non-string ids to text. A missing or null id gives "" and ends
        // here with no log.
        String spmId = getStringValue("spmId", spm);
        if (TextUtils.isEmpty(spmId)) {
            KbdLog.d("spmId is null");
            // no spmId, no click log
            return;
        }

        // collect tag
        List<String> tags = new ArrayList<>();
        // Tags keep the p1, p2, p3 order with empty ones skipped. So p1="a", p3="c" gives
        // ["a","c"], and c moves to second place.
        String[] keys = new String[]{"p1", "p2", "p3"};
        for (int i = 0; i < keys.length; i++) {
            String tag = getStringValue(keys[i], spm);
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }

        // other spm args in spmNode
        Set<String> extraKeys = new HashSet<>(spm.keySet());
        extraKeys.removeAll(spmReservedKeys);

        Map<String, String> args = null;
        if (!extraKeys.isEmpty()) {
            args = new ArrayMap<>();
            for (String key : extraKeys) {
                args.put(key, getStringValue(key, spm));
            }
        }

        // combine with extraArgs in attributeBinding
        if ((extraArgs != null)) {
            // On duplicate keys extraArgs wins because putAll runs last. When the spm map had no
            // extra keys, the extraArgs map itself is used, not a copy.
            if (args != null) {
                args.putAll(extraArgs);
            } else {
                args = extraArgs;
            }
        }

        // The tag array is passed only when at least one tag is non-empty; otherwise the overload
        // without tags is called.
        if (!tags.isEmpty()) {
            String[] params = tags.toArray(new String[tags.size()]);
            SpmMonitorWrap.behaviorClick(payload.getContext(), spmId, args, params);
        } else {
            SpmMonitorWrap.behaviorClick(payload.getContext(), spmId, args);
        }
    }

    /**
     * Handles template actions: a click sends a log by spmId, p1, p2, p3
     * and args of the "spm" attribute.
     */
    static class O2oActionListener implements Env.TemplateActionListener {

        @Override
        public void onClick(ViewDelegate payload, Map<String, Object> paramsInt, Map extraArgs) {
            // Reads only the top-level spm attribute, not style.spm. The raw extraArgs map is
            // handed on as string-to-string.
            Object spmNode = getAttributeValue("spm", paramsInt);
            // native click action
            spmBehaviorClick(payload, spmNode, extraArgs);
        }

        @Override
        public boolean onExecuteUrl(String url, Map extraParams) {
            // Returns false for every URL.
            return false;
        }
    }

    public void setTemplateType(String templateType) {
        // Stored in the env map under KEY_TEMPLATE_TYPE, replacing any earlier value.
        put(KEY_TEMPLATE_TYPE, templateType);
    }

}
