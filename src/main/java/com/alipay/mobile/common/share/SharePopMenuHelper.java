package com.alipay.mobile.common.share;

import android.content.Context;

import com.alipay.mobile.common.share.widget.CommonShareDialogHelper;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;

import java.util.ArrayList;

/** The pop menu's items for share channels (see CommonShareDialogHelper). */
public class SharePopMenuHelper {

    public static ArrayList<PopMenuItem> getSharePopList(Context context, ArrayList<ShareItem> shareItems) {
        return CommonShareDialogHelper.getSharePopList(context, shareItems);
    }
}
