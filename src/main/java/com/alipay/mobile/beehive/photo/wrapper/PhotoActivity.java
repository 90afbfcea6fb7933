package com.alipay.mobile.beehive.photo.wrapper;

import com.alipay.mobile.beehive.global.impl.BeehiveBaseActivity;

/**
 * The base of the photo component's pages: a beehive page that a photo browser or picker page
 * extends (a goods item's shop-window photos, for one).
 */
public class PhotoActivity extends BeehiveBaseActivity {
}
