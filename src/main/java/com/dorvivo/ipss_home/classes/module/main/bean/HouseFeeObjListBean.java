/*
 * A fee picked for payment: type, amount, name and object id, all public String fields.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * A fee chosen for payment.
 */
public class HouseFeeObjListBean implements Serializable {

    public String type;
    public String fee;
    public String feeName;
    public String objectId;
}
