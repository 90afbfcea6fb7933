/*
 * Gives each layout name a fixed int constant that other code can pass instead of the name. The
 * class is final with only static fields, and the 12 values run from 493027328 to 493027339, one
 * per name in listed order.
 */
package com.alipay.android.phone.wallet.goldword;

public final class R$layout {
    public static final int activity_detail = 493027328;
    public static final int activity_open_envelope = 493027329;
    public static final int activity_share = 493027330;
    public static final int detail_action_layout = 493027331;
    public static final int detail_desc_layout = 493027332;
    public static final int detail_flow_view = 493027333;
    public static final int gold_amount_layout = 493027334;
    public static final int gold_value_layout = 493027335;
    public static final int gold_word_layout = 493027336;
    /**
     * main sits in the same run as the others and has no separate numbering.
     */
    public static final int main = 493027337;
    public static final int word_layout = 493027338;
    public static final int word_wall_layout = 493027339;
}
