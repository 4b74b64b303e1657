/*
 * List picker for houses or parking spaces. initData reads the "type", "house_list" and
 * "select_index" extras, sets the title and passes the list to initList, which inflates one row
 * per HouseBean and marks the row at selectIndex. Tapping a row returns that bean and its index
 * under "house" and "select_index" with result code 1002, then closes the screen. initList uses
 * the inflater assigned in initPresenterComple, so that must run before initView.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_house_select)
public class HouseSelectActivity extends BaseActivity {
    /**
     * Result code handed to setResult when a row is chosen; the calling screen has to check for
     * 1002, not RESULT_OK.
     */
    private static final int RESULT_CODE = 1002;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.content)
    private LinearLayout content;

    private ArrayList<HouseBean> house_list;

    private String type;

    /**
     * Index of the row drawn as selected; getInt yields 0 when the extra is absent, so the first
     * row is marked by default.
     */
    private int selectIndex = 0;

    @Override
    public void initPresenterComple() {
        inflater = LayoutInflater.from(HouseSelectActivity.this);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);

        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the title keeps its layout default and no rows are built.
        if (bundle == null) {
            return;
        }
        String type =bundle.getString("type");
        // Only the exact string "1" selects the parking-space title; any other value, or a missing
        // one, gives the room title.
        if("1".equals(type)){
            tvw_title.setText("车位选择");
        }else{
            tvw_title.setText("房间选择");
        }
        house_list = (ArrayList<HouseBean>)bundle.getSerializable("house_list");
        selectIndex = bundle.getInt("select_index");
        initList(house_list);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    LayoutInflater inflater;
    private void initList(List<HouseBean> items){
        content.removeAllViews();
        for (int i = 0 ; i < items.size(); i++){
            // Each row is a fresh view added to content; nothing is recycled because
            // removeAllViews clears the old rows first.
            View convertView = inflater.inflate(R.layout.item_house_select, null);

            TextView tvw_content = (TextView) convertView.findViewById(R.id.tvw_content);
            ImageView ivw_select =(ImageView) convertView.findViewById(R.id.ivw_select);
            final HouseBean bean = items.get(i);
            // Copied into a final local so each click listener returns its own row position rather
            // than the loop's last value.
            final int index = i;

            tvw_content.setText(bean.getHouseName());

            // A selectIndex outside the list range marks no row.
            if(i == selectIndex) {
                ivw_select.setImageResource(R.drawable.ad_pay_ico_sel_no);
            }else{
                ivw_select.setImageResource(R.drawable.ad_pay_ico_sel_off);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("house", bean);
                    intent.putExtra("select_index",index);
                    setResult(RESULT_CODE,intent);
                    finish();
                }
            });

            content.addView(convertView);
        }
    }
}
