/*
 * Serves WebView requests from bundled content instead of the network, and renders {{key}}
 * placeholders from a locale JSON table. attach() creates the resource provider that every other
 * method delegates to, and setHost/setPackageName store the state that loadOfflineResponse and
 * getResourceId read. A request is answered only when its host equals the stored host. Its path
 * then picks one of four branches by resource type: a drawable, the concatenated bridge script, a
 * template page rendered through renderTemplate, or a plain asset. Any miss yields null, so the
 * WebView loads the URL itself.
 */
package com.alipay.android.cashier.h5container.framework.offline;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.android.cashier.h5container.framework.app.H5ApplicationAgent;
import com.alipay.android.cashier.h5container.framework.helpler.H5Log;
import com.alipay.android.cashier.h5container.framework.helpler.ResHelper;
import com.alipay.android.cashier.h5container.framework.provider.H5ResourceProvider;
import com.alipay.android.cashier.h5container.framework.provider.IResourceProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OfflineServiceImpl extends OfflineService {
    public static final String TAG = OfflineServiceImpl.class.getSimpleName();

    /**
     * Host that a request URL must match exactly to be served offline; while it is null or empty,
     * loadOfflineResponse returns null for every URL.
     */
    private String host;
    /**
     * Package searched for drawables and resource ids; null lets the provider fall back to the
     * app's own package.
     */
    private String packageName;

    /**
     * Null until attach() runs; each delegating method checks it and returns -1, null or its input
     * unchanged instead.
     */
    private IResourceProvider resourceProvider;

    /**
     * @see OfflineService#attach()
     */
    @Override
    public void attach() {
        // H5ServiceManager.registerService calls this before storing the service, so any instance
        // obtained through the manager already has a provider.
        resourceProvider = new H5ResourceProvider();
    }

    /**
     * @see OfflineService#getResourceId(android.content.Context, java.lang.String, java.lang.String)
     */
    @Override
    public final int getResourceId(Context context, String name, String resourceType) {
        // Returns -1 without a provider; otherwise the provider strips any directory and extension
        // from name before the lookup.
        return resourceProvider != null ? resourceProvider.getResourceId(context, packageName, name, resourceType) : -1;
    }

    @Override
    public final String renderTemplate(String templateStr) {
        H5ApplicationAgent.getInstance();
        JSONObject i18nObject = resourceProvider != null ? resourceProvider.loadI18nObject() : null;
        if (i18nObject != null) {
            try {
                // Non-greedy match, so "{{a}} and {{b}}" yields two placeholders rather than one
                // spanning both.
                Pattern p = Pattern.compile("\\{\\{.*?\\}\\}");
                Matcher m = p.matcher(templateStr);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    String result = m.group();
                    // substring(2, length - 2) drops the braces: "{{title}}" (9 chars) gives key
                    // "title". optString maps a key absent from the table to "", which deletes the
                    // placeholder. Double quotes in the value get a backslash, and
                    // quoteReplacement keeps $ and backslashes literal.
                    m.appendReplacement(sb,
                            Matcher.quoteReplacement(i18nObject.optString(result.substring(2, result.length() - 2)).replace("\"", "\\\"")));
                }
                m.appendTail(sb);
                // Assigned only after the whole pass succeeds, so if any step throws, the
                // unrendered template is returned.
                templateStr = sb.toString();
            } catch (Throwable e) {
                H5Log.logThrowable(e);
            }
        }
        return templateStr;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.offline.OfflineService#setHost(String)
     */
    @Override
    public final void setHost(String host) {
        this.host = host;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.offline.OfflineService#setPackageName(String)
     */
    @Override
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @see com.alipay.android.cashier.h5container.framework.offline.OfflineService#loadOfflineResponse(String, String)
     */
    @Override
    public final WebResourceResponse loadOfflineResponse(String url, String title) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(host) && resourceProvider != null) {
            Uri uri = Uri.parse(url);
            String httpHost = uri.getHost();
            if (TextUtils.equals(httpHost, host)) {
                String path = uri.getPath();
                // "/page/index.html" becomes "page/index.html", the relative form that
                // openResource uses as an asset name.
                if (path != null && path.startsWith("/")) {// 去掉开头的斜杠
                    path = path.substring(1);
                }
                String mimeType = ResHelper.getMimeType(url);
                int resourceType = ResHelper.resolveResourceType(mimeType, path);

                InputStream offlineStream = null;
                Context context = H5ApplicationAgent.getInstance().context;

                if (resourceType == 1001) {// 图片资源
                    // Only this branch passes packageName and the drawable type. The provider may
                    // return either a raw stream or a Drawable, and the Drawable is re-encoded
                    // into a stream.
                    Object resourceObj = resourceProvider.openResource(context, path, packageName, "drawable");
                    if (resourceObj instanceof InputStream) {
                        offlineStream = (InputStream) resourceObj;
                    } else if (resourceObj instanceof Drawable) {
                        offlineStream = ResHelper.drawableToStream((Drawable) resourceObj);
                    }
                } else if (resourceType == 1004) {// 桥接脚本

                    // Ignores path: the response body is the two raw bridge scripts followed by
                    // the page title.
                    offlineStream = resourceProvider.openBridgeStream(context, title);

                } else if (resourceType == 1005) {// 需要渲染模板的页面文件

                    // A null type sends the provider down its asset branch, so path is read as an
                    // asset name.
                    Object resourceObj = resourceProvider.openResource(context, path, null, null);
                    if (resourceObj instanceof InputStream) {
                        // 修改并替换文件内容
                        offlineStream = (InputStream) resourceObj;
                        // The whole file is read into memory and rendered, then getBytes()
                        // re-encodes it with the platform default charset.
                        String fileStr = ResHelper.readStreamAsString(offlineStream);
                        if (!TextUtils.isEmpty(fileStr)) {
                            fileStr = renderTemplate(fileStr);
                            offlineStream = new ByteArrayInputStream(fileStr.getBytes());
                        }
                    }
                } else {
                    Object resourceObj = resourceProvider.openResource(context, path, null, null);
                    if (resourceObj instanceof InputStream) {
                        offlineStream = (InputStream) resourceObj;
                    }
                }

                // 获取到离线包的inputStream
                if (offlineStream != null) {
                    // The mime type comes from the URL, and the charset is declared as UTF-8 for
                    // every branch.
                    return new WebResourceResponse(mimeType, "UTF-8", offlineStream);
                }
            }
        }
        // Null tells the WebView to fetch the URL normally.
        return null;
    }

    /**
     * @see OfflineService#getBridgeScript()
     */
    @Override
    public final String getBridgeScript() {
        H5ApplicationAgent.getInstance();
        // Raw bridge_platform text followed by raw bridge text, or null when attach() has not run.
        String script = resourceProvider != null ? resourceProvider.getBridgeScript() : null;
        return script;
    }
}
