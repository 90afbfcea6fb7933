/*
 * Holds one image-manager RPC request as a Wire protocol-buffer message: thirty-seven optional
 * public fields, each bound by a @ProtoField annotation to a wire tag and a scalar type, with
 * matching DEFAULT_ and TAG_ constants. Values arrive by direct assignment, through the copy
 * constructor, or tag by tag through fillTagValue, whose switch maps each tag number back to its
 * field. equals and hashCode both walk the fields in the same order, tags 1 through 37, so equal
 * field values give equal hashes. hashCode keeps its result in the hashCode field inherited from
 * Message, and nothing in this file resets that cached value.
 */
package com.alipay.mdistinguish.service.rpc.imageManager;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Declared final, so the instanceof test in equals also fixes the exact class. Every field is a
 * nullable boxed type. A null field counts as 0 in hashCode, and fillTagValue can store null into
 * it.
 */
public final class ImageManagerRPCRequestPB extends Message {
    /**
     * The DEFAULT_ constants give each field's protobuf default: empty string, zero or false. No
     * code here copies them into the fields, which start as null, so reading an unset field yields
     * null rather than its DEFAULT_ value.
     */
    public static final String DEFAULT_ALIPAYVERSION = "";
    public static final String DEFAULT_BIZPARAMETER = "";
    /**
     * Defaults are boxed to match the field types, so a default can be assigned directly to a
     * field or compared with one through equals.
     */
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final String DEFAULT_DEVICEBAND = "";
    public static final String DEFAULT_DEVICEID = "";
    public static final String DEFAULT_DEVICEMODEL = "";
    public static final Long DEFAULT_DBDEVICEID = Long.valueOf(0);
    public static final Integer DEFAULT_DETECTTYPEFAILNUM = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISCOPYIMAGE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISOVERTIME = Boolean.valueOf(false);
    public static final String DEFAULT_IMAGECODETYPE = "";
    public static final Integer DEFAULT_IMAGEHEIGHT = Integer.valueOf(0);
    public static final String DEFAULT_IMAGEDATA = "";
    public static final Integer DEFAULT_IMAGEWIDTH = Integer.valueOf(0);
    public static final String DEFAULT_IMAGECONTENTTYPE = "";
    public static final Integer DEFAULT_PAGENUM = Integer.valueOf(0);
    public static final String DEFAULT_NETENVIRONMENT = "";
    public static final String DEFAULT_OSTYPEFALCON = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_PREVIEWRESOLUTION = "";
    public static final String DEFAULT_RECOGNISERESULT1 = "";
    public static final String DEFAULT_RECOGNISERESULT2 = "";
    public static final String DEFAULT_RECOGNISERESULT3 = "";
    public static final String DEFAULT_RECOGNISERESULT4 = "";
    public static final String DEFAULT_RECOGNISERESULT5 = "";
    public static final Integer DEFAULT_REFLECTNUM = Integer.valueOf(0);
    public static final Integer DEFAULT_TIME1 = Integer.valueOf(0);
    public static final Integer DEFAULT_TIME2 = Integer.valueOf(0);
    public static final Integer DEFAULT_TIME3 = Integer.valueOf(0);
    public static final Integer DEFAULT_TIME4 = Integer.valueOf(0);
    public static final Integer DEFAULT_TIME5 = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTALMEMORY = Integer.valueOf(0);
    public static final String DEFAULT_USRID = "";
    public static final Integer DEFAULT_TRYUPLOADNUM = Integer.valueOf(0);
    public static final Integer DEFAULT_USEFULMEMORY = Integer.valueOf(0);
    public static final Integer DEFAULT_USETOTALTIME = Integer.valueOf(0);
    public static final Integer DEFAULT_FUZZYNUM = Integer.valueOf(0);
    public static final int TAG_ALIPAYVERSION = 7;
    public static final int TAG_BIZPARAMETER = 37;
    public static final int TAG_BIZTYPE = 9;
    public static final int TAG_DBDEVICEID = 36;
    public static final int TAG_DETECTTYPEFAILNUM = 18;
    public static final int TAG_DEVICEBAND = 5;
    public static final int TAG_DEVICEID = 2;
    public static final int TAG_DEVICEMODEL = 6;
    public static final int TAG_FUZZYNUM = 17;
    public static final int TAG_IMAGECODETYPE = 24;
    public static final int TAG_IMAGECONTENTTYPE = 20;
    public static final int TAG_IMAGEDATA = 35;
    public static final int TAG_IMAGEHEIGHT = 23;
    public static final int TAG_IMAGEWIDTH = 22;
    public static final int TAG_ISCOPYIMAGE = 19;
    public static final int TAG_ISOVERTIME = 15;
    public static final int TAG_NETENVIRONMENT = 8;
    public static final int TAG_OSTYPEFALCON = 3;
    public static final int TAG_OSVERSION = 4;
    public static final int TAG_PAGENUM = 21;
    public static final int TAG_PREVIEWRESOLUTION = 12;
    public static final int TAG_RECOGNISERESULT1 = 30;
    public static final int TAG_RECOGNISERESULT2 = 31;
    public static final int TAG_RECOGNISERESULT3 = 32;
    public static final int TAG_RECOGNISERESULT4 = 33;
    public static final int TAG_RECOGNISERESULT5 = 34;
    public static final int TAG_REFLECTNUM = 16;
    public static final int TAG_TIME1 = 25;
    public static final int TAG_TIME2 = 26;
    public static final int TAG_TIME3 = 27;
    public static final int TAG_TIME4 = 28;
    public static final int TAG_TIME5 = 29;
    public static final int TAG_TOTALMEMORY = 10;
    public static final int TAG_USEFULMEMORY = 11;
    public static final int TAG_USETOTALTIME = 13;
    public static final int TAG_TRYUPLOADNUM = 14;
    public static final int TAG_USRID = 1;
    /**
     * Fields are not declared in tag order. The tag and Datatype in each annotation fix the wire
     * encoding, so renaming or reordering a field does not change what is encoded. Changing a tag
     * or a type does change it, and messages encoded under the old tag or type would no longer
     * match.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String alipayVersion;
    @ProtoField(tag = 37, type = Datatype.STRING)
    public String bizParameter;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public Integer bizType;
    /**
     * This is the only INT64 field, so it is the only one held as a Long. fillTagValue casts tag
     * 36 to Long, so passing an Integer for that tag throws ClassCastException.
     */
    @ProtoField(tag = 36, type = Datatype.INT64)
    public Long dbDeviceID;
    @ProtoField(tag = 18, type = Datatype.INT32)
    public Integer detectTypeFailNum;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String deviceBand;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String deviceID;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String deviceModel;
    @ProtoField(tag = 17, type = Datatype.INT32)
    public Integer fuzzyNum;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String imageCodeType;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String imageContentType;
    /**
     * Declared as STRING rather than BYTES, so the value is a Java String and is encoded as UTF-8
     * text on the wire.
     */
    @ProtoField(tag = 35, type = Datatype.STRING)
    public String imageData;
    @ProtoField(tag = 23, type = Datatype.INT32)
    public Integer imageHeight;
    @ProtoField(tag = 22, type = Datatype.INT32)
    public Integer imageWidth;
    /**
     * BOOL fields use Boolean. Boolean.hashCode gives 1231 for true and 1237 for false, and those
     * are the values these fields add in hashCode.
     */
    @ProtoField(tag = 19, type = Datatype.BOOL)
    public Boolean isCopyImage;
    @ProtoField(tag = 15, type = Datatype.BOOL)
    public Boolean isOverTime;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String netEnvironment;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String OSTypeFalcon;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String osVersion;
    @ProtoField(tag = 21, type = Datatype.INT32)
    public Integer pageNum;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String previewResolution;
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String recogniseResult1;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String recogniseResult2;
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String recogniseResult3;
    @ProtoField(tag = 33, type = Datatype.STRING)
    public String recogniseResult4;
    @ProtoField(tag = 34, type = Datatype.STRING)
    public String recogniseResult5;
    @ProtoField(tag = 16, type = Datatype.INT32)
    public Integer reflectNum;
    /**
     * time1 to time5 take the consecutive tags 25 to 29, and recogniseResult1 to recogniseResult5
     * take 30 to 34. Every method here handles each of them as a separate field, not as a list.
     */
    @ProtoField(tag = 25, type = Datatype.INT32)
    public Integer time1;
    @ProtoField(tag = 26, type = Datatype.INT32)
    public Integer time2;
    @ProtoField(tag = 27, type = Datatype.INT32)
    public Integer time3;
    @ProtoField(tag = 28, type = Datatype.INT32)
    public Integer time4;
    @ProtoField(tag = 29, type = Datatype.INT32)
    public Integer time5;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public Integer totalMemory;
    @ProtoField(tag = 14, type = Datatype.INT32)
    public Integer tryUploadNum;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public Integer usefulMemory;
    @ProtoField(tag = 13, type = Datatype.INT32)
    public Integer useTotalTime;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String usrID;

