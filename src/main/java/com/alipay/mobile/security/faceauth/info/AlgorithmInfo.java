/*
 * Empty base type with no state or behavior; FaceAlgorithmInfo extends it.
 */
package com.alipay.mobile.security.faceauth.info;


public class AlgorithmInfo {
}
