package com.alipay.android.phone.wealth.tally.bean;

import java.math.BigDecimal;

/**
 * One line of a month's statistics: either an account's in and out amounts (type 1) or a
 * category's amount in a tally class. Lines sort by amount, largest first.
 */
public class MonthStatistic implements Comparable<MonthStatistic> {
    public int type;
    public String accountUuid;
    public BigDecimal inAmount;
    public BigDecimal outAmount;
    public String categoryUuid;
    public BigDecimal amount;
    public String tallyClass;

    @Override
    public int compareTo(MonthStatistic other) {
        BigDecimal mine = amount == null ? BigDecimal.ZERO : amount;
        BigDecimal theirs = other.amount == null ? BigDecimal.ZERO : other.amount;
        return theirs.compareTo(mine);
    }
}