    /**
     * Leaves every field null; values are then set by assignment or through fillTagValue.
     */
    public ImageManagerRPCRequestPB() {
    }

    /**
     * Copies each of the 37 fields by reference. All field types are immutable (String, Integer,
     * Long, Boolean), so sharing the objects does not tie the two messages together. Later
     * assigning a field on one message leaves the other unchanged.
     */
    public ImageManagerRPCRequestPB(ImageManagerRPCRequestPB message) {
        super((Message) message);
        // When message is null the field copies are skipped, so every field stays null.
        if (message != null) {
            this.usrID = message.usrID;
            this.deviceID = message.deviceID;
            this.OSTypeFalcon = message.OSTypeFalcon;
            this.osVersion = message.osVersion;
            this.deviceBand = message.deviceBand;
            this.deviceModel = message.deviceModel;
            this.alipayVersion = message.alipayVersion;
            this.netEnvironment = message.netEnvironment;
            this.bizType = message.bizType;
            this.totalMemory = message.totalMemory;
            this.usefulMemory = message.usefulMemory;
            this.previewResolution = message.previewResolution;
            this.useTotalTime = message.useTotalTime;
            this.tryUploadNum = message.tryUploadNum;
            this.isOverTime = message.isOverTime;
            this.reflectNum = message.reflectNum;
            this.fuzzyNum = message.fuzzyNum;
            this.detectTypeFailNum = message.detectTypeFailNum;
            this.isCopyImage = message.isCopyImage;
            this.imageContentType = message.imageContentType;
            this.pageNum = message.pageNum;
            this.imageWidth = message.imageWidth;
            this.imageHeight = message.imageHeight;
            this.imageCodeType = message.imageCodeType;
            this.time1 = message.time1;
            this.time2 = message.time2;
            this.time3 = message.time3;
            this.time4 = message.time4;
            this.time5 = message.time5;
            this.recogniseResult1 = message.recogniseResult1;
            this.recogniseResult2 = message.recogniseResult2;
            this.recogniseResult3 = message.recogniseResult3;
            this.recogniseResult4 = message.recogniseResult4;
            this.recogniseResult5 = message.recogniseResult5;
            this.imageData = message.imageData;
            this.dbDeviceID = message.dbDeviceID;
            this.bizParameter = message.bizParameter;
        }
    }

