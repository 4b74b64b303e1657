/*
 * Empty contract; implementing it requires no methods.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IWXCallbackView {
}
