package com.alipay.android.phone.wallet.goldword.model;

/**
 * A template in force between start and end (server milliseconds, both inclusive).
 */
public class TemplateConfig {
    public long start;
    public long end;
    public Template template;

    @Override
    public String toString() {
        return "TemplateConfig{start=" + start + ", end=" + end + ", template=" + template + "}";
    }
}
