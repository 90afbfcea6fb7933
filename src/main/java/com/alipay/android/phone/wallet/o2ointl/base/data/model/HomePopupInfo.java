package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** The home page's pop-up, carried by the home page answer as is. */
public class HomePopupInfo implements Serializable {
}
