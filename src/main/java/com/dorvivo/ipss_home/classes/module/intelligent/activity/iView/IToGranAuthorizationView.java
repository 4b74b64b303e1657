/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

public interface IToGranAuthorizationView {
}
