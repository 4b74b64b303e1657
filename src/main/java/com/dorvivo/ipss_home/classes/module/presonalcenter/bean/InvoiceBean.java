/*
 * Holds one invoice's recipient, bank, tax and delivery details as public fields. The class is
 * Serializable, so every field it holds must stay serializable.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
    public String id;
    public String status;
    public String invoiceObj;
    public String recipientName;
    public String bankName;
    public String bankAccount;
    public String registeredAddress;
    public String registeredPhone;
    public int invoiceMedium;//0电子 1纸质
    public String invoiceType;//0普通发票 1增值税专票
    public String contentType;
    public String taxpayerCode;
    public String recipientAddress;
    public String recipientMobile;

    public String content;
    public String unitName;

    /**
     * Maps "0" to 普通发票 and "1" to 增值税发票, and any other code to an empty string. A null invoiceType
     * throws NullPointerException in the String switch.
     */
    public String getTypeName() {
        String typeStr = "";
        switch (invoiceType) {
            case "0":
                typeStr = "普通发票";
                break;
            case "1":
                typeStr = "增值税发票";
                break;
        }

        return typeStr;
    }
}
