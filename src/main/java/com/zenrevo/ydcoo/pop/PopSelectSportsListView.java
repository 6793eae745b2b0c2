/*
 * Shows a full-width popup of sport types with checkboxes and a cancel button, built on
 * PopSelectSportsAdapter. Tapping a row flips that item's checked flag in the model and redraws
 * the list. Tapping the button hands the whole list, flags included, to the
 * OnSportsPopuClickListener given at construction. The constructor must call initView before
 * setContentView, because initView creates the content view and wires the adapter and both click
 * handlers.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.interfaces.OnSportsPopuClickListener;

import java.util.ArrayList;
import java.util.List;

public class PopSelectSportsListView extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener{

	
	PopSelectSportsAdapter sportAdapter;
    private View mMenuView;
    private LayoutInflater inflater;
    Context context;
    ListView popu_listview;
    List<SportsTypeInfo> sportsTypeList;
    private Button populist_cancel_bt;	
	OnSportsPopuClickListener onPopuClickListener;
	
	public PopSelectSportsListView(Context context,List<SportsTypeInfo> sportsTypeListdate,OnSportsPopuClickListener onPopuClickListener) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The field is always null at this point, so a new list is created and the caller's items
		// are added to it. The SportsTypeInfo objects themselves are shared, so flag changes made
		// here also show in the caller's objects.
		if(sportsTypeList==null){
			sportsTypeList=new ArrayList<SportsTypeInfo>();
		}
		for(SportsTypeInfo ssp:sportsTypeListdate){
			sportsTypeList.add(ssp);
		}
		initView();
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        this.onPopuClickListener=onPopuClickListener;
        // Alpha 0 makes the popup's own window background fully transparent.
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        this.setBackgroundDrawable(dw);
	
	}
	
	private void initView(){
		mMenuView = inflater.inflate(R.layout.pop_listview,null);
		popu_listview=(ListView)mMenuView.findViewById(R.id.popu_listview);
		populist_cancel_bt=(Button)mMenuView.findViewById(R.id.populist_cancel_bt);
		setPopuAdapter();
	}
	
	private void setPopuAdapter(){
		sportAdapter=new PopSelectSportsAdapter(context, sportsTypeList);
		popu_listview.setAdapter(sportAdapter);
		popu_listview.setOnItemClickListener(this);
		populist_cancel_bt.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox checkBox=(CheckBox)view.findViewById(R.id.popu_listitem_cb);
		// The model gets the inverse of what the row's checkbox shows now. The box is not toggled
		// directly; notifyDataSetChanged lets the adapter redraw it from the model.
		if(checkBox.isChecked()){
			sportsTypeList.get(position).setChecked(false);
		}else{
			sportsTypeList.get(position).setChecked(true);
		}
		sportAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onClick(View view) {
		// Only the cancel button is registered to this handler, so every call reports that button,
		// the current list, 200 and true.
		onPopuClickListener.onSportsPopuClick(view,sportsTypeList,200, true);
		
	}

}
