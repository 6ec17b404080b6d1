/*
 * Shows the user's G-coin balance and profile, lists exchangeable gifts, lottery gifts and scratch
 * records, and lets the user exchange a gift or play a scratch card. Each onResume calls
 * httpGetPointIndex, whose success path feeds setDate; setDate fills the header and the three list
 * adapters, then scrolls the page. A scratch play runs httpGetLotteryGo, then the showScrepe
 * dialog, then ErinieShow posting SCRAPE_DONE to a Handler, then httpGetLotteryGoSave, which sets
 * isScrape and reloads the index. Every request is signed by GetSign over the same name/value
 * pairs it sends as query parameters. The static thisContext lets the static dialog builder reach
 * the live activity.
 */
package com.daldalia.taiwango.module.more.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.gcoincenter.activity.MyGcoinHistoryActivity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.module.more.adapter.GcionShezhiListAdapter;
import com.daldalia.taiwango.module.more.adapter.RechargeGcionAdapter;
import com.daldalia.taiwango.module.more.adapter.ScrapeRewardAdapter;
import com.daldalia.taiwango.module.more.model.PointIndexModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.ToastUtils;
import com.daldalia.taiwango.util.lotteries.show.ErinieShow;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * G币商城主Activity
 */
public class GCoinStoreActivity extends BaseActivity{
	@ViewInject(R.id.iv_user_gcoin_use_history)//历史
	TextView iv_user_gcoin_use_history;
	@ViewInject(R.id.iv_user_custom_pic)//头像
	ImageView iv_user_custom_pic;
	@ViewInject(R.id.iv_user_custom_nicname)//昵称
	TextView iv_user_custom_nicname;

	@ViewInject(R.id.iv_user_gcoin_number)//数量
	TextView iv_user_gcoin_number;
	@ViewInject(R.id.look_up_rule)//查看规则
	TextView look_up_rule;
	@ViewInject(R.id.look_up_more)//查看更多
	TextView look_up_more;
	@ViewInject(R.id.none_recharge)//无兑换可以查看
	TextView none_recharge;
	/**
	 * Rows of this exchange list report button taps through backcall, which the adapter receives
	 * in init.
	 */
	@ViewInject(R.id.ll_gcoin_recharge_part_message)
	MiListView ll_gcoin_recharge_part_message;//兑换
	private RechargeGcionAdapter rAdapter;//兑换的适配
	
	private ScrapeRewardAdapter sAdapter;//刮奖的适配
	@ViewInject(R.id.gcoin_shezhi)
	MiListView gcoin_shezhi;
	@ViewInject(R.id.gcoin_scrape_reward)
	MiListView gcoin_scrape_reward;
	private GcionShezhiListAdapter szadapter;
	@ViewInject(R.id.none_reword)
	TextView none_reword;//没有刮奖时的可以显示
	@ViewInject(R.id.scarpe_reward)
	LinearLayout scarpe_reward;
	@ViewInject(R.id.ll_gcion_and_more)
	LinearLayout ll_gcion_and_more;
	@ViewInject(R.id.ll_gcoin_shezhi)
	LinearLayout ll_gcoin_shezhi;
	@ViewInject(R.id.ll_gcoin_scrape_reward)
	LinearLayout ll_gcoin_scrape_reward;
	@ViewInject(R.id.gcion_jiangping)
	RadioButton gcion_jiangping;
	@ViewInject(R.id.gcion_people)
	RadioButton gcion_people;
	@ViewInject(R.id.ll_user_info)
	LinearLayout ll_user_info;
	@ViewInject(R.id.gcoin_rule)
	LinearLayout gcoin_rule;//G赚币规则
	@ViewInject(R.id.sv_all)
	ScrollView sv_all;//全部
	@ViewInject(R.id.user_operate)
	LinearLayout user_operate;
	@ViewInject(R.id.gcoin_task)
	LinearLayout gcoin_task;//赚取G币
	@ViewInject(R.id.tv_screpe_reward)
	TextView tv_screpe_reward;//刮奖

