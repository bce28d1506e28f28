/*
 * Defines numeric request outcome codes: 0 for success, -99999 for failure.
 */
package com.calsavan.keytechcloud.constant;

public class ResultCodes {

    /**
     * 请求成功 返回码
     */
    public final static int SUCCESS_CODE = 0;

    /**
     * 请求失败 返回码
     */
    public final static int GENERIC_ERROR_CODE = -99999;
}
