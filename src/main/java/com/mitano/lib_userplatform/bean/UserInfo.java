/*
 * Profile record read from the platform and sent back when it is updated. Every value is a string,
 * so sex and certificate type travel as digit strings such as "1".
 */
package com.mitano.lib_userplatform.bean;

/**
 * 用户资料。性别0-女1-男2-其他；证件类型0-身份证1-学生证2-军人证3-护照
 */
public class UserInfo {

    /**
     * phoneNumber and nickName have no accessors here. Gson still reads and writes them through
     * reflection under these names.
     */
    private String phoneNumber;
    private String nickName;
    private String sex;
    private String birthday;
    private String postCode;
    private String certificateType;
    private String headiconURL;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getHeadiconURL() {
        return headiconURL;
    }
}
