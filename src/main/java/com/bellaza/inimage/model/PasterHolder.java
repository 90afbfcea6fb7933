/*
 * Carries a list of BeanPaster entries in a public field, which stays null until assigned;
 * OnMagicWandClickListener receives holders of this type.
 */
package com.bellaza.inimage.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.bellaza.inimage.bean.BeanPaster;

import java.util.List;

/**
 * Holder for paster list
 */
public class PasterHolder {
    public List<BeanPaster> pasters;

    public PasterHolder() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
}
