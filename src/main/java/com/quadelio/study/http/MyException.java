/*
 * Unchecked error carrying a status and message, thrown by ResponseConverter when a response lacks
 * a code.
 */
package com.quadelio.study.http;

public class MyException extends RuntimeException {
    public String status;
    public String msg;

    public MyException(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
