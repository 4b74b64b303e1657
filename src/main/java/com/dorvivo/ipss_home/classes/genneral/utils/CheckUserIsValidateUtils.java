/*
 * Decides whether the user's authorized communities include a given community, and records the
 * answer in the shared MApplication.userIsValidate flag. checkUserIsValidate takes the community
 * from the activity's loadCommunityInfo, while checkUserIsValidateFromId takes its id as a string.
 * Both walk info.authCommunitys comparing ids. A match also writes "true" to shared preferences
 * under sp_userIsValidate, but a miss only clears the in-memory flag and leaves the stored value
 * as it was.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;

import java.util.ArrayList;

public class CheckUserIsValidateUtils {


    /**
     * 验证用户是否属于该社区的业主
     */
    public static boolean checkUserIsValidate(BaseActivity context, ValidatePersonInfo info) {
        boolean isValidate = false;
        CommunityBean communityBean = context.loadCommunityInfo();
        // A null community or null info, an empty id, or a missing or empty list all end with
        // false and the flag cleared.
        if (communityBean != null && info != null) {
            String id = communityBean.getId();
            if (!StringUtil.isEmpty(id)) {
                ArrayList<CommunityBean> communitys = info.authCommunitys;
                if (communitys != null && communitys.size() > 0) {
                    for (int i = 0; i < communitys.size(); i++) {
                        CommunityBean bean = communitys.get(i);
                        String controlId = bean.getId();
                        // id is non-empty here, so equals still works when a listed community has
                        // a null id; the first match ends the loop.
                        if (id.equals(controlId)) {
                            isValidate = true;
                            MApplication.userIsValidate = true;
                            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "true");
                            break;
                        }
                    }
                }
            }
            if (!isValidate) {
                MApplication.userIsValidate = false;
            }
        } else {
            MApplication.userIsValidate = false;
        }
        return isValidate;
    }

    /**
     * Does the same matching as checkUserIsValidate, but against the supplied communityId; null
     * info returns false at once.
     */
    public static boolean checkUserIsValidateFromId(BaseActivity context, ValidatePersonInfo info, String communityId) {
        boolean isValidate = false;
        if (info == null) {
            MApplication.userIsValidate = false;
            return isValidate;
        }
            if (!StringUtil.isEmpty(communityId)) {
                ArrayList<CommunityBean> communitys = info.authCommunitys;
                if (communitys != null && communitys.size() > 0) {
                    for (int i = 0; i < communitys.size(); i++) {
                        CommunityBean bean = communitys.get(i);
                        String controlId = bean.getId();
                        if (communityId.equals(controlId)) {
                            isValidate = true;
                            MApplication.userIsValidate = true;
                            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "true");
                            break;
                        }
                    }
                }
            }
            // An empty communityId or no match clears the flag without touching the stored
            // preference.
            if (!isValidate) {
                MApplication.userIsValidate = false;
            }

        return isValidate;
    }
}
