/*
 * Maps any Throwable to a new Throwable whose message is user-facing Chinese text and whose cause
 * holds a numeric code as its message string, so callers read the code with
 * getCause().getMessage(). Branches are tested in order and the first matching type wins. Anything
 * unmatched gets the generic failure text with code 1536.
 */
package com.veldalio.so.basecomponent.network.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionConverter {
    private static final String TAG = "ExceptionConverter";

    public static Throwable convert(Throwable e) {
        Throwable throwable = null;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // HTTP 408, 502 and 504, the timeout and gateway statuses, are reported like a lost
            // connection with code 1024 (1 << 10); any other status, e.g. 404 or 500, gets the
            // server-error text with code 1280.
            if (code != 408 && code != 502 && code != 504) {
                throwable = new Throwable("服务器异常，请稍后再试", new Throwable(String.valueOf(1280)));
            }else {
                throwable = new Throwable("网络无连接，请检查网络后重试", new Throwable(String.valueOf(1 << 10)));
            }
        }
        //服务器返回异常
        else if (e instanceof ApiException) {
            ApiException apiException = ((ApiException) e);
            // The server's own message and code pass through unchanged, e.g. ApiException(5, "x")
            // becomes message "x" with cause message "5".
            throwable = new Throwable(apiException.getErrorMessage(),new Throwable(apiException.getCode()+""));
        }
        //json解析异常
        else if (e instanceof JsonParseException||e instanceof JSONException||e instanceof ParseException){
            // All three parse exception types share code 1792.
            throwable = new Throwable("Json解析错误！",new Throwable(String.valueOf(1792)));
        }
        //网络连接异常
        else if (e instanceof ConnectException || e instanceof SocketTimeoutException){
            throwable = new Throwable("网络无连接，请检查网络后重试",new Throwable(String.valueOf(1<<10)));
        }
        else if (e instanceof UnknownHostException){
            throwable = new Throwable("网络无连接，请检查网络后重试",new Throwable(String.valueOf(1<<10)));
        }
        //其他
        else {
            throwable = new Throwable("数据请求失败，请稍后再试",new Throwable(String.valueOf(1536)));
        }
        return throwable;
    }
}
