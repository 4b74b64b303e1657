/*
 * Shows one renovation application, identified by the "id" intent extra. On every onResume the
 * presenter loads the record and calls updateData, which fills the text fields and builds one row
 * per attachment. updateData then asks the presenter for the member list, and setMemberData builds
 * the member rows. Before labelling an attachment row, the code looks for a file in the download
 * directory with the same name and size. Rows with a match open the file; the rest start a
 * download, and a ContentHandler relabels that row's button as progress arrives.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.dowmload.DownloadManageUtil;
import com.dorvivo.ipss_home.classes.genneral.model.FilesBean;
import com.dorvivo.ipss_home.classes.genneral.utils.FileScanUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.OpenFileUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.bean.DecorationMemberListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRenovationRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ImageAttachment;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRenovationRecodeDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRenovationRecodeDetailPresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_renovation_recode_detail)
public class MyRenovationRecodeDetailActivity extends BaseActivity implements IMyRenovationRecodeDetailView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.tv_status)
    private TextView tv_status;
    @Id(R.id.tv_code)
    private TextView tv_code;
    @Id(R.id.tv_name)
    private TextView tv_name;
    @Id(R.id.tv_apply_time)
    private TextView tv_apply_time;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.tv_decorator)
    private TextView tv_decorator;
    @Id(R.id.ll_member)
    private LinearLayout ll_member;
    @Id(R.id.view_member)
    private LinearLayout view_member;
    @Id(R.id.tv_content)
    private TextView tv_content;
    @Id(R.id.tv_company_type)
    private TextView tv_company_type;
    @Id(R.id.tv_company_name)
    private TextView tv_company_name;
    @Id(R.id.tv_person_in_charge)
    private TextView tv_person_in_charge;
    @Id(R.id.tv_person_in_charge_phone)
    private TextView tv_person_in_charge_phone;
    @Id(R.id.tv_file)
    private TextView tv_file;
    @Id(R.id.ll_file)
    private LinearLayout ll_file;
    @Id(R.id.view_file)
    private LinearLayout view_file;
    @Id(R.id.ll_audit_time)
    private LinearLayout ll_audit_time;
    @Id(R.id.tv_audit_time)
    private TextView tv_audit_time;
    @Id(R.id.ll_deal_recode)
    private LinearLayout ll_deal_recode;
    @Id(R.id.ll_enclosure)
    private LinearLayout ll_enclosure;

    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    private IMyRenovationRecodeDetailPresenter iMyRenovationRecodeDetailPresenter;
    /**
     * Null when the intent has no extras or no "id" key; it is passed unchanged to both loadData
     * and getDecorationMemberList.
     */
    private String id;

    @Override
    public void initView() {
        tvw_title.setText("审批进度");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // The presenter fills the deal-record and enclosure containers itself; this activity only
        // fills the member and file sections.
        iMyRenovationRecodeDetailPresenter = new MyRenovationRecodeDetailPresenter(this, this, ll_deal_recode, ll_enclosure);

    }

    @Override
    public void onLick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record reloads on every resume, so both row builders clear their containers before
        // adding rows to avoid duplicates.
        iMyRenovationRecodeDetailPresenter.loadData(id);
    }

    @Override
    public void updateData(RenovationRecodeDetailBean renovationRecodeDetailBean) {
        if (null != renovationRecodeDetailBean) {
            tv_status.setText(renovationRecodeDetailBean.getStatus());
            // The community, building and house names are joined with no separator.
            tv_code.setText(renovationRecodeDetailBean.getCommunityName() + renovationRecodeDetailBean.getBuildingName() + renovationRecodeDetailBean.getHouseName());
            tv_name.setText(renovationRecodeDetailBean.getApplyName());
            tv_apply_time.setText(renovationRecodeDetailBean.getApplyTime());
            tv_start_time.setText(renovationRecodeDetailBean.getStartTime());
            tv_end_time.setText(renovationRecodeDetailBean.getEndTime());
            tv_content.setText(renovationRecodeDetailBean.getContentText());
            tv_company_type.setText(renovationRecodeDetailBean.getCompanyTypeName());
            tv_company_name.setText(renovationRecodeDetailBean.getCompanyName());
            tv_person_in_charge.setText(renovationRecodeDetailBean.getContractName());
            tv_person_in_charge_phone.setText(renovationRecodeDetailBean.getContractTel());
            // The audit-time row appears only when StringUtil.isEmpty does not report the value as
            // empty; otherwise the whole row is hidden.
            if (!StringUtil.isEmpty(renovationRecodeDetailBean.getAuditTime())) {
                ll_audit_time.setVisibility(View.VISIBLE);
                tv_audit_time.setText(renovationRecodeDetailBean.getAuditTime());
            } else {
                ll_audit_time.setVisibility(View.GONE);
            }

            ArrayList<ImageAttachment> filesList = renovationRecodeDetailBean.getImagePaths();
            // With a null or empty attachment list, both the file section and its divider
            // view_file are hidden.
            if (null != filesList && filesList.size() > 0) {
                AddRenovationFile(filesList);
            } else {
                ll_file.setVisibility(View.GONE);
                view_file.setVisibility(View.GONE);
            }
        }

        // Runs outside the null check, so the member list is requested even when the detail bean
        // is null.
        iMyRenovationRecodeDetailPresenter.getDecorationMemberList(id);
    }

    @Override
    public void setMemberData(List<DecorationMemberListBean> list) {
        // A null or empty list hides the member section and its divider view_member.
        if (null != list && list.size() > 0) {
            AddRenovationMember(list);
        } else {
            ll_member.setVisibility(View.GONE);
            view_member.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String erroeMsg) {
        ToastUtil.show(MyRenovationRecodeDetailActivity.this, erroeMsg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(MyRenovationRecodeDetailActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(MyRenovationRecodeDetailActivity.this);
    }

    /**
     * 装修人员
     *
     * @param msgList
     */
    private void AddRenovationMember(final List<DecorationMemberListBean> msgList) {
        // Clears the rows from the previous load, since updateData runs again on every resume.
        ll_member.removeAllViews();
        for (int i = 0; i < msgList.size(); i++) {
            final DecorationMemberListBean decorationMemberListBean = msgList.get(i);
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_member, null);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            TextView tv_card = (TextView) convertView.findViewById(R.id.tv_card);
            CircleImageView ig_head = (CircleImageView) convertView.findViewById(R.id.ig_head);

            ImageView ig_delete = (ImageView) convertView.findViewById(R.id.ig_delete);
            ImageView ig_edit = (ImageView) convertView.findViewById(R.id.ig_edit);

            tv_name.setText(decorationMemberListBean.getName());
            tv_phone.setText(decorationMemberListBean.getPhone());
            tv_card.setText(decorationMemberListBean.getIdentityNo());
            // The avatar comes from the first member attachment only; with no attachments, ig_head
            // keeps whatever image the layout gives it.
            if (decorationMemberListBean.getMemberAttachments() != null && decorationMemberListBean.getMemberAttachments().size() > 0) {
                PicassoHelper.load(MyRenovationRecodeDetailActivity.this, PicassoHelper.imgPath(
                        decorationMemberListBean.getMemberAttachments().get(0).filePath),
                        ig_head, R.drawable.defualt, R.drawable.defualt);
            }

            // Delete and edit controls in the shared item layout are hidden, so member rows are
            // read-only here.
            ig_delete.setVisibility(View.GONE);
            ig_edit.setVisibility(View.GONE);

            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ll_member.addView(convertView);
        }
    }


    /**
     * 相关文件
     *
     * @param fileList
     */
    private void AddRenovationFile(List<ImageAttachment> fileList) {
        // Cleared first for the same reason as the member rows: each resume rebuilds the list.
        ll_file.removeAllViews();
        for (int i = 0; i < fileList.size(); i++) {
            final ImageAttachment imageAttachment = fileList.get(i);
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_file, null);
            final TextView tv_file = (TextView) convertView.findViewById(R.id.tv_file);
            final TextView tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            ImageView ig_delete = (ImageView) convertView.findViewById(R.id.ig_delete);

            tv_file.setText(imageAttachment.getOriginalFileName());

            ig_delete.setVisibility(View.GONE);
            tv_open.setVisibility(View.VISIBLE);
            // The download directory is listed again for each attachment row, so a file downloaded
            // before this call is matched.
            ArrayList<FilesBean> filesBeenlist = FileScanUtils.getContentFileList(Constants.DOWNLOAD_PATH);//下载目录
            if (filesBeenlist != null) {
                for (int j = 0; j < filesBeenlist.size(); j++) {
                    FilesBean filesBean = filesBeenlist.get(j);
                    // The match is by original file name. The button reads "打开" and is tagged "2"
                    // only when the local size equals contentLength. For example, local 1024 bytes
                    // against contentLength 1024 opens the file, while 512 bytes shows "下载" and
                    // leaves the tag unset. With no name match, the label stays as the layout set
                    // it.
                    if (filesBean.getName().equals(imageAttachment.getOriginalFileName())) {
                        if (filesBean.getSize() == imageAttachment.getContentLength()) {
                            tv_open.setTag("2");
                            tv_open.setText("打开");
                        } else {
                            tv_open.setText("下载");
                        }
                    }
                }
            }

            //文件点击
            tv_open.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tag "2" marks a complete local copy; either the directory scan above or
                    // ContentHandler after a finished download sets it.
                    String tag = (String) tv_open.getTag();
                    if ("2".equals(tag)) {
                        //调用第三方应用打开文件
                        Intent intent = OpenFileUtil.getInstance(MyRenovationRecodeDetailActivity.this).
                                openFile(Constants.DOWNLOAD_PATH + "/" + imageAttachment.getOriginalFileName());
                        // The path is built from the same directory that was scanned and the same
                        // original file name.
                        startActivity(intent);
                    } else {
                        // Each click creates a new handler bound to this row's button, so progress
                        // and completion update only the row that was tapped.
                        ContentHandler contentHandler = new ContentHandler(tv_open);
                        // The download is saved under the original file name, and the URL comes
                        // from PicassoHelper.imgPath applied to the file path.
                        DownloadManageUtil downloadManageUtil = new DownloadManageUtil(MyRenovationRecodeDetailActivity.this, imageAttachment.getOriginalFileName(), PicassoHelper.imgPath(imageAttachment.getFilePath()));
                        DownloadManageUtil.downloadFile(downloadManageUtil, contentHandler);
                    }

                }
            });

            ll_file.addView(convertView);
        }
    }

    /**
     * Created on the main thread inside a click listener, so the no-argument Handler constructor
     * binds it to the main looper and its label updates run on the UI thread. Only what values 2
     * and 3 are handled; any other message is ignored.
     */
    class ContentHandler extends Handler {
        private TextView tv_down;

        public ContentHandler(TextView tv_down) {
            this.tv_down = tv_down;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://下载成功
                    tv_down.setText("打开");
                    // Setting tag "2" makes the next tap open the file instead of downloading it
                    // again.
                    tv_down.setTag("2");
                    break;
                case 3://下载中
                    // Computed in double and then truncated to int. For example, arg1 300 and arg2
                    // 1200 give 0.25 × 100, shown as "25%". An arg2 of 0 gives Infinity, or NaN
                    // when arg1 is also 0, and the int cast turns these into Integer.MAX_VALUE or
                    // 0.
                    int schedule = (int) ((msg.arg1 * 1.0 / msg.arg2) * 100);
                    tv_down.setText(schedule + "%");
                    break;
            }
        }
    }
}
