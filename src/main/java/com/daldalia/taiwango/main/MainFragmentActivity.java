/*
 * Hosts the app's bottom tab bar. Tabs one, three and four replace the fragment in R.id.content,
 * tab two opens the custom travel screen, and tab five drops down a popup menu of further screens.
 * The tab to show comes from the "index" intent extra and is reapplied on every onResume. A
 * connectivity receiver, registered in onCreate and unregistered in onDestroy, calls the static
 * getAPNType, which records the network type in static fields and toggles the no-network banner.
 * Back must be pressed twice within two seconds to exit the app.
 */
package com.daldalia.taiwango.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.free_stroke.FreeStrokeFragment;
import com.daldalia.taiwango.module.home.HomeFragment;
import com.daldalia.taiwango.module.member_center.MemberCenterFragment;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.more.activity.GCoinStoreActivity;
import com.daldalia.taiwango.module.more.activity.GiftKitsActivity;
import com.daldalia.taiwango.module.more.activity.HelpPrefectureActivity;
import com.daldalia.taiwango.module.more.activity.NewsActivity;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MainFragmentActivity extends FragmentActivity {
	private FragmentManager fm;
	@ViewInject(R.id.one_layout)
	private LinearLayout one_layout;
	@ViewInject(R.id.one_image)
	private ImageView one_image;
	@ViewInject(R.id.one_text)
	private TextView one_text;
	@ViewInject(R.id.two_layout)
	private LinearLayout two_layout;
	@ViewInject(R.id.two_image)
	private ImageView two_image;
	@ViewInject(R.id.two_text)
	private TextView two_text;
	@ViewInject(R.id.three_layout)
	private LinearLayout three_layout;
	@ViewInject(R.id.three_image)
	private ImageView three_image;
	@ViewInject(R.id.three_text)
	private TextView three_text;
	@ViewInject(R.id.four_layout)
	private LinearLayout four_layout;
	@ViewInject(R.id.four_image)
	private ImageView four_image;
	@ViewInject(R.id.four_text)
	private TextView four_text;
	@ViewInject(R.id.five_layout)
	private LinearLayout five_layout;
	@ViewInject(R.id.five_image)
	private ImageView five_image;
	@ViewInject(R.id.five_text)
	private TextView five_text;
	/**
	 * Current tab number used by setChioceItem. Only 0, 2 and 3 load a fragment; any other value
	 * just resets the tab icons.
	 */
	private int index;
	long backPressInterval = 2000;
	/**
	 * Because this starts at 0, the first Back press always falls outside the two-second window
	 * and only shows the hint.
	 */
	long lastBackPressTime = 0;
	private PopupWindow pop;	
	private TextView tv_pop_home_G_coin_mall,tv_pop_home_news,tv_pop_home_taiwan_gift,tv_pop_home_help;
	public static ConnectivityManager connMgr;
	public static int curFragmentTag ;
	/**
	 * Values returned by getAPNType and stored in netType, where -1 means no active network.
	 */
	public static final int WIFI = 1;
	public static final int CMWAP = 2;
	public static final int CMNET = 3;
	/**
	 * This view is static so the static getAPNType can update it. It holds the view injected by
	 * the most recently created instance.
	 */
	@ViewInject(R.id.main_network)
	public static TextView main_network;
	public static int netType  = -1;//网络类型
	private static ToastUtils toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		// 注册广播 监听网络
        IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Receives connectivity changes, which call getAPNType. It is unregistered in onDestroy.
		registerReceiver(mReceiver, mFilter);
		// 不显示窗口的标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载窗口布局
		setContentView(R.layout.activity_main_fragment);
		// 得到Fragment事务管理器
		fm = this.getSupportFragmentManager();
		// Injection must run before getAPNType and setChioceItem, which both use the injected
		// views.
		ViewUtils.inject(this);// 注解
		toast = new ToastUtils(this);
		// The launching intent must carry a numeric string extra; a missing or non-numeric value
		// makes parseInt throw.
		index = Integer.parseInt(getIntent().getStringExtra("index"));		
		// Runs once here to set the banner and netType for the state at startup, after toast and
		// main_network are ready.
		getAPNType(this);
	}

	@Override
	protected void onResume() {
		Log.e("tag", "onResume....." + index);
		// Each resume rebuilds the tab. After returning from the custom travel screen, which does
		// not change index, the previous tab's fragment is recreated fresh.
		setChioceItem(index);
		super.onResume();
	}

	@OnClick({ R.id.one_layout, R.id.two_layout, R.id.three_layout,
			R.id.four_layout, R.id.five_layout, R.id.main_network })
	private void onclick(View view) {
		switch (view.getId()) {
		// The no-network banner is clickable and opens the system settings screen.
		case R.id.main_network:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		case R.id.one_layout:
			index = 0;
			setChioceItem(index);
			break;
		case R.id.two_layout:
			// 自定义游
			Intent it = new Intent();
			it.setClass(this, MyCustomTravelActivity.class);
			it.putExtra("id", "");
			startActivity(it);
			break;
		case R.id.three_layout:

			index = 2;
			setChioceItem(index);
			break;
		case R.id.four_layout:
			index = 3;
			setChioceItem(index);
			break;
		case R.id.five_layout:
			// The popup is anchored below the fifth tab. index stays unchanged, so the current
			// fragment remains.
			onclickMore(five_layout, this);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all five tab icons and labels to their default drawables and colour, then replaces
	 * the content fragment for the given index and commits. For an index without a case, the
	 * transaction is committed empty.
	 */
	public void setChioceItem(int index) {
		// 获取Fragment事务
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		one_image.setImageResource(R.drawable.img16);
		one_text.setTextColor(this.getResources().getColor(
				R.color.module_text_background));
		two_image.setImageResource(R.drawable.img17);
		two_text.setTextColor(this.getResources().getColor(
				R.color.module_text_background));
		three_image.setImageResource(R.drawable.img18);
		three_text.setTextColor(this.getResources().getColor(
				R.color.module_text_background));
		four_image.setImageResource(R.drawable.img19);
		four_text.setTextColor(this.getResources().getColor(
				R.color.module_text_background));
		five_image.setImageResource(R.drawable.img20);
		five_text.setTextColor(this.getResources().getColor(
				R.color.module_text_background));
		switch (index) {
		case 0:
			Fragment home_fragment = new HomeFragment();
			fragmentTransaction.replace(R.id.content, home_fragment);
			break;
		// 自由行
		case 2:
			Fragment free_stroke_fragment = new FreeStrokeFragment();
			fragmentTransaction.replace(R.id.content, free_stroke_fragment);
			break;
		// 会员中心
		case 3:
			Fragment member_fragment;
			// TextUtils.isEmpty treats both null and "" as not logged in, which selects
			// LoginFragment.
			if (!TextUtils.isEmpty(ExitApplication.getUser_id())) {
				member_fragment = new MemberCenterFragment();
			} else {
				member_fragment = new LoginFragment();
			}
			fragmentTransaction.replace(R.id.content, member_fragment);
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	/** 弹出框的处理 **/
	public void onclickMore(View view, final Context context) {

		// The popup layout, its four item views and the PopupWindow are rebuilt on every tap,
		// replacing the previous pop.
		LinearLayout llMarketLayout = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.popwindow, null);
		tv_pop_home_G_coin_mall = (TextView) llMarketLayout.findViewById(R.id.tv_pop_home_G_coin_mall);
		tv_pop_home_news = (TextView) llMarketLayout.findViewById(R.id.tv_pop_home_news);
		tv_pop_home_taiwan_gift = (TextView) llMarketLayout.findViewById(R.id.tv_pop_home_taiwan_gift);
		tv_pop_home_help = (TextView) llMarketLayout.findViewById(R.id.tv_pop_home_help);

		DisplayMetrics dm = new DisplayMetrics();     
        getWindowManager().getDefaultDisplay().getMetrics(dm);     
        int screenWidth = dm.widthPixels;  
		
		tv_pop_home_G_coin_mall.setOnClickListener(listener);
		tv_pop_home_news.setOnClickListener(listener);
		tv_pop_home_taiwan_gift.setOnClickListener(listener);
		tv_pop_home_help.setOnClickListener(listener);
		
		pop = new PopupWindow(view);
		// Half the screen width, e.g. 540 px on a 1080 px wide display.
		pop.setWidth(screenWidth/2);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// A non-null background, together with the focusable and outside-touchable settings, lets
		// a tap outside or Back dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setAnimationStyle(R.style.title_gv_pop);
		pop.setContentView(llMarketLayout);
		pop.showAsDropDown(view, 0, 0);
	}
	
	OnClickListener listener = new OnClickListener(){ //弹出菜单条目的监听
        @Override    
        public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {           
	            case R.id.tv_pop_home_G_coin_mall:
					// Opening the coin store needs a logged-in user. Otherwise this activity is
					// relaunched on tab "3", where an empty user id shows LoginFragment, and a
					// preference flag records that the login came from here.
					if(!ExitApplication.getUser_id().equals("")){
						intent.setClass(MainFragmentActivity.this, GCoinStoreActivity.class);
						startActivity(intent);
					}
					else{		
						intent.setClass(MainFragmentActivity.this, MainFragmentActivity.class);
						PreferenceUtils.setPrefBoolean(MainFragmentActivity.this, "isMainToLogin", true);			
						intent.putExtra("index", "3");
						startActivity(intent);
					}
	                break;
	            case R.id.tv_pop_home_news:
					intent.setClass(MainFragmentActivity.this, NewsActivity.class);
					startActivity(intent);
	                break;
	            case R.id.tv_pop_home_taiwan_gift:
					intent.setClass(MainFragmentActivity.this, GiftKitsActivity.class);
					startActivity(intent);
	                break;
	            case R.id.tv_pop_home_help:
					intent.setClass(MainFragmentActivity.this, HelpPrefectureActivity.class);
					startActivity(intent);
	                break;
            }
            // Each item closes the popup after its screen is started.
            pop.dismiss();
        }
    };

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 当手机返回键点击时事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("000", "onCreate");
		// Example: a first press at 10000 ms finds 10000 - 0 >= 2000, shows the hint and stores
		// 10000. A second press at 11500 ms finds 1500 < 2000 and exits the app.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastBackPressTime) >= backPressInterval) {
				toast.toast("再按一次退出程序");
				lastBackPressTime = currentTime;
			} else {
				ExitApplication.getInstance().AppExit(this);
			}
			// Consuming Back stops the default handling, so Back alone never finishes the
			// activity.
			return true;
		}	
		return super.onKeyDown(keyCode, event);
	}
	
	//网络类型广播监听
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			getAPNType(context);
		}
	};
	
    /**
     * 检测APN类型
     * @param context
     * @return
     */
    public static int  getAPNType(Context context){
        
    	// Relies on main_network and toast having been set by an instance's onCreate. The
    	// connectivity service is looked up again on each call.
    	connMgr = (ConnectivityManager)context.getSystemService
       	(Context.CONNECTIVITY_SERVICE);
       	NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();

		// With no active network, the banner is shown and the hint toast fires again on every
		// connectivity broadcast.
		if(activeNetInfo == null){					
			netType = -1;
			main_network.setVisibility(View.VISIBLE);
			toast.toast("当前无网络连接");
		}
		else{
			// 判定是否是GPRS模式 网络类型  手机是否是GPRS模式
			if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				// 判定是CMWAP还是CMNET信道
				if(activeNetInfo.getExtraInfo() != null && activeNetInfo.getExtraInfo().toLowerCase().equals("cmnet")){
					// Mobile data counts as CMNET only when the extra info equals "cmnet",
					// ignoring case. Every other mobile case, including null extra info, falls to
					// CMWAP.
					netType = CMNET;
					main_network.setVisibility(View.GONE);
					toast.toast("当前网络为：GPRS");
				}
				else{
					netType = CMWAP;
					main_network.setVisibility(View.GONE);
					toast.toast("当前网络为：GPRS");
				}
			}
			else if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
			// 判定现在是否是WIFI模式							
				netType = WIFI;
				main_network.setVisibility(View.GONE);
				toast.toast("当前网络为:WIFI");
			}
		}
    	// Network types other than mobile or Wi-Fi leave netType and the banner as they were, so
    	// the previous value is returned.
    	return netType;
    }
}
