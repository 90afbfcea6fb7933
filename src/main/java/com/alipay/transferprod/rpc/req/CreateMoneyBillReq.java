/*
 * Serializable request data with one public field per value. It is built either through the fluent
 * Builder from newBuilder(), or through the public no-argument constructor followed by direct
 * field writes. build() copies all fifteen builder values into a new request, so a builder can be
 * reused and later setter calls do not change requests already built. toString prints every field,
 * quoting the string values.
 */
package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

public class CreateMoneyBillReq implements Serializable {

    public  String       paySessionId;

    public  String       codeId;

    public  String       receiverUserId;

    public  String       desc;

    public  String       memo;

    /**
     * The amount travels as text, so no rounding, parsing or range check happens here; the caller
     * decides its format.
     */
    public  String       amount;

    /**
     * Stays false unless set; the Builder also defaults it to false.
     */
    public  boolean      hasConfirmed;

    public  String       confirmCode;

    public  String       source;

    public  String       token;

    /**
     * Latitude, longitude and horizontalAccuracy are plain strings, with no parsing or validation
     * here.
     */
    public  String       latitude;

    public  String       longitude;

    public  String       horizontalAccuracy;

    public  String       securityId;

    public  String       extStr;


    /**
     * Package-private; reached through Builder.build(), which passes itself so every field is
     * copied in one place.
     */
    CreateMoneyBillReq(Builder builder) {
        this.paySessionId = builder.paySessionId;
        this.codeId = builder.codeId;
        this.receiverUserId = builder.receiverUserId;
        this.desc = builder.desc;
        this.memo = builder.memo;
        this.amount = builder.amount;
        this.hasConfirmed = builder.hasConfirmed;
        this.confirmCode = builder.confirmCode;
        this.source = builder.source;
        this.token = builder.token;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.horizontalAccuracy = builder.horizontalAccuracy;
        this.securityId = builder.securityId;
        this.extStr = builder.extStr;
    }

    public static Builder newBuilder() {
        return new Builder();
    }




    /**
     * Leaves all strings null and hasConfirmed false.
     */
    public CreateMoneyBillReq() {
    }

    /**
     * A null field prints as 'null' inside quotes, so it cannot be told apart from the literal
     * text "null".
     */
    @Override
	public String toString() {
		return "CreateMoneyBillReq{" +
				"paySessionId='" + paySessionId + '\'' +
				", codeId='" + codeId + '\'' +
				", receiverUserId='" + receiverUserId + '\'' +
				", desc='" + desc + '\'' +
				", memo='" + memo + '\'' +
				", amount='" + amount + '\'' +
				", hasConfirmed=" + hasConfirmed +
				", confirmCode='" + confirmCode + '\'' +
				", source='" + source + '\'' +
				", token='" + token + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", horizontalAccuracy='" + horizontalAccuracy + '\'' +
				", securityId='" + securityId + '\'' +
				", extStr='" + extStr + '\'' +
				'}';
	}

	/**
	 * Setters store the value unchanged, null included, and return the same builder for chaining.
	 * Nothing is required before build().
	 */
	public static final class Builder {
        String paySessionId;
        String codeId;
        String receiverUserId;
        String desc;
        String memo;
        String amount;
        boolean hasConfirmed;
        String confirmCode;
        String source;
        String token;
        String latitude;
        String longitude;
        String horizontalAccuracy;
        String securityId;
        String extStr;

        /**
         * Package-private, so code outside this package starts from newBuilder().
         */
        Builder() {
        }


        public final Builder paySessionId(String paySessionId) {
            this.paySessionId = paySessionId;
            return this;
        }

        public final Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public final Builder receiverUserId(String receiverUserId) {
            this.receiverUserId = receiverUserId;
            return this;
        }

        public final Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public final Builder memo(String memo) {
            this.memo = memo;
            return this;
        }

        public final Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public final Builder hasConfirmed(boolean hasConfirmed) {
            this.hasConfirmed = hasConfirmed;
            return this;
        }

        public final Builder confirmCode(String confirmCode) {
            this.confirmCode = confirmCode;
            return this;
        }

        public final Builder source(String source) {
            this.source = source;
            return this;
        }

        public final Builder token(String token) {
            this.token = token;
            return this;
        }

        public final Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public final Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public final Builder horizontalAccuracy(String horizontalAccuracy) {
            this.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public final Builder securityId(String securityId) {
            this.securityId = securityId;
            return this;
        }

        public final Builder extStr(String extStr) {
            this.extStr = extStr;
            return this;
        }

        /**
         * Each call builds a new request from the builder's current values.
         */
        public final CreateMoneyBillReq build() {
            return new CreateMoneyBillReq(this);
        }


    }
}
