/*
 * Hosts three group fragments in group_in_ly and switches between them with a radio group. The two
 * tabs other than home need an account id above 0; without one, home is checked again and the
 * login screen opens. The fragments stay alive and are switched by hide, add and show, while
 * fromFragment tracks which one is visible. The intent extra count set to 2 opens "my groups"
 * first.
 */
package com.zenrevo.ydcoo.group;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.create.CreateGroupActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

public class GroupActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Null until the first switchContent call, which therefore adds its fragment without hiding
     * anything.
     */
    private Fragment fromFragment = null;
 
	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;
	RadioButton group_home_rt,mygroup_rt,friend_group_rt;
	TextView textView1;
	private LinearLayout creat_group_layout;
	AnimationDrawable frameAnimation;
	int count;
	private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_layout);
        AppManager.getAppManager().addActivity(this); //添加到list中
        fragmentManager=getSupportFragmentManager();
        // After recreation the manager puts back the old fragment instances, but initData creates
        // new ones. Removing the old ones keeps both sets from sitting in group_in_ly together.
        if(savedInstanceState!=null && fragmentManager.getFragments()!=null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for(Fragment fragment : fragmentManager.getFragments()){
                if(fragment!=null)
                    transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        // Defaults to 0; only the value 2 changes which tab opens first.
        count=getIntent().getIntExtra("count", 0);
        initView();
        initData();
    }
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(); //从lsit中关闭
		super.onDestroy();
	}
	GroupHomeFragment groupHomeFragment;
	MyGroupFragment myGroupFragment;
	FriendGroupFragment friendGroupFragment;
	RadioGroup group_rg;
	    
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		group_rg=(RadioGroup) findViewById(R.id.group_rg);
		group_home_rt=(RadioButton)findViewById(R.id.group_home_rt);
		mygroup_rt=(RadioButton)findViewById(R.id.mygroup_rt);
		friend_group_rt=(RadioButton)findViewById(R.id.friend_group_rt);
		textView1=(TextView)findViewById(R.id.textView1);
		creat_group_layout=(LinearLayout)findViewById(R.id.creat_group_layout);
		//设置RadioButton大小
		int weihth=(int) ListHeight.dip2px(GroupActivity.this, 24);
		Drawable drawable1 = group_home_rt.getCompoundDrawables()[1];  
		Drawable drawable2 = mygroup_rt.getCompoundDrawables()[1];  
		Drawable drawable3 = friend_group_rt.getCompoundDrawables()[1];  
		Drawable drawable4=textView1.getCompoundDrawables()[1];
		drawable1.setBounds(0, 0, weihth, weihth);  
		drawable2.setBounds(0, 0, weihth, weihth);  
		drawable3.setBounds(0, 0, weihth, weihth);  
		drawable4.setBounds(0, 0, weihth, weihth);  
		group_home_rt.setCompoundDrawables(null, drawable1, null, null); 
		mygroup_rt.setCompoundDrawables(null, drawable2, null, null); 
		friend_group_rt.setCompoundDrawables(null, drawable3, null, null); 
		textView1.setCompoundDrawables(null, drawable4, null, null); 
	}


	private void initData() {
		if(groupHomeFragment==null)
			groupHomeFragment=new GroupHomeFragment();
		if(myGroupFragment==null)
			myGroupFragment=new MyGroupFragment();
		if(friendGroupFragment==null)
			friendGroupFragment=new FriendGroupFragment();
		static_title_tv.setText("群大厅");
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
		creat_group_layout.setOnClickListener(this);
		group_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.group_home_rt:
					switchContent(fromFragment, groupHomeFragment);
					static_title_tv.setText("群大厅");
					break;

				case R.id.mygroup_rt:
					if(GolobalPersionMsg.getAccountId(GroupActivity.this)>0){
						switchContent(fromFragment, myGroupFragment);
						static_title_tv.setText("我的群");
					}else{
						// Checking home fires this listener again, which switches back to the home
						// fragment; if home is already showing, switchContent does nothing because
						// from equals to.
						group_home_rt.setChecked(true);
						Intent intent=new Intent(GroupActivity.this, LoginActivity.class);
						// onActivityResult acts only on request code 110, so this login result
						// causes no tab change.
						startActivityForResult(intent, 10000);
					}
				break;
				case R.id.friend_group_rt:	
					if(GolobalPersionMsg.getAccountId(GroupActivity.this)>0 ){
						switchContent(fromFragment, friendGroupFragment);
						static_title_tv.setText("好友群");
					}else{
						group_home_rt.setChecked(true);
						Intent intent=new Intent(GroupActivity.this, LoginActivity.class);
						startActivityForResult(intent, 10000);
					}
				break;
			}
			}
		});
		// switchContent runs before setChecked. The listener that setChecked fires then calls
		// switchContent with the same fragment, which does nothing. If the user is logged out,
		// that listener checks home, switches to it and opens the login screen.
		if(count==2){
			switchContent(fromFragment, myGroupFragment);
			mygroup_rt.setChecked(true);
		}else
			switchContent(fromFragment, groupHomeFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.static_back_img:
			finish();
			break;
		case R.id.creat_group_layout:
			// This check uses an account id of exactly 0 to mean logged out, while the tab checks
			// need an id above 0.
			if(GolobalPersionMsg.getAccountId(GroupActivity.this)==0){
				Intent intent=new Intent(GroupActivity.this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}else{
				Intent intent=new Intent(GroupActivity.this, CreateGroupActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.static_over_img:
			Intent searchIntent=new Intent(GroupActivity.this, SearchGroupActivity.class);
			startActivity(searchIntent);
			break;
		}
	}

	/**
	 * The first call adds the target. A later call with a different target hides the current one
	 * and either adds or shows the target, depending on whether it was added before. A call with
	 * the same fragment does nothing. commitAllowingStateLoss avoids the exception thrown after
	 * state is saved, but the change may not survive a restore.
	 */
	public void switchContent(Fragment from, Fragment to) {
	    if(from == null){//如果fromFragment 不存在直接用add方法添加to,并讲to设置成fromfragment
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        transaction.add(R.id.group_in_ly, to).commitAllowingStateLoss();
	        fromFragment = to;
	    } else if (from != to) {//如果两个不相等
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        if(!to.isAdded()){    // 先判断是否被add过
	            transaction.hide(from).add(R.id.group_in_ly, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
	        }else{
	            transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
	        }
	        fromFragment = to;
	    }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The reply carries the extras flag and groupId. A groupId of 0 skips the call into
		// myGroupFragment.
		case 110:
			if(data!=null){
			int postion=data.getIntExtra("flag", 0);
			int groupId=data.getIntExtra("groupId", 0);
			if(myGroupFragment==null)
				myGroupFragment=new MyGroupFragment();
			if(groupId!=0)
				myGroupFragment.exitRefresh(postion,groupId);
			}
			break;

		default:
			break;
		}
	}

}
