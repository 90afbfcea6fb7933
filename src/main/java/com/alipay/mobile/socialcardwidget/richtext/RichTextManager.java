/*
 * Turns HTML-like or plain strings into Spanned text for TextViews and makes emails, URLs and
 * phone numbers in it clickable. One lazily created instance holds the screen density, a single
 * tag handler and a map of global styles. Every HTML conversion passes that density, a new image
 * getter and the shared handler to Html.fromHtml. A relations map set on the handler by one call
 * therefore stays in place for later calls that do not set it. The setText methods attach the
 * shared touch listener that dispatches span clicks, and getters built with a callback report
 * finished network images so a view can redraw.
 */
package com.alipay.mobile.socialcardwidget.richtext;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.clickspan.ClickableSpanListener;
import com.alipay.mobile.common.clickspan.WebClickableSpanListener;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcardwidget.businesscard.utils.TextProcessUtil;
import com.alipay.mobile.socialcardwidget.richtext.span.CommonURISpanUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 富文本管理类
 */
public class RichTextManager {

    /**
     * Key under which a link colour can be stored in the global styles map.
     */
    public static final String G_STYLE_LINK_COLOR = "linkColor";
    private static RichTextManager instance;
    /**
     * Filled on the first successful lookup in getMultimediaImageService; while the lookup returns
     * null it stays null and is looked up again on the next call.
     */
    private MultimediaImageService multimediaImageService;
    /**
     * Phone spans: clicking passes the matched text to a dialog; the context argument is not used.
     */
    private ClickableSpanListener phoneClickListener = new ClickableSpanListener() {
        @Override
        public void onClick(Context context, String url) {
            TextProcessUtil.showPhoneClickDialog(url);
        }
    };
    /**
     * Email spans: the address is opened with the context of the clicked view.
     */
    private ClickableSpanListener emailClickListener = new ClickableSpanListener() {
        @Override
        public void onClick(Context context, String url) {
            TextProcessUtil.goEmail(url, context);
        }
    };
    /**
     * URL spans: context and id are ignored, and the URL is opened in whichever micro app is on
     * top at click time.
     */
    private WebClickableSpanListener webClickListener = new WebClickableSpanListener() {
        @Override
        public void onClick(Context context, String id, String url) {
            TextProcessUtil.goH5App(AlipayApplication.getInstance().getMicroApplicationContext().findTopRunningApp(), url);
        }
    };

    /**
     * Pixels per dp of the application display, read once, e.g. 3.0 on an xxhdpi screen; it is
     * handed to every Html.fromHtml call.
     */
    private float density;
    /**
     * A single handler is shared by all conversions, so its relations map is instance state, not
     * per-call state.
     */
    private AlipayTagHandler tagHandler;

    /**
     * Styles keyed by name; adding an existing key replaces its earlier value.
     */
    private Map<String, String> globalStyles;

    // 单例模式，构造器私有化
    private RichTextManager() {
        // Read from the application context, so the singleton can be built without any caller
        // context.
        density = AlipayApplication.getInstance().getApplicationContext().getResources()
            .getDisplayMetrics().density;
        tagHandler = new AlipayTagHandler();
        globalStyles = new HashMap<String, String>();
    }

    /**
     * 获取单例
     * @return
     */
    public static synchronized RichTextManager getInstance() {
        // The method is synchronized, so two threads arriving first cannot each build an instance.
        if (instance == null) {
            instance = new RichTextManager();
        }
        return instance;
    }

    /**
     * 增加全局样式 
     * @param key style名称
     * @param val style值
     */
    public void addGlobalStyle(String key, String val) {
        globalStyles.put(key, val);
    }

    /**
     * @deprecated
     * 把原始html字符串转换成带模板现对象的字符串
     * @param context
     * @param source  处理样式后的文本
     * @param contactMap 相关性对象map
     * @param isSimpleRelations 是否是简单相关性对象 
     * @return
     */
    @Deprecated
    public Spanned getAllSpannedString(Context context, String source, Map<String, ContactAccount> contactMap,
                                       boolean isSimpleRelations) {
        // The map is installed only when isSimpleRelations is true; otherwise contactMap is
        // ignored and the handler keeps whatever map an earlier call set.
        if (isSimpleRelations) {
            tagHandler.setRelationsMap(contactMap);
        }
        // The cast lets the highlight steps add spans to the result in place; this deprecated path
        // uses an image getter with no source, service or load callback.
        Spannable sp = (Spannable) Html.fromHtml(density, source, new AlipayImageGetter(), tagHandler);
        // 高亮email字符
        CommonURISpanUtil.highlightEmailSpan(context, sp, emailClickListener);
        // 高亮url字符
        CommonURISpanUtil.highlightUrlSpan(context, sp, webClickListener);
        // 高亮手机号字符
        CommonURISpanUtil.highlightPhoneSpan(context, sp, phoneClickListener);

        return sp;
    }

