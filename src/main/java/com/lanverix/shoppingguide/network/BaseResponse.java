/*
 * Gson fills the envelope. Callers check getStatus before reading getData, as PosterPresenter
 * does.
 */
package com.lanverix.shoppingguide.network;

/** The API's envelope: status 0 = success, any other status is an error (data null). */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
