package com.project.gugu.music.service.entity.base;

/**
 * The server's envelope of every answer: {"status": "0", "errorMsg": null, "data": ...}.
 */
public class BaseModel<T> {

    /** "0" when the request succeeded, else an error code. */
    private String status;

    /** null when the request succeeded. */
    private String errorMsg;

    private T data;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
