/*
 * Declares one call that sends an order's score, text, goods id and picture files.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter contract for evaluating an ordered item with pictures.
 */
public interface IEvaluateOrderPresenter {
    void evaluateOrder(String orderId, String score, String content, String goodsId, List<File> updateBitmaps);
}
