/*
 * Stores and reads string values in SharedPreferences. The write, read and clear helpers act on a
 * preferences object passed in, while getToken, getValidateState and getDefaultAddress read fixed
 * keys from MApplication.sharedPreferences. Writes and clears use commit, so they finish before
 * returning.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;

import java.lang.reflect.Type;

public class SharedPrefrenceUtil {

  public static void writeToSp(SharedPreferences sp,String key, String sp_index_str) {
    try {
      // Writers through this helper lock on the same preferences object, and any exception is
      // swallowed, so a failed write returns silently.
      synchronized (sp) {
        if (sp!=null){
          SharedPreferences.Editor ed = sp.edit();
          ed.putString(key, sp_index_str);
          ed.commit();
        }
      }
    } catch (Exception e) {

    }
  }

  public static String getInfo(SharedPreferences sp,String key){
    if(sp !=null) {
      // A missing key yields an empty string, just like a null preferences object.
      String objString = sp.getString(key, "");
      return objString;
    }else{
      return "";
    }
  }

  /**
   * Removes every key from the given preferences and commits; unlike the other helpers, it is an
   * instance method.
   */
  public void clearSpInfo(SharedPreferences sp) {
    try {
      synchronized (sp) {
        if (sp!=null){
          SharedPreferences.Editor ed = sp.edit();
          ed.clear();
          ed.commit();
        }
      }
    } catch (Exception e) {

    }
  }

  public static String getToken() {
    SharedPreferences sp = MApplication.sharedPreferences;
    return sp.getString("sp_token_key", "");
  }

  public static boolean getValidateState(){
    SharedPreferences sp = MApplication.sharedPreferences;
    // Only the exact stored string "true" counts as validated; a missing key falls back to
    // "false".
    String validateState = sp.getString("sp_userIsValidate", "false");
    if("true".equals(validateState)){
      return true;
    }else{
      return false;
    }
  }

  public static AddressBean getDefaultAddress() {
    SharedPreferences sp = MApplication.sharedPreferences;
    String addressString = sp.getString("sp_addrinfo",
            "");
    // The stored JSON is parsed back into an AddressBean with Gson; an empty or missing value
    // gives null.
    if (!StringUtil.isEmpty(addressString)) {
      Type addressBeanType = new TypeToken<AddressBean>() {
      }.getType();
      AddressBean userInfoBean = (AddressBean) new Gson().fromJson(addressString, addressBeanType);
      return userInfoBean;
    }else{
      return null;
    }
  }

}
