/*
 * Shows a group's photo albums as a sectioned list with a pinned header and pages through them
 * from the server. onCreateView reads the group id from the host activity's intent, shows the
 * loading spinner and requests page 1. Each reply reaches transferGetResponse, which passes the
 * albums fetched so far, held in albumInfos, through setData into header and album rows in list,
 * then switches between the list, the empty text and the retry panel. Pull-up loading goes through
 * onLoad and a tap on the retry text goes through clickRegetDate, and both send the load-more
 * code.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.AlbumAdapter;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.AlbumListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetAlbumRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumFragment extends Fragment implements
		NetWorksDateInterfaces, PinnedPullToRefreshListView.OnLoadListener {
	private PinnedPullToRefreshListView album_list;
	private TextView noAlbum_tv;
	private Context context;
	/**
	 * Kept in step with list: setData appends each new title here and compares against the last
	 * one, so it has to be cleared whenever list is rebuilt from scratch.
	 */
	private List<String> listTag = new ArrayList<String>();// 时间标题，类似7月12日，9月12日比较
	FatherAdapter AlbumAdapter;
	/**
	 * Rows in display order, alternating a one-item header list with the albums under that title;
	 * the load-more path clears and refills this same object before notifying the adapter built on
	 * it.
	 */
	List<List<AlbumInfo>> list = new ArrayList<List<AlbumInfo>>();
	View view;

	// 正在加载进度条
	ImageView loading_msg_prg;
	// 获载失败
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	private List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
	AnimationDrawable frameAnimation;

	/**
	 * Request codes echoed back into transferGetResponse to tell the first load apart from a
	 * load-more or a retry.
	 */
	private final int getAlbumCode = 100, getMoreAlbumCode = 200;
	/**
	 * page starts at 1 and count is the page size; a page shorter than count marks the last one.
	 */
	int page = 1, count = 20;
	// 是否是最后一页
	boolean isNoMore = false;
	int crtAccountId;
	int groupId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.home_album_fragment, container, false);
		crtAccountId = GolobalPersionMsg.getAccountId(context);
		// Falls back to 0 when the intent carries no groupId.
		groupId = getActivity().getIntent().getIntExtra("groupId", 0);
		// initView has to run first, because initStartLoading hides album_list and that field is
		// only set in initView.
		initView();
		initStartLoading();
		getAlbumList(getAlbumCode);
		return view;
	}

	/**
	 * 初始化正在加载进度条
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

		load_fail_ly.setVisibility(View.VISIBLE);
		album_list.setVisibility(View.GONE);
		// The spinner is the frame animation set as the image's background; getDateFailed swaps
		// that background for the error image, so clickRegetDate sets the waiting drawable again
		// and re-reads it.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	/**
	 * 联网获取失败
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 联网成功
	 */
	public void getDateSecuss() {
		// The empty text is decided by albumInfos, so it reflects every album loaded so far, not
		// only the latest page.
		if (albumInfos == null || albumInfos.size() == 0) {
			noAlbum_tv.setVisibility(View.VISIBLE);
		} else {
			noAlbum_tv.setVisibility(View.GONE);
		}
		album_list.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		// A retry starts over from page 1 with no albums or titles kept, but it sends the
		// load-more code, so the reply rebuilds list from scratch and creates the adapter if none
		// exists yet.
		page = 1;
		isNoMore = false;
		if (albumInfos != null) {
			albumInfos.clear();
		}
		if (listTag != null) {
			listTag.clear();
		}
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getAlbumList(getMoreAlbumCode);
	}

	private void initView() {
		album_list = (PinnedPullToRefreshListView) view
				.findViewById(R.id.album_list);
		noAlbum_tv = (TextView) view.findViewById(R.id.noAlbum_tv);
		album_list.canpullDown(false);
		album_list.setItemsCanFocus(false);
	}

	private View getHeaderView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}

	/**
	 * 网络请求相册
	 */
	private void getAlbumList(int code) {
		// The code passed in here is the one transferGetResponse later switches on; page and count
		// pick which slice the server returns.
		RequestParams parmars = GetAlbumRequestParmars
				.getGroupAlbumRequestParams("ydcoo.items.groupalbum.get",
						groupId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {// 服务器联网获取成功
			if (dateRequestCode == getAlbumCode) {// 获取相册成功
				// The load listener is attached only once a first reply has arrived, so no further
				// page can be requested before page 1 is in.
				album_list.setOnLoadListener(this);
				albumInfos = AlbumListJson2List.getAlbumList(context, response);
				if (albumInfos != null && albumInfos.size() > 0) {
					noAlbum_tv.setVisibility(View.GONE);
					list.addAll(setData(albumInfos));
					AlbumAdapter = new AlbumAdapter(context, list);
					album_list.setAdapter(AlbumAdapter);
					album_list.setOnScrollListener(AlbumAdapter);
					album_list.setPinnedHeaderView(getHeaderView());
					// Example: 12 albums with count 20 means there is no next page, so isNoMore
					// becomes true.
					if (albumInfos != null && albumInfos.size() < count)
						isNoMore = true;
				} else {
					noAlbum_tv.setVisibility(View.VISIBLE);
					album_list.setVisibility(View.GONE);
				}
			} else if (dateRequestCode == getMoreAlbumCode) {// 加载更多成功
				album_list.setOnLoadListener(this);
				List<AlbumInfo> infos = AlbumListJson2List.getAlbumList(
						context, response);
				if (infos != null && infos.size() > 0) {
					// Both listTag and list are emptied and every album so far is regrouped, so a
					// title that spans two pages still forms a single section.
					listTag.clear();
					list.clear();
					albumInfos.addAll(infos);
					list.addAll(setData(albumInfos));
					if (AlbumAdapter != null) {
						AlbumAdapter.notifyDataSetChanged();
					} else {
						AlbumAdapter = new AlbumAdapter(context, list);
						album_list.setAdapter(AlbumAdapter);
						album_list.setOnScrollListener(AlbumAdapter);
						album_list.setPinnedHeaderView(getHeaderView());
					}
					if (infos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				}
			} else {
				isNoMore = true;
			}
			getDateSecuss();
		} else if (dateResponseCode == 1) {// 服务器联网获取为空
			if (dateRequestCode == getAlbumCode) {// 获取相册为空
				album_list.setOnLoadListener(this);
				isNoMore = true;
			} else if (dateRequestCode == getMoreAlbumCode) {// 加载更多为空
				isNoMore = true;
			}
			getDateSecuss();
		} else {// 联网失败
			getDateFailed();
			// onLoad raised page before sending the request, so a failed load-more steps it back
			// and the same page is asked for next time.
			if (dateRequestCode == getMoreAlbumCode) {
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		if (dateRequestCode == getMoreAlbumCode) {
			// Only requests sent with the load-more code hand the last-page flag to the list's
			// isMore and end its loading state.
			album_list.isMore = isNoMore;
			album_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * ListView 封装数据成组
	 */
	private List<List<AlbumInfo>> setData(List<AlbumInfo> list) {
		// Turns a flat album list, where albums with the same time title sit next to each other,
		// into section rows. Each new title adds a header list holding a placeholder AlbumInfo
		// that carries that title, and the following albums gather in infos until the next title
		// differs or the input ends. Example: titles A, A, B give [header A], [album 0, album 1],
		// [header B], [album 2], and listTag gains A, then B.
		List<AlbumInfo> infos = new ArrayList<AlbumInfo>();
		List<List<AlbumInfo>> myList = new ArrayList<List<AlbumInfo>>();
		for (int i = 0; i < list.size(); i++) {
			// With no titles recorded, the current item opens the first section; after that, each
			// item is compared only against the most recent title.
			if (listTag.size() > 0) {
				List<AlbumInfo> subList;
				if (list.get(i).getTimeTitle()
						.equals(listTag.get(listTag.size() - 1))) {
					subList = new ArrayList<AlbumInfo>();
					infos.add(list.get(i));

					if (i < list.size() - 1) {
						if (!list
								.get(i + 1)
								.getTimeTitle()
								.equals(listTag
										.get(listTag.size() - 1))) {
							// The albums are copied into a new list so that infos can be cleared
							// and reused for the next section without emptying the one just added.
							for (AlbumInfo info : infos) {
								subList.add(info);
							}
							myList.add(subList);
							infos.clear();
						}
					} else if (i == list.size() - 1) {
						for (AlbumInfo info : infos) {
							subList.add(info);
						}
						myList.add(subList);
						infos.clear();
					}
				} else {
					subList = new ArrayList<AlbumInfo>();
					List<AlbumInfo> subListTitle = new ArrayList<AlbumInfo>();
					listTag.add(list.get(i).getTimeTitle());
					AlbumInfo info1 = new AlbumInfo();
					info1.setShareIconPath("");
					info1.setTimeTitle(list.get(i).getTimeTitle());
					subListTitle.add(info1);
					myList.add(subListTitle);
					infos.add(list.get(i));
					if (i < list.size() - 1) {
						if (!list
								.get(i + 1)
								.getTimeTitle()
								.equals(listTag
										.get(listTag.size() - 1))) {
							for (AlbumInfo info : infos) {
								subList.add(info);
							}
							myList.add(subList);
							infos.clear();
						}
					} else if (i == list.size() - 1) {
						for (AlbumInfo info : infos) {
							subList.add(info);
						}
						myList.add(subList);
						infos.clear();
					}
				}
			} else {
				List<AlbumInfo> subList = new ArrayList<AlbumInfo>();
				List<AlbumInfo> subListTitle = new ArrayList<AlbumInfo>();
				listTag.add(list.get(0).getTimeTitle());
				AlbumInfo info1 = new AlbumInfo();
				info1.setShareIconPath("");
				info1.setTimeTitle(list.get(i).getTimeTitle());
				subListTitle.add(info1);
				myList.add(subListTitle);
				infos.add(list.get(i));
				if (i < list.size() - 1) {
					if (!list.get(i + 1).getTimeTitle()
							.equals(listTag.get(0))) {
						for (AlbumInfo info : infos) {
							subList.add(info);
						}
						myList.add(subList);
						infos.clear();
					}
				} else if (i == list.size() - 1) {
					for (AlbumInfo info : infos) {
						subList.add(info);
					}
					myList.add(subList);
					infos.clear();
				}
			}
		}
		return myList;
	}

	// 上拉加载
	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		page++;
		getAlbumList(getMoreAlbumCode);
	}
}
