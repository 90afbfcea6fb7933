/*
 * Runnable that sets a captured background view's layout height to a captured desired height.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.category;

import com.alipay.android.hackbyte.ClassVerifier;

class CategoryUtil$1$1 implements Runnable {
    final /* synthetic */ CategoryUtil$1 this$0;

    CategoryUtil$1$1(CategoryUtil$1 this$1) {
        this.this$0 = this$1;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void run() {
        // Comparing first skips both the assignment and the requestLayout pass when the height
        // already matches.
        if (this.this$0.val$mBackground.getLayoutParams().height != this.this$0.val$desiredHeight) {
            this.this$0.val$mBackground.getLayoutParams().height = this.this$0.val$desiredHeight;
            this.this$0.val$mBackground.requestLayout();
        }
    }
}
