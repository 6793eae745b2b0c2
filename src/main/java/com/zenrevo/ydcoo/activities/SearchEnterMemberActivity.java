/*
 * Searchable, alphabetised view of an activity's members, received as a list in the "Member"
 * intent extra. Each member is copied into a SortModel whose sort letter is the first letter of
 * the nickname's pinyin, or "#". The copies are sorted with PinyinComparator and shown through
 * SortAdapter. Each keystroke filters the full list by nickname substring or pinyin prefix,
 * re-sorts it and hands it to the adapter, hiding the list when nothing matches. Row taps route to
 * the user's own space or another member's home page, in the same way as the member list screen.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.adapter.SortAdapter;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.SortModel;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.PinyinComparator;
import com.zenrevo.ydcoo.views.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchEnterMemberActivity extends Activity{

	private ListView search_member_list;
	private SortAdapter adapter;
	private ClearEditText member_search_et;
	  /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Raw member list from the intent. It is converted once in initparser and not read after that.
     */
    private List<ActiveEnterMemberInfo> memberInfos;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    
	/**
	 * This field is static, so it is shared by every instance and replaced on each onCreate.
	 * filterData treats it as the unfiltered source.
	 */
	public static List<SortModel> SourceDateList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_member_layout);
		// An unchecked cast. filledData iterates this list, so the extra must be present.
		memberInfos=(List<ActiveEnterMemberInfo>) getIntent().getSerializableExtra("Member");
		
		// The click listener set in initView touches adapter only when a row is clicked, by which
		// time initparser has assigned it.
		initView();
		initparser();
	}
	
	private void initView(){
		search_member_list=(ListView) findViewById(R.id.search_member_list);
		search_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item at the clicked position is read back as a SortModel and its account id
				// is compared with the signed-in account.
				if(((SortModel) adapter.getItem(position)).getAccount_Id()==GolobalPersionMsg.getAccountId(SearchEnterMemberActivity.this))
				{
					//是自己跳转到自己的个人中心
					Intent homeIntent = new Intent(SearchEnterMemberActivity.this, SpaceActivity.class);	
					homeIntent.putExtra("type", 1);	
					homeIntent.putExtra("stateFlag", ((SortModel) adapter.getItem(position)).getIsFriend());
					homeIntent.putExtra("accountId",GolobalPersionMsg.getAccountId(SearchEnterMemberActivity.this));		
					startActivity(homeIntent);	
				}
				else
				{
					if(((SortModel) adapter.getItem(position)).getAccount_Id()!=GolobalPersionMsg.getAccountId(SearchEnterMemberActivity.this))
					{
						//不是自己跳转到个人中心
						Intent intent=new Intent(SearchEnterMemberActivity.this,PersonHomeActivity.class);
						intent.putExtra("accountId", ((SortModel) adapter.getItem(position)).getAccount_Id());
						startActivity(intent);
					}
				}
			}
		});
	}
	
	private void initparser(){
		//实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        
        pinyinComparator = new PinyinComparator();
		
		// characterParser has to be set before filledData runs, because filledData calls
		// getSelling on every nickname.
		SourceDateList = filledData(memberInfos);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		search_member_list.setAdapter(adapter);
		
		
		member_search_et=(ClearEditText) findViewById(R.id.member_search_et);
		member_search_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据输入框输入值的改变来过滤搜索
				filterData(s.toString().toUpperCase());
				// The list is hidden when the filter leaves no rows.
				if(adapter.getCount()==0){
					search_member_list.setVisibility(View.GONE);
				}else{
					search_member_list.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
     * 为ListView填充数据
     * @param beans
     */
    private List<SortModel> filledData(List<ActiveEnterMemberInfo> beans){
        List<SortModel> mSortList = new ArrayList<SortModel>();
        
        for(int i=0; i<beans.size();i++){
            SortModel sortModel = new SortModel();
            sortModel.setNickName(beans.get(i).getNickName());
            sortModel.setHead(beans.get(i).getHead());
            sortModel.setGender(beans.get(i).getGender());
            sortModel.setIsFriend(beans.get(i).getIsFriend());
            sortModel.setAccount_Id(beans.get(i).getAccount_Id());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(beans.get(i).getNickName().trim());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
    
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        
        // An empty query reuses SourceDateList itself rather than a copy, so the sort below
        // reorders the shared list in place.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = SourceDateList;
        }else{
            filterDateList.clear();
            for(SortModel sortModel : SourceDateList){
                String name = sortModel.getNickName();
                // A member matches when the nickname contains the query or its uppercased pinyin
                // starts with it. For example, "ZH" matches a nickname whose pinyin is "zhangsan".
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The filtered, sorted list is handed to the adapter, which then shows only those rows.
        adapter.updateListView(filterDateList);
    }
}
