/*
 * Builds a fixed registry that pairs each verification module name with the fully qualified class
 * name that handles it, stored as ModuleDescription entries in a list. Entries are added only in
 * the constructor, and getModules hands out that same list. Many names share one class: most
 * face-related names point at BaseFaceCertModule, and a large group points at DynamicModule.
 * Several names are registered twice with different classes, so the list is not a unique map, and
 * the order of entries matters to whatever searches it.
 */
package com.alipay.mobile.verifyidentity.module;

import java.util.ArrayList;
import java.util.List;

public class ModuleMetaInfo {
    /**
     * Holds entries in the order of the add calls below; a list does no key check, so a repeated
     * module name is kept as a second entry rather than replacing the first.
     */
    private List<ModuleDescription> modules = new ArrayList<>();

    /**
     * Returns the field itself rather than a copy, so any change a caller makes to the returned
     * list changes this instance's registry.
     */
    public List<ModuleDescription> getModules(){
        return modules;
    }

    public ModuleMetaInfo(){
        // One variable is reused throughout, but each block assigns a fresh ModuleDescription
        // before setting it, so entries already in the list are never overwritten.
        ModuleDescription md = null;
        md = new ModuleDescription();
        md.setModuleName("MENU");
        md.setClassName("com.alipay.mobile.verifyidentity.module.menu.MenuModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("PRIVACY_SHIELD");
        md.setClassName("com.alipay.mobile.verifyidentity.module.shield.ShieldModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("SAFE_AREA");
        md.setClassName("com.alipay.mobile.verifyidentity.module.safezone.SafeZoneModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("SIGN_LOGIN_FACE");
        // Same class as LOGIN_FACE below; only the module name differs between these two entries.
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("LOGIN_FACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("BANKCARD_BINDING");
        md.setClassName("com.alipay.mobile.verifyidentity.module.bankcard.BankCardModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("NO_CAPTCHA");
        md.setClassName("com.alipay.mobile.verifyidentity.module.nocaptcha.NoCaptchaModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("ACCOUNT_CERT_FACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("SYS_INPUT_CERT_FACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        //用户提供信息验证
        md = new ModuleDescription();
        // Names for checks on user-entered identity data, this one and FACEVERIFY_INPUT, use
        // FaceUserInputCertModule instead of BaseFaceCertModule.
        md.setModuleName("USER_INPUT_CERT_FACE");
        md.setClassName("com.alipay.module.face.FaceUserInputCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("X_ACCOUNT_CERT_FACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        //viface
        md = new ModuleDescription();
        md.setModuleName("FACEVERIFY");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        //faceverify:输入证件信息
        md = new ModuleDescription();
        md.setModuleName("FACEVERIFY_INPUT");
        md.setClassName("com.alipay.module.face.FaceUserInputCertModule");
        modules.add(md);

        //idface
        md = new ModuleDescription();
        md.setModuleName("IDFACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("IDPAPERS");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("NATIVE_PAYMENT_PASSWORD");//原生支付密码
        md.setClassName("com.alipay.mobile.verifyidentity.module.password.pay.PayPwdModule");
        modules.add(md);

        md = new ModuleDescription();
        // PAYMENT_PASSWORD_PLUS shares FingerprintModule with BIOMETRIC at the end of the list.
        md.setModuleName("PAYMENT_PASSWORD_PLUS");
        md.setClassName("com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintModule");
        modules.add(md);

        md = new ModuleDescription();
        // First SMS entry, paired with SmsModule; a second SMS entry further down pairs the same
        // name with DynamicModule, and ACCOUNT_BINDING_SMS and CUSTOMIZED_SMS repeat the same
        // pattern.
        md.setModuleName("SMS");//短信验证
        md.setClassName("com.alipay.mobile.verifyidentity.module.sms.SmsModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("ACCOUNT_BINDING_SMS");//账户绑定短信
        md.setClassName("com.alipay.mobile.verifyidentity.module.sms.SmsModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("CUSTOMIZED_SMS");//自定义短信
        md.setClassName("com.alipay.mobile.verifyidentity.module.sms.SmsModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("USER_INFO_PRIVACY");//实名认证信息验证模块
        md.setClassName("com.alipay.mobile.verifyidentity.module.namebirthday.NameBirthdayModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("X_CERT_FACE");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);


        md = new ModuleDescription();
        md.setModuleName("MOBILE_CERT");//实名证件模块
        md.setClassName("com.alipay.mobile.verifyidentity.module.cert.CertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("HAND_WRITING");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("PAPERS");
        md.setClassName("com.alipay.module.face.BaseFaceCertModule");
        modules.add(md);

        md = new ModuleDescription();
        // Most entries from here on map to DynamicModule, including second registrations of names
        // that already appear earlier with other classes.
        md.setModuleName("VI_DYNAMIC_CENTER");
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("SECRET_QUESTION");//密码保护问题
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        // Duplicate name: the list now holds two SMS entries, SmsModule earlier and DynamicModule
        // here. A search that stops at the first match gets SmsModule, while one that keeps the
        // last match gets DynamicModule.
        md.setModuleName("SMS");
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("ACCOUNT_BINDING_SMS");//账户绑定短信
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("CUSTOMIZED_SMS");//自定义短信
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        // PRIVACY_SHIELD was first added with ShieldModule near the start of the list; this second
        // entry pairs the same name with DynamicModule.
        md.setModuleName("PRIVACY_SHIELD");
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("REGISTER_CERTIFICATE");//注册证件
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("FAST_PAY_PRIVACY");
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("FAST_PAY_PRIVACY_7DAY");
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        // AUTH_CODE is the only name mapped to QrCodeModule.
        md.setModuleName("AUTH_CODE");//身份校验码验证
        md.setClassName("com.alipay.mobile.verifyidentity.module.qrcode.QrCodeModule");
        modules.add(md);

        md = new ModuleDescription();
        md.setModuleName("REMIND");//提醒模块
        md.setClassName("com.alipay.mobile.verifyidentity.module.dynamic.DynamicModule");
        modules.add(md);

        md = new ModuleDescription();
        // Last entry, giving 37 entries in total but only 33 distinct names, because SMS,
        // ACCOUNT_BINDING_SMS, CUSTOMIZED_SMS and PRIVACY_SHIELD each appear twice.
        md.setModuleName("BIOMETRIC");//指纹确认
        md.setClassName("com.alipay.mobile.verifyidentity.module.fingerprint.FingerprintModule");
        modules.add(md);

    }
}
