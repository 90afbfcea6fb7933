/*
 * Shows one replacement app as a row with its icon and its name. Each constructor inflates the
 * same layout into the view and keeps its icon and text children. setApp is the only public entry
 * point: it reads the app's local drawable, icon URL and name, passes the image to the multimedia
 * image service and applies the text color. The service is looked up again on every image load.
 */
package com.alipay.android.phone.home.market.AppReplace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/***
 *应用替换生效的待替换的item
 */
public class MarketAppReplaceItem extends APRelativeLayout {

    /**
     * Every method that has a guard passes this to PatchProxy first; when the proxy result reports
     * the call as supported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect redirector;// PatchRedirect
    /**应用图片*/
    private ImageView appIconView;
    /**应用名字*/
    private TextView appNameView;

    public MarketAppReplaceItem(Context context) {
        super(context);
        initView(context);
    }

    public MarketAppReplaceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MarketAppReplaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, redirector, false, "initView(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Because attachToRoot is true, the returned view is this layout itself, so the lookups
        // below search the inflated children; setApp depends on both fields being found here.
        View view = LayoutInflater.from(context).inflate(R.layout.change_app_item, this, true);
        appIconView = (ImageView) view.findViewById(R.id.app_iv);
        appNameView = (TextView) view.findViewById(R.id.app_tv);
    }

    /**获取图片处理工具*/
    private MultimediaImageService getImageService(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirector, false, "getImageService()", new Class[0], MultimediaImageService.class);
        if (proxyResult.isSupported) {
            return (MultimediaImageService) proxyResult.result;
        }
        // The service comes from the application's micro-application context on each call, keyed
        // by the interface's class name, and is not cached in a field.
        return (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
    }

    /**
     * Sets app name.
     * @param appName the app name
     */
    private void setAppName(String appName) {
        if (PatchProxy.proxy(new Object[]{appName}, this, redirector, false, "setAppName(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        appNameView.setText(appName);
    }

    /**
     * Sets app.
     * @param app the app
     * @param textcolor the app name text color
     */
    public void setApp(App app, int textcolor) {
        if (PatchProxy.proxy(new Object[]{app, new Integer(textcolor)}, this, redirector, false, "setApp(com.alipay.mobile.framework.service.ext.openplatform.app.App,int)", new Class[]{App.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The local drawable is read for the market stage key with a null default, while the icon
        // URL and name below use the home stage code, so the two sources can come from different
        // stages.
        Drawable drawable = app.getLocalDrawableByStage(AlipayHomeConstants.marketStageKey, null);
        setAppImage(drawable, app.getIconUrl(MarketAppDataHelper.HOME_STAGE_CODE));
        setAppName(app.getName(MarketAppDataHelper.HOME_STAGE_CODE));
        // Set after the name so the caller's color replaces whatever color the layout declares.
        appNameView.setTextColor(textcolor);
    }

    /**
     * Sets app image.
     * @param localDrawable the local drawable
     * @param remoteUrl     the remote url
     */
    private void setAppImage(Drawable localDrawable, String remoteUrl) {
        if (PatchProxy.proxy(new Object[]{localDrawable, remoteUrl}, this, redirector, false, "setAppImage(android.graphics.drawable.Drawable,java.lang.String)", new Class[]{Drawable.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The remote URL and the local drawable are handed to the image service together, with a
        // 160 by 160 size and the "wallet_home" business tag.
        getImageService().loadImage(remoteUrl, appIconView, localDrawable, 160, 160, "wallet_home");
    }

}
