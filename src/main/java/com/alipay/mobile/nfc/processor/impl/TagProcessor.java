package com.alipay.mobile.nfc.processor.impl;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.nfc.app.NfcApp;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessor;
import com.alipay.mobile.nfc.biz.processor.NFCBizProcessorManager;

import java.util.Map;

/**
 * 处理标签中的alipayaction指令，白名单校验后交给SchemeService
 */
public class TagProcessor extends NFCBizProcessor {
    private static String TAG = "NFC/TagProcessor";

    private final NfcApp mNfcApp;
    
    private final SchemeService mSchemeService;

    public TagProcessor(NfcApp nfcApp) {
        this.mNfcApp = nfcApp;
        // Looked up once at construction, so the NfcApp's micro-application context must already
        // be available.
        this.mSchemeService = (SchemeService)this.mNfcApp.getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
    }
    
    private void doProcess(String alixline) {
        //格式: ...alipayaction/<serviceId>/<target>
        String[] mark = alixline.split("alipayaction/");
        // Example: "x alipayaction/svc/startapp?appId=123" gives serviceId "svc" and target
        // "startapp?appId=123". With no marker, or no "/" after it, this throws, and onNewAlixTag
        // catches and logs the exception.
        String serviceId = mark[1].substring(0,mark[1].indexOf("/"));
        String target = mark[1].substring(mark[1].indexOf("/") + 1);

        boolean canProcess = false;
        Map<String, String> whiteList = NFCBizProcessorManager.getInstance().getWhiteList();
        Uri targetUri = Uri.parse("alipays://platformapi/" + target);
        if (target.startsWith("startapp?")) {
            String appId = targetUri.getQueryParameter("appId");
            canProcess = whiteList.containsKey(serviceId) && containsEntry(whiteList.get(serviceId), appId);
        } else if (target.startsWith("openurl?")) {
        	String openurl = targetUri.getQueryParameter("url");
            String domain = null;
            // A URL with a backslash, or with user info before the host, leaves domain null, which
            // containsEntry rejects.
            if (openurl != null && openurl.indexOf('\\') < 0) {
                Uri openUri = Uri.parse(openurl);
                if (openUri.getUserInfo() == null) {
                    domain = openUri.getHost();
                }
            }
            canProcess = whiteList.containsKey(serviceId) && containsEntry(whiteList.get(serviceId), domain);
        } else {
            canProcess = false;
        }
        if (canProcess) {
            mSchemeService.process(targetUri);
        }
    }

    /**
     * Accepts value only as a whole entry, with no letter, digit, '.', '-' or '_' touching a match
     * on either side. Example: in "a.com,b.com", "b.com" matches at index 6 because ',' precedes
     * it, while "com" never matches because '.' precedes each occurrence.
     */
    private static boolean containsEntry(String list, String value) {
        if (list == null || value == null || value.length() == 0) {
            return false;
        }
        int from = 0;
        int index;
        while ((index = list.indexOf(value, from)) >= 0) {
            int end = index + value.length();
            boolean startOk = index == 0 || !isEntryChar(list.charAt(index - 1));
            boolean endOk = end == list.length() || !isEntryChar(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Moving on by one position lets overlapping occurrences be tried.
            from = index + 1;
        }
        return false;
    }

    private static boolean isEntryChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_';
    }

    private void onNewAlixTag(Bundle extra) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            LoggerFactory.getTraceLogger().warn(TAG, "系统版本过低：" + Build.VERSION.SDK_INT);
            return;
        }
        try {
            Parcelable[] rawMsgs = extra.getParcelableArray(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage mes = (NdefMessage) rawMsgs[0];
            byte[] data = mes.getRecords()[0].getPayload();
            // Decoded with the platform default charset.
            String scheme = new String(data);
            LoggerFactory.getTraceLogger().debug(TAG, "scheme:" + scheme);
            doProcess(scheme);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    @Override
    public void onNewTag(Bundle bundle) {
        onNewAlixTag(bundle);
    }

}
