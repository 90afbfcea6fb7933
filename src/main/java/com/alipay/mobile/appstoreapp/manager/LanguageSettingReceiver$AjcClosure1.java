package com.alipay.mobile.appstoreapp.manager;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * The aspect center's closure around LanguageSettingReceiver.onReceive: state holds the receiver,
 * the context, the intent and the join point, in that order; only the receiver is read.
 */
public class LanguageSettingReceiver$AjcClosure1 extends AroundClosure {

    public LanguageSettingReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LanguageSettingReceiver.handleLanguageSetting((LanguageSettingReceiver) state[0]);
        return null;
    }
}
