package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * 描述：选择角色接口
 */
public interface ISelectUserTypePresenter {
    /**
     * 查询用户角色信息
     */
    void getPersonInfo();
    /**
     * 获取所有角色信息
     */
    void getUserRelate();
    /**
     * 提交
     */
    void submit(String houseId, String roleName);

}