    /**
     * 获取含有相关性对象信息的模板字符串
     * @param context
     * @param source 待处理的原始字符串
     * @param contactMap 关联相关性对象所需的map
     * @param isSimpleRelations 是否是简单相关性对象
     * @param onNetImageLoadCallBack 网络图片异步加载完毕后的回调接口。
     * @return
     */
    public Spanned getAllSpannedString(Context context, String source, Map<String, ContactAccount> contactMap,
                                       boolean isSimpleRelations, OnNetImageLoadCallBack onNetImageLoadCallBack) {
        // Same pipeline as the deprecated overload, but the image getter receives the source, the
        // image service and the callback.
        if (isSimpleRelations) {
            tagHandler.setRelationsMap(contactMap);
        }
        Spannable sp = (Spannable) Html.fromHtml(density, source, new AlipayImageGetter(source, getMultimediaImageService(),
                                                                onNetImageLoadCallBack), tagHandler);
        // 高亮email字符
        CommonURISpanUtil.highlightEmailSpan(context, sp, emailClickListener);
        // 高亮url字符
        CommonURISpanUtil.highlightUrlSpan(context, sp, webClickListener);
        // 高亮手机号字符
        CommonURISpanUtil.highlightPhoneSpan(context, sp, phoneClickListener);

        return sp;
    }

    public Spanned getCommonSpannedString(Context context, String original,
                                          Map<String, String> paramMap) {
        // Plain text with no HTML parsing or images. Topic spans are added only when paramMap has
        // entries, while email, URL and phone links are always added.
        SpannableString sp = new SpannableString(original);
        if (paramMap != null && paramMap.size() > 0) {
            CommonURISpanUtil.highlightTopicSpan(sp, paramMap);
        }
        // 高亮email字符
        CommonURISpanUtil.highlightEmailSpan(context, sp, emailClickListener);
        // 高亮url字符
        CommonURISpanUtil.highlightUrlSpan(context, sp, webClickListener);
        // 高亮手机号字符
        CommonURISpanUtil.highlightPhoneSpan(context, sp, phoneClickListener);

        return sp;
    }

    /**
     * 获取指定的全局样式
     * @param key style key
     * @return
     */
    public String getGlobalStyle(String key) {
        // Returns null for a key never added, or for any key after resetGlobalStyle.
        return globalStyles.get(key);
    }

    //get MultimediaImageService
    public MultimediaImageService getMultimediaImageService() {
        if (multimediaImageService == null) {
            // The service is found by its interface name in the micro application context.
            multimediaImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }
        return multimediaImageService;
    }

    /**
     *  @deprecated
     * 把原始html字符串转换成带模板现对象的字符串
     * @param source  处理样式后的文本
     * @return
     */
    @Deprecated
    public Spanned getSpannedString(String source) {
        // No load callback, so a network image that arrives later does not trigger a redraw.
        return Html.fromHtml(this.density, source, new AlipayImageGetter(), tagHandler);
    }

    /**
     * 把原始html字符串转换成带模板现对象的字符串
     * @param source  处理样式后的文本
     * @param onNetImageLoadCallBack 网络图片异步加载完毕后的回调接口。
     * @return
     */
    public Spanned getSpannedString(String source, OnNetImageLoadCallBack onNetImageLoadCallBack) {
        return Html.fromHtml(this.density, source, new AlipayImageGetter(source, getMultimediaImageService(),
                onNetImageLoadCallBack), tagHandler);
    }

    /**
     * @deprecated
     * @param source
     * @param contactMap
     */
    @Deprecated
    public Spanned getSpannedString(String source, Map<String, ContactAccount> contactMap) {
        // Delegates with a null callback.
        return getSpannedString(source, contactMap, null);
    }

    /**
     * 把原始html字符串转换成带模板现对象的字符串
     * @param source  处理样式后的文本
     * @param contactMap 相关性对象map
     * @param onNetImageLoadCallBack 网络图片异步加载完毕后的回调接口。
     * @return
     */
    public Spanned getSpannedString(String source, Map<String,ContactAccount> contactMap, OnNetImageLoadCallBack onNetImageLoadCallBack) {
        // Unlike getAllSpannedString, this always replaces the handler's map, null included, so
        // the map also applies to later conversions that do not set one.
        tagHandler.setRelationsMap(contactMap);
        return Html.fromHtml(this.density, source, new AlipayImageGetter(source, getMultimediaImageService(), onNetImageLoadCallBack), tagHandler);
    }

