/*
 * Reports a request's outcome: onSuccess with the result, onFailure with an error.
 */
package com.alleto.messagehospital.Utils.HttpUtils.netFram;

public interface ICallback {
    void onSuccess(String resultJS);

    void onFailure(String error);

}
