/*
 * Holds a status code and an optional payload of type T. The code starts at -1, but both
 * constructors overwrite it, and the one-argument constructor leaves data null.
 */
package com.veldalio.so.basecomponent.base;

public class ApiResponse<T> {
    public static final int SUCCESS_CODE = 10001;
    private int code = -1;
    private T data;

    public ApiResponse(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ApiResponse(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }


}
