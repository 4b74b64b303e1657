/*
 * Contract for the visit form: getRoomNo looks up houses by phone number, and submit sends the
 * finished application.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

/**
 * Presenter contract for the visit application form.
 */
public interface IApplyDoorPresneter {
    void getRoomNo(String phone);
    /**
     * All nine parameters are Strings, so the compiler cannot catch swapped arguments; keep the
     * declared order.
     */
    void submit(String applyType, String startTime, String endTime, String visitorPhone,
                String carCode, String householdPhone, String houseId, String visitorName,
                String householdName);
}
