/*
 * Shows a full-screen, transparent popup that lists the two sides of an arena match with their
 * phone numbers, so the user can pick which side to call. The constructor stores the arena header
 * data and the callback, then initView builds a list of at most two rows from that header and
 * binds it through the inner adapter. The adapter reads the same activeListInfos list, so a row's
 * position equals its index in that list. Tapping a row reports its position to the callback and
 * closes the popup, and the close button only closes it.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.ArenaDetailsHeadInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.interfaces.PopClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛场双方的电话拨打选择框
 */
public class AreanCallPhonePop extends PopupWindow implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflater;
    private View mMenuView;
    private TextView select_active_tv;// 选择活动的提示
    private LinearLayout creat_active_ly;// 新建活动布局
    private ListView activeToArean_list;// 选择活动加入赛场的列表
    Button select_cancle_bt1;// 关闭键
    List<ActiveListInfo> activeListInfos;
    private CallPoneAdpter adapter;
    ActiveDetailHeadInfo headInfo;
    SelectReplyInfo selectReplyInfo;
    ArenaDetailsHeadInfo arenaDetailsHeadInfo;
    PopClick.popClick click;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AreanCallPhonePop(Context context, ArenaDetailsHeadInfo activeDetailHeadInfo,
                             PopClick.popClick click) {
        super(context);
        this.context = context;
        this.arenaDetailsHeadInfo = activeDetailHeadInfo;
        this.click = click;

        // initView reads arenaDetailsHeadInfo right away, so it must run after the field is
        // assigned, or it would throw a NullPointerException.
        initView();
        // 设置PopupWindow的View
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 实例化一个ColorDrawable颜色为全透明
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    private void initView() {
        inflater = LayoutInflater.from(context);

        mMenuView = inflater.inflate(R.layout.arean_selectactive_pop, null);
        select_active_tv = (TextView) mMenuView
                .findViewById(R.id.select_active_tv);
        creat_active_ly = (LinearLayout) mMenuView
                .findViewById(R.id.creat_active_ly);
        activeToArean_list = (ListView) mMenuView
                .findViewById(R.id.activeToArean_list);
        select_cancle_bt1 = (Button) mMenuView
                .findViewById(R.id.select_cancle_bt1);

        // The layout also has a create-activity section and a default prompt; hiding the section
        // and replacing the prompt text turns it into a call picker.
        creat_active_ly.setVisibility(View.GONE);
        select_active_tv.setText("是否拨打电话");

        select_cancle_bt1.setText("关闭");// 关闭键
        select_cancle_bt1.setOnClickListener(this);
        activeListInfos = new ArrayList<ActiveListInfo>();
        ActiveListInfo initInfo = new ActiveListInfo();
        ActiveListInfo replyInfo = new ActiveListInfo();
        initInfo.setActivityTitle(arenaDetailsHeadInfo.getInitGroupName());
        // The logo address is the base URL joined directly to the group's logo path, but getView
        // hides the logo view, so it is never shown.
        initInfo.setGroupLogo(arenaDetailsHeadInfo.getGroupLogoUrl() + arenaDetailsHeadInfo.getInitGroupLogo());
        // The phone number goes into the paySum field, which the adapter later displays as the
        // large green number.
        initInfo.setPaySum(arenaDetailsHeadInfo.getInitActivePhone());
        replyInfo.setActivityTitle(arenaDetailsHeadInfo.getReplyGroupName());
        replyInfo.setGroupLogo(arenaDetailsHeadInfo.getGroupLogoUrl() + arenaDetailsHeadInfo.getReplyGroupLogo());
        replyInfo.setPaySum(arenaDetailsHeadInfo.getReplyActivePhone());
        activeListInfos.add(initInfo);
        // The replying group is added only when its id is positive. With no replier the list has
        // one row: position 0 is always the initiating group, and position 1, if present, is the
        // replying group.
        if (arenaDetailsHeadInfo.getReplyGroupId() > 0)
            activeListInfos.add(replyInfo);
        adapter = new CallPoneAdpter();
        activeToArean_list.setAdapter(adapter);
        activeToArean_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The callback gets the tapped row index, which is 0 or 1 as set up above, plus
                // the constant 1.
                click.poponClick(position, 1);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_cancle_bt1:
                dismiss();
                break;

            default:
                break;
        }
        // This line runs for every click, not only the close button, so any view routed to this
        // listener closes the popup.
        dismiss();

    }


    /**
     * Both the count and the items come straight from the outer activeListInfos list, so the list
     * must not change while it is shown.
     */
    public class CallPoneAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return activeListInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return activeListInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            // A new row layout is inflated only when there is no recycled view. Its child lookups
            // are cached in a holder stored as the view's tag and read back on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_arean_join, null);
                hodler = new ViewHodler();
                hodler.join_group_logo = (SmartImageView) convertView
                        .findViewById(R.id.join_group_logo);
                hodler.join_group_name = (TextView) convertView
                        .findViewById(R.id.join_group_name);
                hodler.join_member_sum = (TextView) convertView
                        .findViewById(R.id.join_member_sum);
                hodler.challenge_join_tv = (TextView) convertView
                        .findViewById(R.id.challenge_join_tv);
                hodler.join_img = (ImageView) convertView
                        .findViewById(R.id.join_img);

                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // Visibility, text sizes and bold flags are set again on every bind, so a recycled row
            // never keeps settings from an earlier use.
            hodler.challenge_join_tv.setVisibility(View.GONE);
            hodler.join_img.setVisibility(View.VISIBLE);
            ActiveListInfo info = activeListInfos.get(position);
            hodler.join_group_logo.setVisibility(View.GONE);
            hodler.join_group_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            hodler.join_member_sum
                    .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            hodler.join_group_name.getPaint().setFakeBoldText(false);
            hodler.join_member_sum.getPaint().setFakeBoldText(true);

            hodler.join_group_name.setText(info.getActivityTitle());
            // The number is wrapped in a font tag and parsed into a colored span. A null number
            // becomes the text "null" through string concatenation.
            hodler.join_member_sum.setText(Html.fromHtml(" <font color=\"#669900\">"
                    + info.getPaySum() + "</font>"));
            hodler.join_img.setImageResource(R.drawable.phone_squ_focus);
            return convertView;
        }

        /**
         * Holds the row's child views so getView does not call findViewById each time a row is
         * reused.
         */
        private class ViewHodler {
            SmartImageView join_group_logo;
            TextView join_group_name;
            TextView join_member_sum;
            TextView challenge_join_tv;
            ImageView join_img;
        }

    }


}
