/*
 * Covers invoice operations: save with every form field, load by id, and delete by id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for saving, loading and deleting invoice information.
 */
public interface ICreateVoicePresenter {
    /**
     * Sixteen text parameters in a fixed order, passed positionally. Swapping two of them still
     * compiles but sends the wrong values.
     */
    void saveInvoice(String id, String invoiceType, String type, String invoiceCompanyName, String invoiceCompanyNameEmpty, String invoiceCompanyNumber,
                     String invoiceRegisterAddress, String invoiceRegisterNumber, String bank, String registBankCount,
                     String accepter, String address, String phone, String classify, String company, String status);

    void getInvoiceDetail(String id);

    void deleteInvoice(String id);
}
