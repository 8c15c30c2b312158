package com.alleto.messagehospital.Bean;

/**
 *  专家信息
 */

public class ExpertInfoBean {
    /**
     * Plain data holder with public fields; each stays null until assigned.
     */
    public String photoPath;//照片路径
    public String name;//姓名
    public String workPosition;//工作职位
    public String workTime;//工作时间
    public String goodAt;//擅长
    public String phoneNumber;//电话
}
