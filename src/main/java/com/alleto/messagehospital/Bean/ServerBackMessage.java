package com.alleto.messagehospital.Bean;

/**
 *  服务器基本返回类型
 */

public class ServerBackMessage {
    /**
     * result is the success flag; errorcode is 0 and msg null when unset.
     */
    public String data;//返回数据
    public String data2;//返回数据2
    public String msg;//错误消息
    public int errorcode;//错误码 服务器业务具体返回错误码
    public boolean result;//成功或者失败
}
