/*
 * Process-wide singleton that sends monitoring reports about contact upload. Two of its reports
 * fire once each, guarded by boolean flags on the shared instance. The third is a behaviour event
 * summarising, for one user, the upload-record count, the mobile-record count, the system contact
 * count and the last upload time and order. That event is skipped when the user's preferences mark
 * contact upload as forbidden.
 */
package com.alipay.mobile.socialcontactsdk.contact.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.db.MobileEncryptOrmliteHelper;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UploadMobileRecordVt;

import java.util.HashMap;
import java.util.Map;

public class ContactCommonUtils {
    private static ContactCommonUtils instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each flag is set before its report is sent and is never reset here, so each report fires at
     * most once for the lifetime of the shared instance.
     */
    private boolean contactEmptyReported;
    private boolean forbidUploadReported;

    /**
     * Creates the instance lazily on first call. When the patch proxy handles the call, its object
     * is returned, and the cached instance is neither created nor returned.
     */
    public static synchronized ContactCommonUtils getInstance() {
        ContactCommonUtils contactCommonUtils;
        synchronized (ContactCommonUtils.class) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], ContactCommonUtils.class);
            if (proxyResult.isSupported) {
                contactCommonUtils = (ContactCommonUtils) proxyResult.result;
            } else {
                if (instance == null) {
                    instance = new ContactCommonUtils();
                }
                contactCommonUtils = instance;
            }
        }
        return contactCommonUtils;
    }

    private ContactCommonUtils() {
        this.contactEmptyReported = false;
        this.forbidUploadReported = false;
    }

    /**
     * Reports only when hasAuthority is true. A call without authority leaves the flag false, so a
     * later call that has authority can still report. The sub-code is "1" when notUpload is true,
     * else "2", and the ROM version is attached as extra data.
     */
    public void reportContactEmpty(boolean hasAuthority, boolean notUpload) {
        if (!PatchProxy.proxy(new Object[]{new Byte(hasAuthority ? (byte) 1 : (byte) 0), new Byte(notUpload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "reportContactEmpty(boolean,boolean)", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && hasAuthority && !this.contactEmptyReported) {
            // The flag is set before the report call, so even if reporting throws, later calls
            // stay silent.
            this.contactEmptyReported = true;
            Map<String, String> extDatas = new HashMap<>(1);
            extDatas.put("rom", LoggerFactory.getDeviceProperty().getRomVersion());
            ErrorReporter.mtBizReport("BIZ_ssdk", "100061", notUpload ? "1" : "2", extDatas);
        }
    }

    public void reportForbidUploadContact() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reportForbidUploadContact()", new Class[0], Void.TYPE).isSupported && !this.forbidUploadReported) {
            this.forbidUploadReported = true;
            ErrorReporter.mtBizReport("BIZ_ssdk", "100064", null, null);
        }
    }

    /**
     * Emits the event only when the user's upload_contact_forbid_ preference is not "y" in any
     * letter case. A count of -1 marks a failed query or a missing DAO, which separates it from a
     * real zero. isPull is sent as "1" or "0".
     */
    public void reportUploadedMobileEvent(String userId, MobileRecordDaoOp mobileRecordDaoOp, boolean isPull) {
        if (!PatchProxy.proxy(new Object[]{userId, mobileRecordDaoOp, new Byte(isPull ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "reportUploadedMobileEvent(java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp,boolean)", new Class[]{String.class, MobileRecordDaoOp.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            long begin = System.currentTimeMillis();
            if (!"y".equalsIgnoreCase(SocialPreferenceManager.getString(1, "upload_contact_forbid_" + userId, ""))) {
                long uploadRecordCount;
                try {
                    // Counts the rows of the upload_record table through the ORM query builder.
                    // Any exception is logged and gives -1.
                    uploadRecordCount = MobileEncryptOrmliteHelper.getInstance().getDbDao(UploadMobileRecordVt.class, "upload_record").queryBuilder().selectColumns("rId").countOf();
                } catch (Exception e) {
                    SocialLogger.error("cm", e);
                    uploadRecordCount = -1;
                }
                // A null DAO gives -1 rather than 0.
                long recordCount = mobileRecordDaoOp == null ? -1 : mobileRecordDaoOp.queryMobileReocrdCount();
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-EX-201801260001");
                behavor.setSeedID("pullMobileEmpty");
                behavor.setParam1(String.valueOf(uploadRecordCount));
                behavor.setParam2(String.valueOf(recordCount));
                behavor.setParam3(isPull ? "1" : "0");
                int systemContactCount = MobileRecordDaoOp.getSystemContactCount();
                String lastUploadedTime = SocialPreferenceManager.getString(1, "last_uploaded_time_" + userId, "");
                // Falls back to -1 when no order was ever stored for the user.
                int order = SocialPreferenceManager.getInt("uploaded_order" + userId, -1);
                Map<String, String> extParam = new HashMap<>(1);
                // Example: lastUploadedTime "", order -1 and 37 system contacts give info
                // "--1-37".
                extParam.put("info", lastUploadedTime + "-" + order + "-" + systemContactCount);
                behavor.setExtParam(extParam);
                LoggerFactory.getBehavorLogger().event(null, behavor);
                // The cost is the milliseconds since begin, covering both queries, the preference
                // reads and the event.
                SocialLogger.info("cm", "MobilePull:\u4e0a\u62a5\u57cb\u70b9" + uploadRecordCount + "," + recordCount + "," + lastUploadedTime + "-" + order + "-" + systemContactCount + ",cost:" + (System.currentTimeMillis() - begin));
            }
        }
    }
}
