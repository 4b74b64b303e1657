/*
 * Collects a renovation application for one house: the applicant's name and phone, a start and end
 * time, a company type picked from a wheel, the company name and its responsible person's phone,
 * free-text content, plus a list of members, attached files and gallery images. The presenter
 * supplies the house list through updateData and the type options through initType, performs the
 * submission, and reports back through showErroeMsg, back, onRequestStart and onRequestEnd. House
 * selection, member entry, file choosing and image picking each run as a separate screen whose
 * result comes back through onActivityResult, routed by request code. Members and files sit in
 * static lists that outlive the activity, so the title menu, the back key and back() all clear
 * them.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridImageAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRenovationView;
import com.dorvivo.ipss_home.classes.module.main.bean.AddRenovationBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.FileBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.SortBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyRenovationPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRenovationPresenter;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_renovation_apply)
public class ApplyRenovationActivity extends BaseActivity implements IApplyRenovationView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Click
    @Id(R.id.tv_add_member)
    private TextView tv_add_member;
    @Click
    @Id(R.id.tv_add_file)
    private TextView tv_add_file;
    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Click
    @Id(R.id.ll_start_time)
    private LinearLayout ll_start_time;
    @Click
    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;
    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;
    @Click
    @Id(R.id.add_member)
    private Button add_member;
    @Click
    @Id(R.id.add_file)
    private Button add_file;
    @Id(R.id.ll_add_member)
    private LinearLayout ll_add_member;
    @Id(R.id.ll_add_file)
    private LinearLayout ll_add_file;
    @Id(R.id.rl_member)
    private RelativeLayout rl_member;
    @Id(R.id.rl_file)
    private RelativeLayout rl_file;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_content)
    private EditText edt_content;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_company_name)
    private EditText tv_company_name;
    @Id(R.id.tv_charge_phone)
    private EditText tv_charge_phone;
    /**
     * Set only by the type picker's selection callback; it stays null until a type is chosen,
     * which makes submit stop with an error.
     */
    private String  typeId;
    private IApplyRenovationPresenter iApplyRenovationPresenter;
    /**
     * Backing list for the type picker; initType empties and refills it, so the picker only ever
     * shows the latest response.
     */
    private ArrayList<SortBean> optionsItems = new ArrayList<>();
    /**
     * Rebuilt by updateData and handed whole to HouseSelectActivity; switchHouse refuses to open
     * that screen while it is empty.
     */
    private List<HouseBean> house_list = new ArrayList<>();
    /**
     * Stays null when no community info is stored, and is still passed to loadHouseData in that
     * case.
     */
    private String communityId;
    /**
     * Request code for the house selection screen; onActivityResult expects that screen to answer
     * with RESULT_CODE rather than RESULT_OK.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    /**
     * Request codes for adding and for editing a member; the branches for them in onActivityResult
     * check only the request code and a non-null intent, not the result code.
     */
    private static final int ADDMEMBER = 0x0004;
    private static final int EDITMEMBER = 0x0005;
    /**
     * Current house choice and its index in house_list; the index is sent back to the house screen
     * so it can show the current choice.
     */
    private HouseBean select_houseBean;
    private int house_select_index;
    /**
     * Static, so members survive a rotation or a new instance of this screen; every exit path must
     * clear it or the next application would start with stale members.
     */
    public static List<AddRenovationBean> msgList = new ArrayList<>();
    /**
     * Static list of chosen attachment files; cleared on the same exit paths as msgList and passed
     * as is to submitApply.
     */
    public static List<FileBean> fileList = new ArrayList<>();
    /**
     * Zero is also the request code that onActivityResult tests last, after the picture, house and
     * member codes have been ruled out.
     */
    private static final int FILE_SELECT_CODE = 0;
    private GridImageAdapter adapter;
    private int themeId;
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Caps the selection in both the grid adapter and the picture selector, so the grid and the
     * picker agree on four images.
     */
    private int maxSelectNum = 4;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Replaced by a new list when the picture selector returns, so the adapter must be given the
     * new reference each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Storage write permission that must be granted before the file chooser is opened.
     */
    static final String[] FILE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = R.style.picture_default_style;
        // Three-column vertical grid for the chosen images.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The add-picture listener is a field initialised at declaration, so it already exists
        // when the adapter is built here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only media whose type maps to 1 opens the full-screen preview; any other type
                // returns without action.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // preview the selected images
                            PictureSelector.create(ApplyRenovationActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Gives the room row the initial focus instead of one of the EditTexts.
        requestFocus(ll_room);
        tvw_title.setText("\u88c5\u4fee\u7533\u8bf7");
    }

    @Override
    public void initPresenterComple() {
        // Reads the stored person info as JSON; when nothing is stored Gson returns null and the
        // name and phone prefill is skipped.
        String str_validateTel = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo validateBean = new Gson()
                .fromJson(str_validateTel, validateBeanType);
        if (validateBean != null) {
            if (validateBean.getNameJson() != null) {
                edt_name.setText(validateBean.getNameJson().getName());
            }
            if (validateBean.getPhoneJson() != null) {
                edt_phone.setText(validateBean.getPhoneJson().getPhone());
            }
        }
        // Community id comes from BaseActivity's stored community info; without it the house list
        // is requested with a null id.
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null) {
            communityId = communityBean.getId();
        }
        // The presenter is created only here, so the type row in onLick depends on this method
        // having run first.
        iApplyRenovationPresenter = new ApplyRenovationPresenter(this);
        iApplyRenovationPresenter.loadHouseData(communityId);

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // The button is disabled before validation to block repeated taps; showErroeMsg
                // turns it back on, so each failed check and each error reported by the presenter
                // restores it.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.ll_start_time:
                // Hides the soft keyboard first so it does not cover the time wheel; the picker
                // writes the chosen time straight into the given TextView.
                hintKeyboard();
                TimeSelectUtils starttime = TimeSelectUtils.newInstance();
                starttime.showCustomTimePicker(this, tv_start_time);
                break;
            case R.id.ll_end_time:
                hintKeyboard();
                TimeSelectUtils endtime = TimeSelectUtils.newInstance();
                endtime.showCustomTimePicker(this, tv_end_time);
                break;
            case R.id.ll_type:
                hintKeyboard();
                iApplyRenovationPresenter.getType();
                break;
            case R.id.id_title_menu:
                // Static lists are cleared before finishing so a later application starts empty.
                msgList.clear();
                fileList.clear();
                finish();
                break;
            case R.id.add_member:
            case R.id.tv_add_member:
                startActivityForResult(new Intent(this, AddRenovationMemberActivity.class), ADDMEMBER);
                break;
            case R.id.add_file:
            case R.id.tv_add_file:
                // When the permission is missing it is only requested; onRequestPermissionsResult
                // does not reopen the chooser, so the user must tap again after granting.
                if (hasPersimmions(FILE)) {
                    showFileChooser();
                } else {
                    getPersimmions(FILE);
                }
                break;
            default:
                break;
        }
    }

    private void showFileChooser() {
        // Any MIME type is accepted; CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            showErroeMsg("Please install a File Manager");
        }
    }

    private void submit() {
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String content = edt_content.getText().toString().trim();
        String start_time = tv_start_time.getText().toString();
        String end_time = tv_end_time.getText().toString();
        String companyName = tv_company_name.getText().toString().trim();
        String chargePhone = tv_charge_phone.getText().toString().trim();
        // Checks run in a fixed order and the first failure shows its message and returns, so the
        // user sees only one problem at a time.
        if (select_houseBean == null ){
            showErroeMsg("\u8bf7\u9009\u62e9\u623f\u95f4\u53f7");
            return;
        }
        String house_id = select_houseBean.getId();
        if (StringUtil.isEmpty(house_id)) {
            showErroeMsg("\u8bf7\u9009\u62e9\u623f\u95f4\u53f7");
            return;
        }
        if (StringUtil.isEmpty(name)) {
            showErroeMsg("\u8bf7\u586b\u5199\u7533\u8bf7\u4eba\u59d3\u540d");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            showErroeMsg("\u8bf7\u586b\u5199\u7533\u8bf7\u4eba\u8054\u7cfb\u65b9\u5f0f");
            return;
        }
        // Both phone numbers must pass StringUtil.checkMobileNumber after the empty check, so an
        // empty field gets the empty-field message first.
        if (!StringUtil.checkMobileNumber(phone)){
            showErroeMsg("\u8bf7\u586b\u5199\u6b63\u786e\u624b\u673a\u53f7\u7801");
            return;
        }
        if (StringUtil.isEmpty(start_time)) {
            showErroeMsg("\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4");
            return;
        }
        if (StringUtil.isEmpty(end_time)) {
            showErroeMsg("\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4");
            return;
        }
        if (StringUtil.isEmpty(typeId)) {
            showErroeMsg("\u8bf7\u9009\u62e9\u516c\u53f8\u7c7b\u578b");
            return;
        }
        if (StringUtil.isEmpty(companyName)){
            showErroeMsg("\u8bf7\u8f93\u5165\u88c5\u4fee\u5355\u4f4d\u540d\u79f0");
            return;
        }
        if (StringUtil.isEmpty(chargePhone)){
            showErroeMsg("\u8bf7\u8f93\u5165\u8d1f\u8d23\u4eba\u7535\u8bdd");
            return;
        }
        if (!StringUtil.checkMobileNumber(chargePhone)){
            showErroeMsg("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8d1f\u8d23\u4eba\u7535\u8bdd");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            showErroeMsg("\u8bf7\u586b\u5199\u88c5\u4fee\u5185\u5bb9");
            return;
        }

        // Only members with at least one head image count, and the two lists stay index-aligned:
        // members A with head [p1], B with no head and C with head [p3] give head [p1, p3] and
        // keys [A's key, C's key].
        ArrayList<String> head = new ArrayList<>();
        ArrayList<String> attchment_key = new ArrayList<>();
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getHead()!=null && msgList.get(i).getHead().size() > 0) {
                head.add(msgList.get(i).getHead().get(0));
                attchment_key.add(msgList.get(i).getAttachmentKey());
            }
        }
        // The head images go under their members' attachment keys.
        List<File> updateBitmaps = new ArrayList<>();
        // Each head path is wrapped as a File in the same order, so updateBitmaps.get(i) belongs
        // to attchment_key.get(i).
        for (int i = 0; i < head.size(); i++) {
            updateBitmaps.add(new File(head.get(i)));
        }
        // JosonArray serialises every member, including those that had no head image and so have
        // no file in updateBitmaps.
        iApplyRenovationPresenter.submitApply(name, phone, start_time, end_time, typeId, content, house_id, attchment_key, updateBitmaps,companyName,chargePhone,JosonArray(),fileList);
    }

    @Override
    public void initType(ArrayList<SortBean> itemBeanArrayList) {
        // The list is cleared before copying so repeated taps do not pile up duplicate options; an
        // empty response shows a message and no picker.
        optionsItems.clear();
        optionsItems.addAll(itemBeanArrayList);
        if (optionsItems != null && optionsItems.size() > 0) {
            initOptionPicker();
        } else {
            showErroeMsg("\u6682\u65e0\u6570\u636e");
        }
    }

    /**
     * Rebuilt each time initType runs, so a new response always yields a fresh picker.
     */
    OptionsPickerView pvOptions;

    private void initOptionPicker() {
        hintKeyboard();
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first wheel index is used, so the picker behaves as a single-level
                // list; options1 indexes optionsItems directly.
                String tx = optionsItems.get(options1).getPickerViewText();
                tv_type.setText(tx);
                typeId = optionsItems.get(options1).getId();
            }
        }).setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        // Picker items are the SortBeans themselves; their getPickerViewText supplies the
        // displayed label.
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // images chosen in the picture selector
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The selector returns a new list, so the adapter is given it again before
            // notifyDataSetChanged; without setList the grid would keep the old list.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia m : selectList) {
                Log.i("\u56fe\u7247-----\u300b", m.getPath());
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            // A missing index defaults to 0, the first house.
            house_select_index = data.getIntExtra("select_index", 0);
            if (select_houseBean != null) {
                tv_room.setText(select_houseBean.getHouseName());
            }
        } else if (requestCode == ADDMEMBER) {
            if (data != null) {
                rl_member.setVisibility(View.VISIBLE);
                add_member.setVisibility(View.GONE);
                // New member is appended to the static list, then the whole member area is
                // redrawn, which also renumbers every member's position.
                AddRenovationBean addRenovationBean = (AddRenovationBean) data.getSerializableExtra("AddRenovationBean");
                msgList.add(addRenovationBean);
                AddRenovationMember(msgList);
            }
        } else if (requestCode == EDITMEMBER) {
            if (data != null) {
                rl_member.setVisibility(View.VISIBLE);
                add_member.setVisibility(View.GONE);
                AddRenovationBean addRenovationBean = (AddRenovationBean) data.getSerializableExtra("AddRenovationBean");
                AddRenovationBean addRenovationBeans = (AddRenovationBean) data.getSerializableExtra("AddRenovationBeans");
                // The position stored in the second extra says which entry to replace; positions
                // come from AddRenovationMember's renumbering.
                msgList.set(addRenovationBeans.getPositon(), addRenovationBean);
                AddRenovationMember(msgList);
            }
        } else {// attachment
            if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    rl_file.setVisibility(View.VISIBLE);
                    add_file.setVisibility(View.GONE);
                    String path;
                    // Above KitKat the path is resolved through FileUtils.getPath; on KitKat and
                    // below through getRealPathFromURI.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        path = FileUtils.getPath(this, uri);
                    } else {
                        path = FileUtils.getRealPathFromURI(this, uri);
                    }
                    // Only a non-empty path containing a dot becomes a FileBean; any other path is
                    // dropped without a message, though the list is still redrawn.
                    if (!StringUtil.isEmpty(path) && path.indexOf(".")!=-1){
                        String format = FileUtils.getFileFormat(path);
                        String fileName = FileUtils.getFileName(path);
                        FileBean fileBean = new FileBean();
                        fileBean.setFileName(fileName);
                        fileBean.setPath(path);
                        fileBean.setExtensionName(format);
                        fileList.add(fileBean);
                    }
                    AddRenovationFile(fileList);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void AddRenovationFile(final List<FileBean> fileList){
        // The file area is emptied and rebuilt from the list on every call, so views always match
        // fileList.
        ll_add_file.removeAllViews();
        for (int i = 0; i < fileList.size(); i++) {
            final FileBean bean = fileList.get(i);
            final View convertView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
            TextView tv_file = (TextView) convertView.findViewById(R.id.tv_file);
            TextView tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            ImageView ig_delete = (ImageView) convertView.findViewById(R.id.ig_delete);
            tv_file.setText(bean.fileName);
            tv_open.setVisibility(View.GONE);
            ig_delete.setVisibility(View.VISIBLE);
            ig_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes this row's bean and redraws; the rebuild creates new listeners, so
                    // each row keeps pointing at its own bean.
                    fileList.remove(bean);
                    AddRenovationFile(fileList);
                }
            });
            ll_add_file.addView(convertView);
        }
    }

    /**
     * Opens the house selection screen.
     */
    private void switchHouse() {
        // Opens the house screen only once houses have loaded, passing the whole list and the
        // current index so it can preselect.
        if (house_list != null && house_list.size() > 0) {
            Intent intent = new Intent(this, HouseSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("house_list", ( Serializable) house_list);
            bundle.putInt("select_index", house_select_index);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtil.show(this, "\u623f\u95f4\u6682\u65e0\u6570\u636e");
        }
    }

    @Override
    public void updateData(ArrayList<HouseInfoBean> houseInfoBeanArrayList) {
        house_list.clear();
        for (HouseInfoBean houseBean : houseInfoBeanArrayList) {
            // Display name is the community, building and house names joined with no separator,
            // while the id is the house id alone.
            String str_homename = houseBean.getCommunity().getName() + houseBean.getBuilding().getName() + houseBean.getHouse().getName();
            String str_id = houseBean.getHouse().getId();
            HouseBean info = new HouseBean();
            info.setHouseName(str_homename);
            info.setId(str_id);
            house_list.add(info);
        }
        // The first house becomes the default choice, replacing any earlier selection each time
        // data arrives.
        select_houseBean = house_list.get(0);
        house_select_index = 0;
        tv_room.setText(select_houseBean.getHouseName());
    }


    @Override
    public void showErroeMsg(String err) {
        // Re-enables submit because every error path, including validation in submit, goes through
        // here.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, err);
    }

    @Override
    public void back() {
        // Static member and file lists are cleared here too, so this exit leaves no state for the
        // next application.
        finish();
        msgList.clear();
        fileList.clear();
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown while the presenter's request runs; onRequestEnd dismisses it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "\u8bf7\u7a0d\u540e...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }


    public void requestFocus(final View v) {
        if (v != null) {
            // setFocusableInTouchMode is needed as well, or a plain layout cannot take focus while
            // the device is in touch mode.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
    }


    private void AddRenovationMember(List<AddRenovationBean> msgList){
        // Rebuilds all member rows from the list on every call rather than adding one row.
        ll_add_member.removeAllViews();
        for (int i = 0; i < msgList.size(); i++) {
            final AddRenovationBean addRenovationBean = msgList.get(i);
            // Stores each member's current index, which the edit result later uses to replace the
            // right entry; it changes after every add or delete.
            addRenovationBean.setPositon(i);
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_member, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            TextView tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            CircleImageView ig_head = (CircleImageView) convertView.findViewById(R.id.ig_head);
            ImageView ig_delete = (ImageView) convertView.findViewById(R.id.ig_delete);
            ImageView ig_edit = (ImageView) convertView.findViewById(R.id.ig_edit);
            tv_name.setText(addRenovationBean.getName());
            tv_phone.setText(addRenovationBean.getPhone());
            tv_card.setText(addRenovationBean.getIdentityNo());
            if (addRenovationBean.getHead()!=null && addRenovationBean.getHead().size() > 0){
                // Only the first head image path is shown in the round avatar; members without one
                // keep the layout's default image.
                PicassoHelper.loadPathImg(addRenovationBean.getHead().get(0), ig_head);
            }
            ig_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes this exact member, then redraws, which renumbers the positions of
                    // those that remain.
                    msgList.remove(addRenovationBean);
                    if (msgList.size() == 0){
                        rl_member.setVisibility(View.VISIBLE);
                        add_member.setVisibility(View.GONE);
                    }
                    AddRenovationMember(msgList);
                }
            });
            ig_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ll_add_member.addView(convertView);
        }
    }

    public String  JosonArray(){
        // One JSONObject per member in msgList order; List.toString joins each object's JSON text
        // inside brackets, so two members give "[{...}, {...}]" and none gives "[]".
        List<JSONObject> josonList = new ArrayList<JSONObject>();
        for (int i = 0; i < msgList.size(); i++){
            JSONObject object = new JSONObject();
            try {
                // Android's JSONObject.put with a null value removes the key, so a member with no
                // pass number simply has no passNo field.
                object.put("name",msgList.get(i).getName());
                object.put("phone",msgList.get(i).getPhone());
                object.put("identityNo",msgList.get(i).getIdentityNo());
                object.put("passNo",msgList.get(i).getPassNo());
                object.put("attachmentKey",msgList.get(i).getAttachmentKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            josonList.add(object);
        }
        return josonList.toString();
    }

    public boolean hasPersimmions(String[] persimmions) {
        // Below Android M permissions are granted at install time, so the method reports true
        // without checking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < persimmions.length; i++) {
                int result = ApplyRenovationActivity.this.checkSelfPermission(persimmions[i]);
                // Returns false on the first permission that is not granted.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void getPersimmions(String[] persimmion) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the permissions not yet granted are requested, under request code 1004; below M
            // nothing is requested.
            ArrayList<String> requestPermissions = new ArrayList<>();
            for (int i = 0; i < persimmion.length; i++) {
                int result = ApplyRenovationActivity.this.checkSelfPermission(persimmion[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(persimmion[i]);
                }
            }

            if (requestPermissions.size() > 0) {
                ApplyRenovationActivity.this.requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), 1004);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the base class; a grant here does not open the file chooser.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onAddPicClick() {
            // Reopens the gallery with the current selection preselected, and the result comes
            // back through onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(ApplyRenovationActivity.this)
                    .openGallery(chooseMode)// media type to show
                    .theme(themeId)// theme style
                    .maxSelectNum(maxSelectNum)// maximum number of images
                    .minSelectNum(1)// minimum number of images
                    .imageSpanCount(4)// images per row
                    .selectionMode(PictureConfig.MULTIPLE)// multiple selection
                    .previewImage(true)// allow image preview
                    .previewVideo(true)// allow video preview
                    .enablePreviewAudio(true) // allow audio playback
                    .isCamera(true)// show the camera entry
                    .isZoomAnim(true)// zoom effect on list click
                    .enableCrop(false)// no cropping
                    .compress(true)// compress the images
                    .synOrAsy(true)// compress synchronously
                    .glideOverride(160, 160)// glide load size for the list
                    .hideBottomControls(true)// uCrop toolbar
                    .isGif(false)// no gif
                    .freeStyleCropEnabled(true)// crop frame can be dragged
                    .circleDimmedLayer(false)// no circular crop
                    .showCropFrame(false)// no crop frame
                    .showCropGrid(false)// no crop grid
                    .openClickSound(false)// no click sound
                    .selectionMedia(selectList)// already selected images
                    .minimumCompressSize(100)// images under 100 KB are not compressed
                    .forResult(PictureConfig.CHOOSE_REQUEST);// result arrives in onActivityResult
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears both static lists before finishing, matching the title menu; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            msgList.clear();
            fileList.clear();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
