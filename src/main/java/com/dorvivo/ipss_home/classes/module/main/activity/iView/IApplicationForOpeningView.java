/*
 * Empty contract; implementing it obliges a class to provide no methods.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IApplicationForOpeningView {
}
