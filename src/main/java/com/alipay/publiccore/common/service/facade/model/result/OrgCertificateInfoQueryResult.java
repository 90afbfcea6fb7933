/*
 * Holds the result of an organisation certificate query: identifiers, the organisation's details,
 * and the contact person's name, gender and province, on top of whatever PublicResult itself
 * carries. Every field is a String with a plain getter and setter, with no checking, trimming or
 * conversion. A producer fills the fields through the setters and a consumer reads them back
 * through the getters, so any field never set reads as null.
 */
package com.alipay.publiccore.common.service.facade.model.result;

/**
 * Nothing here links the fields to one another, so a partly filled result is accepted as it is;
 * callers must check each field they depend on for null.
 */
public class OrgCertificateInfoQueryResult extends PublicResult {
    private String publicId;
    private String cid;
    /**
     * certified and userType are kept as free text rather than a boolean or an enum, so readers
     * have to compare strings against whatever values the producer writes.
     */
    private String certified;
    private String userType;
    private String orgName; //机构名字
    private String orgLicenceNo; //机构证件编号
    private String orgBusinessScope; //经营范围
    private String orgNature; //机构性质
    private String personRealName; //联系人名字
    private String personGender; //联系人性别
    private String province; //所在省

    public String getCertified() {
        return certified;
    }

    public String getCid() {
        return cid;
    }

    public String getOrgBusinessScope() {
        return orgBusinessScope;
    }

    public String getOrgLicenceNo() {
        return orgLicenceNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgNature() {
        return orgNature;
    }

    public String getPersonGender() {
        return personGender;
    }

    public String getPersonRealName() {
        return personRealName;
    }

    public String getProvince() {
        return province;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getUserType() {
        return userType;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOrgBusinessScope(String orgBusinessScope) {
        this.orgBusinessScope = orgBusinessScope;
    }

    public void setOrgLicenceNo(String orgLicenceNo) {
        this.orgLicenceNo = orgLicenceNo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgNature(String orgNature) {
        this.orgNature = orgNature;
    }

    public void setPersonGender(String personGender) {
        this.personGender = personGender;
    }

    public void setPersonRealName(String personRealName) {
        this.personRealName = personRealName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