    /**
     * 获取标签值
     * @param source 源文本
     * @param tagName 标签
     * @param attrName 标签属性
     * @return
     */
    public Set<String> getTagAttribute(String source, String tagName, String attrName) {
        // HtmlParser takes the attribute name first, then the source, then the tag.
        return HtmlParser.getTagAttribute(attrName, source, tagName);
    }

    /**
     * 重置全局样式
     */
    public void resetGlobalStyle() {
        // Removes every key, including any linkColor entry.
        globalStyles.clear();
    }

    /**
     * setText Spanned字符串到到普通TextView里
     * @param tv 目标TextView
     * @param source 处理样式后的文本
     */
    public void setText(TextView tv, Spanned source) {
        // TextView必须设置onTouchListener进行全局的ClickableSpan处理
        tv.setOnTouchListener(ClickSpanTouchListener.getInstance());
        // The touch listener is installed before the text, so clickable spans respond as soon as
        // they are shown.
        tv.setText(source);
    }

    /**
     * setText String字符串到到普通TextView里
     * @param tv 目标TextView
     * @param source 处理样式后的文本
     */
    public void setText(TextView tv, String source) {
        // Passes a null map, which sets the shared handler's relations map to null.
        setText(tv, source, null);
    }

    /**
     * setText String字符串到到可链接TextView里
     * @param tv 目标TextView
     * @param source 处理样式后的文本
     * @param contactMap 相关性对象所需的map
     */
    public void setText(TextView tv, String source, Map<String, ContactAccount> contactMap) {
        tagHandler.setRelationsMap(contactMap);
        // The image getter is built with the TextView itself instead of a callback; emails, URLs
        // and phone numbers are not highlighted on this path.
        Spanned sp = Html.fromHtml(this.density, source, new AlipayImageGetter(tv, getMultimediaImageService()), tagHandler);

        // TextView必须设置onTouchListener进行全局的ClickableSpan处理
        setText(tv, sp);
    }

    /**
     * setText String字符串到到普通TextView里
     * @param tv 目标TextView
     * @param source 处理样式后的文本
     * @return
     */
    public boolean setTextAndParseCommonURI(TextView tv, String source,
                                            Map<String, String> paramMap) {
      // The source is treated as HTML, since isSimpleSource is false.
      return setTextAndParseCommonURI(tv,source,false,paramMap);
    }

    /**
     * setText String字符串到到普通TextView里
     * @param tv 目标TextView
     * @param source 处理样式后的文本
     * @param isSimpleSource 是否是简单字符串
     * @return  设置后的文本是否包含span，包含则为true
     */
    public boolean setTextAndParseCommonURI(final TextView tv, String source, boolean isSimpleSource,
                                            Map<String, String> paramMap) {
        // Stays false for a null or empty source, and in that case the TextView is left untouched.
        boolean isSetSuccess = false;
        if (!StringUtils.isEmpty(source)) {
            Spanned spanned;
            if (isSimpleSource) {
                // Simple text goes through getCommonSpannedString, so paramMap can add topic
                // spans.
                spanned = getCommonSpannedString(tv.getContext(), source, paramMap);
            }
            else {
                // Passes no contact map and isSimpleRelations false, so the handler keeps its
                // previous relations map, and paramMap is not used on this path.
                spanned = getAllSpannedString(tv.getContext(), source, null, false, new OnNetImageLoadCallBack() {
                    @Override
                    public void loaded(String url) {
                        if (tv != null) {
                            // postInvalidate may be called from a non-UI thread, so the redraw
                            // works whichever thread reports the load.
                            tv.postInvalidate();
                        }
                    }
                });
            }
            tv.setText(spanned);
            // TextView必须设置onTouchListener进行全局的ClickableSpan处理
            tv.setOnTouchListener(ClickSpanTouchListener.getInstance());

            // Counts spans of every type, not just clickable ones, so a bold tag from the HTML
            // alone also makes the result true.
            final Object[] spanneds = spanned.getSpans( 0, spanned.length(), Object.class);
            if (spanneds != null && spanneds.length > 0) {
                isSetSuccess = true;
            }
        }
        return isSetSuccess;
    }

    /**
     * 网络图片加载回调接口
     */
    public interface OnNetImageLoadCallBack {
        /**
         * Receives the URL of the image that finished loading.
         */
        void loaded(String url);
    }
}
