/*
 * A multi-select filter list used as one panel of the tab bar, built from the view_right layout
 * only when the item list is non-empty. The title passed in doubles as the mode: "价格" hides the
 * button bar and submit and gives the adapter mode 1, while any other title shows them and uses
 * mode 0. Under "小区" the stored current community is preselected. Tapping an item toggles its
 * index in currentSelectPositionArrayList and its select flag. Submit joins the selected ids and
 * names with commas and passes them to OnSelectListener.getValue. Reset clears the selection and
 * reports empty strings. Selected positions can be saved to shared preferences as JSON and read
 * back to restore the flags.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.TextAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ViewBaseAction;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Multi-select filter list shown inside a tab popup, with reset and submit buttons.
 */
public class MenuItem extends RelativeLayout implements ViewBaseAction {
	public OnSelectListener mOnSelectListener;
    private TextAdapter mTextAdapter;
    private ArrayList<MenuOptBean> itemNames;
    /**
     * Parallel to itemNames: entry i is the id reported when item i is selected.
     */
    private ArrayList<String> itemIds;
    private ListView mListView;
    private Context mContext;
    private String showText = "item000";
    private String mDistance;
    private int currentSelectPosition = 0;
    private String type;
    
    private RentalServiceFragementPresenter rentalServiceFragementPresenter;
    String minMoney;
    String maxMoney;
    LinearLayout lv;
    
    private String nameString;
    private String idString;
    
    public String getShowText() {
        return showText;
    }
    /**
     * Indices into itemNames in the order they were picked; getSelectPrefronceList joins them in
     * this same order.
     */
    private ArrayList<Integer> currentSelectPositionArrayList;
    
    /**
     * No item list is supplied here, so init inflates nothing and the selection list is not
     * created; only the data constructor below builds a working panel.
     */
    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public MenuItem(Context context,
    		ArrayList<MenuOptBean> menuNameArrayList, 
    		ArrayList<String> menuIdArrayList, 
    		String showText,
    		RentalServiceFragementPresenter rentalServiceFragementPresenter,
    		String minMoney,
    		String maxMoney,
    		LinearLayout lv) {
        super(context);
        this.itemNames = menuNameArrayList;
        this.itemIds = menuIdArrayList;
        this.showText = showText;
        // The display title also chooses the mode in init, so a title of "价格" or "小区" changes
        // behaviour.
        this.type = showText;
        this.rentalServiceFragementPresenter = rentalServiceFragementPresenter;
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
        this.lv = lv;
        currentSelectPositionArrayList = new ArrayList<>();
        init(context);
    }

    private CommunityBean loadCommunityInfo(){
        // Returns the community deserialized from its stored JSON, or null when nothing is stored.
        String communityInfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        CommunityBean communityBean;
        if (!StringUtil.isEmpty(communityInfo)) {
            Type communityBeanTypeToken = new TypeToken<CommunityBean>() {
            }.getType();
            communityBean = new Gson().fromJson(communityInfo, communityBeanTypeToken);
            return communityBean;
        }
        return null;
    }

