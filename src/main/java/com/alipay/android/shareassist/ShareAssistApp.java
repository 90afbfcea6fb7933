/*
 * Routes one share request to a destination chosen by an integer share type read from the launch
 * bundle. onCreate and onRestart store the bundle. onStart caches ShareService's action listener,
 * then either opens WeiboEditActivity for type 4 or calls share with the top activity wrapped in
 * ShareContextWrapper. share switches on the type and does one of these: sends an SMS intent,
 * copies the URL to the clipboard, calls an API helper class, or passes the content to a listener
 * from ShareService. Completion callbacks rely on onStart having set shareActionListener before
 * share runs.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.QQShareApi;
import com.alipay.android.shareassist.api.QZoneShare;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.api.WeixinExtApi;
import com.alipay.android.shareassist.ui.WeiboEditActivity;
import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ShareAssistApp extends ActivityApplication
{
    /**
     * Launch arguments from the latest lifecycle call; onStart reads share_type, biz and
     * share_content from it and does nothing further when it is null.
     */
    private Bundle                  bundle;
    /**
     * Set in onStart only when ShareService is found; while it is null, the branches that report
     * completion skip onComplete.
     */
    private ShareService.ShareActionListener shareActionListener;

    @Override
    public String getEntryClassName()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    protected void onRestart(Bundle bundle)
    {
        this.bundle = bundle;
        // A restart replays the full share flow with the new bundle, so each restart issues the
        // share again.
        onStart();
    }

    @Override
    protected void onStart()
    {
        ShareService sService = (ShareService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
        if(sService != null){
            shareActionListener = sService.getShareActionListener();
        }
        
        if (bundle != null)
        {
            int type = bundle.getInt("share_type");
            String bizInfo = bundle.getString("biz");
            
            ShareContent shareContent = (ShareContent) bundle.getSerializable("share_content");
            // Type 4 opens an edit screen instead of sharing directly; shareContent is
            // dereferenced without a null check, so this path needs share_content in the bundle.
            if (type == 4) //新浪微博编辑页
            {
                byte[] data = shareContent.getImage();
                if (data != null)
                {
                    // Raw image bytes are swapped for a cache file path before the content goes
                    // into the Intent. An existing local path is kept as is, and the bytes are
                    // cleared in both cases. If saving fails, the path is set to null.
                    if (TextUtils.isEmpty(shareContent.getLocalImageUrl()))
                    {
                        String imagePath = saveImageToCache(LauncherApplicationAgent.getInstance().getApplicationContext(),
                            data);
                        shareContent.setLocalImageUrl(imagePath);
                    }
                    shareContent.setImage(null);
                }
                Intent mIntent = new Intent(getMicroApplicationContext()
                    .getApplicationContext(), WeiboEditActivity.class);
                mIntent.putExtra("share_content", shareContent);
                LoggerUtils.logShare(4, bizInfo);
                this.getMicroApplicationContext().startActivity(this, mIntent);
            }
            else
            {
                // Every other type needs a live top activity; when there is none, the request is
                // dropped without feedback.
                Activity activity = this.getMicroApplicationContext().getTopActivity().get();
                if (activity != null)
                {
                    // The wrapper keeps the activity as base context but resolves resources from
                    // the share bundle.
                    share(new ShareContextWrapper(activity),
                            type, shareContent, bizInfo);
                }
            }
        }
    }
    
    @Override
    protected void onStop()
    {
    }

    /**
     * Writes the bytes to a millisecond-named .jpg in the external cache when storage is mounted,
     * otherwise in the internal cache. Returns the absolute path, or null for empty input or any
     * exception. Only one temp file is tracked: the previously recorded path is deleted after the
     * new file is written.
     */
    private static String saveImageToCache(Context context, byte[] data)
    {
        String ret = null;
        if (data == null || data.length == 0)
        {
            LoggerFactory.getTraceLogger().debug("share", "bytes == null || bytes.length == 0");
            return ret;
        }
        try
        {
            File filePath = null;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED))
            {
                // Below FROYO getExternalCacheDir is unavailable, so the same
                // Android/data/<package>/cache location is built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    filePath = context.getExternalCacheDir();
                else
                    filePath = new File(Environment.getExternalStorageDirectory(),
                        "/Android/data/" + context.getApplicationInfo().packageName + "/cache/");
            }
            else
                filePath = context.getCacheDir();
            if (!filePath.exists())
                filePath.mkdirs();
            File file = new File(filePath, System.currentTimeMillis() + ".jpg");
            file.createNewFile();
            // 写入
            OutputStream outStream = new FileOutputStream(file);
            // The finally block closes the stream even when write throws; that exception still
            // reaches the outer catch, which returns null.
            try
            {
                outStream.write(data);
            }
            finally
            {
                outStream.close();
            }
            ret = file.getAbsolutePath();
            // 记录起来，以便下次删除
            {
                // The old file is deleted only after the new one exists, so a failed write leaves
                // the previous record untouched.
                SharedPreferences preference = context.getSharedPreferences("share_temp_file", Context.MODE_PRIVATE);
                String oldPath = preference.getString("path", null);
                if (oldPath != null)
                {
                    File oldFile = new File(oldPath);
                    if (oldFile.exists())
                        oldFile.delete();
                }
                preference.edit().putString("path", ret).commit();
            }
        }
        catch (Exception e)
        {
            ret = null;
            LoggerFactory.getTraceLogger().debug("share", e.toString());
        }
        return ret;
    }

    /**
     * Dispatches on type; a null shareContent or an unmatched type does nothing. The destinations
     * that call fillDefaultContent modify the caller's object in place. After any handled type,
     * the micro app destroys itself if it has no top activity left.
     */
    public void share(Context context, int type, ShareContent shareContent, String bizInfo)
    {
        boolean success = false;
        if (shareContent != null) {
            shareContent.toString();
            LoggerFactory.getTraceLogger().debug("share", shareContent.toString());
        }
        if (shareContent != null)
        {
            switch (type)
            {
                case 2:
                {
                    LoggerUtils.logShare(2, bizInfo);
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The message is the content, then a space and the URL. For example, content
                    // "Hi" with URL "u" gives "Hi u", and a URL alone gives " u". Only when both
                    // are null does the message stay empty and the share fail.
                    String message = "";
                    if (shareContent.getContent() != null)
                        message += shareContent.getContent();
                    if (shareContent.getUrl() != null)
                    {
                        message = message + " ";
                        message += shareContent.getUrl();
                    }
                    if (TextUtils.isEmpty(message))
                    {
                        LoggerFactory.getTraceLogger().info("share", "msg is empty!");
                        showToast(context, R.string.share_fail);
                        return;
                    }
                    // The same text is placed under both EXTRA_TEXT and sms_body.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    sendIntent.putExtra("sms_body", message);
                    try
                    {
                        // With no app to handle smsto: the method shows a failure toast and
                        // returns early, so onComplete fires only after startExtActivity returned
                        // normally.
                        if (sendIntent.resolveActivity(context.getPackageManager()) == null) {
                            showToast(context, R.string.share_fail);
                            return;
                        }
                        getMicroApplicationContext().startExtActivity(this, sendIntent);
                        success = true;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        showToast(context, R.string.share_fail);
                    }
                    if(success && shareActionListener != null) {
                        shareActionListener.onComplete(type);
                    }
                    break;
                }
                case 8:
                {
                    // Types 8 and 16 are handled identically; the type is not passed to WeixinApi,
                    // so both calls receive the same arguments.
                    LoggerUtils.logShare(8, bizInfo);
                    fillDefaultContent(shareContent);
                    new WeixinApi().share(context, shareContent);
                    break;
                }
                case 16:
                {
                    LoggerUtils.logShare(16, bizInfo);
                    fillDefaultContent(shareContent);
                    new WeixinApi().share(context, shareContent);
                    break;
                }
                case 32:
                {
                    LoggerUtils.logShare(32, bizInfo);
                    // Copies only the URL, without the default fill used by other branches.
                    // onComplete and the success toast run whatever the URL was.
                    String copyText = shareContent.getUrl();
                    // Before HONEYCOMB only the older text ClipboardManager exists; later versions
                    // store a ClipData instead.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager copy = (ClipboardManager)getMicroApplicationContext()
                            .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);   
                        copy.setText(copyText);
                    } else {
                        android.content.ClipboardManager copy = (android.content.ClipboardManager)getMicroApplicationContext()
                            .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", copyText);
                        copy.setPrimaryClip(clip);
                    }
                    if(shareActionListener != null) {
                        shareActionListener.onComplete(type);
                    }
                    showToast(context, R.string.link_copy_success);
                    break;
                }
                case 64:
                {
                    LoggerUtils.logShare(64, bizInfo);
                    ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
                    // When the service or its QR interceptor is missing, nothing happens and no
                    // toast is shown.
                    if (shareService != null && shareService.getQRCodeShareInterceptor() != null)
                    {
                        shareService.getQRCodeShareInterceptor().shareQRcode(shareContent, bizInfo);
                    }
                    break;
                }
                case 512:
                {
                    LoggerUtils.logShare(512, bizInfo);
                    fillDefaultContent(shareContent);
                    new QQShareApi().share(context, shareContent);
                    break;
                }
                case 256:
                {
                    LoggerUtils.logShare(256, bizInfo);
                    fillDefaultContent(shareContent);
                    new QZoneShare().share(context, shareContent);
                    break;
                }
                // A registered ContactShareListener receives the whole content, with ShareScene
                // set to the type in its extra map. Without one, ContactApi is used: a last
                // argument of 0 for 1024 and 16384, and 1 for 2048. For example, 2048 fails the
                // first test and passes the second.
                case 1024:
                case 2048:
                case 16384:
                {
                    LoggerUtils.logShare(type, bizInfo);
                    ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
                    if (shareService != null)
                    {
                        ContactShareListener mListener = shareService.getContactShareListener();
                        if (mListener != null)
                        {
                            HashMap<String , Object> extra = shareContent.getExtraInfo();
                            // A new map is created only when none exists; an existing extra map is
                            // modified in place.
                            if(extra == null) {
                                extra = new HashMap<String, Object>();
                            }
                            //标识分享到什么地方
                            extra.put("ShareScene", type);
                            shareContent.setExtraInfo(extra);
                            mListener.shareMessage(shareContent);
                        }
                        else if(type == 1024 || type == 16384){
                            new ContactApi().share(context, shareContent, shareActionListener, type, 0);
                        }
                        else if(type == 2048 || type == 16384){
                            new ContactApi().share(context, shareContent, shareActionListener, type, 1);
                        }
                    }
                    break;
                }
                case 8192:
                {
                    // Only this branch catches listener exceptions; they are logged and the method
                    // goes on to the destroy check.
                    try
                    {
                        LoggerUtils.logShare(8192, bizInfo);
                        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
                        if (shareService != null)
                        {
                            GroupShareListener sListener = shareService.getGroupShareListener();
                            if (sListener != null)
                            {
                                sListener.shareMessage(shareContent);
                            }
                        }
                    }
                    catch(Exception e){
                        LoggerFactory.getTraceLogger().error("share", e);
                    }
                    break;
                }
                case 128:
                {
                    LoggerUtils.logShare(128, bizInfo);
                    fillDefaultContent(shareContent);
                    new LaiwangApi();
                    break;
                }
                case 4096:
                {
                    LoggerUtils.logShare(4096, bizInfo);
                    fillDefaultContent(shareContent);
                    // DingDingApi receives the listener and the type, so reporting completion is
                    // left to it.
                    new DingDingApi().share(context, shareContent, shareActionListener, type);
                    break;
                }
                case 32768:
                {
                    LoggerUtils.logShare(32768, bizInfo);
                    fillDefaultContent(shareContent);
                    // The top activity is fetched again here and may be null by the time
                    // WeixinExtApi receives it.
                    new WeixinExtApi().share(context, shareContent, shareActionListener, type, getMicroApplicationContext().getTopActivity().get());
                    break;
                }
            }
            if (getTopActivity() == null)
                destroy(null);
        }
    }

    /**
     * The context argument is checked only for null; the toast itself uses the micro app's
     * application context, and any Throwable from it is logged.
     */
    private void showToast(Context context, int id)
    {
        if (context == null)
        {
            LoggerFactory.getTraceLogger().error("share", "doToast context is null");
            return;
        }

        try
        {
            Toast.makeText(this.getMicroApplicationContext().getApplicationContext(), id,
                Toast.LENGTH_SHORT).show();
        }
        catch (Throwable e)
        {
            LoggerFactory.getTraceLogger().error("share", e);
        }
    }

    /**
     * Replaces a null or empty URL and title with fixed defaults, so API-based destinations always
     * receive both fields.
     */
    private static void fillDefaultContent(ShareContent content)
    {
        if (content.getUrl() == null || content.getUrl().length() <= 0)
        {
            content.setUrl("https://share.example/index.htm");
        }
        if (content.getTitle() == null || content.getTitle().length() <= 0)
        {
            content.setTitle("分享一下");
        }
    }
}
