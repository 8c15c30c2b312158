/*
 * Checks strings for emptiness, for the shape of a mainland mobile number and for a simple email
 * shape.
 */
package com.alleto.messagehospital.Utils;

import android.text.TextUtils;

/**
 * 文本校验工具类
 */
public class TextUtil {

    //是否为空
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str);
    }

    //11位大陆手机号
    public static boolean isMobileNumber(String mobile) {
        // matches must cover the whole string: 1, then a digit from 3 to 9, then nine digits, so
        // 13812345678 passes.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    //邮箱格式
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
