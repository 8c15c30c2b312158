package com.alleto.messagehospital.Bean;

/**
 * 预约内容
 */

public class MyAppointmentBean {
    /**
     * Plain holder; content and note stay null until set.
     */
    public String content;//内容
    public String note;//留言
}
