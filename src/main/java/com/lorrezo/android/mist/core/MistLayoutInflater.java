/*
 * Inflates views from compiled binary layout XML held in memory rather than in the app's
 * resources. The bytes become an XmlResourceParser through the hidden platform class XmlBlock,
 * reached by reflection. Inflation then runs with the base context's mResources briefly replaced
 * by a Resources subclass that tolerates unknown ids, and the original is restored afterwards.
 * Inflaters are cached per context hash in a small LRU of weak references, and the reflective
 * members are shared statics. Layout bytes come from a template model or from a base64 string, and
 * failures are logged, reported to monitoring and yield a null view.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MistLayoutInflater {
    /**
     * Holds at most 8 inflaters keyed by the context's hashCode. The weak references let an unused
     * inflater be collected, after which from() builds a new one.
     */
    private static LruCache<Integer, WeakReference<MistLayoutInflater>> inflaterCache = new LruCache<>(8);
    private Context context;
    private static Method newParserMethod;
    private static Constructor<?> xmlBlockConstructor;
    /**
     * Caches the mResources field per context class, so getDeclaredField runs once for each class.
     */
    static HashMap<Class, Field> sClassFieldHashMap = new HashMap<>();

    MistLayoutInflater(Context context) {
        this.context = context;
        // Each new inflater re-runs the reflective lookup, refreshing the shared statics.
        initXmlBlockReflection();
    }

    /**
     * On failure xmlBlockConstructor stays null, which createXmlResourceParser treats as no parser
     * being available.
     */
    private static void initXmlBlockReflection() {
        try {
            Class xmlBlockClazz = Class.forName("android.content.res.XmlBlock");
            xmlBlockConstructor = xmlBlockClazz.getConstructor(byte[].class);
            newParserMethod = xmlBlockClazz.getMethod("newParser");
        } catch (Exception e) {
            KbdLog.e("android.content.res.XmlBlock reflect", e);
        }
    }

    /**
     * Returns null when bytes is null, XmlBlock cannot be reached or parsing fails. The lookup is
     * retried on every call while the constructor is still null.
     */
    public static XmlResourceParser createXmlResourceParser(byte[] bytes) {
        if (xmlBlockConstructor == null) {
            initXmlBlockReflection();
        }
        XmlResourceParser XmlResourceParser = null;
        if (xmlBlockConstructor != null && bytes != null) {
            try {
                xmlBlockConstructor.setAccessible(true);
                Object xmlBlock = xmlBlockConstructor.newInstance(bytes);
                XmlResourceParser = (XmlResourceParser) newParserMethod.invoke
                        (xmlBlock, new Object[]{});
            } catch (Exception e) {
                KbdLog.e("inflate(), File Parser Error", e);
            }
        }
        return XmlResourceParser;
    }

    public static MistLayoutInflater from(Context context) {
        MistLayoutInflater layoutInflater = null;

        int hash = context.hashCode();
        WeakReference<MistLayoutInflater> weakInflaterRef = inflaterCache.get(hash);

        // A cleared reference leaves layoutInflater null, so a new inflater is made and stored
        // under the same hash.
        if (weakInflaterRef != null) {
            layoutInflater = weakInflaterRef.get();
        } else {
            inflaterCache.remove(hash);
        }
        if (layoutInflater == null) {
            layoutInflater = new MistLayoutInflater(context);
            inflaterCache.put(hash, new WeakReference<>(layoutInflater));
            KbdLog.d("MistLayoutInflater.createInflater, mInfalterCache.size: "
                    + inflaterCache.size());
        }

        return layoutInflater;
    }

    public View inflate(TemplateModel template, ViewGroup group) {
        return inflate(template, group, false);
    }

    /**
     * group2 is the attachToRoot flag passed on to LayoutInflater. Only a template with an
     * implementation is inflated; a failure is reported with that template's monitor parameters,
     * while a null template returns null with no report.
     */
    public View inflate(final TemplateModel template, ViewGroup group, boolean group2) {
        View view = null;
        if (template != null && template.getImplement() != null) {
            long begintime = SystemClock.elapsedRealtime();
            byte[] layoutbytes = ((TemplateModelImpl) template.getImplement()).getLayoutBytes();
            try {
                view = inflate(layoutbytes, group, group2);
            } catch (Throwable throwable) {
                KbdLog.e("error occur while inflate:" + template.getName(), throwable);
            }
            if (view != null) {
                long l2 = SystemClock.elapsedRealtime();
                KbdLog.i(template.getName() + " inflate(1) view used time: " + (l2 - begintime) + "ms");
            } else {
                MonitorUtils.failedDynamicRender(template.getName(), ((TemplateModelImpl) template.getImplement()).obtainMonitorParams(), "Mist Inflater XmlBlock Error.");
            }
        }

        return view;
    }

    public View inflate(String template, ViewGroup group, boolean group2) {
        return this.inflate(template, group, group2, "unknown");
    }

    public View inflate(String templateContent, ViewGroup group, boolean group2, String templateName) {
        long begintime = SystemClock.elapsedRealtime();
        View view = null;
        try {
            // Flag 0 is Base64.DEFAULT; bad input raises IllegalArgumentException, which is caught
            // separately below.
            byte[] bytesContent = Base64.decode(templateContent, 0);
            view = inflate(bytesContent, group, group2);
        } catch (IllegalArgumentException e) {
            KbdLog.e("getXmlStream() bad base-64", e);
        } catch (Throwable throwable) {
            KbdLog.e("error occur while inflate:" + templateName, throwable);
        }

        // The overload without a name passes "unknown", which is non-empty, so its failures are
        // reported too.
        if (view != null) {
            long l = SystemClock.elapsedRealtime();
            KbdLog.i(templateName + " inflate(2) view used time: " + (l - begintime) + "ms");
        } else if (!TextUtils.isEmpty(templateName)) {
            //只有存在templateName才upload monitor
            MonitorUtils.failedDynamicRender(templateName, null, "Mist Inflater XmlBlock Error. sub template");
        }

        return view;
    }

    /**
     * While LayoutInflater runs, the base context's mResources is swapped for MistInflateResources
     * and put back afterwards. If the swap itself fails, the parser is recreated from the same
     * bytes and inflation runs once more without the swap.
     */
    public View inflate(byte[] templateContentBytes, ViewGroup group, boolean group2) {
        View view = null;
        XmlResourceParser xmlResourceParser = createXmlResourceParser(templateContentBytes);
        if (xmlResourceParser != null) {
            //保存系统引用
            Resources systemRes = context.getResources();
            try {
                // Unwraps to the context that owns mResources: one level for a theme wrapper, one
                // more for any ContextWrapper, and one extra for the host wrapper class checked
                // below.
                Context workingContext = context;
                if (context instanceof ContextThemeWrapper) {
                    workingContext = ((ContextWrapper) context).getBaseContext();
                }
                if (workingContext instanceof ContextWrapper) {
                    workingContext = ((ContextWrapper) workingContext).getBaseContext();
                }

                // Quinox会再多包装一层，需要再进一层baseContext
                if (workingContext.getClass().getName()
                        .equals("com.alipay.mobile.quinox.activity.QuinoxContext")) {
                    if (workingContext instanceof ContextWrapper) {
                        workingContext = ((ContextWrapper) workingContext).getBaseContext();
                    }
                }

                Class<?> baseCtxCls = workingContext.getClass();
                Field mResourcesField = null;
                if (sClassFieldHashMap.containsKey(baseCtxCls)) {
                    mResourcesField = sClassFieldHashMap.get(baseCtxCls);
                } else {
                    //从Class中得到设置的Field
                    mResourcesField = baseCtxCls.getDeclaredField("mResources");
                    // getDeclaredField looks only at this exact class, so a context class without
                    // its own mResources throws here and the fallback path below is taken.
                    mResourcesField.setAccessible(true);

                    sClassFieldHashMap.put(baseCtxCls, mResourcesField);
                }

                //替换为MistInflateResources
                mResourcesField.set(workingContext, new MistInflateResources(systemRes));
                // The finally block restores the original Resources even when inflation throws, so
                // the wrapper does not outlive this call.
                try {
                    view = LayoutInflater.from(context).inflate(xmlResourceParser, group, group2);
                } finally {
                    //恢复系统引用
                    mResourcesField.set(workingContext, systemRes);
                }
            } catch (Throwable throwable) {
                KbdLog.e("error occur while replace resource.", throwable);
                try {
                    // The first parser may be partly consumed, so it is closed and a new one is
                    // made from the same bytes before retrying.
                    xmlResourceParser.close();
                    xmlResourceParser = createXmlResourceParser(templateContentBytes);
                    view = LayoutInflater.from(context).inflate(xmlResourceParser, group, group2);
                } catch (Exception e) {
                    KbdLog.e("error occur while inflate layout.", e);
                }
            } finally {
                // Closes whichever parser is current, the original or the one made for the retry.
                if (xmlResourceParser != null) {
                    xmlResourceParser.close();
                }
            }

        }
        return view;
    }

    /**
     * Built on the original's assets, display metrics and configuration; the only difference is
     * that an unknown id yields a placeholder name instead of an exception.
     */
    static class MistInflateResources extends Resources {
        Resources origin;
        public MistInflateResources(Resources origin) {
            super(origin.getAssets(),origin.getDisplayMetrics(),origin.getConfiguration());
            this.origin = origin;
        }

        @Override
        public String getResourceEntryName(int resid) {
            String resName = null;
            try {
                resName = super.getResourceEntryName(resid);
            } catch (Throwable throwable) {
                KbdLog.d("MistInflateResources >> the resourceId 0x" + Integer.toHexString(resid) + " is not exist.");
                // The fixed placeholder lets inflation continue past ids that these assets do not
                // define.
                resName = "unknown_resource_name";
            }
            return resName;
        }

    }
}
