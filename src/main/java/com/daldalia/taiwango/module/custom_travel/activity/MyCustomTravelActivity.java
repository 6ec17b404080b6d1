/*
 * Builds and edits a day-by-day travel itinerary. The left list shows the days and their planned
 * stops, and the right list pages through scenic spots, hotels or restaurants that the server
 * returns for the chosen city. A new itinerary starts with empty days built from the launch
 * extras, while an existing id is loaded from the server on the first resume. Both adapters report
 * taps through the shared BackCall, which stores the tapped day, plan or item in fields and opens
 * a helper screen for a result; onActivityResult then edits travelDate using those fields.
 * Preview, save and publish copy the day list into noteList, number the days and validate, then
 * either open a preview screen or post the whole itinerary as JSON.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.custom_travel.adapter.CustomTravelLeftAdpter;
import com.daldalia.taiwango.module.custom_travel.adapter.CustomTravelRightAdpter;
import com.daldalia.taiwango.module.custom_travel.model.TravelDataModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayNoteModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.daldalia.taiwango.module.home.strategy.adapter.SelectCityAdapter;
import com.daldalia.taiwango.module.home.strategy.model.CityModel;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.module.more.model.CommentListModel;
import com.daldalia.taiwango.util.Base64Coder;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.pickerview.TimePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomTravelActivity extends BaseActivity {

	/**
	 * Tab indices taken by SelectChange, which maps them to the request type strings "1", "2" and
	 * "3" held in rtype.
	 */
	private static final int SCENERY = 0;
	private static final int GROGSHOP = 1;
	private static final int STORE = 2;
	private LoginInfo info;
	/**
	 * Number of empty days created for a new itinerary, read from the "day" extra with a default
	 * of 3; it stays 0 when an existing id is opened.
	 */
	private int day;
	private String end_date;
	private String travelId;
	/**
	 * The itinerary being edited. It is re-read from lAdapter.getDate() before each edit so
	 * changes made through the adapter are kept, and it is replaced as a whole when the server
	 * detail arrives.
	 */
	private TravelDataModel travelDate;
	private TravelDataModel newlist;
	/**
	 * Day list captured by the preview, save and publish branches of onClick just before
	 * validation; judIsHaveAddScenic and httpPostTravel read this list rather than travelDate.
	 */
	private List<TravelDayNoteModel> noteList;
	@ViewInject(R.id.travel_city)
	TextView travel_city;
	@ViewInject(R.id.travel_costom_title)
	TextView travel_costom_title;

	private CustomTravelLeftAdpter lAdapter;
	private CustomTravelRightAdpter rAdapter;

	@ViewInject(R.id.select_time)
	TextView select_time;

	@ViewInject(R.id.sure)
	TextView sure;
	@ViewInject(R.id.preview)
	TextView preview;

	@ViewInject(R.id.save)
	TextView save;

	/**
	 * Stays true until the first resume has loaded either the server detail or the default scenery
	 * list, so later resumes do not reload and overwrite edits.
	 */
	boolean isFrist = true;
	private PopupWindow myPopWindow;
	@ViewInject(R.id.lv_route_left)
	ListView lv_route_left;
	@ViewInject(R.id.show_the_example)
	ListView show_the_example;

	@ViewInject(R.id.iv_select_scenery)
	ImageView iv_select_scenery;
	@ViewInject(R.id.iv_select_grogshop)
	ImageView iv_select_grogshop;
	@ViewInject(R.id.iv_select_store)
	ImageView iv_select_store;

	private String startDate;
	private String area;

	/**
	 * Guards the city button: it is cleared while a city request is in flight and set again in
	 * both of its callbacks, so repeated taps start only one request.
	 */
	boolean isSuccess = true;

	/**
	 * Plan chosen through the area option; it is kept so the result of request 2 can remove it
	 * from its day.
	 */
	TravelDayPlanModel selectedPlan;

	/**
	 * Index of the day whose option menu was opened; results of request code 1 insert a day after
	 * this one or remove it.
	 */
	private int position;

	/**
	 * Itinerary id from the launch intent. An empty value means a new itinerary, and init replaces
	 * it with "0", which onResume treats as nothing to load.
	 */
	private String id;

	/**
	 * Position in the right-hand list of the item being added, used when request code 3 returns.
	 */
	private int addItemNumber;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_my_custom_travel_layout);
		ViewUtils.inject(this);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		info = LoginInfo.getInstance();
		imageLoader = ImageLoader.getInstance();

		// The right adapter shares the BackCall with the left one, so add taps on listed items
		// reach this activity.
		rAdapter = new CustomTravelRightAdpter(this);
		rAdapter.setCall(call);
		show_the_example.setAdapter(rAdapter);
		show_the_example.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				List<TravelDayPlanModel> date = rAdapter.getDate();
				Intent intent = new Intent();
				// rtype is the type of the list currently shown, set by SelectChange, so it
				// decides which detail screen opens for the tapped id.
				String id = date.get(position).getId();
				if (rtype.equals("1")) {
					// 景点
					intent.setClass(MyCustomTravelActivity.this,
							ScenicRecommendListDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else if (rtype.equals("2")) {
					// 酒店
					intent.setClass(MyCustomTravelActivity.this,
							HomeStayComparisonDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				} else if (rtype.equals("3")) {
					// 餐厅
					intent.setClass(MyCustomTravelActivity.this,
							EatInTaiwanDetialActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			}
		});
		setTitle_V("定制旅行");

		init();
	}

	/**
	 * Reads the launch extras. For a new itinerary (id "") the start date defaults to today and
	 * the city to 台北, and a supplied startDate has its dots turned into dashes to match the
	 * yyyy-MM-dd form that getTime parses. An existing id skips this block, so day stays 0 and
	 * setTravelDayDate builds an empty list until the server detail replaces it.
	 */
	private void init() {
		id = getIntent().getStringExtra("id");
		if (id.equals("")) {
			startDate = getTime(DateTimeUtil.getCurrTimestamp());
			area = "台北";
			if (getIntent().hasExtra("startDate")) {
				startDate = getIntent().getStringExtra("startDate").replace('.', '-');
				area = getIntent().getStringExtra("area");
			}
			day = getIntent().getIntExtra("day", 3);
			setTimeAndCity();
			id = "0";
		}

		setTravelDayDate();
	}

	/**
	 * Builds travelDate with day empty days, each holding its own empty plan list, and binds it to
	 * a fresh left adapter that reports taps through call.
	 */
	private void setTravelDayDate() {
		travelDate = new TravelDataModel();
		List<TravelDayNoteModel> travel_daylist = new ArrayList<TravelDayNoteModel>();
		travelDate.setTravel_daylist(travel_daylist);
		for (int i = 0; i < day; i++) {
			TravelDayNoteModel dayNote = new TravelDayNoteModel();
			List<TravelDayPlanModel> dayplan_list = new ArrayList<TravelDayPlanModel>();
			dayNote.setDayplan_list(dayplan_list);
			travelDate.getTravel_daylist().add(dayNote);
		}
		lAdapter = new CustomTravelLeftAdpter(this);
		lAdapter.setDate(travelDate);
		lAdapter.setBackCall(call);
		lv_route_left.setAdapter(lAdapter);
	}

	/**
	 * Shows startDate and trims area to the text before the first "、". For example, "台北、台中" is
	 * displayed, and later sent, as "台北".
	 */
	public void setTimeAndCity() {
		select_time.setText(startDate);
		area = area.split("、")[0];
		travel_city.setText(area);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set first so that the onResume following this result skips its first-load logic and only
		// clears the flag.
		isOptionBack = true;
		// Re-read from the adapter so that edits made inside the left list are the base for this
		// change.
		travelDate = lAdapter.getDate();
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				// 插入一条数据
				newlist = new TravelDataModel();
				List<TravelDayNoteModel> travel_daylist = new ArrayList<TravelDayNoteModel>();
				newlist.setTravel_daylist(travel_daylist);
				for (int i = 0; i < travelDate.getTravel_daylist().size(); i++) {
					if (i == position) {
						TravelDayNoteModel dayNote = new TravelDayNoteModel();
						List<TravelDayPlanModel> dayplan_list = new ArrayList<TravelDayPlanModel>();
						dayNote.setDayplan_list(dayplan_list);
						newlist.getTravel_daylist().add(
								travelDate.getTravel_daylist().get(i));
						newlist.getTravel_daylist().add(dayNote);
					} else {
						newlist.getTravel_daylist().add(
								travelDate.getTravel_daylist().get(i));
					}
				}
				travelDate = newlist;
				lAdapter.setDate(travelDate);
				// Setting the adapter on the list again forces a full rebind of the changed data.
				lv_route_left.setAdapter(lAdapter);
				// 滚动到底部
				lv_route_left.setSelection(travelDate.getTravel_daylist()
						.size());
				break;
			case 2:
				// 删除一条数据
				travelDate.getTravel_daylist().remove(
						travelDate.getTravel_daylist().get(position));
				lAdapter.setDate(travelDate);
				lv_route_left.setAdapter(lAdapter);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case 2:
				// Request 2 with result 2 parses the plan's day id as the index of the day that
				// holds it, then removes the plan from that day's list.
				int dayIndex = Integer.parseInt(selectedPlan.getDayId());
				travelDate.getTravel_daylist().get(dayIndex).getDayplan_list()
						.remove(selectedPlan);
				lAdapter.setDate(travelDate);
				lv_route_left.setAdapter(lAdapter);
				break;
			}
			break;
		case 3:
			// Request 3 returns the chosen day index as "addDay"; a missing intent or extra yields
			// -1 and nothing is added.
			int addDay = data == null ? -1 : data.getIntExtra("addDay", -1);
			if (addDay != -1) {
				// The same object from the right adapter's list is added to the day. Its id
				// becomes item_id and the current rtype becomes its type, since httpPostTravel
				// sends both fields.
				TravelDayPlanModel travelDayPlanModel = rAdapter.getDate()
						.get(addItemNumber);
				travelDayPlanModel
						.setItem_id(travelDayPlanModel.getId());
				travelDayPlanModel.setType(rtype);
				travelDate.getTravel_daylist().get(addDay).getDayplan_list()
						.add(travelDayPlanModel);
				lAdapter.setDate(travelDate);
				lv_route_left.setAdapter(lAdapter);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Set by onActivityResult and cleared by the next onResume, marking that resume as a return
	 * from a helper screen.
	 */
	Boolean isOptionBack = false;

	@Override
	protected void onResume() {
		super.onResume();
		Loger.i("isOptionBack=" + isOptionBack);
		// Only the first ordinary resume loads data: a real id fetches the detail, while a new
		// itinerary marks loading as done and fetches scenery. isFrist stays true after a detail
		// request until that request succeeds, so a failed load is tried again on a later resume.
		if (!isOptionBack && isFrist) {
			if (!id.equals("") && !id.equals("0")) {
				httpGetTravelDetail(id);
			} else {
				isFrist = false;
				SelectChange(SCENERY);
			}
		} else {
			isOptionBack = false;
		}
	}

	@Override
	@OnClick({ R.id.fl_grogshop, R.id.fl_store, R.id.fl_scenery, R.id.sure,
			R.id.select_time, R.id.travel_city, R.id.add_route, R.id.save,
			R.id.preview, R.id.old_page, R.id.next_page, R.id.left })
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.travel_city:
			if (isSuccess) {
				isSuccess = false;
				httpGetCitylList();
			}
			break;
		// Appends an empty day at the end. notifyDataSetChanged is enough here because the
		// adapter's own list object is mutated.
		case R.id.add_route:
			travelDate = lAdapter.getDate();
			TravelDayNoteModel news = new TravelDayNoteModel();
			List<TravelDayPlanModel> dayplan_list = new ArrayList<TravelDayPlanModel>();
			news.setDayplan_list(dayplan_list);
			travelDate.getTravel_daylist().add(news);
			lAdapter.setDate(travelDate);
			lAdapter.notifyDataSetChanged();
			break;
		// The picker result only changes the label; the preview, save and publish branches read
		// startDate back from select_time.
		case R.id.select_time:
			TimePopupWindow startTime = new TimePopupWindow(this,
					TimePopupWindow.Type.YEAR_MONTH_DAY);
			startTime.setTime(new Date());
			startTime
					.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date) {
							select_time.setText(getTime(date));
						}
					});
			startTime.showAtLocation(select_time, Gravity.BOTTOM, 0, 0,
					new Date());
			break;
		case R.id.fl_scenery:
			Loger.i("test", "景点");
			SelectChange(SCENERY);
			break;
		case R.id.fl_grogshop:
			Loger.i("test", "酒店");
			SelectChange(GROGSHOP);
			break;
		case R.id.fl_store:
			Loger.i("test", "店家");
			SelectChange(STORE);
			break;
		// Paging stays at 1 or above here, and httpGetItemList also clamps any lower value to 1.
		case R.id.old_page:
			if (page > 1) {
				page--;
			}
			httpGetItemList(page, rtype);
			break;
		case R.id.next_page:
			// page goes up first; if that page comes back empty, httpGetItemList steps it back.
			page++;
			httpGetItemList(page, rtype);
			break;
		case R.id.preview:
			// The date is read from the label in yyyy-MM-dd form, which getTime(String) needs.
			startDate = select_time.getText().toString();
			if (travel_costom_title.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(this, "提示", "亲,请输入标题").show();
				break;
			}
			// Days are numbered before validation, so the preview shows 第1天, 第2天 and so on.
			noteList = travelDate.getTravel_daylist();
			noteList = setDayTitle(noteList);
			if (travel_costom_title.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(this, "提示", "亲,您还未填写标题内容!").show();
			} else if (judIsHaveAddScenic() == -1) {
				DialogUtil.showInfoDialog(this, "提示", "亲,您的行程还未添加要去的景点!").show();
			} else {
				it.setClass(this, CustomMadeTravelActivity.class);
				it.putExtra("type", "3");
				TravelDataModel date = lAdapter.getDate();
				// The end date is the start plus the day count in milliseconds, minus one
				// millisecond. For 3 days starting at midnight this lands late on the third day,
				// which formats as the start plus two days.
				Date endDate = new Date(getTime(startDate).getTime()
						+ (1000L * 3600 * 24 * (date
								.getTravel_daylist().size()) - 1));
				// 用户信息，用于预览
				LoginInfo loginInfo = LoginInfo.getInstance();
				date.setUser_name(loginInfo.getNick_name());
				date.setUser_avatar(loginInfo.getAvatar());
				date.setTravel_date(startDate + " ~ " + getTime(endDate));
				date.setTravel_place(getAllScenic(date));
				Loger.i("=======date==========" + date.toString());
				Loger.i("=========================================" + getAllScenic(date));
				date.setTitle(travel_costom_title.getText().toString());
				// The cover image is taken from the first plan of the first day that has a plan,
				// as found by judIsHaveAddScenic; a null url becomes "".
				date.setImg_url(noteList.get(judIsHaveAddScenic())
						.getDayplan_list().get(0).getImg_url() == null ? ""
						: noteList.get(judIsHaveAddScenic()).getDayplan_list()
								.get(0).getImg_url());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("data", date);
				it.putExtras(mBundle);
				startActivity(it);
			}
			break;
		// Stores the itinerary as a private draft (is_open "0", is_draft "1"); here validation
		// runs before the login check.
		case R.id.save:
			startDate = select_time.getText().toString();
			noteList = travelDate.getTravel_daylist();
			noteList = setDayTitle(noteList);
			if (travel_costom_title.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(this, "提示", "亲,您还未填写标题内容!").show();
			} else if (judIsHaveAddScenic() == -1) {
				DialogUtil.showInfoDialog(this, "提示", "亲,您的行程还未添加要去的景点!").show();
			} else {
				// An empty user id means nobody is logged in, so the user is sent to the main
				// screen's tab with index "3" instead of posting.
				if (ExitApplication.getUser_id().equals("")) {
					it.setClass(this, MainFragmentActivity.class);
					it.putExtra("index", "3");
					startActivity(it);
				} else {
					// An image already prepared in LoginInfo is reused. Otherwise the cover image
					// is loaded synchronously by ImageLoader and Base64-encoded, becoming "" if it
					// cannot be loaded.
					if (info.getFile() != null && !info.getFile().equals(""))
						httpPostTravel(info.getFile(), "0", "1");
					else
						httpPostTravel(
								setTravelImage(imageLoader.loadImageSync(noteList
										.get(judIsHaveAddScenic())
										.getDayplan_list().get(0).getImg_url())),
								"0", "1");
				}
			}
			break;
		// Publishes the itinerary (is_open "1", is_draft "0"); unlike save, this checks login
		// before the title and stop checks.
		case R.id.sure:
			startDate = select_time.getText().toString();
			if (ExitApplication.getUser_id().equals("")) {
				it.setClass(this, MainFragmentActivity.class);
				it.putExtra("index", "3");
				startActivity(it);
			} else {
				noteList = travelDate.getTravel_daylist();
				noteList = setDayTitle(noteList);
				if (travel_costom_title.getText().toString().equals("")) {
					DialogUtil.showInfoDialog(this, "提示", "亲,您还未填写标题内容!").show();
				} else if (judIsHaveAddScenic() == -1) {
					DialogUtil.showInfoDialog(this, "提示", "亲,您的行程还未添加要去的景点!").show();
				} else {
					if (info.getFile() != null && !info.getFile().equals("")) {
						httpPostTravel(info.getFile(), "1", "0");
					} else {
						httpPostTravel(
								setTravelImage(imageLoader.loadImageSync(noteList
										.get(judIsHaveAddScenic())
										.getDayplan_list().get(0).getImg_url())),
								"1", "0");
					}
				}
			}
			break;
		}
	}

	/**
	 * Numbers the days in place as 第N天 starting from 1 and returns the same list; a null list is
	 * returned as it is.
	 */
	public List<TravelDayNoteModel> setDayTitle(List<TravelDayNoteModel> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setTitle("第" + (i + 1) + "天");
			}
			return list;
		} else {
			return list;
		}
	}

	// 返回第一个已添加景点的天的下标，没有则返回 -1
	public int judIsHaveAddScenic() {
		if (noteList != null) {
			for (int i = 0; i < noteList.size(); i++) {
				// The inner loop returns on its first pass, so it only tests whether day i has at
				// least one plan.
				for (int j = 0; j < noteList.get(i).getDayplan_list().size(); j++)
					return i;
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Joins every plan title across all days with commas, in day order. Each title is prefixed
	 * with a comma and the leading comma is then cut off, so titles A and B give ",A,B" and then
	 * "A,B"; no plans gives "".
	 */
	public String getAllScenic(TravelDataModel date) {
		String allScenic = "";
		for (int i = 0; i < date.getTravel_daylist().size(); i++) {
			for (int j = 0; j < date.getTravel_daylist().get(i)
					.getDayplan_list().size(); j++)
				allScenic = allScenic
						+ ","
						+ date.getTravel_daylist().get(i).getDayplan_list()
								.get(j).getTitle();
		}
		return allScenic.equals("") ? "" : allScenic.substring(1);
	}

	/**
	 * Shows only the chosen tab's indicator, sets rtype, and reloads the right list for that type
	 * at the current page; the page is not reset when the tab changes.
	 */
	private void SelectChange(int type) {
		switch (type) {
		case SCENERY:
			iv_select_scenery.setVisibility(View.VISIBLE);
			iv_select_grogshop.setVisibility(View.GONE);
			iv_select_store.setVisibility(View.GONE);
			rtype = "1";
			httpGetItemList(page, rtype);
			break;
		case GROGSHOP:
			iv_select_scenery.setVisibility(View.GONE);
			iv_select_grogshop.setVisibility(View.VISIBLE);
			iv_select_store.setVisibility(View.GONE);
			rtype = "2";
			httpGetItemList(page, rtype);
			break;
		case STORE:
			iv_select_scenery.setVisibility(View.GONE);
			iv_select_grogshop.setVisibility(View.GONE);
			iv_select_store.setVisibility(View.VISIBLE);
			rtype = "3";
			httpGetItemList(page, rtype);
			break;
		default:
			break;
		}
	}

	String rtype = "1";
	int page = 1;

	/**
	 * Fetches one page of 20 items of the given type for the city shown in travel_city. The sign
	 * is computed from the same four name-value pairs that are sent as query parameters, and it is
	 * sent along with them.
	 */
	private void httpGetItemList(int rpage, final String type) {
		if (rpage < 1)
			rpage = 1;
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("type", type));
		list.add(new NameValuePairSign("page", rpage + ""));
		list.add(new NameValuePairSign("area", travel_city.getText().toString()));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("page", rpage + "");
		params.addQueryStringParameter("area", travel_city.getText().toString());
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(MyCustomTravelActivity.this, true,
				"https://api.tripapp.example/api/Travel/GetItemList?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							CommentListModel commentListModel;
							switch (Integer.valueOf(Errcode)) {
							case 0:
								commentListModel = gson.fromJson(Response,
										CommentListModel.class);
								// An empty or missing page steps page back, so the next "next" tap
								// requests the same page again, yet the empty result still
								// replaces the list shown. For example, page 4 with no items
								// leaves page at 3 and an empty right list.
								if (commentListModel == null
										|| commentListModel.getDataList()
												.size() == 0)
									page--;
								rAdapter.setDate(commentListModel == null ? null
										: commentListModel.getDataList());
								// The type is passed on with the data so the adapter knows which
								// kind of item it shows.
								rAdapter.setType(type);
								rAdapter.notifyDataSetChanged();
								break;
							// ErrCode 1 shows the server message; other codes show nothing.
							case 1:
								DialogUtil.showInfoDialog(
										MyCustomTravelActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(MyCustomTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Compresses the bitmap as JPEG at quality 60 and returns it as line-wrapped Base64 text for
	 * the img_url field; a null bitmap gives "".
	 */
	public String setTravelImage(Bitmap upbitmap) {
		if (upbitmap == null)
			return "";
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		byte[] bytes = stream.toByteArray();
		return new String(Base64Coder.encodeLines(bytes));
	}

	/**
	 * Loads a drawable resource as a bitmap that the String-returning overload can then encode.
	 */
	public Bitmap setTravelImage(int imgId) {
		return BitmapFactory.decodeResource(getResources(), imgId);
	}

	/**
	 * Posts the itinerary as a JSON body. Only user_id is signed, and the sign travels in the url
	 * query with it. Callers must fill noteList and startDate first; isOpen and draftType are sent
	 * as is_open and is_draft.
	 */
	private void httpPostTravel(String file, final String isOpen,
			final String draftType) {
		Date endDate = new Date(getTime(startDate).getTime()
				+ (1000L * 3600 * 24 * (lAdapter.getDate()
						.getTravel_daylist().size()) - 1));
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		String url = "https://api.tripapp.example/api/Travel/PostTravel?user_id="
				+ ExitApplication.getUser_id() + "&sign=" + sign;
		JSONArray dayArray = new JSONArray();
		for (int i = 0; i < noteList.size(); i++) {
			List<TravelDayPlanModel> planList = noteList.get(i)
					.getDayplan_list();
			JSONArray array = new JSONArray();
			for (int j = 0; j < planList.size(); j++) {
				JSONObject obj = new JSONObject();
				try {
					// Each plan object carries the itinerary id, not a plan id. Appending "" turns
					// null fields into the text "null".
					obj.put("id", (id.toString()));
					obj.put("title", planList.get(j).getTitle() + "");
					obj.put("type", planList.get(j).getType() + "");
					obj.put("item_id", planList.get(j).getItem_id() + "");
					obj.put("img_url", planList.get(j).getImg_url() + "");
					obj.put("address", planList.get(j).getAddress() + "");
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject dayObj = new JSONObject();
			try {
				// Day objects take the titles numbered by setDayTitle and hold the plan array
				// built above.
				dayObj.put("id", (noteList.get(i).getId() + ""));
				dayObj.put("title", (noteList.get(i).getTitle() + ""));
				dayObj.put("note_title", (noteList.get(i).getNote_title() + ""));
				dayObj.put("note_content", (noteList.get(i).getNote_content() + ""));
				dayObj.put("dayplan_list", array);
				dayArray.put(dayObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject params = new JSONObject();
		try {
			params.put("id", (id));
			params.put("title", travel_costom_title.getText().toString() + "");
			params.put("is_open", isOpen + "");
			params.put("is_draft", draftType + "");
			params.put("begin_date", startDate);
			// end_date uses the same rule as preview: the start plus the day count, minus one
			// millisecond.
			params.put("end_date", getTime(endDate) + "");
			params.put("img_url", file);
			params.put("area", area + "");
			params.put("travel_daylist", dayArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpUtilsSingle.doPost(MyCustomTravelActivity.this, true, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								DialogUtil.showInfoDialog(
										MyCustomTravelActivity.this, "提示",
										Errmsg, new BackCall() {

											@Override
											public void deal(int which,
													Object[] obj) {
												switch (which) {
												case R.id.confirm:
													// A published itinerary opens the public list and
													// keeps this screen open; a draft opens the member's
													// own trips list and finishes this screen.
													if (isOpen == "1") {
														Intent intent = new Intent(
																MyCustomTravelActivity.this,
																TravelListActivity.class);
														startActivity(intent);
													} else {
														Intent intent = new Intent(
																MyCustomTravelActivity.this,
																MemberCenterMyDistanceActivity.class);
														startActivity(intent);
														MyCustomTravelActivity.this
														.finish();
													}
													break;
												default:
													break;
												}
											}
										}).show();
								// This runs as soon as the dialog is shown, not after confirm, so
								// the stored image is cleared before the next post.
								info.setFile("");
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MyCustomTravelActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(MyCustomTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Loads a saved itinerary by id and makes it the one being edited.
	 */
	private void httpGetTravelDetail(String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(MyCustomTravelActivity.this, true,
				"https://api.tripapp.example/api/Travel/GetTravelDetail", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								travelDate = gson.fromJson(Response,
										TravelDataModel.class);
								isFrist = false;
								travel_costom_title.setText(travelDate
										.getTitle());
								// travel_date is split on "至", and its first part is taken as the
								// start date.
								String[] split=travelDate.getTravel_date().split("至");
								startDate=split[0];
								area=travelDate.getArea();
								Loger.i("====================================="+startDate);
								// The same adapter instance keeps working with the new data, so
								// notifyDataSetChanged is enough.
								lAdapter.setDate(travelDate);
								lAdapter.notifyDataSetChanged();
								setTimeAndCity();
								// Scenery loads only after the city is set, because the item
								// request reads the city from travel_city.
								SelectChange(SCENERY);
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MyCustomTravelActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(MyCustomTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Formats a date as yyyy-MM-dd, making a new formatter on each call.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	/**
	 * Parses yyyy-MM-dd text; on a parse error it prints the stack trace and returns null.
	 */
	public static Date getTime(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date parsed=null;
		try {
			parsed=format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parsed;
	}

	/**
	 * Requests the city list without parameters or a sign and shows it in a drop-down under
	 * travel_city.
	 */
	private void httpGetCitylList() {
		HttpUtilsSingle.doGet(MyCustomTravelActivity.this, false,
				"https://api.tripapp.example/api/Base/GetCityArea", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						isSuccess = true;
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<CityModel> cityList;
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// Response is read again as a JSON array and converted to
								// CityModel objects through a Gson TypeToken.
								cityList = gson.fromJson(
										json.getJSONArray("Response")
												.toString(),
										new TypeToken<List<CityModel>>() {
										}.getType());
								iniPopupWindow(cityList, R.id.travel_city);
								myPopWindow.showAsDropDown(travel_city);
								break;
							case 1:
								Toast.makeText(MyCustomTravelActivity.this,
										Errmsg, Toast.LENGTH_LONG).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(MyCustomTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
						isSuccess = true;
					}
				});
	}

	/**
	 * 设置下拉框
	 * 
	 * @param list
	 * @param viewId
	 */
	private void iniPopupWindow(final List<CityModel> list, final int viewId) {
		// 获取自定义布局文件的视图
		View layout = LayoutInflater.from(this).inflate(
				R.layout.select_option_type, null);

		ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
		SelectCityAdapter adapter = new SelectCityAdapter(this);
		adapter.setList(list);
		lv_select.setAdapter(adapter);

		// 创建PopupWindow实例
		myPopWindow = new PopupWindow(layout);
		myPopWindow.setFocusable(true);
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				switch (viewId) {
				case R.id.travel_city:
					// area is set and shown before the reload, because httpGetItemList takes the
					// city from travel_city's text.
					area = list.get(position).getTitle();
					travel_city.setText(area);
					httpGetItemList(page, rtype);
					break;
				}
				myPopWindow.dismiss();
			}
		});
		// The popup is as wide as the view with id viewId.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img104_1));
		// Being focusable, with outside touches enabled and a background set, lets a tap outside
		// the popup close it.
		myPopWindow.setOutsideTouchable(true);
	}

	/**
	 * Shared callback for both adapters: which is the id of the tapped view, and obj[0] is the day
	 * index, the plan or the item position. Each case stores that value before starting a helper
	 * screen, and request codes 1, 2 and 3 select the matching branch of onActivityResult.
	 */
	BackCall call = new BackCall() {
		@Override
		public void deal(int which, Object... obj) {
			switch (which) {
			case R.id.ll_operation:
				Intent intent = new Intent(MyCustomTravelActivity.this,
						OptionItemActivity.class);
				position = (Integer) obj[0];
				intent.putExtra("type", "day");
				startActivityForResult(intent, 1);
				break;
			case R.id.ll_option_area:
				Intent intent1 = new Intent(MyCustomTravelActivity.this,
						OptionItemActivity.class);
				selectedPlan = (TravelDayPlanModel) obj[0];
				intent1.putExtra("type", "area");
				startActivityForResult(intent1, 2);
				break;
			case R.id.add_travel_route:
				Intent intent2 = new Intent(MyCustomTravelActivity.this,
						AddItemActivity.class);
				addItemNumber = (Integer) obj[0];
				// The helper screen receives the current number of days.
				intent2.putExtra("day", lAdapter.getDate().getTravel_daylist()
						.size());
				startActivityForResult(intent2, 3);
				break;
			default:
				break;
			}
		}
	};

}
