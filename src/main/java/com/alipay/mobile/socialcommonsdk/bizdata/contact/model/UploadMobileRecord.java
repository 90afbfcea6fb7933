/*
 * Records one uploaded mobile contact as a database row whose key is derived from the mobile
 * number and name. getRId rebuilds rId from those two fields each time it is read, and equals and
 * hashCode use the same pair, so records with the same name and mobile share a key and compare
 * equal.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class UploadMobileRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    @DatabaseField
    public String memo;
    @DatabaseField
    public String mobile;
    @DatabaseField
    public String name;
    @DatabaseField
    public int orderNum;
    /**
     * Not a column, so it is not persisted.
     */
    public boolean remove;
    /**
     * With get/set access the stored key comes from getRId, so a value given to setRId is replaced
     * on the next read.
     */
    @DatabaseField(id = true, useGetSet = true)
    public String rId;

    public String getRId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Joins with an underscore; null fields appear as "null", e.g. mobile "100" and a null
        // name give "100_null".
        this.rId = this.mobile + "_" + this.name;
        return this.rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Combines name, then mobile, with factor 31; when both are null the result is 31 * 31 =
        // 961.
        int result = 31 + (this.name == null ? 0 : this.name.hashCode());
        return (result * 31) + (this.mobile == null ? 0 : this.mobile.hashCode());
    }

    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null) {
                return false;
            }
            // Falls back to identity unless both records have a non-null name and mobile.
            if (!(o instanceof UploadMobileRecord) || this.name == null || ((UploadMobileRecord) o).name == null || this.mobile == null || ((UploadMobileRecord) o).mobile == null) {
                return super.equals(o);
            }
            UploadMobileRecord udr = (UploadMobileRecord) o;
            return this.name.equals(udr.name) && this.mobile.equals(udr.mobile);
        }
    }
}
