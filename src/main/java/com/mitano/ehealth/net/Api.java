/*
 * Holds the endpoint URLs that the networking code posts to, as interface constants, so each one
 * is implicitly public, static and final. Account operations such as logon, logout, registration,
 * check codes and password changes go to one host. Profiles, labels, suggestions, assessments,
 * images and user info go to a second host, given by address.
 */
package com.mitano.ehealth.net;

public interface Api {

    String LOGIN = "http://passport.example/api/appUserLogonServlet";
    String LOGIN_3 = "http://passport.example/api/appThe3UserLogonServlet";
    String LOGOUT = "http://passport.example/api/appUserLogoutServlet";
    String REGISTER = "http://passport.example/api/appUserRegisterServlet";
    String VERIFICATION_CODE = "http://passport.example/api/appSendCheckCodeServlet";
    String RESET_PWD = "http://passport.example/api/appFindPasswordServlet";
    String RESET_PWD_SESSION = "http://passport.example/api/appModefyPasswordServlet";
    String ADD_RECORD = "http://203.0.113.10/api/addUserProfile";
    String TAGS = "http://203.0.113.10/api/getMeasurementLabels";
    String UPDATE_TAGS = "http://203.0.113.10/api/updateUserLabel";
    String EDIT_RECORD = "http://203.0.113.10/api/modifyUserProfile";
    String RECORDS = "http://203.0.113.10/api/getUserInfoAndProfiles";
    String FEEDBACK = "http://203.0.113.10/api/addUserSuggestion";
    String MODIFY_USER_INFO = "http://203.0.113.10/api/modifyUserInfo";
    String HIGH_BLOOD_ASSESS = "http://203.0.113.10/api/addHTNAssessment";
    String BANNERS = "http://203.0.113.10/api/getChronicDiseaseImages";
    String USER_INFO = "http://203.0.113.10/api/getUserInfo";

}
