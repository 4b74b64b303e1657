/*
 * Holds only the error part of an answer: a code and a message, both strings. getError returns
 * null when there is no error part.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * Raw answer envelope: its error part.
 */
public class ValiDateErrorBean {

    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private String err_code;
        private String err_msg;

        public String getErr_code() {
            return err_code;
        }

        public String getErr_msg() {
            return err_msg;
        }
    }
}
