package com.alipay.mobile.beehive.util;

import java.math.BigDecimal;

/**
 * An amount of money in yuan, kept exact to the cent (half up). Each operation gives a new Money.
 */
public class Money implements Comparable<Money> {
    private final BigDecimal amount;

    public Money() {
        this(BigDecimal.ZERO);
    }

    public Money(String yuan) {
        this(parse(yuan));
    }

    public Money(long yuan) {
        this(BigDecimal.valueOf(yuan));
    }

    public Money(double yuan) {
        this(BigDecimal.valueOf(yuan));
    }

    public Money(BigDecimal yuan) {
        this.amount = (yuan == null ? BigDecimal.ZERO : yuan).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static BigDecimal parse(String yuan) {
        try {
            return yuan == null || yuan.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(yuan.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public long getCent() {
        return amount.movePointRight(2).longValue();
    }

    public Money add(Money other) {
        return new Money(amount.add(other == null ? BigDecimal.ZERO : other.amount));
    }

    public Money subtract(Money other) {
        return new Money(amount.subtract(other == null ? BigDecimal.ZERO : other.amount));
    }

    public Money multiply(double factor) {
        return new Money(amount.multiply(BigDecimal.valueOf(factor)));
    }

    public Money multiply(BigDecimal factor, int roundingMode) {
        return new Money(amount.multiply(factor).setScale(2, roundingMode));
    }

    public Money multiplyBy(double factor) {
        return multiply(factor);
    }

    public Money divideBy(double divisor) {
        return new Money(amount.divide(BigDecimal.valueOf(divisor), 2, BigDecimal.ROUND_HALF_UP));
    }

    public boolean greaterThan(Money other) {
        return compareTo(other) > 0;
    }

    @Override
    public int compareTo(Money other) {
        return amount.compareTo(other == null ? BigDecimal.ZERO : other.amount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Money && amount.compareTo(((Money) o).amount) == 0;
    }

    @Override
    public int hashCode() {
        return amount.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return amount.toPlainString();
    }
}