    private void init(Context context) {
        mContext = context;
        // The container passed to the constructor is emptied before this panel builds its own
        // views.
        if (lv != null) {
            lv.removeAllViews();
        }
        
        if (itemNames != null && itemNames.size() > 0) {
            
        	LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view = inflater.inflate(R.layout.view_right, this, true);

            setBackgroundColor(Color.parseColor("#ffffff"));
            mListView = (ListView) view.findViewById(R.id.listView);
            LinearLayout lv=(LinearLayout) view.findViewById(R.id.lv);
            Button reset = (Button)view.findViewById(R.id.reset);
            Button submit = (Button)view.findViewById(R.id.submit) ;
            
            // In price mode the adapter works with the min and max amounts, and only the reset
            // button stays, where it does nothing.
            if("价格".equals(type))
            {
            	lv.setVisibility(View.GONE);
            	mTextAdapter =new TextAdapter(context, itemNames, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector,1,this,rentalServiceFragementPresenter,minMoney,maxMoney);
            	submit.setVisibility(View.GONE);
            }
            else {            	
            	if ("小区".equals(type)) {//小区：若当前所选小区不为空，则将其置为选中
            		CommunityBean communityBean = loadCommunityInfo();//加载当前所选小区            
                    if (communityBean!=null) {
                        // Compares the stored community id with each id by index, so itemIds must
                        // be at least as long as itemNames; clearing before adding keeps one
                        // preselected position, and the last match wins.
                        for (int i = 0; i < itemNames.size(); i++) {
                            if (communityBean.getId().equals(itemIds.get(i))) {
                                itemNames.get(i).setSelect(true);//如果遍历与当前小区一致，就选中，并向 currentSelectPositionArrayList 中添加
                                currentSelectPositionArrayList.clear();
                                currentSelectPositionArrayList.add(i);
                            }
                        }
                    }
				}
            	lv.setVisibility(View.VISIBLE);
            	mTextAdapter = new TextAdapter(context, itemNames, R.drawable.choose_item_right, R.drawable.choose_eara_item_selector,0,this,rentalServiceFragementPresenter,minMoney,maxMoney);
            	submit.setVisibility(View.VISIBLE);
			}
            mTextAdapter.setTextSize(17);
            if (mDistance != null) {
				for(int i=0;i<itemIds.size();i++)
				{
					if(itemIds.get(i).equals(mDistance))
					{
						mTextAdapter.setSelectedPositionNoNotify(i);
						showText = itemNames.get(i).getStr();
						break;
					}
				}
			}
            mListView.setAdapter(mTextAdapter);
            mTextAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps are ignored until a listener is set; otherwise the index is toggled in
                    // the selection list and the item's flag is set to match.
                    if (mOnSelectListener != null) {
                        showText = itemNames.get(position).getStr();
                        currentSelectPosition = position;
                        updateList(currentSelectPosition,updateCurrentSelectType(currentSelectPosition));
                    }
                }
            });
            submit.setOnClickListener(new OnClickListener() {
                
            	@Override
                public void onClick(View v) {
                	// Rebuilds idString and nameString from the current selection just before
                	// reporting, so the strings never lag behind the taps.
                	getSelectPrefronceList();
                	
                	mOnSelectListener.getValue(type, idString,nameString);
            	
                }
            });
            
            reset.setOnClickListener(new OnClickListener() {
                
            	@Override
                public void onClick(View v) {
            		// The price panel keeps its values on reset; for other types every flag and
            		// index is cleared and empty strings are reported.
            		if(!"价格".equals(type))
                    {
            		if (itemNames != null && itemNames.size() > 0) {
                        for (int i = 0; i < itemNames.size(); i++) {
                        	itemNames.get(i).setSelect(false);
                        }
                    }
            		mTextAdapter.notifyDataSetChanged();
            		currentSelectPositionArrayList.clear();
                	getSelectPrefronceList();//image status is reset
            		
                	mOnSelectListener.getValue(type, "", "");
                    }
            	}
            });

    }}

    /**
     * Reports the current selection the same way submit does; a listener must be set first.
     */
    public void getList(){
        getSelectPrefronceList();
        mOnSelectListener.getValue(type,idString,nameString);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void getValue(String type, String ids,String names);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

	/**
	 * Returns true when the index was added and false when it was already present and removed;
	 * with [2, 5] selected, passing 5 leaves [2] and returns false, and passing 3 gives [2, 5, 3]
	 * and returns true.
	 */
	public boolean updateCurrentSelectType(int currentSelectPosition){
        int len = currentSelectPositionArrayList.size();//刚进入页面为零
        for (int i = 0; i < len; i++) {//遍历已选中的位置
            if (currentSelectPosition == currentSelectPositionArrayList.get(i)) {//已选中则移除，即取消选中
                currentSelectPositionArrayList.remove(i);
                len--;
                i--;
                return false;
            }
        }
        currentSelectPositionArrayList.add(currentSelectPosition);
        return true;
    }

    /**
     * Sets the select flag of the item at the given index to statusFlag.
     */
    public void updateList(int currentSelectPosition,boolean statusFlag){//更新list
        int size = itemNames.size();
        for (int i = 0; i < size; i++) {
            if (i == currentSelectPosition) {
                itemNames.get(i).setSelect(statusFlag);
                return;
            }
        }
        mTextAdapter.notifyDataSetChanged();
    }

    public void getSelectPrefronceList(){
        nameString = "" ;
        idString = "" ;
        // Positions [0, 2] with ids "a", "b", "c" give idString "a,c"; the names come from each
        // MenuOptBean's string value, and the trailing comma is cut off afterwards.
        for (int i = 0; i < currentSelectPositionArrayList.size(); i++) {//拼接已选中项，以逗号分隔
            idString += String.valueOf(itemIds.get(currentSelectPositionArrayList.get(i))) + "," ;
            nameString += String.valueOf(itemNames.get(currentSelectPositionArrayList.get(i))) + "," ;
        }
        if (nameString.length() > 0) {
            nameString = nameString.substring(0, nameString.length() - 1);
       }
        if (idString.length() > 0) {
            idString = idString.substring(0, idString.length() - 1);
       }
   }


    public void saveSelectionPositionist(){
        // An empty selection writes nothing, so whatever value is already stored stays in place.
        if (currentSelectPositionArrayList != null && currentSelectPositionArrayList.size() > 0) {
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalStatusListString", new Gson().toJson(currentSelectPositionArrayList));
        }
    }
    public void updateListSelectStatus(){
        String rentalStatusListString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "rentalStatusListString");
        // An empty stored value, such as the one ExpandTabView.hideView writes, clears every flag.
        if (StringUtil.isEmpty(rentalStatusListString)) {
            if (itemNames != null && itemNames.size() > 0) {
                for (int i = 0; i < itemNames.size(); i++) {
                    itemNames.get(i).setSelect(false);
                }
            }
        }else{
            ArrayList<Integer> rentalServiceArrayList;
            Type typeToken = new TypeToken<ArrayList<Integer>>(){}.getType();
            rentalServiceArrayList = new Gson().fromJson(rentalStatusListString, typeToken);
            // Restores only when fewer positions are stored than there are items; an item ends up
            // selected exactly when its index appears in the stored list, and an empty stored list
            // leaves every flag unchanged.
            if (rentalServiceArrayList != null && rentalServiceArrayList.size() < itemNames.size()) {
                for (int i = 0; i < itemNames.size(); i++) {
                    for (int j = 0; j < rentalServiceArrayList.size(); j++) {
                        if (i == rentalServiceArrayList.get(j)) {
                            itemNames.get(i).setSelect(true);
                            break;
                        } else {
                            itemNames.get(i).setSelect(false);
                        }
                    }
                }
            }
        }
    }
}
