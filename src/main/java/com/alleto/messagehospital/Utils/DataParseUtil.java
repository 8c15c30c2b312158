/*
 * Maps numeric code strings to display labels. Matching is done on exact strings, and any code a
 * method does not know, including null, gives back an empty string, so callers can show the result
 * directly.
 */
package com.alleto.messagehospital.Utils;

import android.text.TextUtils;

/**
 * 类名: DataParseUtil.java.
 * 说明: 数据转换类.
 */

public class DataParseUtil {
    //是否福利企业
    public String isFuliQIye(String isFuli) {
        // "1" maps to yes and "2" to no. Note the padded forms: "01" or " 1" gives an empty
        // string.
        if ("1".equals(isFuli)) {
            return "是";
        } else if ("2".equals(isFuli)) {
            return "否";
        } else {
            return "";
        }
    }

    /**
     * Codes "1" to "3" map to three kinds of unit; anything else gives an empty string.
     */
    public String danweiXingZhi(String xingzhi) {
        if ("1".equals(xingzhi)) {
            return "企业";
        } else if ("2".equals(xingzhi)) {
            return "事业";
        } else if ("3".equals(xingzhi)) {
            return "机关";
        } else {
            return "";
        }
    }

    //是否建档立卡
    public String isJianDang(String isjiandang) {
        // Unlike isFuliQIye, here "0" means no and "1" means yes.
        if ("0".equals(isjiandang)) {
            return "否";
        } else if ("1".equals(isjiandang)) {
            return "是";
        }
        return "";
    }

    /**
     * An empty or null input skips parsing and returns an empty string.
     */
    public String getMinZu(String minzu) {
        String minzucc = "";
        if (!TextUtils.isEmpty(minzu)) {
            Integer minzuint = null;
            try {
                // The input is parsed as a decimal number, so "05" reads as 5 and maps to the
                // label for code 5. " 5" or "abc" throws, and an empty string is returned after
                // the trace is printed.
                minzuint = Integer.valueOf(minzu);
            } catch (Exception e) {
                e.printStackTrace();
                return minzucc;
            }
            // The codes are not contiguous: 28, 30, 35, 37, 40, 43, 49, 57 to 97 and anything
            // above 99 fall through with no case. They return an empty string, as do zero and
            // negatives.
            switch (minzuint) {
                case 1:
                    minzucc = "汉族";
                    break;
                case 2:
                    minzucc = "藏族";
                    break;
                case 3:
                    minzucc = "回族";
                    break;
                case 4:
                    minzucc = "白族";
                    break;
                case 5:
                    minzucc = "侗族";
                    break;
                case 6:

                    minzucc = "柯尔克孜族";
                    break;
                case 7:
                    minzucc = "达斡尔族";
                    break;
                case 8:
                    minzucc = "土族";
                    break;
                case 9:
                    minzucc = "满族";
                    break;
                case 10:
                    minzucc = "瑶族";
                    break;
                case 11:
                    minzucc = "苗族";
                    break;
                case 12:
                    minzucc = "仡佬族";
                    break;
                case 13:
                    minzucc = "维吾尔族";
                    break;
                case 14:
                    minzucc = "撒拉族";
                    break;
                case 15:
                    minzucc = "阿昌族";
                    break;
                case 16:
                    minzucc = "塔吉克族";
                    break;
                case 17:
                    minzucc = "德昂族";
                    break;
                case 18:
                    minzucc = "毛南族";
                    break;
                case 19:
                    minzucc = "独龙族";
                    break;
                case 20:
                    minzucc = "赫哲族";
                    break;
                case 21:
                    minzucc = "仫佬族";
                    break;
                case 22:
                    minzucc = "基诺族";
                    break;
                case 23:
                    minzucc = "鄂伦春族";
                    break;
                case 24:
                    minzucc = "拉祜族";
                    break;
                case 25:
                    minzucc = "纳西族";
                    break;
                case 26:
                    minzucc = "裕固族";
                    break;
                case 27:
                    minzucc = "鄂温克族";
                    break;
                case 29:
                    minzucc = "怒族";
                    break;
                case 31:
                    minzucc = "畲族";
                    break;
                case 32:
                    minzucc = "壮族";
                    break;
                case 33:
                    minzucc = "乌孜别克族";
                    break;
                case 34:
                    minzucc = "京族";
                    break;
                case 36:
                    minzucc = "黎族";
                    break;
                case 38:
                    minzucc = "傣族";
                    break;
                case 39:
                    minzucc = "彝族";
                    break;
                case 41:
                    minzucc = "高山族";
                    break;
                case 42:
                    minzucc = "东乡族";
                    break;
                case 44:
                    minzucc = "景颇族";
                    break;
                case 45:
                    minzucc = "保安族";
                    break;
                case 46:
                    minzucc = "塔塔尔族";
                    break;
                case 47:
                    minzucc = "土家族";
                    break;
                case 48:
                    minzucc = "布朗族";
                    break;
                case 50:
                    minzucc = "门巴族";
                    break;
                case 51:
                    minzucc = "俄罗斯族";
                    break;
                case 52:
                    minzucc = "蒙古族";
                    break;
                case 53:
                    minzucc = "布依族";
                    break;
                case 54:
                    minzucc = "哈尼族";
                    break;
                case 55:
                    minzucc = "哈萨克族";
                    break;
                case 56:
                    minzucc = "傈僳族";
                    break;
                case 98:
                    minzucc = "摩梭人";
                    break;
                case 99:
                    minzucc = "其他";
                    break;
            }
        }
        return minzucc;
    }

    //亲属关系
    public String getRelation(String Relation) {
        // Codes "1" to "8" map to family-relation labels, with "8" as the catch-all "other".
        // Anything else, null included, gives an empty string.
        if ("1".equals(Relation)) {
            return "配偶";
        } else if ("2".equals(Relation)) {
            return "子";
        } else if ("3".equals(Relation)) {
            return "女";
        } else if ("4".equals(Relation)) {
            return "（外）孙（子/女）";
        } else if ("5".equals(Relation)) {
            return "父母";
        } else if ("6".equals(Relation)) {
            return "（外）祖父母";
        } else if ("7".equals(Relation)) {
            return "兄/弟/姐/妹";
        } else if ("8".equals(Relation)) {
            return "其他";
        } else return "";
    }
}
