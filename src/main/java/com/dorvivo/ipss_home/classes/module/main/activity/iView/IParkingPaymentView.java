/*
 * Callbacks for the plate entry screen: error text, request start and end, a list of strings, and
 * one name string.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

/**
 * Screen contract for entering a plate to pay its parking fee.
 */
public interface IParkingPaymentView {
    void showErroeMsg(String err);
    void onRequestStart();
    void onRequestEnd();
    void initList(ArrayList<String> items);
    void initCodeName(String name);
}
