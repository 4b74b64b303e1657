/*
 * Decides from the leading characters of the device's Android release string whether the system
 * belongs to the 6 or 7 family.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.os.Build;

public class SystemVersionUtils {
    /**
     *  Android 6.x 和 7.x 返回 false，其余版本返回 true
     * */
    public static boolean checkSystemVersion(Context context){
        String systemVersion = Build.VERSION.RELEASE;
        if(StringUtil.isEmpty(systemVersion) ){

            return true;
        }else if(systemVersion.startsWith("6") || systemVersion.startsWith("7")){

            return false;
        }

        return true;
    }
}
