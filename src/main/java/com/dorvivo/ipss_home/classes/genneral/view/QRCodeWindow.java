/*
 * Shows a full-screen popup holding a QR image generated from the given code, and hands that image
 * to a caller-supplied HandleEvent when the ig_qq or ig_wecaht button is tapped. The constructor
 * starts generation on a background thread through createQR and then shows the window at once.
 * That thread writes a JPEG under Untility.getRootPath, sets filePath and success, and sends
 * message 0 so mHandler loads the file into igCode. Both share buttons decode the same file again,
 * ignore taps until success is true, and need setOnClick to have been called first.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dorvivo.ipss_home.classes.genneral.utils.QrcodeUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.Untility;
import com.velvivia.jx_home.R;

public class QRCodeWindow extends PopupWindow {
    HandleEvent handleEvent;
    public Context mContext;
    ImageView igCode;
    /**
     * Set on the generation thread from createQRImage's result; stays false until the image write
     * succeeds, which gates both share buttons.
     */
    boolean success = false;
    /**
     * Assigned on the worker thread just before the image is written, so it is null until
     * createQR's thread runs.
     */
    private String filePath;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so when built on the UI
     * thread its messages run there and may touch igCode.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                // Message 0 is sent only after createQR reports success, so the file at filePath
                // has been written when it is decoded here.
                igCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        }
    };

    public QRCodeWindow(final Context context, final View parent, final String code) {
        super();
        mContext = context;
        View view = View.inflate(context, R.layout.share_code_layout, null);
        // 动画效果的 View
        final LinearLayout layout = view.findViewById(R.id.ll_popup);
        ImageView ig_qq = view.findViewById(R.id.ig_qq);// qq
        ImageView ig_close = view.findViewById(R.id.ig_close);// close
        igCode = view.findViewById(R.id.ig_code);// code
        // igCode is looked up first because the handler writes into it; the image shows up later,
        // after the window is already visible.
        createQR(code);
        ImageView ig_wecaht = view.findViewById(R.id.ig_wecaht);// wecaht
        // 设置弹出窗体的 View
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置点击外部可关闭
        this.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(drawable);
        // The window is shown from the constructor, so callers get it on screen as soon as it is
        // built and can only attach setOnClick afterwards.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // 点击弹出内容上方的区域时关闭窗体
        view.setOnTouchListener(new View.OnTouchListener() {

            // Consumes every touch on the root view; only an ACTION_UP above ll_popup's top edge
            // dismisses, e.g. with top 600 a release at y 420 closes the window and one at y 700
            // does not.
            public boolean onTouch(View v, MotionEvent event) {
                // getTop() 为弹出内容 Y 轴最高处，event.getY() 为触摸点的 Y 轴值
                int top = view.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        QRCodeWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
        ig_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeWindow.this.dismiss();
            }
        });
        ig_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success) {
                    handleEvent.qqClik(BitmapFactory.decodeFile(filePath));
                }
            }
        });
        ig_wecaht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success) {
                    handleEvent.wxClik(BitmapFactory.decodeFile(filePath));
                }
            }
        });

    }

    public void setOnClick(HandleEvent handleEvent) {
        this.handleEvent = handleEvent;
    }

    public void createQR(final String QRCode) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp gives each generated file its own name, qr_ followed
                // by the time and .jpg, under the root path.
                filePath = Untility.getRootPath(mContext) + "qr_" + System.currentTimeMillis() + ".jpg";
                // Encodes the code wrapped as id=<code>&type=barCode into an 800 by 800 image
                // saved at filePath; the boolean result becomes the success flag.
                success = QrcodeUtil.createQRImage("id=" + QRCode + "&type=barCode", 800, 800, null, filePath);
                if (success) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        mThread.start();
    }

    public interface HandleEvent {
        public void qqClik(Bitmap bitmap);

        public void wxClik(Bitmap bitmap);
    }
}
