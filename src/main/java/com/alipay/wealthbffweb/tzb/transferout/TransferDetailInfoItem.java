/*
 * A protocol-buffer row that serves as the element type of TransferConfirmResult's infoItemList.
 * It holds four optional strings, primaryDesc, secondaryDesc, iconDesc and iconColor, under tags 1
 * to 4. fillTagValue sets them one tag at a time and the copy constructor clones them. equals and
 * hashCode compare all four in tag order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TransferDetailInfoItem extends Message
{
    /**
     * The constructors never assign these defaults, so all four fields start null. iconColor is a
     * plain string that is not checked for any format here.
     */
    public static final String DEFAULT_ICONCOLOR = "";
    public static final String DEFAULT_ICONDESC = "";
    public static final String DEFAULT_PRIMARYDESC = "";
    public static final String DEFAULT_SECONDARYDESC = "";
    public static final int TAG_ICONCOLOR = 4;
    public static final int TAG_ICONDESC = 3;
    public static final int TAG_PRIMARYDESC = 1;
    public static final int TAG_SECONDARYDESC = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING) public String primaryDesc;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String secondaryDesc;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String iconDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public String iconColor;
    
    public TransferDetailInfoItem() {}
    
    /**
     * A null argument is accepted, and the early return after super leaves all four fields null.
     * Sharing the immutable strings with the source is harmless.
     */
    public TransferDetailInfoItem(final TransferDetailInfoItem transferDetailInfoItem) {
        super(transferDetailInfoItem);
        if (transferDetailInfoItem == null) {
            return;
        }
        this.primaryDesc = transferDetailInfoItem.primaryDesc;
        this.secondaryDesc = transferDetailInfoItem.secondaryDesc;
        this.iconDesc = transferDetailInfoItem.iconDesc;
        this.iconColor = transferDetailInfoItem.iconColor;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // All four fields must match in tag order. TransferConfirmResult compares its infoItemList
        // with these elements, so this method also decides whether two confirmation results have
        // matching detail rows.
        return o == this || (o instanceof TransferDetailInfoItem && this.equals(this.primaryDesc, ((TransferDetailInfoItem)o).primaryDesc) && this.equals(this.secondaryDesc, ((TransferDetailInfoItem)o).secondaryDesc) && this.equals(this.iconDesc, ((TransferDetailInfoItem)o).iconDesc) && this.equals(this.iconColor, ((TransferDetailInfoItem)o).iconColor));
    }
    
    /**
     * Stores one String by tag and returns this; tags other than 1 to 4 are ignored, and a
     * non-String value throws ClassCastException.
     */
    public final TransferDetailInfoItem fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.primaryDesc = (String)o;
                return this;
            }
            case 2: {
                this.secondaryDesc = (String)o;
                return this;
            }
            case 3: {
                this.iconDesc = (String)o;
                return this;
            }
            case 4: {
                this.iconColor = (String)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero in the inherited cache means not yet computed, so a true hash of 0 is recomputed on
        // each call. The cache is not cleared when a field is reassigned.
        if (hashCode == 0) {
            int hashCode2;
            if (this.primaryDesc != null) {
                hashCode2 = this.primaryDesc.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            int n = hashCode2 * 37;
            int hashCode3;
            if (this.secondaryDesc != null) {
                hashCode3 = this.secondaryDesc.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.iconDesc != null) {
                hashCode4 = this.iconDesc.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            // Example: with primaryDesc "a" (hash 97) and the rest null, the steps give 3589, then
            // 132793, then 132793*37 = 4913341, and adding 0 for iconColor leaves 4913341.
            final int n3 = (hashCode4 + n2) * 37;
            int hashCode5 = 0;
            if (this.iconColor != null) {
                hashCode5 = this.iconColor.hashCode();
            }
            hashCode = n3 + hashCode5;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
