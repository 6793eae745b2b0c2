/*
 * Shows reply entries, inflating a new row on every getView call and binding three child views
 * found through the `to` ids. bindView chooses its work by the child's class. An EmojiconTextView
 * gets the colored nickname followed by the URL-decoded reply with expressions applied. A plain
 * TextView gets the nickname and a background that depends on whether the reply belongs to the
 * logged-in account. A LinearLayout gets a click handler that opens either the author's home page
 * or the user's own space.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ReplayInAdapter extends BaseAdapter {

    /**
     * getView passes each id in this array through bindView, so adding an id here binds that view
     * by its class.
     */
    int[] to = { R.id.replay_in_message_tv, R.id.replay_in_name_tv,R.id.replay_in_name_ly};
    private List<ReplayInfo> activeMember;
    private Context context;
    /**
     * Scratch text shared by every bindView call; each call overwrites it before use.
     */
    String string;
    public ReplayInAdapter(Context context,
    		List<ReplayInfo> activeMember) {
        this.context = context;
        this.activeMember = activeMember;
    }

    @Override
    public int getCount() {
        return activeMember == null ? 0 : activeMember.size();
    }

    @Override
    public Object getItem(int position) {
        return activeMember.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row gets fresh views and no listeners are left over from
        // an earlier binding.
        View view = LayoutInflater.from(context).inflate(
                R.layout.replay_in_item, null);
        // Returning false leaves the long press unconsumed. The empty click listener below still
        // makes the row clickable.
        view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				return false;
			}
		});
        view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			}
		});	
        int count = to.length;
        for (int i = 0; i < count; i++) {
            View v = view.findViewById(to[i]);
            bindView(v, activeMember, position);
        }
        view.setTag(position);
        return view;
    }

    private void bindView(View view, final List<ReplayInfo> activeMember, final int position) {
    	 final ReplayInfo info = activeMember.get(position);
        // The reply is prefixed with a full-width colon and converted by ListHeight.ToDBC before
        // decoding.
        string="："+ListHeight.ToDBC(info.getReplyDesc().toString());
		String name = ListHeight.ToDBC(info.getNickName());
		String decode = "";
	    	 try {			 
	    		 // Escaping "%" first and "+" second keeps literal signs through URLDecoder:
	    		 // "50%+" becomes "50%25%2b" and decodes back to "50%+". In the other order the
	    		 // "%" of "%2b" would be escaped again.
	    		 string = string.replaceAll("%","%25");
	    		 string = string.replaceAll("\\+","%2b");
	    			decode = URLDecoder.decode(string, "utf-8");
	    		} catch (UnsupportedEncodingException e) {
	    		    e.printStackTrace();    		  
	    		    }
        SpannableString sps= ExpressionString.getExpressionString(decode, context);
        // EmojiconTextView is a TextView subclass, so it must be tested before the TextView branch
        // or it would only get the plain name.
        if (view instanceof EmojiconTextView) {	
        	((EmojiconTextView) view).setText(Html.fromHtml("<font color=\"#457301\">"+name+"</font>"));
        	((EmojiconTextView) view).append(sps);		 
        } else if(view instanceof TextView){
	            ((TextView) view).setText(name+" ");
	       // The account id is compared on each bind: the user's own replies get the touming
	       // background, and others get the name selector.
	       if(GolobalPersionMsg.getAccountId(context)==info.getAccountId()){
	            ((TextView) view).setBackgroundResource(R.color.touming);
	             }else{
	    		((TextView) view).setBackgroundResource(R.drawable.selector_name_bd);		
	    						}
        }else if(view instanceof LinearLayout) {
        	view. setOnClickListener(new View.OnClickListener() {	
    			@Override
    			public void onClick(View arg0) {
    				// The account id is read at click time. Other authors open PersonHomeActivity
    				// with their id, and the user's own name opens SpaceActivity with the user's
    				// id.
    				int accountId=GolobalPersionMsg.getAccountId(context);
    					if(accountId!=info.getAccountId()){
    					Intent intent =new Intent();
    					intent.setClass(context, PersonHomeActivity.class);
    					intent.putExtra("accountId", info.getAccountId()) ;
    					context.startActivity(intent);
    					}else{
    							Intent homeIntent = new Intent(context,
            	                        SpaceActivity.class);
    	                        homeIntent.putExtra("accountId",
    	                        		GolobalPersionMsg.getAccountId(context));
    	                        context.startActivity(homeIntent);
    					}
    			}
    		});	        
	     }
    }
    
    
}
