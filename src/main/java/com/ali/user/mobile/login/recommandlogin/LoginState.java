/*
 * Enumerates the states of the recommended-login page, each pairing a short type string with a
 * Chinese description label. Both values are fixed per constant and exposed only through final
 * getters, and nothing here maps a type string back to its constant.
 */
package com.ali.user.mobile.login.recommandlogin;

public enum LoginState {


    STATE_LOGIN_PORTRAIT("portrait", "头像页"),
    STATE_LOGIN_IDLE("stateidle", "idle状态"),
    STATE_LOGIN_PWD("withsndpwd", "新版密码登录"),
    STATE_LOGIN_FACE("withface", "人脸登录"),
    STATE_LOGIN_SMS("withsndmsg", "新版短信登陆"),
    STATE_INPUT_ACCOUNT("inputaccount", "输入账号"),
    STATE_LOGIN_TAOBAO("withtaobao", "淘宝授权登录"),
    STATE_LOGIN_OTHER("otherLogin", "换个方式登录");





    private String type ;
    private String des ;

    LoginState(String type,String des){
        this.type = type ;
        this.des = des ;
    }

    public final String getDes() {
        return this.des ;
    }
    public final String getType(){
        return this.type ;
    }
}
