package com.alipay.mobile.onsitepay9.payer.fragments;

import android.os.Bundle;

import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;

/**
 * The page that shows the pay code (the barcode tab's fragments), as its presenter
 * (BarcodeFragmentPage) drives it: progress, the page's background by member grade, the code
 * ready, and closing the page.
 */
public interface SoundPayView {
    void showProgressDialog();

    void dismissProgressDialog();

    /** Shows the page in the colours of the user's member grade. */
    void setBackgroud(MemberGradeEnum memberGrade);

    /** The pay code is shown; data carries what it was made from. */
    void onReady(Bundle data);

    /** Closes the page after the given delay in milliseconds. */
    void excutorDestory(long delayTime);
}
