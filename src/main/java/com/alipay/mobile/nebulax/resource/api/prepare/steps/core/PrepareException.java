/*
 * Checked exception for preparation failures carrying a numeric code and a needShowFail flag,
 * derived from the code in the two-argument constructor. It is Parcelable, but only the code is
 * written and read back, so a restored instance has a null message and needShowFail false.
 */
package com.alipay.mobile.nebulax.resource.api.prepare.steps.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

@Keep
public class PrepareException extends Exception implements Parcelable {
    /**
     * Codes used by the constructor below; of these, 2 through 5 set needShowFail.
     */
    public static final int ERROR_DOWNLOAD_EXCEPTION = 4;
    public static final int ERROR_KNOWN = 0;
    public static final int ERROR_NO_APPINFO = 1;
    public static final int ERROR_RPC_EXCEPTION = 2;
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_UNZIP_EXCEPTION = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private boolean needShowFail;

    /**
     * Uses code 0, which leaves needShowFail false.
     */
    public PrepareException(String message) {
        this(0, message);
    }

    public PrepareException(int code, String message) {
        super(message);
        this.code = code;
        // Codes 2, 3, 4 and 5 set needShowFail; 0, 1 and any other value leave it false. For
        // example, UpdateStep's code 2 yields true.
        switch (code) {
            case 2:
            case 3:
            case 4:
            case 5:
                this.needShowFail = true;
                break;
        }
    }

    /**
     * Leaves code at 0 and needShowFail false, whatever the cause.
     */
    public PrepareException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public int getCode() {
        return this.code;
    }

    public boolean isNeedShowFail() {
        return this.needShowFail;
    }

    /**
     * Overrides the value the constructor derived from the code.
     */
    public void setNeedShowFail(boolean needShowFail) {
        this.needShowFail = needShowFail;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeInt(this.code);
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Restores only the code; super() gives a null message and needShowFail keeps its default
     * false.
     */
    public PrepareException(Parcel in) {
        this.code = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor unless PatchProxy supplies a result.
     */
    public static final Parcelable.Creator<PrepareException> CREATOR = new Parcelable.Creator<PrepareException>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public PrepareException createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, PrepareException.class);
            if (proxyResult.isSupported) {
                return (PrepareException) proxyResult.result;
            }
            return new PrepareException(in);
        }

        @Override // android.os.Parcelable.Creator
        public PrepareException[] newArray(int size) {
            return new PrepareException[size];
        }
    };
}
