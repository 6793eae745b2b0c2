/*
 * Binds a list of ActiveListInfo entries to a pinned-header list view using two row types. Entries
 * with an activity id of 0 or less are date section headers; all other entries are activity cards.
 * getView reuses the holder kept in a recycled view's tag, then fills the view from the entry.
 * onScroll passes the first visible position to PinnedPullToRefreshListView.configureHeaderView.
 * getPinnedHeaderState and configurePinnedHeader decide and style the pinned header. The list is
 * held by reference, so the caller's later changes appear on the next bind.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.List;

public class ActiveAdapter extends FatherAdapter {

    /**
     * Rows shared with the caller. getCount treats null as empty, but every other method indexes
     * this list directly, so it must be non-null once rows are requested.
     */
    private List<ActiveListInfo> activeList;

    private Context context;

    /*
     * 初始化图片工具
     */

    ImageLoader imageLoader = ImageLoader.getInstance();

    /*
     * 初始化构造函数
     */
    public ActiveAdapter(Context context, List<ActiveListInfo> activeMember) {
        super();
        this.context = context;
        activeList = activeMember;
        // Runs before any row can be bound, so whatever setup it does comes before the
        // displayImage calls in getView.
        CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
    }


    @Override
    public boolean isEnabled(int position) {

        // Entries with an id of 0 or less are section rows and are made non-clickable. Real
        // activities use the parent's rule.
        if (activeList.get(position).getActivityId() <= 0 ) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The same id test splits rows into type 0 (section header) and type 1 (activity card).
        // getViewTypeCount must stay equal to the highest type plus one.
        if (activeList.get(position).getActivityId() <= 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // With two types declared, ListView passes getView only a recycled view of the same type
        // as the position. That is what keeps the tag casts below valid.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TextHolder textHolder = null;
        final int type = getItemViewType(position);
        // With no recycled view, inflate the layout for this type and store a holder of its child
        // views as the tag, so later binds skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    textHolder = new TextHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_group_acitivities, null);
                    textHolder.textView = (TextView) convertView
                            .findViewById(R.id.list_header);
                    convertView.setTag(textHolder);
                    break;
                case 1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.activities_item, null);

                    // 球的图片
                    holder.active_sport_img = (ImageView) convertView
                            .findViewById(R.id.active_sport_img);

                    // 参与标示
                    holder.activities_type_img = (ImageView) convertView
                            .findViewById(R.id.activities_type_img);
                    // 创建标示
                    holder.activities_guan = (ImageView) convertView
                            .findViewById(R.id.activities_guan);
                    // 活动距离
                    holder.activities_distance_tv = (TextView) convertView
                            .findViewById(R.id.activities_distance_tv);
                    // 活动人数
                    holder.activities_number_tv = (TextView) convertView
                            .findViewById(R.id.activities_number_tv);
                    // 消费
                    holder.activities_pay_tv = (TextView) convertView.findViewById(R.id.activities_pay_tv);

                    // 活动地址
                    holder.activities_place_tv = (TextView) convertView.findViewById(R.id.activities_place_tv);

                    // 活动时间
                    holder.activities_time_tv = (TextView) convertView.findViewById(R.id.activities_time_tv);

                    // 活动标题
                    holder.activities_title_tv = (TextView) convertView.findViewById(R.id.activities_title_tv);

                    // 是否约吖
                    holder.arean_staus_tv = (TextView) convertView.findViewById(R.id.arean_staus_tv);
                    // 活动图片
                    holder.ic_activities = (SmartImageView) convertView
                            .findViewById(R.id.ic_activities);
                    convertView.setTag(holder);
                    break;

                default:
                    break;
            }
        } else {
            // A recycled view already carries the holder created for its type.
            switch (type) {
                case 0:
                    textHolder = (TextHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;

                default:
                    break;
            }
        }
        switch (type) {
            case 0:
                // Bolds and colours characters 0 to 1 and shrinks characters 4 to 13. setSpan
                // throws if the time title is shorter than 14 characters.
                SpannableString msp = new SpannableString(activeList.get(position).getActiveTimeTitle());
                msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textHolder.textView.setText(msp);
                break;

            case 1:
                // Rows with type id 2 or 3 show a blank people count. All other rows show enrolled
                // over limit, with the enrolled number in colour.
                final ActiveListInfo info = activeList.get(position);
                // 活动的距离
                holder.activities_distance_tv.setText(info.getDistance());
                // 相对人数
                if (info.getTypeId() == 3 || info.getTypeId() == 2) {
                    // 不显示相对人数
                    holder.activities_number_tv.setText("");
                } else {
                    // A match limit of 0 prints as unlimited: 3 enrolled gives "3/不限". A limit of
                    // 10 gives "3/10".
                    if (info.getMatchPeopleSum() == 0) {
                        holder.activities_number_tv.setText(Html.fromHtml("<font color=\"#457301\">" + info.getEnterPeopleSum() + "</font>/不限"));
                    } else {
                        holder.activities_number_tv.setText(Html.fromHtml("<font color=\"#457301\">" + info.getEnterPeopleSum() + "</font>/" + info.getMatchPeopleSum() + ""));
                    }
                }
                holder.activities_pay_tv.setText(info.getPayModelName());
                // 是否约
                if (info.getIsChallenge() > 0) {
                    // The badge appears only for entries with isChallenge above 0. isDate chooses
                    // between the two texts and backgrounds; the text colour is the same in both
                    // branches.
                    holder.arean_staus_tv.setVisibility(View.VISIBLE);
                    if (info.getIsDate() > 0) {
                        holder.arean_staus_tv.setText("已约!");
                        holder.arean_staus_tv.setBackgroundResource(R.drawable.shape_arean_red);
                        holder.arean_staus_tv.setTextColor(context.getResources().getColor(R.color.arean_lvtext));
                    } else {
                        holder.arean_staus_tv.setText("约吗?");
                        holder.arean_staus_tv.setBackgroundResource(R.drawable.shape_arean_lv);
                        holder.arean_staus_tv.setTextColor(context.getResources().getColor(R.color.arean_lvtext));
                    }
                } else {
                    // Setting GONE also clears a badge that a recycled view showed for an earlier
                    // row.
                    holder.arean_staus_tv.setVisibility(View.GONE);
                }
                // 地点
                if (TextUtils.isEmpty(info.getVenueAddress())) {
                    // TextUtils.isEmpty treats null and "" alike, so the venue name is the
                    // fallback in both cases.
                    holder.activities_place_tv.setText(info
                            .getVenueName());
                } else {
                    holder.activities_place_tv.setText(info
                            .getVenueAddress());
                }
                // 日期
                holder.activities_time_tv.setText(info.getActiveTimeStr());
                // 参与标示
                if (info.getTypeId() == 0) {
                    // For type id 0, the marker shows only when isOwn is non-zero and the stored
                    // account id is non-zero.
                    if (info.getIsOwn() == 0 || GolobalPersionMsg.getAccountId(context) == 0) {
                        holder.activities_type_img.setVisibility(View.GONE);
                    } else {
                        holder.activities_type_img.setVisibility(View.VISIBLE);
                        holder.activities_type_img.setImageResource(R.drawable.icon_qun);
                    }

                } else if (info.getTypeId() == 1) {
                    // Type id 1 uses the same visibility test as type 0, but with the icon_you
                    // drawable.
                    if (info.getIsOwn() == 0 || GolobalPersionMsg.getAccountId(context) == 0) {
                        holder.activities_type_img.setVisibility(View.GONE);
                    } else {
                        holder.activities_type_img.setVisibility(View.VISIBLE);
                        holder.activities_type_img.setImageResource(R.drawable.icon_you);
                    }
                    // Runs after the branch above, so when the current account created a type 1
                    // entry, the marker is hidden even if it was just made visible.
                    if (info.getCreateId() == GolobalPersionMsg.getAccountId(context)) {
                        holder.activities_type_img.setVisibility(View.GONE);
                    }

                } else {
                    // Any other type id hides the marker, so a recycled card never keeps an icon
                    // from an earlier row.
                    holder.activities_type_img.setVisibility(View.GONE);
                }
                // 是否当前发起人
                if (info.getCreateId() > 0) {
                    if (info.getCreateId() == GolobalPersionMsg.getAccountId(context)) {
                        holder.activities_guan.setVisibility(View.VISIBLE);
                    } else {
                        holder.activities_guan.setVisibility(View.GONE);
                    }
                } else {
                    holder.activities_guan.setVisibility(View.GONE);
                }
                // 图标
                holder.active_sport_img.setImageResource(info.getSportResId());
                // 活动标题
                holder.activities_title_tv.setText(info.getActivityTitle());
                // 活动图片，已显示同一地址时不再重新加载
                if (info.getActiveLogoList().size() > 0) {
                    // The view's tag holds the path last requested for it. Rebinding a recycled
                    // card to the same first-logo path skips the load.
                    if (holder.ic_activities.getTag() != null && holder.ic_activities.getTag().equals(((PhotoInfo) info.getActiveLogoList().get(0)).getPath_file())) {

                    } else {
                        imageLoader.displayImage(
                                ((PhotoInfo) info.getActiveLogoList().get(0)).getPath_file(),
                                holder.ic_activities);
                        // Storing the path after the request lets the next bind of this view
                        // compare against it.
                        holder.ic_activities.setTag(
                                ((PhotoInfo) info.getActiveLogoList().get(0)).getPath_file());
                    }

                } else {
                    // With no logos, initLogo is loaded under the same tag check. A path tagged by
                    // either branch can match here.
                    if (holder.ic_activities.getTag() != null && holder.ic_activities.getTag().equals(info.getInitLogo())) {

                    } else {
                        imageLoader.displayImage(
                                info.getInitLogo(), holder.ic_activities);
                        holder.ic_activities.setTag(
                                info.getInitLogo());
                    }
                }

                break;

            default:
                break;
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {

        // The position also serves as the id.
        return position;
    }

    @Override
    public Object getItem(int position) {

        return activeList.get(position);
    }

    @Override
    public int getCount() {

        return activeList == null ? 0 : activeList.size();
    }

    /**
     * Child views of an activity card, looked up once at inflate time and reused for as long as
     * the view is recycled.
     */
    private class ViewHolder {

        // 球的图片logo
        ImageView active_sport_img;

        // 参与标示
        ImageView activities_type_img;

        // 关
        ImageView activities_guan;

        // 消费方式
        TextView activities_pay_tv;

        // 离属地的距离
        TextView activities_distance_tv;

        // 活动地址
        TextView activities_place_tv;

        // 活动时间
        TextView activities_time_tv;

        // 标题
        TextView activities_title_tv;

        // 活动人数
        TextView activities_number_tv;

        // 是否约吖
        TextView arean_staus_tv;

        // 活动图片
        SmartImageView ic_activities;

    }

    private class TextHolder {
        TextView textView;
    }
    // *****时间标题的说明**************


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedPullToRefreshListView gets the first visible position; any other
        // AbsListView is ignored.
        if (view instanceof PinnedPullToRefreshListView) {
            ((PinnedPullToRefreshListView) view).configureHeaderView(firstVisibleItem);
        }

    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Position 0 gives 0. A row with an empty activity title followed by a row with a
        // non-empty one gives 2; for example, titles "" at 4 and "Run" at 5 give state 2 for
        // position 4. Everything else stays 1, including the last row, which is never compared.
        int state = 1;
        if (position < 1) {
            state = 0;
        } else {
            if (position < activeList.size() - 1) {
                ActiveListInfo item = (ActiveListInfo) getItem(position);
                ActiveListInfo itemNext = (ActiveListInfo) getItem(position + 1);
                String isSection = item.getActivityTitle();
                String isNextSection = itemNext.getActivityTitle();
                if (isSection.equals("") && !isNextSection.equals("")) {
                    state = 2;
                }
            }
        }
        return state;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The header text is restyled only when the activity title is non-null. The text itself
        // comes from the time title, with the same spans as a section row. The divider line is
        // made visible on every call.
        String item = activeList.get(position).getActivityTitle();
        TextView itemView = (TextView) header.findViewById(R.id.list_header);
        View lineView = header.findViewById(R.id.line_view);
        lineView.setVisibility(View.VISIBLE);
        if (item != null) {
            SpannableString msp = new SpannableString(activeList.get(position).getActiveTimeTitle());
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemView.setText(msp);
        }
    }
}
