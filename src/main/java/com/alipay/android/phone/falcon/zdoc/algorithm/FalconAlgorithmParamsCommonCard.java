package com.alipay.android.phone.falcon.zdoc.algorithm;

/** The detector settings of the common card pages (any card, either ID-card side). */
public class FalconAlgorithmParamsCommonCard extends FalconAlgorithmParams {
}
