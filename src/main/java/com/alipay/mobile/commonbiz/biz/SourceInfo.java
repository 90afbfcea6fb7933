/*
 * A plain holder for a package name and an outside flag; the flag starts as false.
 */
package com.alipay.mobile.commonbiz.biz;

public class SourceInfo {

    private boolean isOutside = false;
    private String  packageName;


    public String getPackageName() {
        return packageName;
    }

    public  boolean  isOutside(){
        return  isOutside;
    }

    public  void  setOutside(boolean isOutside){
        this.isOutside = isOutside;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
