/*
 * Drives the renovation application screen through three requests keyed by id. Id 1000 loads the
 * owner's houses for a community, 1001 fetches the company-type dictionary under parent code
 * DECORATION_COMPANYTYPE, and 1002 uploads the application form with its attachment and photo
 * files. onCall dispatches on the response id: it parses the dictionary with Gson into SortBean
 * items, and on a submit response it shows a success message and closes the screen through back.
 * Only the submit shows request-start progress, whereas onAfter ends it for all three ids, and
 * failures are passed to the view's message display.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRenovationView;
import com.dorvivo.ipss_home.classes.module.main.bean.FileBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.SortBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRenovationPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApplyRenovationPresenter extends BasePresenterCompl implements IApplyRenovationPresenter {

    @Filter(value = MJFilter.class)
    @HttpRespon(value = HouseInfoBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";

    /**
     * 获取装修申请的基础类型数据
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_dictionaryByParentCode = "/decorationApp/getDictionaryByParentCode";

    /**
     * 提交装修申请
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String apply_renovation = "/decorationApp/apply";
    /**
     * Receives house data, company types, messages, back and request start and end calls.
     */
    private IApplyRenovationView iApplyRenovationView;

    public ApplyRenovationPresenter(IApplyRenovationView iApplyRenovationView) {
        this.iApplyRenovationView = iApplyRenovationView;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }


    @Override
    public void loadHouseData(String communityId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 获取装修申请的装修公司类型数据
     */
    @Override
    public void getType() {
        // The result comes back to onCall as id 1001 and is passed to initType.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("parentCode", "DECORATION_COMPANYTYPE");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * @param applyName       申请人姓名
     * @param applyPhone      申请人电话
     * @param startTime       开始时间
     * @param endTime         结束时间
     * @param companyTypeId   装修公司类型ID
     * @param contentText     申请内容
     * @param houseId         房屋ID
     * @param topicIconKeyStr 头像key
     * @param array           头像文件集合
     * @param club            装修公司名称
     * @param companyPhone    施工队负责人电话
     * @param teamMemberList  施工队人员信息
     * @param listFileBeans   附件文件集合
     */
    @Override
    public void submitApply(String applyName, String applyPhone, String startTime, String endTime,
                            String companyTypeId, String contentText, String houseId, ArrayList<String> topicIconKeyStr, List<File> array, String club, String companyPhone, String teamMemberList, List<FileBean> listFileBeans) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("applyName", applyName);
        parameter.addBodyParameter("applyPhone", applyPhone);
        parameter.addBodyParameter("startTime", startTime);
        parameter.addBodyParameter("endTime", endTime);
        parameter.addBodyParameter("companyTypeId", companyTypeId);
        parameter.addBodyParameter("contentText", contentText);
        parameter.addBodyParameter("companyName", club);
        parameter.addBodyParameter("contractTel", companyPhone);
        // The team member information is sent as a single string that the caller has already
        // formatted; it is not split here.
        parameter.addBodyParameter("decorationMembers", teamMemberList);

        // These are parallel lists of groups. Group 0 is always the attachments group and group 1,
        // when present, is the photos. Within a group, the file at index i is paired with the name
        // at index i of the matching typeList entry.
        List<List<File>> fileArrary = new ArrayList<>();
        List<List<String>> typeList = new ArrayList<>();
        List<String> typeList1 = new ArrayList<>();
        List<String> typeList2 = new ArrayList<>();
        List<List<String>> keyList = new ArrayList<>();
        List<File> fileArrary1 = new ArrayList<>();
        // For each FileBean, the file is built from getPath and getFileName becomes that part's
        // name, which keeps names and files index-aligned. An empty listFileBeans still adds an
        // empty attachments group.
        for (int i = 0; i < listFileBeans.size(); i++) {
            fileArrary1.add(new File(listFileBeans.get(i).getPath()));
            typeList1.add(listFileBeans.get(i).getFileName());
        }
        List<String> keyList1 = new ArrayList<>();
        keyList1.add("attachments");
        keyList.add(keyList1);
        fileArrary.add(fileArrary1);
        typeList.add(typeList1);
        // The photo group is added only when there are photos. Its keys are the caller-supplied
        // topicIconKeyStr, and its names are generated in file order. Example: three photos are
        // named topicIcon0.jpg, topicIcon1.jpg and topicIcon2.jpg.
        if (array.size() > 0) {
            keyList.add(topicIconKeyStr);
            for (int i = 0; i < array.size(); i++) {
                typeList2.add("topicIcon" + i + ".jpg");
            }
            fileArrary.add(array);
        }
        typeList.add(typeList2);
        // executeUploadFileList takes a key list, a name list and a file list for each group,
        // unlike the flat executeUploadFile call used by the complaint and repair presenters.
        OKHttpImple.getInstance().executeUploadFileList(keyList, typeList, fileArrary, parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            ArrayList<HouseInfoBean> houseInfoBeens = (ArrayList<HouseInfoBean>) response.getBean();
            if (houseInfoBeens != null && houseInfoBeens.size() > 0) {
                iApplyRenovationView.updateData((ArrayList<HouseInfoBean>) response.getBean());
            }
        } else if (response.getId() == 1001) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<SortBean> type, so Gson
            // can build SortBean items from the response text; a null parse result is ignored.
            Type type = new TypeToken<ArrayList<SortBean>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<SortBean> sortBeen = gson.fromJson(response.getBean().toString(), type);
            if (sortBeen != null) {
                iApplyRenovationView.initType(sortBeen);
            }
        } else if (response.getId() == 1002) {
            // Any id 1002 response that reaches onCall is treated as success; the message is shown
            // before back leaves the screen.
            iApplyRenovationView.showErroeMsg("申请成功");
            iApplyRenovationView.back();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            iApplyRenovationView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the application upload shows progress; the house and dictionary loads run without
        // it.
        if (id == 1002) {
            iApplyRenovationView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This runs for every id, including the two requests that never started progress.
        iApplyRenovationView.onRequestEnd();
    }
}