    /**
     * Builds the hash as a base-37 polynomial over the fields in tag order. Each step adds a
     * field's hash, or 0 for null, and multiplies the total by 37. The last field, bizParameter,
     * is added without a multiply, so usrID ends up weighted by 37^36. Int overflow wraps, as Java
     * int arithmetic does. Example: with only dbDeviceID set to 5L (Long hash 5), the result is 5
     * * 37 = 185. With only bizParameter set, the result equals bizParameter.hashCode().
     */
    public final int hashCode() {
        // A cached value of 0 means the hash has not been computed yet. A message whose hash
        // really is 0, such as one with every field null, is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            // usrID seeds the sum directly instead of starting from a constant, which is why an
            // all-null message hashes to 0.
            int result2 = (this.usrID != null ? this.usrID.hashCode() : 0) * 37;
            if (this.deviceID != null) {
                i = this.deviceID.hashCode();
            } else {
                i = 0;
            }
            // The variable i is reused for every field. Each block sets it to that field's hash or
            // to 0 before it is folded in, so no value carries over from one field to the next.
            result2 = (result2 + i) * 37;
            if (this.OSTypeFalcon != null) {
                i = this.OSTypeFalcon.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.osVersion != null) {
                i = this.osVersion.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.deviceBand != null) {
                i = this.deviceBand.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.deviceModel != null) {
                i = this.deviceModel.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.alipayVersion != null) {
                i = this.alipayVersion.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.netEnvironment != null) {
                i = this.netEnvironment.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.bizType != null) {
                i = this.bizType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.totalMemory != null) {
                i = this.totalMemory.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.usefulMemory != null) {
                i = this.usefulMemory.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.previewResolution != null) {
                i = this.previewResolution.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.useTotalTime != null) {
                i = this.useTotalTime.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.tryUploadNum != null) {
                i = this.tryUploadNum.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.isOverTime != null) {
                i = this.isOverTime.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.reflectNum != null) {
                i = this.reflectNum.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.fuzzyNum != null) {
                i = this.fuzzyNum.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.detectTypeFailNum != null) {
                i = this.detectTypeFailNum.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.isCopyImage != null) {
                i = this.isCopyImage.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.imageContentType != null) {
                i = this.imageContentType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.pageNum != null) {
                i = this.pageNum.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.imageWidth != null) {
                i = this.imageWidth.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.imageHeight != null) {
                i = this.imageHeight.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.imageCodeType != null) {
                i = this.imageCodeType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.time1 != null) {
                i = this.time1.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.time2 != null) {
                i = this.time2.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.time3 != null) {
                i = this.time3.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.time4 != null) {
                i = this.time4.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.time5 != null) {
                i = this.time5.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.recogniseResult1 != null) {
                i = this.recogniseResult1.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.recogniseResult2 != null) {
                i = this.recogniseResult2.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.recogniseResult3 != null) {
                i = this.recogniseResult3.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.recogniseResult4 != null) {
                i = this.recogniseResult4.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.recogniseResult5 != null) {
                i = this.recogniseResult5.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.imageData != null) {
                i = this.imageData.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.dbDeviceID != null) {
                i = this.dbDeviceID.hashCode();
            } else {
                i = 0;
            }
            // The running total moves into result at dbDeviceID, the last field that is multiplied
            // by 37. bizParameter, tag 37, is then added with no multiply.
            result = (result2 + i) * 37;
            if (this.bizParameter != null) {
                i = this.bizParameter.hashCode();
            } else {
                i = 0;
            }
            result += i;
            // Stores the hash in the inherited field. Nothing in this file clears it, so assigning
            // a public field after the first call leaves the returned hash unchanged.
            this.hashCode = result;
        }
        // Returns either the fresh value or the cached one. The two agree as long as no field has
        // changed since the value was cached.
        return result;
    }

    /**
     * Returns true only for another ImageManagerRPCRequestPB whose 37 fields all match pairwise,
     * in tag order, through the two-argument equals helper inherited from Message.
     */
    public final boolean equals(Object other) {
        boolean z = true;
        // An identical reference returns true before any field is compared.
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without reaching the
        // cast.
        if (!(other instanceof ImageManagerRPCRequestPB)) {
            return false;
        }
        ImageManagerRPCRequestPB o = (ImageManagerRPCRequestPB) other;
        // The && chain stops at the first field pair that differs, so later fields are not read. z
        // is true on this path and is set to false only when some pair differs.
        if (equals(this.usrID, o.usrID) && equals(this.deviceID, o.deviceID) && equals(this.OSTypeFalcon, o.OSTypeFalcon) && equals(this.osVersion, o.osVersion) && equals(this.deviceBand, o.deviceBand) && equals(this.deviceModel, o.deviceModel) && equals(this.alipayVersion, o.alipayVersion) && equals(this.netEnvironment, o.netEnvironment) && equals(this.bizType, o.bizType) && equals(this.totalMemory, o.totalMemory) && equals(this.usefulMemory, o.usefulMemory) && equals(this.previewResolution, o.previewResolution) && equals(this.useTotalTime, o.useTotalTime) && equals(this.tryUploadNum, o.tryUploadNum) && equals(this.isOverTime, o.isOverTime) && equals(this.reflectNum, o.reflectNum) && equals(this.fuzzyNum, o.fuzzyNum) && equals(this.detectTypeFailNum, o.detectTypeFailNum) && equals(this.isCopyImage, o.isCopyImage) && equals(this.imageContentType, o.imageContentType) && equals(this.pageNum, o.pageNum) && equals(this.imageWidth, o.imageWidth) && equals(this.imageHeight, o.imageHeight) && equals(this.imageCodeType, o.imageCodeType) && equals(this.time1, o.time1) && equals(this.time2, o.time2) && equals(this.time3, o.time3) && equals(this.time4, o.time4) && equals(this.time5, o.time5) && equals(this.recogniseResult1, o.recogniseResult1) && equals(this.recogniseResult2, o.recogniseResult2) && equals(this.recogniseResult3, o.recogniseResult3) && equals(this.recogniseResult4, o.recogniseResult4) && equals(this.recogniseResult5, o.recogniseResult5) && equals(this.imageData, o.imageData) && equals(this.dbDeviceID, o.dbDeviceID) && equals(this.bizParameter, o.bizParameter)) {
            return z;
        }
        z = false;
        return z;
    }

    /**
     * Sets the field for the given protobuf tag and returns this, so calls can be chained. The
     * value is cast to that field's type: String, Integer, Boolean, or, for tag 36 only, Long. A
     * value of another type throws ClassCastException, and null clears the field. Tags outside 1
     * to 37 match no case and leave the message unchanged. The cached hash is not reset. Example:
     * fillTagValue(21, Integer.valueOf(3)) sets pageNum to 3.
     */
    public final ImageManagerRPCRequestPB fillTagValue(int tag, Object value) {
        // Cases run from 1 to 37 with no gaps, one per field. Each ends in break, so a call sets
        // exactly one field.
        switch (tag) {
            case 1:
                this.usrID = (String) value;
                break;
            case 2:
                this.deviceID = (String) value;
                break;
            case 3:
                this.OSTypeFalcon = (String) value;
                break;
            case 4:
                this.osVersion = (String) value;
                break;
            case 5:
                this.deviceBand = (String) value;
                break;
            case 6:
                this.deviceModel = (String) value;
                break;
            case 7:
                this.alipayVersion = (String) value;
                break;
            case 8:
                this.netEnvironment = (String) value;
                break;
            case 9:
                this.bizType = (Integer) value;
                break;
            case 10:
                this.totalMemory = (Integer) value;
                break;
            case 11:
                this.usefulMemory = (Integer) value;
                break;
            case 12:
                this.previewResolution = (String) value;
                break;
            case 13:
                this.useTotalTime = (Integer) value;
                break;
            case 14:
                this.tryUploadNum = (Integer) value;
                break;
            case 15:
                this.isOverTime = (Boolean) value;
                break;
            case 16:
                this.reflectNum = (Integer) value;
                break;
            case 17:
                this.fuzzyNum = (Integer) value;
                break;
            case 18:
                this.detectTypeFailNum = (Integer) value;
                break;
            case 19:
                this.isCopyImage = (Boolean) value;
                break;
            case 20:
                this.imageContentType = (String) value;
                break;
            case 21:
                this.pageNum = (Integer) value;
                break;
            case 22:
                this.imageWidth = (Integer) value;
                break;
            case 23:
                this.imageHeight = (Integer) value;
                break;
            case 24:
                this.imageCodeType = (String) value;
                break;
            case 25:
                this.time1 = (Integer) value;
                break;
            case 26:
                this.time2 = (Integer) value;
                break;
            case 27:
                this.time3 = (Integer) value;
                break;
            case 28:
                this.time4 = (Integer) value;
                break;
            case 29:
                this.time5 = (Integer) value;
                break;
            case 30:
                this.recogniseResult1 = (String) value;
                break;
            case 31:
                this.recogniseResult2 = (String) value;
                break;
            case 32:
                this.recogniseResult3 = (String) value;
                break;
            case 33:
                this.recogniseResult4 = (String) value;
                break;
            case 34:
                this.recogniseResult5 = (String) value;
                break;
            case 35:
                this.imageData = (String) value;
                break;
            case 36:
                this.dbDeviceID = (Long) value;
                break;
            case 37:
                this.bizParameter = (String) value;
                break;
        }
        // Returned for every tag, known or not, so the result does not show whether a field was
        // set.
        return this;
    }
}
