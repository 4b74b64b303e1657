/*
 * Drives the rows of a drop-down filter menu in one of two modes, fixed at construction. In mode 0
 * each MenuOptBean becomes a TextView whose right-hand drawable marks it as selected, either
 * through the bean's own flag or through the position set by setSelectedPositionNoNotify. A tap
 * first reports the view and position to the listener and then redraws every row, so selection
 * state is changed in the listener. In mode 1 the list is ignored for counting, and a single row
 * of two number inputs and a confirm button passes the typed range to the presenter.
 */
package com.dorvivo.ipss_home.classes.genneral.adapter;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.view.MenuItem;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;

import java.util.List;

/**
 * Rows of a filter menu. Mode 0: one row per option, a selected option (or the preset position)
 * shows the check drawable at its right. Mode 1 (price): one row with minimum and maximum inputs
 * and a confirm button that hands the range to the presenter's refreshPrice.
 */
public class TextAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<MenuOptBean> list;
    private int selectedDrawable;
    private int selectorDrawable;
    private int mode;
    private MenuItem menuItem;
    private RentalServiceFragementPresenter presenter;
    private String minMoney;
    private String maxMoney;
    private float textSize = 15;
    /**
     * -1 selects no position, so only the beans' own flags decide.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TextAdapter(Context context, List<MenuOptBean> list, int selectedDrawable, int selectorDrawable, int mode,
                       MenuItem menuItem, RentalServiceFragementPresenter presenter, String minMoney, String maxMoney) {
        this.context = context;
        this.list = list;
        this.selectedDrawable = selectedDrawable;
        this.selectorDrawable = selectorDrawable;
        this.mode = mode;
        this.menuItem = menuItem;
        this.presenter = presenter;
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Does not redraw; the new position shows at the next getView, for example after the caller
     * calls notifyDataSetChanged.
     */
    public void setSelectedPositionNoNotify(int position) {
        this.selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Mode 1 always has exactly one row, whatever the list holds.
        return mode == 1 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int pad = ScreenUtils.dp2px(12);
        if (mode == 1) {
            // The price row is built anew on every call and convertView is not reused, so the
            // inputs start again from minMoney and maxMoney each time the row is drawn.
            LinearLayout row = new LinearLayout(context);
            row.setPadding(pad, pad, pad, pad);
            final EditText min = priceInput(minMoney, "最低价");
            final EditText max = priceInput(maxMoney, "最高价");
            Button ok = new Button(context);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both values are passed as trimmed text; an empty input arrives as an empty
                    // string.
                    presenter.refreshPrice(min.getText().toString().trim(), max.getText().toString().trim());
                }
            });
            row.addView(min, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(max, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(ok);
            return row;
        }
        // A recycled view is reused only when it is a TextView, so padding, text size, background
        // and drawables are all set again below.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setBackgroundResource(selectorDrawable);
        MenuOptBean bean = list.get(position);
        tv.setText(bean.getStr());
        boolean selected = bean.isSelect() || position == selectedPosition;
        // Only the right-hand slot gets a drawable; 0 clears it, which matters when a recycled row
        // was selected before.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? selectedDrawable : 0, 0);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
                // Runs after the listener, so the redraw shows whatever selection the listener
                // changed.
                notifyDataSetChanged();
            }
        });
        return tv;
    }

    private EditText priceInput(String value, String hint) {
        EditText et = new EditText(context);
        // A number input type gives a digits-only keyboard, so the range values are whole numbers;
        // a null value shows as an empty box.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setHint(hint);
        et.setText(value == null ? "" : value);
        return et;
    }
}
