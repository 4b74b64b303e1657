package com.dorvivo.ipss_home.classes.module.shop.bean;

/**
 * Evaluation of an ordered item; only declared as a field type.
 */
public class EvaluateOrderBean {
}
