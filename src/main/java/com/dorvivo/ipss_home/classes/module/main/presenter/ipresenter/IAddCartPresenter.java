/*
 * Declares seven operations, all returning void and taking only String arguments, so no result
 * comes back through a return value.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IAddCartPresenter {

    void getHouselist();

    void getCardType(String houseId, String cardName);

    void getParkinfo(String parkId);

    void getCarModel(String carType, String carNo);

    void getJudgement(String houseId, String carNumber, String carType, String cardTypeId, String validStartDate, String validEndDate, String remarks);

    void addCart(String houseId, String carNumber, String carType, String cardTypeId, String validStartDate, String validEndDate, String remarks);
    /**
     * Takes the addCart parameters in the same order, then appends parkId, cardTypeName, monthNum
     * and payMoney.
     */
    void addMonthlyCart(String houseId, String carNumber, String carType, String cardTypeId, String validStartDate, String validEndDate, String remarks, String parkId, String cardTypeName, String monthNum, String payMoney);
}
