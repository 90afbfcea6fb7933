package com.alipay.mobile.security.bio.config;

/** The bio SDK's modules and the product id each registers its screens under. */
public enum BisSdkModuleEnum {
    SME_FACE_DUCKEGG("faceDuckEgg"),
    SME_FACE_CHERRY("faceCherry"),
    SME_HAND_WRITING("handWriting");

    private final String productID;

    BisSdkModuleEnum(String productID) {
        this.productID = productID;
    }

    public String getProductID() {
        return productID;
    }
}
