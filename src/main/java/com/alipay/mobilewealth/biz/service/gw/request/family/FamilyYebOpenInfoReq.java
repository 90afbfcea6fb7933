package com.alipay.mobilewealth.biz.service.gw.request.family;

import java.io.Serializable;

/**
 * Asks whether the user has opened the money fund (alone or in a family account).
 */
public class FamilyYebOpenInfoReq implements Serializable {
}
