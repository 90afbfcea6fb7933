/*
 * Applies a template node's generic view attributes to a ViewDelegate when onBindData runs:
 * visibility, a background given as a color, local resource or loaded image, a click handler,
 * clickability, and data for targets that implement IMistBind. Attribute values are read through
 * the get…Value helpers, which turn missing or null entries into empty strings, zero or null.
 * onBindData stores the Env in mEnv, and getPackageName and the image background path later read
 * it, so their results follow the most recent bind. A click first reports the node's monitor map
 * through behaviorClick, then runs the onClick action through ActionWrapper.
 */
package com.lorrezo.android.mist.core.bind.viewbind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IMistBind;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewAttrBind implements IAttributesBind {
    protected Env mEnv;
    /**
     * Monitor map keys that are used as case id, seed id and the three positional params; every
     * other key in that map is forwarded as an extra parameter.
     */
    static final Set<String> reservedKeys = new HashSet<String>(){{
        add("cid");
        add("sid");
        add("p1");
        add("p2");
        add("p3");
    }};

    // reports a click to the monitor; keys outside reservedKeys become extra parameters
    private void behaviorClick(ViewDelegate delegate, Object monitor, Map<String, String> extraParams) {
        if (monitor == null) {
            KbdLog.d("behaviorClick(). monitor is null");
            return;
        }
        Context ctx = delegate.getContext();
        // The monitor attribute must be a Map with string keys; its values go through
        // getStringValue, so any type's toString() serves.
        Map<String, Object> monitorAttrs = (Map<String, Object>) monitor;
        String caseId = getStringValue(ctx, "cid", monitorAttrs);
        String seedId = getStringValue(ctx, "sid", monitorAttrs);
        // Both ids are required; if either is missing, the click is not reported at all.
        if (TextUtils.isEmpty(caseId) || TextUtils.isEmpty(seedId)) {
            KbdLog.d("caseId is null or seedId is null");
            return;
        }
        List<String> params = new ArrayList<>();
        // Only non-empty p1..p3 values are kept, in order, so {p1:"a", p3:"c"} yields ["a","c"]
        // and later values shift down when one is missing.
        String[] paramKeys = {"p1", "p2", "p3"};
        for (int i = 0; i < paramKeys.length; i++) {
            String param = getStringValue(ctx, paramKeys[i], monitorAttrs);
            if (!TextUtils.isEmpty(param)) {
                params.add(param);
            }
        }
        Map<String, String> extras = null;
        // Works on a copy of the key set so that removeAll leaves the monitor map itself
        // unchanged.
        Set<String> extraKeys = new HashSet<>(monitorAttrs.keySet());
        extraKeys.removeAll(reservedKeys);
        if (!extraKeys.isEmpty()) {
            extras = new ArrayMap<>();
            for (String key : extraKeys) {
                extras.put(key, getStringValue(ctx, key, monitorAttrs));
            }
        }
        // Caller params overwrite monitor extras that have the same key; when the monitor has no
        // extra keys, the caller's map object itself is passed on.
        if (extraParams != null) {
            if (extras != null) {
                extras.putAll(extraParams);
            } else {
                extras = extraParams;
            }
        }
        String[] paramArray = params.toArray(new String[params.size()]);
        MistCore.getInstance().getConfig().getMonitor().monitor("click", caseId, seedId, extras, paramArray);
    }

    /**
     * Returns null both for an absent key and for a key mapped to null; isValidAttribute treats
     * the two cases alike because of this.
     */
    public Object getAttributeValue(String key, Map<String, Object> attribures) {
        Object value = null;
        if (attribures.containsKey(key)) {
            value = attribures.get(key);
        }
        return value;
    }

    /**
     * Null when the key is missing or empty or Color.parseColor rejects the text, for example
     * anything other than "#FF0000" or a known name such as "red"; parse errors are logged, not
     * thrown.
     */
    public Integer getColorValue(Context ctx, String key, Map<String, Object> attrs) {
        Integer value = null;
        String colorStr = getStringValue(ctx, key, attrs);
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                value = Color.parseColor(colorStr);
            } catch (IllegalArgumentException e) {
                KbdLog.e("color parse exception: " + colorStr, e);
            }
        }
        return value;
    }

    public String getPackageName() {
        // Fallback used when no Env has been bound yet or its packageName is empty.
        String packageName = "com.alipay.android.phone.discovery.o2ohome";
        if (mEnv != null && !TextUtils.isEmpty(mEnv.packageName)) {
            packageName = mEnv.packageName;
        }
        return packageName;
    }

    /**
     * "12dp" is parsed as 12 and converted with KbdUtils.dp2Px, while "12" is taken as raw pixels;
     * missing text, "12.5" or "12px" fail or skip parsing and leave 0.
     */
    public int getPixelValue(Context ctx, String key, Map<String, Object> attrs) {
        int value = 0;
        String pixelStr = getStringValue(ctx, key, attrs);
        if (!TextUtils.isEmpty(pixelStr)) {
            if (pixelStr.endsWith("dp")) {
                try {
                    value = Integer.parseInt(pixelStr.substring(0, pixelStr.length() - 2));
                    value = KbdUtils.dp2Px(ctx, value);
                } catch (IllegalArgumentException e) {
                    KbdLog.e("pixel parse exception: " + pixelStr, e);
                }
            } else {
                try {
                    value = Integer.parseInt(pixelStr);
                } catch (IllegalArgumentException e) {
                    KbdLog.e("pixel parse exception: " + pixelStr, e);
                }
            }
        }
        return value;
    }

    public String getStringValue(Context ctx, String key, Map<String, Object> attrs) {
        // Never returns null: an absent key or a null value gives the empty string, and anything
        // else gives its toString().
        String value = "";
        if (attrs.containsKey(key)) {
            Object object = attrs.get(key);
            if (object != null) {
                value = object.toString();
            }
        }
        return value;
    }

    public boolean isValidAttribute(String key, Map<String, Object> attributes) {
        return getAttributeValue(key, attributes) != null;
    }

    /**
     * 获取监控相关参数
     * @param context
     * @param actor
     * @return
     */
    protected Map<String, String> obtainMonitorParams(TemplateContext context, Actor actor) {
        // A loaded template model takes precedence over the actor's params; when neither is
        // available the result is null.
        Map<String, String> monitorParams = null;
        if (context != null && context.model != null && context.model.isLoaded()) {
            TemplateModelImpl modelImpl = (TemplateModelImpl)context.model.getImplement();
            monitorParams = modelImpl.obtainMonitorParams();
        } else if (actor != null) {
            monitorParams = actor.getMonitorParams();
        }
        return monitorParams;
    }

    @Override
    public void onBindData(Env env, TemplateContext context, final ViewDelegate delegate, Map<String, Object> attributes, Actor actor) {
        // Stored before the empty check, so getPackageName sees this env even when there is
        // nothing to bind.
        mEnv = env;
        if (attributes == null || attributes.isEmpty())
            return;
        // The bind listener is notified before any attribute is applied, and only for delegates
        // that report isInstanceOfView().
        if (env.onAttrBindListener != null && delegate.isInstanceOfView()) {
            env.onAttrBindListener.onBind(env.packageName, delegate, attributes, obtainMonitorParams(context, actor));//监控
        }

        if (attributes.containsKey("visibility")) {
            Object visibility = attributes.get("visibility");
            // null, Boolean false, empty text and the text "false" give GONE; Boolean true and any
            // other text, even "0", give VISIBLE. An absent key leaves visibility untouched.
            if (visibility == null) {
                delegate.setVisibility(View.GONE);
            } else if (visibility instanceof Boolean) {
                delegate.setVisibility(((Boolean) visibility) ? View.VISIBLE : View.GONE);
            } else {
                String valueStr = visibility.toString();
                if (TextUtils.isEmpty(valueStr) || TextUtils.equals("false", valueStr)) {
                    delegate.setVisibility(View.GONE);
                } else {
                    delegate.setVisibility(View.VISIBLE);
                }
            }
        }

        // A non-empty "background" string wins over "bg"; only values starting with "@" (local
        // image) or "#" (color) are applied, and other text is ignored.
        String backgroundColor = getStringValue(delegate.getContext(), "background", attributes);
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (backgroundColor.startsWith("@")) {
                delegate.setBackgroundDrawable(ImageLoader.loadLocalImage(env, delegate, backgroundColor, true, false));
            } else if (backgroundColor.startsWith("#")) {
                // An unparsable color is logged and leaves the background unchanged.
                try {
                    delegate.setBackgroundColor(Color.parseColor(backgroundColor));
                } catch (Throwable e) {
                    KbdLog.e("parse color error", e);
                }
            }
        } else if (isValidAttribute("bg", attributes)) {
            // "bg" is consulted only when "background" is empty, and it must be a map that may
            // hold src, def, bizId, width and height.
            Object value = attributes.get("bg");
            if (value == null) {
                KbdLog.d("bg is null");
            } else {
                Context ctx = delegate.getContext();
                Map<String, Object> subAttrs = (Map<String, Object>) value;
                String imgPath = getStringValue(ctx, "src", subAttrs);
                // A src containing "@" anywhere is resolved as a resource and set directly,
                // without any image loading.
                if (!TextUtils.isEmpty(imgPath) && imgPath.contains("@")) {
                    delegate.setBackgroundResource(RUtils.getResource(env, delegate.getContext(), imgPath));
                } else {
                    String defaultImgPath = getStringValue(ctx, "def", subAttrs);
                    int defaultResource = 0;
                    // def only counts when it names a resource, and its resolved id decides
                    // whether anything can be shown without src.
                    if (!TextUtils.isEmpty(defaultImgPath) && defaultImgPath.startsWith("@")) {
                        defaultResource = RUtils.getResource(env, ctx, defaultImgPath);
                    }
                    // When there is no src and no usable def, the background is cleared with
                    // resource 0.
                    if (TextUtils.isEmpty(imgPath) && defaultResource == 0) {
                        delegate.setBackgroundResource(0);
                    } else {
                        String bizCode = getStringValue(ctx, "bizId", subAttrs);
                        // bizCode falls back from the map's bizId, to the env's bizCode, and then
                        // to "MIST".
                        if (TextUtils.isEmpty(bizCode) && mEnv != null) {
                            bizCode = mEnv.bizCode;
                        }
                        if (TextUtils.isEmpty(bizCode)) {
                            bizCode = "MIST";
                        }
                        // Missing sizes come back as 0, and if either size is not positive, the
                        // boolean flag passed to loadImage is true.
                        int width = getPixelValue(ctx, "width", subAttrs);
                        int height = getPixelValue(ctx, "height", subAttrs);
                        // Called before the load is requested, so the delegate hears of the start
                        // before the callback can arrive.
                        delegate.onStartLoadBackgroundDrawable(imgPath);
                        ImageLoader.loadImage(env, delegate, imgPath, defaultImgPath, width, height, width <= 0 || height <= 0, new ImageLoader.DrawableCallback() {
                            @Override
                            public void onDrawableLoaded(Drawable drawable) {
                                // The drawable is set first, and only then is the delegate told
                                // that it is ready.
                                delegate.setBackgroundDrawable(drawable);
                                delegate.onBackgroundDrawableReady(drawable);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        }, bizCode);
                    }
                }
            }
        }

        // The onClick string and monitor value are read once here and captured by the listener, so
        // later edits to those entries do not reach an already bound click.
        if (attributes.containsKey("onClick")) {
            String onClickEvent = getStringValue(delegate.getContext(), "onClick", attributes);
            final Object monitorInfo = getAttributeValue("monitor", attributes);
            final TemplateContext finalContext = context;
            final Actor finalActor = actor;
            final Env finalMEnv = mEnv;
            final Map<String, Object> finalAttributes = attributes;
            final String finalOnClickEvent = onClickEvent;

            delegate.setOnClickListener(new ViewDelegate.OnClickListener() {
                @Override
                public void onClick(ViewDelegate v) {
                    // Each click reports to the monitor before the action runs, with monitor
                    // params recomputed at click time from the captured context and actor.
                    behaviorClick(delegate, monitorInfo, obtainMonitorParams(finalContext, finalActor));
                    ActionWrapper onClickActionWrapper = new ActionWrapper(finalOnClickEvent, finalContext, finalAttributes, finalActor, finalMEnv);
                    onClickActionWrapper.execute();
                }
            });
        }
        if (attributes.containsKey("clickable")) {
            Object obj = attributes.get("clickable");
            // Only the string "false" or Boolean.FALSE disables clicking; other values leave
            // clickability as it was rather than setting it to true.
            if ("false".equals(obj) || Boolean.FALSE.equals(obj)) {
                delegate.setClickable(false);
            }
        }
        TemplateModel data = context.model;
        IMistBind binder = delegate.getTarget() instanceof IMistBind ? delegate
            .getTarget(IMistBind.class) : null;
        if (binder != null) {
            final Object dataObj = getAttributeValue("bindData", attributes);
            // bindData must be a Map. The model, or the actor's template when there is no model,
            // is put into that same map under "_template_json" before onBind, so the attribute's
            // value is changed in place.
            if (dataObj instanceof Map) {
                Map<String, Object> dataMap = (Map) dataObj;
                if (data != null) {
                    dataMap.put("_template_json", data);
                } else if (actor != null) {
                    dataMap.put("_template_json", actor.getTemplate());
                }
                binder.onBind(dataMap);
            }

        }

    }
}
