package com.alipay.mobile.onsitepay9.payer.fragments;

import android.support.v4.app.Fragment;

/**
 * The pay code page's "wave" tab (sound wave pay): the tab host creates it by its class
 * (OspTabHostActivity's TabInfo2, a public no-argument constructor) and puts it into the tab
 * content. The program has no sound sender, so the tab plays no code and shows an empty page.
 */
public class SendSoundFragmentAnnotated extends Fragment {
}
