/*
 * Data holder for a jump entry: a flag saying whether to jump, plus its text and URL. toString
 * prints all three fields and quotes the two strings.
 */
package com.belrovia.wealth.stock.portfolio.data;

import com.alipay.android.hackbyte.ClassVerifier;

public class PortfolioJumpInfo {
    public boolean isJump;

    public String jumpText;

    public String jumpUrl;

    public PortfolioJumpInfo() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public String toString() {
        return "PortfolioJumpInfo{" +
                "isJump=" + isJump +
                ", jumpText='" + jumpText + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                '}';
    }
}
