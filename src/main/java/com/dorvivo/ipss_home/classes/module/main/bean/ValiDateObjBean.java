/*
 * Holds only the obj part of an answer, which gives the owner's name and phone. getObj returns
 * null when that part is missing.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * Raw answer envelope: the owner on record.
 */
public class ValiDateObjBean {

    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        private String ownerName;
        private String ownerPhone;

        public String getOwnerName() {
            return ownerName;
        }

        public String getOwnerPhone() {
            return ownerPhone;
        }
    }
}
