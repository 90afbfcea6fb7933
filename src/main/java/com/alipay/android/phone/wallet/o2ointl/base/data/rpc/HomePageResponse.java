/*
 * Holds the home page RPC result on top of the inherited area info: the city and whether it is
 * open, two popup payloads, safety tips, a jump address and a title bar color string.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.HomePopupInfo;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oCity;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.WifiDiscoverInfo;

import java.io.Serializable;

public class HomePageResponse extends WithAreaInfoDynamicResponse implements Serializable {

	public String activityJumpAddress;
	public String safeTips;
    public O2oCity city;
    public boolean cityOpen;
    public HomePopupInfo popup;
    public WifiDiscoverInfo bottomPopup;
    public String titleBarColor;
}
