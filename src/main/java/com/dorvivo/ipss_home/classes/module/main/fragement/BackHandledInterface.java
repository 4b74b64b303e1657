/*
 * Lets an activity be told which BackHandledFragment has started most recently.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

/**
 * Implemented by an activity that wants to know which BackHandledFragment is shown.
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
