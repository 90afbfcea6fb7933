/*
 * Saves an image named by a JavaScript bridge call to external storage, then reports success or
 * failure back to the page. saveImage and privateSaveImage reject an empty src, then pass to
 * handleSaveImg2. That method either saves at once or first shows a one-item "save to phone"
 * sheet. saveImage2 hands the work to a SaveImageTask on the "URGENT" executor. The task reads the
 * image from the UC cache, the app package, the network or a base64 string, writes it to a
 * timestamped file, and answers the callback on the main thread. It also shows a toast unless
 * cusHandleResult is set.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.backend.LocalRpcBackend;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ListPopDialogProvider;
import com.alipay.mobile.nebula.provider.H5ToastProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingBaseInfoQuery;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class SaveImageBridgeExtension implements BridgeExtension {
    /**
     * Passed to every PatchProxy.proxy call in this class together with the method's signature
     * string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by the outer class and SaveImageTask for all log output.
     */
    private static String logTag = "NebulaXInt:SaveImageBridgeExtension";

    @Override
    public void onFinalized(){}
    @Override
    public void onInitialized(){}
    @Override
    public Permission permit() {
        // No Permission object is supplied for this extension.
        return null;
    }

    /**
     * Returns as soon as the task is queued, so the bridge response is sent later from
     * SaveImageTask.run rather than from this call.
     */
    private void saveImage2(BridgeCallback callback, BaseInfoQuery infoQuery, String src, boolean cusHandleResult, String savePath){
        // When PatchProxy reports the call as supported, the method returns at once and nothing
        // below runs; the other guarded methods here follow the same pattern.
        if (PatchProxy.proxy(new Object[]{callback, infoQuery, src, new Byte(cusHandleResult ? (byte) 1 : (byte) 0), savePath}, this, changeQuickRedirect, false, "saveImage(com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback,com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery,java.lang.String,boolean,java.lang.String)", new Class[]{BridgeCallback.class, BaseInfoQuery.class, String.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        //use thread pool
        H5Utils.getExecutor("URGENT").execute(new SaveImageTask(callback, infoQuery, src ,cusHandleResult, savePath));
    }

    /**
     * Picks how the save starts: directly when showActionSheet is false, otherwise after the user
     * taps the single sheet item. It uses the registered list-dialog provider when there is one
     * and falls back to a plain AlertDialog when there is not.
     */
    private void handleSaveImg2(BridgeCallback callback, BaseInfoQuery infoQuery, String src, boolean showActionSheet, boolean cusHandleResult, String savePath){
        if (PatchProxy.proxy(new Object[]{callback, infoQuery, src, new Byte(showActionSheet ? (byte) 1 : (byte) 0), new Byte(cusHandleResult ? (byte) 1 : (byte) 0), savePath}, this, changeQuickRedirect, false, "handleSaveImg(com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback,com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery,java.lang.String,boolean,boolean,java.lang.String)", new Class[]{BridgeCallback.class, BaseInfoQuery.class, String.class, boolean.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if(!showActionSheet){
            saveImage2(callback, infoQuery, src ,cusHandleResult, savePath);
            return;
        }
        // The same localized label feeds both dialog paths: the array for the AlertDialog and the
        // list for the provider dialog.
        String saveToPhone = H5Environment.getResources().getString(R.string.h5_save_to_phone);
        String[] items = new String[]{saveToPhone};
        // Null when no provider is registered, which selects the AlertDialog branch below.
        H5ListPopDialogProvider dialog = (H5ListPopDialogProvider) H5ProviderManagerImpl.getInstance().getProvider(H5ListPopDialogProvider.class.getName());
        if(dialog != null){
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(saveToPhone);

            dialog.createDialog(infoQuery.getActivity(), arrayList);
            dialog.showDialog();
            dialog.setOnItemClickListener(new H5ListPopDialogProvider.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int index) {
                    if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The sheet holds only one item, so index 0 is the only choice that starts a
                    // save.
                    if(index == 0){
                        saveImage2(callback, infoQuery, src ,cusHandleResult, savePath);
                    }
                }
            });
        }else {
            // Fallback path: a platform AlertDialog listing the same single item.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if (which == 0)
                        saveImage2(callback, infoQuery, src ,cusHandleResult, savePath);

                    // Dismissing while the activity is gone or finishing is skipped, and any
                    // exception from dismiss is only logged.
                    if (dialog != null && infoQuery.getActivity() != null && !infoQuery.getActivity().isFinishing()) {
                        try {
                            dialog.dismiss();
                        } catch (Throwable e) {
                            H5Log.e(logTag, "dismiss exception.");
                        }
                    }
                }
            };

            Dialog alertDialog = new AlertDialog.Builder(infoQuery.getActivity())
                    .setItems(items, onClickListener)
                    .create();
            // A tap outside closes the sheet without calling onClick, so no save starts and no
            // bridge response is sent on that path.
            alertDialog.setCanceledOnTouchOutside(true);
            // The dialog is shown only while the activity exists and is not finishing; otherwise
            // the call ends silently.
            if (infoQuery.getActivity() != null && !infoQuery.getActivity().isFinishing())
                alertDialog.show();

        }
    }

    /**
     * Same body as saveImage. Only the ActionFilter annotation differs. showActionSheet defaults
     * to true and savePath to "default" when the page omits them.
     */
    @ActionFilter
    @ThreadType(value = ThreadType.Policy.UI)
    public void privateSaveImage(@BindingParam(value = "src") final String src, @BindingParam(value = "showActionSheet", booleanDefault = true) final boolean showActionSheet, @BindingParam(value = "cusHandleResult") final boolean cusHandleResult, @BindingParam(value = "savePath", stringDefault = "default") String savePath,  @BindingCallback final BridgeCallback callback,  @BindingBaseInfoQuery final BaseInfoQuery infoQuery) {
        if (PatchProxy.proxy(new Object[]{src, new Byte(showActionSheet ? (byte) 1 : (byte) 0), new Byte(cusHandleResult ? (byte) 1 : (byte) 0), savePath, callback, infoQuery}, this, changeQuickRedirect, false, "privateSaveImage(java.lang.String,boolean,boolean,java.lang.String,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback,com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery)", new Class[]{String.class, boolean.class, boolean.class, String.class, BridgeCallback.class, BaseInfoQuery.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both null and "" fail here with error code 2 before any dialog or thread work starts.
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null").get());
            return;
        }
        handleSaveImg2(callback, infoQuery, src, showActionSheet, cusHandleResult, savePath);
    }

    /**
     * Bridge action "saveImage", run on the UI thread because it may build and show a dialog.
     */
    @ActionFilter("saveImage")
    @ThreadType(value = ThreadType.Policy.UI)
    public void saveImage(@BindingParam(value = "src") final String src, @BindingParam(value = "showActionSheet", booleanDefault = true) final boolean showActionSheet, @BindingParam(value = "cusHandleResult") final boolean cusHandleResult, @BindingParam(value = "savePath", stringDefault = "default") String savePath, @BindingCallback final BridgeCallback callback, @BindingBaseInfoQuery final BaseInfoQuery infoQuery) {
        if (PatchProxy.proxy(new Object[]{src, new Byte(showActionSheet ? (byte) 1 : (byte) 0), new Byte(cusHandleResult ? (byte) 1 : (byte) 0), savePath, callback, infoQuery}, this, changeQuickRedirect, false, "saveImage(java.lang.String,boolean,boolean,java.lang.String,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback,com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery)", new Class[]{String.class, boolean.class, boolean.class, String.class, BridgeCallback.class, BaseInfoQuery.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(src)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(2, "save src is null").get());
            return;
        }
        handleSaveImg2(callback, infoQuery, src, showActionSheet, cusHandleResult, savePath);
    }

    /**
     * One save job: download2 runs on the executor thread, and run then posts the result to the
     * main thread.
     */
    final class SaveImageTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both are set by download2 on the worker thread and read later on the main thread.
         * saveDirectory supplies the success message, so it stays null if download2 fails before
         * building the path.
         */
        String filePath;
        String saveDirectory;
        String src;
        String savePath;
        BridgeCallback callback;
        BaseInfoQuery infoQuery;
        boolean cusHandleResult;
        public SaveImageTask(BridgeCallback callback, BaseInfoQuery infoQuery, String src, boolean cusHandleResult, String savePath)
        {
            this.src = src;
            this.cusHandleResult = cusHandleResult;
            this.savePath = savePath;
            this.callback = callback;
            this.infoQuery = infoQuery;
        }

        /**
         * Tries sources in a fixed order and returns the first stream found: UC cache, then the
         * app's package content, then a network connection. It returns null only when the network
         * attempt throws.
         */
        private InputStream loadResponse2(String src){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, "loadResponse(java.lang.String)", new Class[]{String.class}, InputStream.class);
            if(proxyResult.isSupported){
                return (InputStream) proxyResult.result;
            }
            String extension = H5FileUtil.getFileExtensionFromUrl(src);
            NXUcService ucService = NXProxy.get(NXUcService.class);
            WebResourceResponse response = null;
            // gif images are not taken from the uc cache
            if(ucService != null && H5Flag.ucReady && !"gif".equalsIgnoreCase(extension)){
                response = ucService.getResponse(src);
            }
            // A missing response or one without data falls through to the package lookup.
            if(response != null && response.getData() != null){
                H5Log.d(logTag, "load response from uc cache");
                return response.getData();
            }
            WebResourceResponse content = infoQuery.getContent(src);
            // A package hit returns its data even if that data is null, so the network is not
            // tried; download2 then reports failure.
            if(content != null){
                H5Log.d(logTag, "get from H5pkg " + src);
                return content.getData();
            }
            try{
                H5Log.d(logTag, "load response from net");
                // Connect and read each time out after 10000 ms. getContentLength logs -1 when the
                // server gives no length.
                URLConnection connection = LocalRpcBackend.getInstance().openConnection(new URL(src));
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                H5Log.d(logTag, "load response length " + connection.getContentLength());
                return connection.getInputStream();
            }catch (Throwable e){
                H5Log.e(logTag, "load response exception", e);
                return null;
            }
        }

        /**
         * Returns true only when the whole stream has been copied to a new file. Every exception
         * and every early check returns false, and both streams are closed in finally on all
         * paths.
         */
        private boolean download2(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "download()", new Class[0], Boolean.TYPE);
            if(proxyResult.isSupported)
            {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            InputStream in = null;
            FileOutputStream out = null;
            try{
                // The "http" prefix also matches "https" URLs; anything else is decoded as base64
                // image data.
                if(src.startsWith("http")){ // remote image url
                    in = loadResponse2(src);
                }else{ //data:image/png;base64,xxxxxxx
                    in = H5ImageUtil.base64ToInputStream(src);
                }
                if(in == null){
                    return false;
                }
                String dirPath = "/DCIM/Alipay/";
                // A custom savePath is joined to the storage root and file name as given, so it
                // needs leading and trailing separators to act as a subdirectory.
                if(!TextUtils.equals(this.savePath, "default"))
                {
                    dirPath = this.savePath;
                }
                String extension = "";
                if(src.startsWith("http")){
                    boolean isImg = H5Utils.isImage(src);
                    if(isImg)
                        extension = H5FileUtil.getExtension(src);
                    else
                        extension = "jpg";
                }
                if(TextUtils.isEmpty(extension)) {
                    extension = "jpg";
                }
                saveDirectory = Environment.getExternalStorageDirectory() + dirPath;
                // With savePath "default" and time 1234567890123, this gives "<external
                // storage>/DCIM/Alipay/1234567890123.png" for a png source.
                filePath = saveDirectory + System.currentTimeMillis() + "." + extension;
                H5Log.d(logTag, "filePath " + filePath);

                // Rejects a custom savePath that escapes the storage root, for example one
                // containing "/../".
                if (!isInsideDirectory(Environment.getExternalStorageDirectory(), new File(filePath))) {
                    H5Log.w(logTag, "file path outside external storage " + filePath);
                    return false;
                }

                // Creation failure ends the save before any stream is opened for writing.
                if (!H5FileUtil.create(filePath)) {
                    H5Log.w(logTag, "failed to create file " + filePath);
                    return false;
                }

                File file = new File(filePath);
                out = new FileOutputStream(file);
                byte[] buf = H5IOUtils.getBuf(1024);
                int len;
                // read returns -1 at end of stream, which stops the loop; each chunk is at most
                // 1024 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                H5IOUtils.returnBuf(buf);
                out.flush();

                //scann new image file so that Gallery knows this file
                MediaScannerConnection.scanFile(H5Environment.getContext(), new String[] { filePath }, new String[]{"image/*"}, null);

            }catch (Exception e){
                H5Log.e(logTag, "save image exception", e);
                return false;
            }finally {
                H5IOUtils.closeQuietly(in);
                H5IOUtils.closeQuietly(out);
            }
            // Reached only when no early return was taken and no exception was thrown.
            return true;
        }

        /**
         * Compares canonical paths so "." and ".." are resolved first. Appending the separator
         * keeps a sibling such as "/sdcard2/x" from matching base "/sdcard". The IOException from
         * getCanonicalPath is caught by download2 and becomes false.
         */
        private boolean isInsideDirectory(File baseDir, File target) throws IOException {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }

        @Override
        public void run(){
            if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
            {
                // Runs on the executor thread, so the blocking network read and file write stay
                // off the UI thread.
                final boolean success = download2();
                // The callback, resources and toast are used from the main thread, after
                // saveDirectory has been set by download2.
                H5Utils.runOnMain(new Runnable()
                {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run(){
                        if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported)
                        {
                            String message;
                            if(success)
                            {
                                // The success text names the directory, not the full file name.
                                message = H5Environment.getResources().getString(R.string.h5_save_image_to, new Object[] { saveDirectory });
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS.get());
                            } else
                            {
                                message = H5Environment.getResources().getString(R.string.h5_save_image_failed);
                                // Failure is always reported as error code 17 with message
                                // "error", whatever the cause.
                                callback.sendBridgeResponse((new BridgeResponse.Error(17, "error")).get());
                            }
                            //if cusHandleResult is set, not show toast.
                            if(cusHandleResult && !"no".equalsIgnoreCase("h5_cusHandleResult")){
                                H5Log.d(logTag, "cusHandleResult true not show toast");
                                return;
                            }

                            // Uses the registered toast provider when present, otherwise the
                            // environment's own toast.
                            H5ToastProvider toastProvider = (H5ToastProvider)H5ProviderManagerImpl.getInstance().getProvider(H5ToastProvider.class.getName());
                            if(toastProvider != null)
                                toastProvider.showToastWithSuper(infoQuery.getAppContext(), "", message, 0);
                            else
                                H5Environment.showToast(infoQuery.getAppContext(), message, 0);
                        }
                    }
                });
            }
        }//end run.
    }//end SaveImageTask
}//end class.
