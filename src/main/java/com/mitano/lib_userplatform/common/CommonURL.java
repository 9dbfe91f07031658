/*
 * Holds the endpoint addresses used by the request classes. Each one appends a servlet path to one
 * shared base address, so changing the base moves every endpoint at once.
 */
package com.mitano.lib_userplatform.common;

public class CommonURL {
    /**
     * Every public constant below is built from this value when the class initializes.
     */
    private static final String baseURl = "https://passport.platform.example";

    /*******************************************************注册登录部分*****************************************************/
    //获得用户登录session值
    public final static String URL_LOGIN = baseURl + "/chinaapi/appUserLogonServlet";

    //获得用户登录session值(第三方登录)
    public final static String URL_THIRDLOGIN = baseURl + "/chinaapi/appThe3UserLogonServlet";

    //获取手机验证码
    public final static String URL_VERIFYCODE = baseURl + "/chinaapi/appSendCheckCodeServlet";

    //用户注册
    public final static String URL_REGISTER = baseURl + "/chinaapi/appUserRegisterServlet";

    //忘记密码
    public final static String URL_FORGOTPASSWORD = baseURl + "/chinaapi/appFindPasswordServlet";

    //修改密码
    public final static String URL_CHANGEPASSWORD = baseURl + "/chinaapi/appModefyPasswordServlet";

    //用户信息查询
    public final static String URL_USERINFO = baseURl + "/chinaapi/appGetUserInfoServlet";
    /*修改昵称*/
    public final static String URL_CHANGENICKNAME = baseURl + "/chinaapi/appModefyUserNameServlet";

    /*修改信息*/
    public final static String URL_UPLOADUSERINFO = baseURl + "/chinaapi/appModefyUserInfoServlet";

    //退出
    public final static String URL_LOGOUT = baseURl + "/chinaapi/appUserLogoutServlet";

    //验证session
    public final static String URL_VALIDATORSESSION = baseURl + "/chinaapi/appValidateSidServlet";

}
