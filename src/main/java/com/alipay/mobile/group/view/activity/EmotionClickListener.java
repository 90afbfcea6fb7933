/*
 * Applies emotion-panel taps to the comment input. Type 1 inserts the emotion text at the
 * selection start, and a "del" key of type 2 removes the selection or one element before the
 * cursor.
 */
package com.alipay.mobile.group.view.activity;

import android.text.Editable;

import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

final class EmotionClickListener
        implements EmotionsLayout.OnClickEmotionListener {
    final GroupFeedDetailActivity activity;

    EmotionClickListener(GroupFeedDetailActivity paramGroupFeedDetailActivity) {
        this.activity = paramGroupFeedDetailActivity;
    }

    public final void onClick(EmotionModelVO paramEmotionModelVO, String paramString, int paramInt1, int paramInt2, int paramInt3) {
        int curMinCursorPos = this.activity.commentEdit.getSelectionStart();
        int curMaxCursorPos = this.activity.commentEdit.getSelectionEnd();
        // Any type other than 1 or 2 is ignored; type 2 falls through to the delete handling
        // below.
        switch (paramInt1) {
            default:
                return;
            case 1:
                this.activity.commentEdit.getText().insert(curMinCursorPos, paramString);
                return;
            case 2:
        }

        // Type 2 keys other than "del" do nothing.
        if (paramString.equalsIgnoreCase("del")) {
            Editable localEditable = this.activity.commentEdit.getText();
            // There is nothing to delete when the input is empty or the cursor sits at position 0.
            if ((localEditable == null) || (localEditable.length() <= 0) || (curMaxCursorPos <= 0)) {
                return;
            }
            if (curMinCursorPos != curMaxCursorPos) {
                localEditable.delete(curMinCursorPos, curMaxCursorPos);
                return;
            }
            TLBaseSpanUtil.deleteElement(localEditable, curMaxCursorPos);
            return;
        }
    }
}
