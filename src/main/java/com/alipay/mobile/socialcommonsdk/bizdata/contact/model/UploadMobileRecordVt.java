/*
 * Holds one uploaded phone-contact row that ORMLite stores with a primary key rId, which is built
 * from mobile and name each time getRId is read. The second constructor copies a
 * UploadMobileRecord into this form. Two records are equal when both name and mobile are set and
 * match, and hashCode uses the same two fields so the two stay consistent. equals, hashCode and
 * getRId first ask PatchProxy, and when it reports isSupported its result is returned instead of
 * the local logic.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class UploadMobileRecordVt implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -8181443498091786698L;
    /**
     * mobile
     */
    @DatabaseField(index = true)
    public String mobile;
    /**
     * name
     */
    @DatabaseField
    public String name;
    /**
     * memo
     */
    @DatabaseField
    public String memo;
    /**
     * 排序
     */
    @DatabaseField(index = true)
    public int order;

    /**
     * 主键，由 mobile 和 name 拼接而成
     */
    @DatabaseField(id = true, useGetSet = true)
    public String rId;
    /**
     * Not annotated as a database field, so ORMLite does not persist it; it is only an in-memory
     * flag.
     */
    public boolean remove;

    public UploadMobileRecordVt() {

    }

    /**
     * rId is left unset here because getRId derives it on demand; remove stays false.
     */
    public UploadMobileRecordVt(UploadMobileRecord rco) {
        this.mobile = rco.mobile;
        this.name = rco.name;
        this.memo = rco.memo;
        // The source's ordering is carried over.
        this.order = rco.orderNum;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        final PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[] { obj }, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[] { Object.class }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            result = (Boolean) proxyResult.result;
        } else {

            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }

            // If either side lacks name or mobile, this falls back to Object.equals, which is
            // identity, so the result is false because the same-instance case was already handled.
            if (!(obj instanceof UploadMobileRecordVt) || name == null || ((UploadMobileRecordVt) obj).name == null || mobile == null
                    || ((UploadMobileRecordVt) obj).mobile == null) {
                return super.equals(obj);
            }

            result = name.equals(((UploadMobileRecordVt) obj).name) && mobile.equals(((UploadMobileRecordVt) obj).mobile);
        }
        return result;
    }

    public String getRId() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "getRId()", new Class[] {}, String.class);
        String result;
        if (proxyResult.isSupported) {
            result = (String) proxyResult.result;
        } else {
            // The key is rebuilt from the current fields on every read and cached in rId; with
            // useGetSet ORMLite reads the id through this getter, so the stored id always follows
            // mobile and name. Example: mobile "138" and name "Li" give "138_Li"; a null name
            // gives "138_null".
            this.rId = mobile + "_" + name;
            result = this.rId;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 0;
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "hashCode()", new Class[] {}, Integer.TYPE);
        if (proxyResult.isSupported) {
            result = (Integer) proxyResult.result;
        } else {
            final int prime = 31;

            // The name hash is added to 31, then that total is multiplied by 31 and the mobile
            // hash is added; with both fields null the result is 31 * 31 = 961.
            result = prime + (name == null ? 0 : name.hashCode());

            result = prime * result + (mobile == null ? 0 : mobile.hashCode());

        }
        return result;
    }

    /**
     * The value is stored as given, but the next getRId call overwrites it with mobile_name.
     */
    public void setRId(String rId) {
        this.rId = rId;
    }
}
