/*
 * Holds request codes that tell apart results returned to onActivityResult for record adding and
 * for photo taking, picking and cropping, plus show_warning, a mutable static flag starting true
 * that any class can change.
 */
package com.mitano.ehealth.utils;

public final class Configs {

    /* 本地添加record=====>LG */
    public static final int ADDRECORD_REQUEST_LG = 1000;


    /* 本地添加record=====>登陆界面 */
    public static final int ADDRECORD_REQUEST_LOGIN = 1010;

    /* 本地添加record=====>OB界面 */
    public static final int ADDRECORD_REQUEST_OB = 1020;

    /* 用来标识请求照相功能的activity */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x2100;
    /* 用来标识请求相册选取照片功能的activity */
    public static int REQUEST_CODE_SELECT_PHOTO = 0x2101;
    /* 用来标识请求裁剪图片功能的activity */
    public static final int REQUEST_CODE_CROP_PHOTO = 0x2102;

    public static boolean show_warning = true;





}