	/**
	 * Set in onCreate before any dialog can be built; the static showScrepe casts it back to
	 * GCoinStoreActivity to send the save request and to reach sv_all.
	 */
	static Context thisContext;
	private LoginInfo info;
	/**
	 * Selects the visible tab for setTag: "1" shows the lottery-gift block ll_gcoin_shezhi, "2"
	 * shows the scratch-record block ll_gcoin_scrape_reward.
	 */
	private String tag = "1";
	ErinieShow erinieShow;
	
	/**
	 * The exchange adapter calls this with the tapped view id and the row position in args[0],
	 * which must be an Integer; that position indexes the adapter's current list to find the gift
	 * id sent to the server.
	 */
	BackCall backcall = new BackCall() {
		@Override
		public void deal(int which, Object... args) {
			int position = (Integer) args[0];
			switch(which){
			case (R.id.tv_recharge_gcoin)://兑换
				httpGetExchangeGo(rAdapter.getDate().get(position).getId());
				break;
			}
		}
		
	};
	// 客服电话对话框的回调：确认后拨打客服电话
	BackCall call = new BackCall() {
		@Override
		public void deal(int which, Object... args) {
			// Only the dialog's confirm button places the call; any other button id does nothing.
			if (which == R.id.confirm) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0123456789")));
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gcoin_store_layout);
		// Must follow setContentView_V, because injection looks up the @ViewInject ids in the
		// inflated layout; before that the fields would stay null.
		ViewUtils.inject(this);
		setTitle_V("G币商城");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();//回退键
		info = LoginInfo.getInstance();
		thisContext = this;
		// Paired with unregisterReceiver in onDestroy; the two must stay matched, or the receiver
		// stays registered or the unregister call fails.
		registerBoradcastReceiver();
		init();
	}
	public void registerBoradcastReceiver() {
	        IntentFilter myIntentFilter = new IntentFilter();
	        myIntentFilter.addAction("........");
	        // 注册广播        
	        registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
	  public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast carrying the registered action closes this screen from elsewhere in the app.
		if (action.equals("........")) {
			finish();
		}
	  }
	};
	/**
	 * The adapters start empty and are only filled by setDate after the index request succeeds;
	 * setTag applies the default tab "1" so exactly one block is visible on first display.
	 */
	private void init(){
		rAdapter = new RechargeGcionAdapter(this);//兑换的适配
		rAdapter.setCall(backcall);
		ll_gcoin_recharge_part_message.setAdapter(rAdapter);
		
		sAdapter = new ScrapeRewardAdapter(this);//刮奖的适配
		gcoin_scrape_reward.setAdapter(sAdapter);
		
		szadapter = new GcionShezhiListAdapter(this);
		gcoin_shezhi.setAdapter(szadapter);
		setTag();
		showLotter();
	}
	public void showLotter(){
	}
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the balance and lists reload after visiting
		// the history, task or rule screens.
		httpGetPointIndex();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	 /**
	  * One handler serves every id listed in the annotation; a new Intent is built per click,
	  * though only some branches use it.
	  */
	 @OnClick({R.id.gcion_jiangping,R.id.gcoin_task,
		 R.id.gcoin_rule,R.id.gcoin_history,
		 R.id.scarpe_reward,R.id.tv_screpe_reward,
		 R.id.look_up_rule,R.id.look_up_more,R.id.gcion_people,
		 R.id.right})
	  @Override
	  public void onClick(View v) {
		 Intent intent = new Intent();
		 switch (v.getId()) {
		case (R.id.right): //电话
			DialogUtil.showInfoDialog1(this, "提示", "是否拨打客服电话", "拨打", "放弃", call).show(); 
			break;
		case (R.id.gcoin_history)://兑换历史
			intent.setClass(this, MyGcoinHistoryActivity.class);
			startActivity(intent);
			break;
		case (R.id.scarpe_reward)://夺宝奇兔
			//高度相加
			int h = ll_user_info.getHeight() + user_operate.getHeight() + ll_gcion_and_more.getHeight() +ll_gcoin_recharge_part_message.getHeight(); 
			// Scrolls by the summed heights of the four blocks above the scratch section, measured
			// at click time; for example 200 + 150 + 100 + 400 moves the view 850 px down.
			sv_all.smoothScrollBy(0,h);
			break;
		case (R.id.gcoin_task)://赚取G币
			intent.setClass(this, GCionTaskActivity.class);
			startActivity(intent);
			break;
		case (R.id.gcoin_rule):
			intent.setClass(this, GCionRuleActivity.class);
			startActivity(intent);
			break;
		case (R.id.look_up_more):
			intent.setClass(this, GCionRechargeActivity.class);
			startActivity(intent);
			break;
		case (R.id.look_up_rule):
			intent.setClass(this, GCionScrepeRewardRuleActivity.class);
			// Request code 0 is what onActivityResult checks to read the isScrape flag that the
			// rule screen returns.
			this.startActivityForResult(intent, 0);
			break;
		case (R.id.tv_screpe_reward):
			// The balance comes from LoginInfo, which setDate updates; 9 coins shows the shortage
			// dialog, while 10 or more starts a draw.
			if (Integer.parseInt(info.getPoint()) < 10) {
				DialogUtil.showInfoDialog(this, "提示", "您的G币数量不足,无法进行刮奖!").show();
			} else {
				httpGetLotteryGo();
			}
			break;
		case (R.id.gcion_jiangping):
			// Tab clicks only change tag; setTag redraws both buttons and swaps the visible block.
			tag = "1";
			setTag();
			break;
		case (R.id.gcion_people):
			tag = "2";
			setTag();
			break;
		  }
	  }
	

	/**
	 * Both buttons are first reset to the unselected colours, then only the chosen one is
	 * highlighted; a tag other than "1" or "2" leaves both unselected and the block visibility
	 * unchanged.
	 */
	private void setTag() {
		gcion_jiangping.setBackgroundColor(this.getResources().getColor(
				R.color.line_background3));
		gcion_jiangping.setTextColor(this.getResources().getColor(
				R.color.gray_textcolor6));
		gcion_people.setBackgroundColor(this.getResources().getColor(
				R.color.line_background3));
		gcion_people.setTextColor(this.getResources().getColor(
				R.color.gray_textcolor6));
		if (tag.equals("1")) {

			gcion_jiangping.setBackgroundColor(this.getResources().getColor(
					R.color.member_grade_yellow));
			gcion_jiangping.setTextColor(this.getResources().getColor(
					R.color.white));
			ll_gcoin_shezhi.setVisibility(View.VISIBLE);
			ll_gcoin_scrape_reward.setVisibility(View.GONE);
		} else if (tag.equals("2")) {
			gcion_people.setBackgroundColor(this.getResources().getColor(
					R.color.member_grade_yellow));
			gcion_people.setTextColor(this.getResources().getColor(
					R.color.white));
			ll_gcoin_scrape_reward.setVisibility(View.VISIBLE);
			ll_gcoin_shezhi.setVisibility(View.GONE);
		}
	}
	/**
	 * Read by setDate: true scrolls down to the scratch section, false scrolls to the top. Set
	 * from the rule screen's result and after a scratch is saved.
	 */
	private boolean isScrape;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
	    case 0 :
	    	// Returning without result data, for example by pressing back, counts as not
	    	// scratching.
	    	if (data == null){
	    		isScrape = false;
	    	}else{
	    		isScrape= data.getBooleanExtra("isScrape", false);
	    	}
	    	break;
        }
	}
	private PointIndexModel indexModel;
	/**
	 * ErrCode 0 parses Response into a PointIndexModel and hands it to setDate; 1 shows the
	 * server's ErrMsg; other codes are ignored, and JSON parse errors are only printed.
	 */
	private void httpGetPointIndex() {
		// 第一步,添加参数
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));

		// 签名字段 判断条件
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.gstore.example/api/Point/GetPointIndex?",
				params, new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							// 处理数据
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");// 请求的状态说通和通信的状态
							String Errmsg = json.getString("ErrMsg");// 请求的信息
							String Response = json.getString("Response");// 返回的数据

							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								indexModel = gson.fromJson(Response, PointIndexModel.class);
								setDate(indexModel);
								break;
							case 1:
								DialogUtil.showInfoDialog(
										GCoinStoreActivity.this, "提示",
										Errmsg).show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(GCoinStoreActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});

	}
	/**
	 * The award is fetched before the card is shown: the Lottery parsed from Response goes into
	 * the scratch dialog, and the scratch only reveals it. ErrCode 1 shows ErrMsg instead.
	 */
	private void httpGetLotteryGo() {
		// 第一步,添加参数
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));

		// 签名字段 判断条件
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.gstore.example/api/Point/GetLotteryGo?",
				params, new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							// 处理数据
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");// 请求的状态说通和通信的状态
							String Errmsg = json.getString("ErrMsg");// 请求的信息
							String Response = json.getString("Response");// 返回的数据

							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								Lottery lottery = gson.fromJson(Response, Lottery.class);
								showScrepe(GCoinStoreActivity.this, 1,lottery).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										GCoinStoreActivity.this, "提示",
										Errmsg).show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(GCoinStoreActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});

	}
	
	/**
	 * Reports the revealed award_value, which joins the signed pairs as well as the query. Only
	 * ErrCode 1 is treated as an error; any other code, 0 included, sets isScrape and reloads the
	 * index, so the balance refreshes and the page scrolls to the scratch section.
	 */
	private void httpGetLotteryGoSave(String award) {
		// 第一步,添加参数
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("award_value", award));

		// 签名字段 判断条件
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id",
				ExitApplication.getUser_id());
		params.addQueryStringParameter("award_value", award);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, false,
				"https://api.gstore.example/api/Point/GetLotteryGoSave?",
				params, new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							// 处理数据
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");// 请求的状态说通和通信的状态
							String Errmsg = json.getString("ErrMsg");// 请求的信息
							String Response = json.getString("Response");// 返回的数据

							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 1:
								DialogUtil.showInfoDialog(
										GCoinStoreActivity.this, "提示",
										Errmsg).show();
								break;
							default:
								isScrape = true;
								httpGetPointIndex();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(GCoinStoreActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});

	}
	/**
	 * main_id and user_id are both signed and sent. Codes 0 and 1 both just show the server's
	 * message; the balance on screen is not reloaded here and waits for the next onResume.
	 */
	private void httpGetExchangeGo(String id) {
		// 第一步,添加参数
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		
		list.add(new NameValuePairSign("main_id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));

		// 签名字段 判断条件
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("main_id",
				id);
		params.addQueryStringParameter("user_id",
				ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, false,
				"https://api.gstore.example/api/Point/GetExchangeGo?",
				params, new RequestCallBack<String>() {

					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							// 处理数据
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");// 请求的状态说通和通信的状态
							String Errmsg = json.getString("ErrMsg");// 请求的信息
							String Response = json.getString("Response");// 返回的数据

							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								DialogUtil.showInfoDialog(
										GCoinStoreActivity.this, "提示",
										Errmsg).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										GCoinStoreActivity.this, "提示",
										Errmsg).show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(GCoinStoreActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});

	}
	private void setDate(PointIndexModel indexModel) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Storing the point string in the LoginInfo singleton is what the scratch button's 10-coin
		// check reads later.
		info.setPoint(indexModel.getUserInfo().getPoint());
		imageLoader.displayImage(indexModel.getUserInfo().getAvatar(), iv_user_custom_pic);
		iv_user_custom_nicname.setText(indexModel.getUserInfo().getNick_name());
		iv_user_gcoin_number.setText("我的G币:" + indexModel.getUserInfo().getPoint() + "个");
		
		// Each adapter is given its list and notified, so the three MiListViews redraw with the
		// new data.
		rAdapter.setDate(indexModel.getExchangeGift());
		rAdapter.notifyDataSetChanged();
		sAdapter.setDate(indexModel.getLotteryLog());
		sAdapter.notifyDataSetChanged();
		szadapter.setList(indexModel.getLotteryGift());
		szadapter.notifyDataSetChanged();
		// The scroll offset is the same sum of block heights used by the scratch-section click.
		if (isScrape) {
			//高度相加
			int h = ll_user_info.getHeight() + user_operate.getHeight() + ll_gcion_and_more.getHeight() +ll_gcoin_recharge_part_message.getHeight(); 
			sv_all.smoothScrollBy(0,h);
		}else{
			
			sv_all.smoothScrollTo(0,0);
		}
	}

	/**
	 * Holds the what code of the latest message from the scratch view; it is reset to 0 each time
	 * a dialog is built.
	 */
	private static int result = 0;
	/**
	 * Builds, but does not show, the scratch dialog around an ErinieShow view; the caller calls
	 * show(). The level argument is passed straight to ErinieShow. The save request goes through
	 * thisContext, so it needs thisContext to be a live GCoinStoreActivity.
	 */
	public static Dialog showScrepe(final Context context, int level, final Lottery lottery) {
		final Dialog dlg = new Dialog(context, R.style.noDialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_show_screpe, null);
		 ToastUtils toast = new ToastUtils(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(Gravity.CENTER);
		RelativeLayout rl_screpe = (RelativeLayout)layout.findViewById(R.id.rl_screpe);
		// Cancel and earn-coin stay hidden until the handler reports that scratching is done.
		layout.findViewById(R.id.cancle).setVisibility(View.INVISIBLE);
		layout.findViewById(R.id.get_gcoin).setVisibility(View.INVISIBLE);
		// Clears the container so only the new scratch view is in it.
		rl_screpe.removeAllViews();
		result = 0;
		// This Handler binds to the Looper of the thread that builds the dialog, so ErinieShow's
		// messages are handled on that thread.
		Handler _handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				result = msg.what;
				// 200: 刮奖完成
				if (msg.what == ErinieShow.SCRAPE_DONE) {
					// An award value of "0" reveals the cancel and earn-coin buttons; any other
					// value keeps them hidden. Either way the confirm label changes and the award
					// is saved.
					if (lottery.getAward_value().equals("0")) {
						layout.findViewById(R.id.cancle).setVisibility(View.VISIBLE);
						layout.findViewById(R.id.get_gcoin).setVisibility(View.VISIBLE);
					}else {
						layout.findViewById(R.id.cancle).setVisibility(View.INVISIBLE);
						layout.findViewById(R.id.get_gcoin).setVisibility(View.INVISIBLE);
					}
					((TextView)layout.findViewById(R.id.confirm)).setText("继续刮奖");
					((GCoinStoreActivity)thisContext).httpGetLotteryGoSave(lottery.getAward_value());
				}
			}
		};
		 // The view receives the lottery and the handler, and reports SCRAPE_DONE through the
		 // handler when scratching finishes.
		 ErinieShow erinieShow = new ErinieShow(context, level, lottery, _handler);
		rl_screpe.addView(erinieShow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Confirm always just dismisses; after a scratch its label reads continue scratching, but
		// a new draw still needs the store's scratch button.
		layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		layout.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				((GCoinStoreActivity)thisContext).sv_all.smoothScrollBy(0,0);
			}
		});
		// Closes the dialog and opens the G-coin task screen using the context the dialog was
		// built with.
		layout.findViewById(R.id.get_gcoin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(context, GCionTaskActivity.class);
				context.startActivity(intent);
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		
		// The window gravity change is pushed through onWindowAttributesChanged so the dialog is
		// centred.
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		// Called after setCanceledOnTouchOutside(true), so neither the back key nor an outside
		// touch closes the dialog; only its buttons do.
		dlg.setCancelable(false);
		return dlg;
	}

}
