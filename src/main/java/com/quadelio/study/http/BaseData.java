/*
 * Generic response envelope: numeric status code, message text and typed payload.
 */
package com.quadelio.study.http;

public class BaseData<T> {
    public int code;
    public String msg;
    public T data;
}
