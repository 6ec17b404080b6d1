/*
 * Lists the user's reservations page by page, 20 rows at a time. Pull-down reloads page one and
 * pull-up appends the next page. onCreate builds the views and takes the reservation type from the
 * intent extra. onResume and both refresh callbacks set page and isFrist before calling
 * httpGetReserveList, whose callback replaces or appends the adapter's rows according to isFrist.
 * A drop-down on the title switches between the two types and reloads from page one, and row
 * buttons report back through backCall to open evaluation or detail screens for the current type.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.rentcar.adapter.SelectOptionAdapter;
import com.daldalia.taiwango.module.home.rentcar.model.TitleModel;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyReserveAdapter;
import com.daldalia.taiwango.module.member_center.model.MyReserveListModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterMyReserveActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	@ViewInject(R.id.member_center_myreserve)
	private PullToRefreshScrollView member_center_myreserve;
	@ViewInject(R.id.member_center_myreserve_title)
	TextView member_center_myreserve_title;
	private PopupWindow myPopWindow;
	private MiListView listview;
	private LinearLayout null_reserve_layout;
	private MemberCenterMyReserveAdapter adapter;
	private ScrollView scrollView;
	/**
	 * Page to request next. It restarts at 1 on reloads, is bumped by pull-up and is stepped back
	 * when a pull-up request fails.
	 */
	int page = 1;
	/**
	 * True when the next response should replace the shown rows (page 1), false when it should be
	 * appended to them.
	 */
	private boolean isFrist = true;
	/**
	 * Sent as the type query value and also chooses which screens backCall opens; the drop-down
	 * options use "1" and "2".
	 */
	String type = "1";
	/**
	 * Options for the title drop-down; each id is the type value it selects.
	 */
	private List<TitleModel> list = new ArrayList<TitleModel>();
	/**
	 * Holds only the last parsed page, not every row shown; the adapter keeps the accumulated
	 * rows.
	 */
	private List<MyReserveListModel> reserveList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_reserve);
		ViewUtils.inject(this);
		
		setTitle_V("我的预定");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		
		member_center_myreserve.setPullLoadEnabled(true);
		member_center_myreserve.setScrollLoadEnabled(true);
		member_center_myreserve.setPullRefreshEnabled(true);
		member_center_myreserve.setOnRefreshListener(this);
		// 设置最后一次更新时间
		member_center_myreserve.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		scrollView = member_center_myreserve.getRefreshableView();
		scrollView.setFillViewport(true);
		// Must run before setAdapter below, because it is what assigns listview and
		// null_reserve_layout.
		setScrollView();
		
		adapter = new MemberCenterMyReserveAdapter(this);
		adapter.setCall(backCall);
		listview.setAdapter(adapter);
		
		list.add(new TitleModel("1", "商品预订"));
		list.add(new TitleModel("2", "包车预订"));
		// A missing extra falls back to "1". For "2" the title text is switched here; any other
		// value leaves the title text as laid out.
		type = getIntent().getStringExtra("type");
		if(type == null){
			type = "1";
		}else if(type.equals("2")){
			member_center_myreserve_title.setText("包车预订");
		}
		// Created here so the drop-down can clear it even before any response has arrived.
		reserveList = new ArrayList<MyReserveListModel>();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen and lists page 1 anew, as a pull-down does.
		page = 1;
		isFrist = true;
		httpGetReserveList(page+"");
	}
	
	private void httpGetReserveList(String page) {
		// This local list hides the title-option field. It holds the same four pairs sent as query
		// parameters, so the sign is computed over exactly the values the request carries.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("type", type));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travel.example/api/User/GetUserReserveList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					// Code 0 replaces reserveList with the parsed response. Code 1 shows the message and
					// stops both refresh indicators. Any other code leaves reserveList empty.
					reserveList = new ArrayList<MyReserveListModel>();
					switch (Integer.valueOf(Errcode)) {
					case 0:
						reserveList = gson.fromJson(Response, new TypeToken<List<MyReserveListModel>>() {}.getType());
						break;
					case 1:
						Toast.makeText(MemberCenterMyReserveActivity.this, Errmsg, Toast.LENGTH_LONG).show();
						member_center_myreserve.onPullUpRefreshComplete();
						member_center_myreserve.onPullDownRefreshComplete();
						break;

					default:
						break;
					}
					// Replace path. A page with rows becomes the adapter's list. With no rows,
					// isNullDate shows the empty layout and hides the list, so the adapter's old
					// rows stay but are not seen; switching to a type with no reservations shows
					// only the empty layout.
					if (isFrist) {
						if (isNullDate(reserveList)) {
							adapter.setList(reserveList);
							adapter.notifyDataSetChanged();
						} 
						member_center_myreserve.onPullDownRefreshComplete();
					} else {
						// Append path. A second page of 20 rows after a first page of 20 shows 40
						// rows, and an empty page adds nothing.
						List<MyReserveListModel> allList = adapter.getList();
						allList.addAll(reserveList);
						adapter.setList(allList);
						adapter.notifyDataSetChanged();
						member_center_myreserve.onPullUpRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				member_center_myreserve.onPullDownRefreshComplete();
				member_center_myreserve.onPullUpRefreshComplete();
				// Only a pull-up advances page, so only then is it stepped back. A failed request
				// for page 3 returns page to 2, and the next pull-up asks for page 3 again.
				if (!isFrist) {
					MemberCenterMyReserveActivity.this.page--;
				}
				DialogUtil.showInfoDialog(MemberCenterMyReserveActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
		
	}
	
	@Override
	@OnClick({R.id.member_center_myreserve_title})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.member_center_myreserve_title:
			// A new popup is built on every tap, so its width follows the title view's current
			// width.
			iniPopupWindow(list, R.id.member_center_myreserve_title);
			myPopWindow.showAsDropDown(member_center_myreserve_title);
			break;
		default:
			break;
		}
	}
	
	// 设置显示类型的pop
	private void iniPopupWindow(final List<TitleModel> list, final int viewId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.select_option_type, null);
		ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
		SelectOptionAdapter adapter = new SelectOptionAdapter(this);
		adapter.setDate(list);
		lv_select.setAdapter(adapter);
		myPopWindow = new PopupWindow(layout);
		myPopWindow.setFocusable(true);
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView view1 = (TextView) view.findViewById(R.id.select_option);
				switch (viewId) {
				case R.id.member_center_myreserve_title:
					member_center_myreserve_title.setText(list.get(position).getName());
					// Switching type restarts at page 1 in replace mode. The chosen TitleModel id
					// becomes the query type and also steers backCall.
					type = list.get(position).getId();
					page = 1;
					reserveList.clear();
					isFrist = true;
					httpGetReserveList(page + "");
					break;
				default:
					break;
				}
				myPopWindow.dismiss();
			}
		});
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it; focusable lets the popup take key input such as back.
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.img104_1));
		myPopWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Returns true when there are rows to show and false for null or empty. As a side effect it
	 * switches between the list and the empty-state layout.
	 */
	private boolean isNullDate(List rewordList) {
		if ((rewordList == null) || (rewordList.size() == 0)) {
			null_reserve_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			return false;
		} else {
			null_reserve_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			return true;
		}
	}
	
	/**
	 * Puts the list and its empty-state view inside the pull-to-refresh scroll view. MATCH_PARENT
	 * together with setFillViewport(true) lets the content fill the visible area even when it is
	 * short.
	 */
	private void setScrollView() {
		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_reserve_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(view, LP);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_myreserve.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Raised before the request so the callback appends the page it asked for; onFailure
		// undoes the step.
		page++;
		isFrist = false;
		httpGetReserveList(page+"");
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_myreserve.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1;
		isFrist = true;
		httpGetReserveList(page+"");
	}
	
	
	/**
	 * Receives row button taps from the adapter. which is the tapped view's id and obj[0] the row
	 * position, which indexes the adapter's current rows.
	 */
	BackCall backCall = new BackCall() {
		
		@Override
		public void deal(int which, Object... obj) {
			int position = (Integer)obj[0];
			List<MyReserveListModel> list = adapter.getList();
			switch (which) {
			case R.id.myreserve_pinglun:
				Intent intent = new Intent(MemberCenterMyReserveActivity.this, UserEvaluateActivity.class);
				// Only types "1" and "2" pass a type extra; any other value opens the evaluation
				// screen without one.
				if(type.equals("1")){
					intent.putExtra("type", "1");
				}else if(type.equals("2")){
					intent.putExtra("type", "2");
				}
				intent.putExtra("id", list.get(position).getFk_id());
				intent.putExtra("title", list.get(position).getTitle());
				startActivity(intent);
				break;
			case R.id.myreserve_check:
				// The detail screen depends on type: goods reservations open the eat detail and
				// charter reservations the car detail. Any other type opens nothing.
				if(type.equals("1")){
					Intent intent2 = new Intent(MemberCenterMyReserveActivity.this, MemberCenterMyReserveEatActivity.class);
					intent2.putExtra("id", list.get(position).getId().toString());
					intent2.putExtra("type", type);
					startActivity(intent2);
				}else if(type.equals("2")){
					Intent intent2 = new Intent(MemberCenterMyReserveActivity.this, MemberCenterMyReserveCarActivity.class);
					intent2.putExtra("id", list.get(position).getId().toString());
					intent2.putExtra("type", type);
					startActivity(intent2);
				}
				break;
			default:
				break;
			}
		}
	};
	
}
