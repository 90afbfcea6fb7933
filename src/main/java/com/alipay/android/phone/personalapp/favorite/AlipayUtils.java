/*
 * Static helpers for the favorites feature that reach framework services and system intents.
 * Resource strings come from the favorites bundle, and services are looked up in the
 * micro-application context. URLs are routed through the scheme service, and phone, contact,
 * email, clipboard and album actions are wrapped in guarded calls. None of the methods keep state,
 * so each call looks up the context again.
 */
package com.alipay.android.phone.personalapp.favorite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AlipayUtils {

    /**
     * Strings are read from the "android-phone-wallet-favorite" bundle's resources, not the
     * caller's, so the id must belong to that bundle. Any lookup failure is logged and yields the
     * empty string, never null.
     */
    public static String getResourceString(int resId) {
        String result = "";
        try {
            result = LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-wallet-favorite").getString(resId);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("AlipayUtils", e);
        }
        return result;
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return AlipayApplication.getInstance().getMicroApplicationContext();
    }

    /**
     * The service is found by the interface's class name, and the cast to T is unchecked. If the
     * caller's expected type differs from what is registered, the failure shows up at the
     * assignment site, not here.
     */
    public static <T extends ExternalService> T getExtService(Class<?> clazz) {
        return (T) getMicroApplicationContext().getExtServiceByInterface(clazz.getName());
    }

    /**
     * Same lookup by class name as getExtService, but against common services. FavoriteUtils and
     * openUrl use it to reach SchemeService.
     */
    public static <T extends CommonService> T getCommonService(Class<?> clazz) {
        return (T) getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param phone
     */
    public static void dialPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call. A missing handler is caught and logged.
                context.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone)));
            } catch (Exception e1) {
                LogCatLog.d("favorite",
                        e1.getMessage());
            }
        }
    }

    /**
     * 增加联系人
     *
     * @param context
     * @param phone
     */
    public static void addContact(Context context, String phone) {
        // Unlike dialPhone and sendEmail, this is not wrapped in a try, so an exception from
        // startActivity, such as no matching activity, reaches the caller.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }

    /**
     * 插入联系人
     *
     * @param context 上下文
     * @param number  联系电话
     */
    public static void insertContact(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSERT);

            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");

            intent.putExtra("phone", number);
            context.startActivity(intent);
        }
    }

    /**
     * 发送邮件
     *
     * @param context 上下文
     * @param email   邮件地址
     */
    public static void sendEmail(Context context, String email) {
        // EXTRA_EMAIL expects an array, hence the single-element String[]. The exception for a
        // missing mail handler is logged and ignored.
        if (!TextUtils.isEmpty(email)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                context.startActivity(intent);
            } catch (Exception e1) {
                LogCatLog.d("favorite", e1.getMessage());
            }
        }
    }

    /**
     * 打开URL
     *
     * @param url url
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("alipay")) {
                Uri uri = Uri.parse(url);
                SchemeService baseService = getCommonService(SchemeService.class);
                baseService.process(uri);
            } else {
                openInAlipayBrowser(url);
            }
        }
    }

    /**
     * 在支付宝中打开URL
     *
     * @param url url
     */
    public static void openInAlipayBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Uri.encode percent-escapes the whole target URL, so its own "?" and "&" cannot split
            // the outer query string; for example "a.com/x?y=1" travels as a single url parameter.
            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&showTitleBar=YES&showToolBar=NO&url=" + Uri.encode(url));
            SchemeService baseService = getCommonService(SchemeService.class);
            baseService.process(uri);
        }
    }

    public static void startIntentForTopApp(Intent intent) {
        MicroApplicationContext microContext = getMicroApplicationContext();
        // The activity is started on behalf of whichever micro-app is on top at call time, with
        // request code 0.
        MicroApplication topApp = microContext.findTopRunningApp();
        microContext.startActivityForResult(topApp, intent, 0);
    }

    public static void copyToClipboard(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            // Uses the older android.text.ClipboardManager API, whose setText replaces the current
            // clip. Empty or null content leaves the clipboard unchanged.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
    }

    /**
     * Returns true only after the whole file has been copied and flushed. A missing source, an I/O
     * error or any other exception leaves the result false.
     */
    public static boolean copyToCameraAlbum(String path) {
        boolean done = false;
        try {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
            if (!TextUtils.isEmpty(path)){
            	String[] st = path.split("/");
                // The target name is the last path segment plus ".jpg", whatever the source
                // extension: "/cache/img42" becomes ".../DCIM/Camera/img42.jpg" and "pic.png"
                // becomes "pic.png.jpg".
                String targetPath = dir + st[st.length-1] + ".jpg";

                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    File target = new File(targetPath);
                    File parent = new File(target.getParent());
                    parent.mkdirs();
                    // createNewFile leaves an existing file in place, and the FileOutputStream
                    // below truncates it, so a same-named album image is overwritten.
                    target.createNewFile();

                    FileOutputStream out = null;
                    FileInputStream input = null;
                    try {
                        int len;
                        input = new FileInputStream(file);
                        out = new FileOutputStream(target);
                        // Copies in 8 KB chunks. Only the len bytes actually read are written, so
                        // the last partial chunk adds no extra bytes.
                        byte[] buffer = new byte[8 * 1024];
                        while ((len = input.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                        done = true;
                    } catch (Exception e) {

                    } finally {
                        try {
                            input.close();
                            out.close();
                        } catch (Exception e) {
                            LogCatLog.d("favorite", e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return done;
    }
}
