package com.alipay.mobile.framework.service.ext.security.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user who logged in on this device: one row of the "userInfo" table (ClientDataBaseHelper,
 * UserInfoDao), with the login state, the gesture settings and the profile the login returned.
 */
@DatabaseTable(tableName = "userInfo")
public class UserInfo implements Cloneable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "colorStr")
    private String colorStr;
    @DatabaseField(columnName = "customerType")
    private String customerType;
    @DatabaseField(columnName = "extern_token")
    private String extern_token;
    private String fingerprintAuthInfo;
    @DatabaseField(columnName = "gender")
    private String gender;
    @DatabaseField(columnName = "gestureAppearMode")
    private String gestureAppearMode;
    @DatabaseField(columnName = "gestureErrorNum")
    private String gestureErrorNum;
    @DatabaseField(columnName = "gesturePwd")
    private String gesturePwd;
    @DatabaseField(columnName = "gestureSkipStr")
    private String gestureSkipStr;
    @DatabaseField(columnName = "havanaId")
    private String havanaId;
    @DatabaseField(columnName = "isCertified")
    private String isCertified;
    @DatabaseField(columnName = "loginEmail")
    private String loginEmail;
    @DatabaseField(columnName = "loginMobile")
    private String loginMobile;
    @DatabaseField(columnName = "loginTime")
    private String loginTime;
    @DatabaseField(columnName = "loginToken")
    private String loginToken;
    @DatabaseField(columnName = "logonId")
    private String logonId;
    @DatabaseField(columnName = "memberGrade")
    private String memberGrade;
    @DatabaseField(columnName = "mobileNumber")
    private String mobileNumber;
    @DatabaseField(columnName = "nick")
    private String nick;
    @DatabaseField(columnName = "noQueryPwdUser")
    private String noQueryPwdUser;
    @DatabaseField(columnName = "otherLoginId")
    private String otherLoginId;
    @DatabaseField(columnName = "realName")
    private String realName;
    @DatabaseField(columnName = "realNamed")
    private String realNamed;
    private String securedLogonId;
    private String securedMobileNumber;
    @DatabaseField(columnName = "sessionId")
    private String sessionId;
    @DatabaseField(columnName = "shippingAddressCount")
    private String shippingAddressCount;
    private String showName;
    @DatabaseField(columnName = "studentCertify")
    private String studentCertify;
    @DatabaseField(columnName = "taobaoNick")
    private String taobaoNick;
    @DatabaseField(columnName = "taobaoSid")
    private String taobaoSid;
    @DatabaseField(columnName = "userAvatar")
    private String userAvatar;
    @DatabaseField(columnName = "userId")
    private String userId;
    @DatabaseField(columnName = "userName")
    private String userName;
    @DatabaseField(columnName = "userType")
    private String userType;
    @DatabaseField(columnName = "walletEdition")
    private String walletEdition;
    @DatabaseField(columnName = "autoLogin")
    private boolean autoLogin;
    @DatabaseField(columnName = "isBindCard")
    private boolean bindCard;
    @DatabaseField(columnName = "gestureOrbitHide")
    private boolean gestureOrbitHide;
    @DatabaseField(columnName = "gestureSkip")
    private boolean gestureSkip;
    @DatabaseField(columnName = "isNewUser")
    private boolean newUser;
    @DatabaseField(columnName = "noPayPwd")
    private boolean noPayPwd;
    @DatabaseField(columnName = "isShowWalletEditionSwitch")
    private boolean showWalletEditionSwitch;
    @DatabaseField(columnName = "isWirelessUser")
    private boolean wirelessUser;

    public int getId() {
        return id;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getExtern_token() {
        return extern_token;
    }

    public void setExtern_token(String extern_token) {
        this.extern_token = extern_token;
    }

    public String getFingerprintAuthInfo() {
        return fingerprintAuthInfo;
    }

    public void setFingerprintAuthInfo(String fingerprintAuthInfo) {
        this.fingerprintAuthInfo = fingerprintAuthInfo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGestureAppearMode() {
        return gestureAppearMode;
    }

    public void setGestureAppearMode(String gestureAppearMode) {
        this.gestureAppearMode = gestureAppearMode;
    }

    public String getGestureErrorNum() {
        return gestureErrorNum;
    }

    public void setGestureErrorNum(String gestureErrorNum) {
        this.gestureErrorNum = gestureErrorNum;
    }

    public String getGesturePwd() {
        return gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    public String getGestureSkipStr() {
        return gestureSkipStr;
    }

    public void setGestureSkipStr(String gestureSkipStr) {
        this.gestureSkipStr = gestureSkipStr;
    }

    public String getHavanaId() {
        return havanaId;
    }

    public void setHavanaId(String havanaId) {
        this.havanaId = havanaId;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLogonId() {
        return logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public String getMemberGrade() {
        return memberGrade;
    }

    public void setMemberGrade(String memberGrade) {
        this.memberGrade = memberGrade;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNoQueryPwdUser() {
        return noQueryPwdUser;
    }

    public void setNoQueryPwdUser(String noQueryPwdUser) {
        this.noQueryPwdUser = noQueryPwdUser;
    }

    public String getOtherLoginId() {
        return otherLoginId;
    }

    public void setOtherLoginId(String otherLoginId) {
        this.otherLoginId = otherLoginId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealNamed() {
        return realNamed;
    }

    public void setRealNamed(String realNamed) {
        this.realNamed = realNamed;
    }

    public String getSecuredLogonId() {
        return securedLogonId;
    }

    public void setSecuredLogonId(String securedLogonId) {
        this.securedLogonId = securedLogonId;
    }

    public String getSecuredMobileNumber() {
        return securedMobileNumber;
    }

    public void setSecuredMobileNumber(String securedMobileNumber) {
        this.securedMobileNumber = securedMobileNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getShippingAddressCount() {
        return shippingAddressCount;
    }

    public void setShippingAddressCount(String shippingAddressCount) {
        this.shippingAddressCount = shippingAddressCount;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStudentCertify() {
        return studentCertify;
    }

    public void setStudentCertify(String studentCertify) {
        this.studentCertify = studentCertify;
    }

    public String getTaobaoNick() {
        return taobaoNick;
    }

    public void setTaobaoNick(String taobaoNick) {
        this.taobaoNick = taobaoNick;
    }

    public String getTaobaoSid() {
        return taobaoSid;
    }

    public void setTaobaoSid(String taobaoSid) {
        this.taobaoSid = taobaoSid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getWalletEdition() {
        return walletEdition;
    }

    public void setWalletEdition(String walletEdition) {
        this.walletEdition = walletEdition;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public boolean isGestureOrbitHide() {
        return gestureOrbitHide;
    }

    public void setGestureOrbitHide(boolean gestureOrbitHide) {
        this.gestureOrbitHide = gestureOrbitHide;
    }

    public boolean isGestureSkip() {
        return gestureSkip;
    }

    public void setGestureSkip(boolean gestureSkip) {
        this.gestureSkip = gestureSkip;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNoPayPwd() {
        return noPayPwd;
    }

    public void setNoPayPwd(boolean noPayPwd) {
        this.noPayPwd = noPayPwd;
    }

    public boolean isShowWalletEditionSwitch() {
        return showWalletEditionSwitch;
    }

    public void setShowWalletEditionSwitch(boolean showWalletEditionSwitch) {
        this.showWalletEditionSwitch = showWalletEditionSwitch;
    }

    public boolean isWirelessUser() {
        return wirelessUser;
    }

    public void setWirelessUser(boolean wirelessUser) {
        this.wirelessUser = wirelessUser;
    }

    /** The gesture orbit setting as a boolean column. */
    public boolean getGestureOrbitHide() {
        return gestureOrbitHide;
    }

    /** True when the user has passed the real-name certification ("Y"). */
    public boolean isCertifyStatusOK() {
        return "Y".equalsIgnoreCase(isCertified);
    }

    /** A user of the no-query-password service: noQueryPwdUser is "true", in any case. */
    public boolean isNoQueryPwdUser() {
        return "true".equalsIgnoreCase(noQueryPwdUser);
    }

    /** A copy with the same field values (UserInfoDao keeps the old state before it changes one). */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
