/*
 * Status and company name of an internal-employee validation, readable through getters only; no
 * setters are declared.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * An internal-employee validation.
 */
public class ValidateInsideBean {

    private int status;
    private String companyName;

    public int getStatus() {
        return status;
    }

    public String getCompanyName() {
        return companyName;
    }
}
