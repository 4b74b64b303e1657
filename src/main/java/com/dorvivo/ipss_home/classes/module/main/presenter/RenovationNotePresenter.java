/*
 * Fetches the renovation notes, hands the parsed bean to the view, and lists its attachments as
 * rows that can be downloaded or opened. Each row checks its attachment against the files already
 * in Constants.DOWNLOAD_PATH to choose between download, update and open. The row's download
 * TextView carries a tag: "2" means a complete local copy exists and a tap opens it, while any
 * other tag starts a download. ContentHandler, one per download, receives progress and completion
 * messages and updates that same TextView, setting the tag to "2" when the download ends.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.dowmload.DownloadManageUtil;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.model.FilesBean;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.FileScanUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.OpenFileUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRenovationNoteView;
import com.dorvivo.ipss_home.classes.module.main.bean.RenovationNoteBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRenovationNotePresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class RenovationNotePresenter extends BasePresenterCompl implements IRenovationNotePresenter {

    private IRenovationNoteView iRenovationNoteView;

    private LinearLayout content;
    private Context context;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String decoration_notes = "/decorationApp/decorationNotes";//服务-装修须知

    public RenovationNotePresenter(IRenovationNoteView iRenovationNoteView, Context context, LinearLayout content) {
        this.iRenovationNoteView = iRenovationNoteView;
        this.content = content;
        this.context = context;
    }


    /**
     * Left empty; failure messages reach the view through onFalue instead.
     */
    @Override
    public void showErrorMsg(int action, ErrorBean baseBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }


    /**
     * 装修须知
     */
    @Override
    public void getNote() {
        // No body parameters are added; the request carries only the common headers.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            // The bean's string form is what Gson parses into a RenovationNoteBean below.
            String data = responseBean.getBean().toString();
            if (data != null) {
                Gson gson = new Gson();
                RenovationNoteBean noteBean = gson.fromJson(data, new TypeToken<RenovationNoteBean>() {
                }.getType());
                if (noteBean != null) {
                    // The view gets the notes even without attachments; the rows are only rebuilt
                    // when the attachment list is non-null, so old rows stay in place when it is
                    // null.
                    iRenovationNoteView.initData(noteBean);
                    if (noteBean.getDecorationAttachs() != null) {
                        initData(noteBean.getDecorationAttachs());
                    }
                }
            }
        }
    }


    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only a non-null error bean is shown, through the view's showErroeMsg.
        if (errorBean != null) {
            iRenovationNoteView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iRenovationNoteView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iRenovationNoteView.onRequestEnd();
    }


    private void initData(final ArrayList<RenovationNoteBean.DecorationAttach> attachs) {
        // Cleared so that calling getNote again does not add duplicate rows.
        content.removeAllViews();
        for (int i = 0; i < attachs.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_enclosure, null);
            final TextView tv_down = view.findViewById(R.id.tv_down);
            TextView tv_name = view.findViewById(R.id.tv_name);
            final RenovationNoteBean.DecorationAttach bean = attachs.get(i);
            tv_name.setText(bean.getOriginalFileName());
            tv_down.setText("下载");
            // The download folder is scanned again for each attachment, so n attachments mean n
            // scans.
            ArrayList<FilesBean> filesBeenlist = FileScanUtils.getContentFileList(Constants.DOWNLOAD_PATH);
            if (filesBeenlist != null) {
                for (int k = 0; k < filesBeenlist.size(); k++) {
                    FilesBean filesBean = filesBeenlist.get(k);
                    // Matching is by exact file name. A same-named file of equal size is marked
                    // complete with tag "2", while a size mismatch only changes the label and
                    // leaves the tag unset, so a tap downloads again; a local file of 1000 bytes
                    // against a contentLength of 1200 shows the update label.
                    if (filesBean.getName().equals(bean.getOriginalFileName())) {
                        if (filesBean.getSize() == bean.getContentLength()) {
                            tv_down.setTag("2");
                            tv_down.setText("打开");
                        } else {
                            tv_down.setText("更新");
                        }
                    }
                }
            }

            tv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag, not the label text, decides which branch a tap takes.
                    String isDown = (String) tv_down.getTag();
                    if ("2".equals(isDown)) {
                        // Opens the local copy at DOWNLOAD_PATH joined with the attachment's
                        // original file name, the same name the scan matched against.
                        Intent intent = OpenFileUtil.getInstance(context).openFile(Constants.DOWNLOAD_PATH + "/" + bean.getOriginalFileName());
                        context.startActivity(intent);
                    } else {
                        // A new handler is bound to this row's TextView, so progress and
                        // completion update only this row.
                        ContentHandler handler = new ContentHandler(tv_down);
                        // The original file name and the address built by PicassoHelper.imgPath
                        // from the file path are passed to the download helper.
                        DownloadManageUtil util = new DownloadManageUtil(context, bean.getOriginalFileName(), PicassoHelper.imgPath(bean.getFilePath()));
                        DownloadManageUtil.downloadFile(util, handler);
                    }
                }
            });
            content.addView(view);
        }
    }


    /**
     * As an inner class each instance also refers to the presenter, but it only changes the
     * TextView it was created with.
     */
    class ContentHandler extends Handler {
        private TextView tv_down;

        public ContentHandler(TextView tv_down) {
            this.tv_down = tv_down;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2://文件下载完毕
                    // Setting the tag to "2" switches this row's next tap from downloading to
                    // opening.
                    tv_down.setTag("2");
                    tv_down.setText("打开");
                    break;
                case 3://刷新下载进度
                    // arg1 is divided by arg2 in floating point before scaling, so 512 of 2048
                    // gives 25 rather than the 0 that integer division would give; with arg2 at
                    // zero the cast yields 0 or Integer.MAX_VALUE.
                    int percent = (int) (msg.arg1 * 1.0 / msg.arg2 * 100);
                    tv_down.setText(percent + "%");
                    break;
            }
        }
    }

}
