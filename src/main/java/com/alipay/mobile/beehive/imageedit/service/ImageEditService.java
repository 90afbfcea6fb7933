package com.alipay.mobile.beehive.imageedit.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The image editor, found by its interface name. editImageUseIn opens it on the image given in the
 * params ("bitmap"), with the edits allowed ("editTypes") and their options; the result comes to
 * the listener.
 */
public abstract class ImageEditService extends ExternalService {

    public abstract void editImageUseIn(Map<String, Object> params, InImageEditListener listener);
}
