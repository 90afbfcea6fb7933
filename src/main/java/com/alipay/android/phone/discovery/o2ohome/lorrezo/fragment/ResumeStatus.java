package com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment;

/** Why the home page resumes: the user switched back to its tab, or returned to the tab from another page. */
public enum ResumeStatus {
    SWITCH_BACK_TO_LORREZO_TAB,
    RETURN_TO_LORREZO_TAB
}
