/*
 * Exposes the fields of one SMS-reading bean under fixed string keys and, when the bean has no
 * listener, sends the read SMS text to the render layer as a single-quoted argument.
 */
package com.alipay.android.app.ui.quickpay.util;

import com.alipay.android.app.flybird.ui.event.MiniReadSmsArgs;
import com.alipay.android.app.plugin.manager.PluginManager;

final class SmsTemplateArgs extends MiniReadSmsArgs {
    final MiniReadSmsBean bean;

    SmsTemplateArgs(MiniReadSmsBean miniReadSmsBean) {
        this.bean = miniReadSmsBean;
    }

    @Override
    public final String getValue(String str) {
        // Only temp, rules, tmp_group and read_time are recognised; any other key, including null,
        // yields null.
        if ("temp".equals(str)) {
            return this.bean.template;
        }
        if ("rules".equals(str)) {
            return this.bean.rules;
        }
        if ("tmp_group".equals(str)) {
            return String.valueOf(this.bean.templateGroup);
        }
        return "read_time".equals(str) ? String.valueOf(this.bean.readTime) : null;
    }

    @Override
    public final void onSmsRead(String str) {
        if (this.bean.listener == null) {
            // The text is escaped before it is wrapped in single quotes; a null text becomes the
            // literal 'sms=null' through string concatenation.
            PluginManager.getInstance().callRender("'sms=" + escapeForSingleQuoted(str) + "'");
        }
    }

    private static String escapeForSingleQuoted(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
