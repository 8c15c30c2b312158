package com.alleto.messagehospital.Utils.HttpUtils.netFram;

import java.util.List;
import java.util.Map;

/**
 * Callers make requests only through this interface and get results only through ICallback. Which
 * thread the callback runs on is up to the implementation.
 */
public interface IHttpProcessor {
    /**
     * Get请求
     *
     * @param url      请求的url
     * @param params   服务器请求的接口名称
     * @param callBack 请求返回的结果
     */
    void get(String url, Map<String, Object> params, ICallback callBack);

    /**
     * Post请求
     *
     * @param url      请求的url
     * @param params   服务器请求的接口名称
     * @param callBack 请求返回的结果
     */
    void post(String url, Map<String, Object> params, ICallback callBack);

    /**
     * 文件上传
     *
     * @param url      请求的url
     * @param params   服务器请求的接口名称
     * @param files    需要上传的文件列表
     * @param callBack 请求返回的结果
     */
    void postFile(String url, Map<String, Object> params, List<FileUploadBean> files,
                  ICallback callBack);

    /**
     * 文件下载
     *
     * @param url      需要下载的文件链接
     * @param params   服务器请求的接口名称
     * @param path     文件的存储路径
     * @param fileName 文件存储名称
     * @param callBack 请求返回的结果
     */
    void downLoadFile(String url, Map<String, Object> params, String path, String fileName,
                      ICallback callBack);

    /**
     * 停止所有请求
     */
    void stop();

}
