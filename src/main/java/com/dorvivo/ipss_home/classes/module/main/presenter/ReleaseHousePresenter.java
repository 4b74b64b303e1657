/*
 * Drives a house-listing form: building the presenter requests a document URL, createData loads
 * form options for a house and fills ll_configure with toggleable facility chips, two bottom
 * dialogs collect room counts and floor numbers, and saveLease uploads the form fields with image
 * files. Each request is built with getParameter and an action id (1000, 1001 or 1002) that
 * matches the @Id of one annotated endpoint field, and onCall uses the same id to pick how to
 * handle the response. The selected facility ids are kept in configureIds, which chip clicks
 * change and saveLease reads, so the chips from createData must exist before a save can carry
 * facilities. onBefore and onAfter drive the view's loading state, and the document request shows
 * no loading indicator.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyViewGroup;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseHousePresenter;
import com.velvivia.jx_home.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReleaseHousePresenter extends BasePresenterCompl implements IReleaseHousePresenter {

    /**
     * Built lazily by showHouseTypeDialog and reused; the back button and a valid submit set it
     * back to null so the next call builds a new one.
     */
    private Dialog showHouseTypeDialog;
    private Context context;
    private IReleaseHouseView iReleaseHouseView;
    /**
     * Container that initData clears and refills with the facility chips from each createData
     * response.
     */
    private LinearLayout ll_configure;
    private Dialog showFloorDialog;

    public ReleaseHousePresenter(Context context, IReleaseHouseView iReleaseHouseView, LinearLayout ll_configure) {
        this.context = context;
        this.ll_configure = ll_configure;
        this.iReleaseHouseView = iReleaseHouseView;
        getTip();
    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String create_data = "/asset/app/appGetCreateData";

    /**
     * Uses the UPLOAD method because saveLease sends the form through executeUploadFile together
     * with the image files.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_lease = "/asset/app/appSaveLease";

    /**
     * Declares UrlBean as its response type; onCall casts the 1002 body straight to UrlBean, while
     * the 1000 body is parsed with Gson from its string form.
     */
    @Filter(MJFilter.class)
    @HttpRespon(UrlBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_tip = "/comm/appInterface/doc";


    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Any failed request reaches the view only as its error message text.
        iReleaseHouseView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * Called from the constructor, so the request starts as soon as the presenter exists; the
     * fixed channelCode and label select the document, and the result arrives in the 1002 branch
     * of onCall.
     */
    private void getTip() {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("channelCode", "APP_ASSET");
        parameter.addBodyParameter("label", "XSGLXY");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Response arrives as action 1000, which fills the view and rebuilds the facility chips.
     */
    @Override
    public void createData(String houseId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea, String leaseStyle, String address,
                          String decorationStandard, String roomNum, String floor, String totalFloor, String orient, String rentAmount, String totalAmount,
                          String memo, List<File> files, String depositType, String isKey) {
        // Facility ids are not passed in but read from configureIds, so they reflect the chips
        // selected at the moment of saving; the files go under the field name imageAttachments
        // with a .jpg suffix.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("title", title);
        parameter.addBodyParameter("customerPhone", customerPhone);
        parameter.addBodyParameter("houseType", houseType);
        parameter.addBodyParameter("grossArea", grossArea);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("leaseStyle", leaseStyle);
        parameter.addBodyParameter("decorationStandard", decorationStandard);
        parameter.addBodyParameter("roomNum", roomNum);
        parameter.addBodyParameter("floor", floor);
        parameter.addBodyParameter("totalFloor", totalFloor);
        parameter.addBodyParameter("orient", orient);
        parameter.addBodyParameter("supportingFacilities", getConfigureIds());
        parameter.addBodyParameter("rentAmount", rentAmount);
        parameter.addBodyParameter("totalAmount", totalAmount);
        parameter.addBodyParameter("memo", memo);
        parameter.addBodyParameter("isKey", isKey);
        parameter.addBodyParameter("depositType", depositType);
        OKHttpImple.getInstance().executeUploadFile("imageAttachments", ".jpg", files, parameter);
    }

    /**
     * Joins the selected ids with commas and no trailing comma, e.g. ["3","7","9"] gives "3,7,9",
     * a single id gives "3", and an empty list gives an empty string.
     */
    private String getConfigureIds() {
        String ids = "";
        if (configureIds != null && configureIds.size() > 0) {
            for (int i = 0; i < configureIds.size(); i++) {
                if (i == configureIds.size() - 1) {
                    ids += configureIds.get(i);
                } else {
                    ids += configureIds.get(i) + ",";
                }
            }
        }
        return ids;
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Action 1000: the body's string form is parsed into ReleaseSellBean; the view is filled
        // first, then the chips are rebuilt. A null parse result changes nothing.
        if (onCall.getId() == 1000) {
            Type type = new TypeToken<ReleaseSellBean>() {
            }.getType();
            ReleaseSellBean bean = new Gson().fromJson(onCall.getBean().toString(), type);
            if (bean != null) {
                iReleaseHouseView.initData(bean);
                initData(bean);
            }
        } else if (onCall.getId() == 1001) {
            // Action 1001 means the listing was saved, so the view shows a success message and
            // closes.
            iReleaseHouseView.showMessage("发布成功");
            iReleaseHouseView.back();
        } else if (onCall.getId() == 1002) {
            if (onCall.getBean() != null) {
                UrlBean bean = (UrlBean) onCall.getBean();
                iReleaseHouseView.updateUrl(bean);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The document request from the constructor runs without a loading indicator, though
        // onAfter still calls onRequestEnd for it.
        if (action != 1002)
            iReleaseHouseView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iReleaseHouseView.onRequestEnd();
    }

    @Override
    public void showHouseTypeDialog() {
        // Inflated on every call but only used when a new dialog is built; a reused dialog keeps
        // its first layout and the text typed into it.
        View layout = LayoutInflater.from(context).inflate(R.layout.activity_house_type, null);
        // Touching outside cancels the dialog without clearing this field, so the next call shows
        // the same dialog with its earlier values.
        if (showHouseTypeDialog == null) {
            showHouseTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            showHouseTypeDialog.setContentView(layout, layoutParams);
            showHouseTypeDialog.setCanceledOnTouchOutside(true);

            EditText edt_room = (EditText) showHouseTypeDialog.findViewById(R.id.edt_room);
            EditText edt_hall = (EditText) showHouseTypeDialog.findViewById(R.id.edt_hall);
            EditText edt_shower_room = (EditText) showHouseTypeDialog.findViewById(R.id.edt_shower_room);
            TextView back_tv = (TextView) showHouseTypeDialog.findViewById(R.id.back_tv);
            TextView submit_tv = (TextView) showHouseTypeDialog.findViewById(R.id.submit_tv);
            TextView title_tv = (TextView) showHouseTypeDialog.findViewById(R.id.title_tv);
            title_tv.setText("户型");
            back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != showHouseTypeDialog) {
                        showHouseTypeDialog.dismiss();
                        showHouseTypeDialog = null;
                    }
                }
            });

            submit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All three counts must be non-blank after trimming; otherwise the dialog
                    // stays open and a prompt is shown.
                    if (!StringUtil.isEmpty(edt_room.getText().toString().trim())
                            && !StringUtil.isEmpty(edt_hall.getText().toString().trim())
                            && !StringUtil.isEmpty(edt_shower_room.getText().toString().trim())
                            ) {
                        if (null != showHouseTypeDialog) {
                            showHouseTypeDialog.dismiss();
                            showHouseTypeDialog = null;
                        }
                        // With room 3, hall 2 and bathroom 1 this gives typeId "3,2,1" and the
                        // display text "3室2厅1卫"; both use the untrimmed text.
                        String typeId = edt_room.getText().toString() + "," + edt_hall.getText().toString()+","+edt_shower_room.getText().toString();
                        String type = edt_room.getText().toString() + "室" + edt_hall.getText().toString() + "厅" + edt_shower_room.getText().toString() + "卫";
                        iReleaseHouseView.initHouseType(type, typeId);
                    } else {
                        iReleaseHouseView.showMessage("请输入室、厅、卫数量");
                    }
                }
            });

            Window dialogWindow = showHouseTypeDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Spans the full screen width and sits at the bottom edge.
            p.width = ScreenUtils.getScreenWidth(context);
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);//设置生效
        }
        showHouseTypeDialog.show();
    }

    @Override
    public void showFloorDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.floor_item, null);
        // Follows the same lifecycle as the house type dialog: built once, set back to null on
        // back or a valid submit, reused after an outside touch.
        if (showFloorDialog == null) {
            showFloorDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            showFloorDialog.setContentView(layout, layoutParams);
            showFloorDialog.setCanceledOnTouchOutside(true);

            EditText edt_floor = (EditText) showFloorDialog.findViewById(R.id.edt_floor);
            EditText edt_total_floor = (EditText) showFloorDialog.findViewById(R.id.edt_total_floor);
            TextView back_tv = (TextView) showFloorDialog.findViewById(R.id.back_tv);
            TextView submit_tv = (TextView) showFloorDialog.findViewById(R.id.submit_tv);
            TextView title_tv = (TextView) showFloorDialog.findViewById(R.id.title_tv);
            title_tv.setText("楼层");
            back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != showFloorDialog) {
                        showFloorDialog.dismiss();
                        showFloorDialog = null;
                    }
                }
            });

            submit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isEmpty(edt_floor.getText().toString().trim())
                            && !StringUtil.isEmpty(edt_total_floor.getText().toString().trim())
                            ) {
                        // Both fields are compared as integers parsed from trimmed text, so they
                        // must hold integer digits; e.g. floor 12 with total 8 shows the warning
                        // and keeps the dialog open.
                        if (Integer.valueOf(edt_floor.getText().toString().trim()) > Integer.valueOf(edt_total_floor.getText().toString().trim())) {
                            iReleaseHouseView.showMessage("楼层不能大于总楼层");
                        } else {
                            if (null != showFloorDialog) {
                                showFloorDialog.dismiss();
                                showFloorDialog = null;
                            }
                            String floor = edt_floor.getText().toString();
                            String total_floor = edt_total_floor.getText().toString();
                            // For floor 5 of 18 the display text is "5层，共18层", with "5" and "18"
                            // passed separately as the values to send.
                            String type = edt_floor.getText().toString() + "层，共" + edt_total_floor.getText().toString() + "层";
                            iReleaseHouseView.initFloor(type, floor, total_floor);
                        }
                    } else {
                        iReleaseHouseView.showMessage("请输入楼层");
                    }
                }
            });

            Window dialogWindow = showFloorDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = ScreenUtils.getScreenWidth(context);
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);//设置生效
        }
        showFloorDialog.show();
    }

    /**
     * Ids of the facilities currently selected, in the order they were tapped; chip clicks add and
     * remove entries and getConfigureIds joins them for saveLease.
     */
    private List<String> configureIds = new ArrayList<>();

    /**
     * Adds one wrapper view holding a MyViewGroup, with one chip per facility inside it; each chip
     * stores its selected state as a Boolean tag under R.id.id_first on its name view, starting at
     * false.
     */
    private void initData(ReleaseSellBean releaseSellBean) {
        ll_configure.removeAllViews();
        View convertView = LayoutInflater.from(context).inflate(R.layout.activity_view, null);
        MyViewGroup myviewgroup = (MyViewGroup) convertView.findViewById(R.id.myviewgroup);
        for (int i = 0; i < releaseSellBean.getSupportingFacilitiesList().size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.house_configure_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            ReleaseSellBean.SupportingFacilitiesList bean = releaseSellBean.getSupportingFacilitiesList().get(i);
            name.setText(bean.getName());
            name.setTag(R.id.id_first, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap flips the stored state: a selected chip removes its id and returns to
                    // the normal style, an unselected one adds its id and takes the pressed style.
                    boolean isSelect = (boolean) name.getTag(R.id.id_first);
                    if (isSelect) {
                        configureIds.remove(bean.getId());
                        name.setTextColor(context.getResources().getColor(R.color.configure_yellow));
                        name.setBackgroundResource(R.drawable.bg_configure_normal);
                    } else {
                        configureIds.add(bean.getId());
                        name.setTextColor(context.getResources().getColor(R.color.white));
                        name.setBackgroundResource(R.drawable.bg_configure_press);
                    }
                    name.setTag(R.id.id_first, !isSelect);
                }
            });
            myviewgroup.addView(view);
        }
        ll_configure.addView(convertView);
    }
}
