/*
 * Holds the views of one list row plus the tag id it was last bound to, so a caller can skip
 * rebinding a row that already shows the same data.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;

public class BaseViewHolder {
    public TextView marketIcon;
    public TextView eventView;
    public AutofitTextView stockQChange;
    public ImageView stockLamp;
    public RelativeLayout layout;
    private String mCurrentTagId = null;

    public BaseViewHolder() {

    }

    public boolean isRefreshTheView(String tagId) {
        // Returns false only when both ids are non-null and equal; a null on either side always
        // asks for a refresh.
        if (tagId == null || mCurrentTagId == null || !mCurrentTagId.equals(tagId)) {
            return true;
        } else {
            return false;
        }
    }

    public void setCurrentTagId(String tagId) {
        mCurrentTagId = tagId;
    }

}
