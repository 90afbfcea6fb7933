/*
 * Static bridge entry points called with JSON strings from the script side. They build MistItem
 * objects, template models or a page description from that JSON. References to objects held on the
 * native side travel as long ids and are resolved through ScriptContext.
 */
package com.lorrezo.mist.page.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.mist.page.component.PageDescription;

public class MistNativeHelper {

    /**
     * Looks up the Java object registered on the native side under the given id.
     * @param nativeId  the long id of the object
     * @param clazz     the expected class of the object
     * @param <T>       the class type
     * @return          the object, or null if it is missing or of another type
     */
    public static<T> T convertObjectFromNative(long nativeId, Class<T> clazz) {
        // An id of 0 stands for "no object" and returns null without a native lookup. Because
        // isInstance is false for null, a null result also takes the logging branch.
        T t = null;
        if (nativeId != 0L) {
            Object obj = ScriptContext.nativeConvertObjectFromNative(nativeId);
            if (clazz.isInstance(obj)) {
                t = clazz.cast(obj);
            } else {
                if (obj != null) {
                    KbdLog.e("object of nativeId:" + nativeId + " is not instance of " + clazz.getName() + ". actually type is " + obj.getClass().getName());
                } else {
                    KbdLog.e("object of nativeId:" + nativeId + " is null!");
                }
            }
        }
        return t;
    }

    public static MistItem createMistItem(ScriptContext context, String jsonStr) {
        KbdLog.w("mist page :: mp_mistItemStub invoked!");
        MistItem item = null;
        final JSMistItem mistItem = JSON.parseObject(jsonStr, JSMistItem.class);
        // A null parse result makes the method return null.
        if (mistItem != null) {
            // modelImpl is null when the id is 0 or names an object of another type, and it is
            // passed on to MistItem anyway.
            MistTemplateModelImpl modelImpl = convertObjectFromNative(mistItem._template_, MistTemplateModelImpl.class);
            if (mistItem._data_ != null) {
                // Custom data is merged over the data map, replacing equal keys; for example data
                // {a:1} and custom {a:2,b:3} give {a:2,b:3}. When _data_ is null, the custom data
                // is dropped.
                if ((mistItem._customData_ != null) && (!mistItem._customData_.isEmpty())) {
                    mistItem._data_.putAll(mistItem._customData_);
                }
            }
            item = new MistItem(context.getContext(),
                    context.getEnv(), modelImpl, mistItem._data_);
        }
        return item;
    }

    public static MistTemplateModelImpl createMistTemplateStub(ScriptContext context, String jsonStr) {
        MistTemplateModelImpl model = null;
        final JSMistTemplate mistTemplate = JSON.parseObject(jsonStr, JSMistTemplate.class);
        if (mistTemplate != null) {
            model = MistTemplateModelImpl.createFromContent(context.getEnv(),
                    mistTemplate._templateName_, mistTemplate._templateVersion_, mistTemplate._templateContent_);
            // A null model is only warned about and returned to the caller as null.
            if (model == null) {
                KbdLog.w("mist page :: model == null!");
            }
        }
        return model;
    }

    public static void renderPageDescription(final ScriptContext context, final String json) {
        KbdLog.w("mist page :: mp_nativeRender invoked!");
        if (!TextUtils.isEmpty(json)) {
            JSONArray array;
            // Only a leading '[' is treated as an array. Anything else, including JSON with
            // leading whitespace, is parsed as a single object and wrapped, so "{...}" becomes a
            // one-element array.
            if (json.charAt(0) == '[') {
                array = JSON.parseArray(json);
            } else {
                array = new JSONArray();
                array.add(JSON.parseObject(json));
            }
            PageDescription pageDescription = PageDescription.create(context, array);
            // Returns at once; processing and rendering happen later on other threads.
            pageDescription.render(context);
        }
    }
}
