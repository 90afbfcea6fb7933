/*
 * Maps template block names to the class names of the blocks that implement them; isContainsBlock
 * tests a name and parseBlockId looks it up.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail.block;

import java.util.HashMap;

public class QuestionDetailBlockConfig {
    private static final HashMap<String, String> blockClassNames = new HashMap<>();

    static {
        blockClassNames.put("question_detail_tips", "com.alipay.android.phone.o2o.lifecircle.questiondetail.block.QuestionDetailTipsBlock");
        blockClassNames.put("question_detail_tips2", "com.alipay.android.phone.o2o.lifecircle.questiondetail.block.QuestionDetailTips2Block");
    }

    public static boolean isContainsBlock(String blockName) {
        return blockClassNames.containsKey(blockName);
    }

    /**
     * Returns a fully qualified class name, or null for an unregistered block name.
     */
    public static String parseBlockId(String blockName) {
        return blockClassNames.get(blockName);
    }
}
