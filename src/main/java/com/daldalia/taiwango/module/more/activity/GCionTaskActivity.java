/*
 * Shows the G-coin task list. The fetched task model is turned into four Task rows, and the
 * sharing task is removed, leaving three. The adapter is created in init before the request with a
 * null list. A successful response builds the list and refreshes the adapter. A row's button tap
 * arrives through backCall with the row position: position 0 opens personal information; position
 * 1 opens the main screen with index "0", then registers a receiver and sends a broadcast that
 * finishes this screen; position 2 opens the strategy editor with main_id "0".
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.strategy.activity.WriteStraegy;
import com.daldalia.taiwango.module.member_center.personal_information.activity.PersonalInformationActivity;
import com.daldalia.taiwango.module.more.adapter.GcionTaskAdapter;
import com.daldalia.taiwango.module.more.model.GcoinTaskModel;
import com.daldalia.taiwango.module.more.model.Task;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCionTaskActivity extends BaseActivity {
	@ViewInject(R.id.mlv_gcoin_task)
	MiListView mlv_gcoin_task;

	private GcionTaskAdapter adapter;
	/**
	 * Null until the first successful load, so the adapter starts out with no data.
	 */
	private List<Task> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gcoin_task_layout);
		ViewUtils.inject(this);
		setTitle_V("G币任务");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
		httpGetTasks();
	}

	BackCall backCall = new BackCall() {
		@Override
		public void deal(int flag, Object[] obj) {
			// The row position after the sharing task has been removed. The rows are 0 = beginner
			// task, 1 = daily review task, 2 = upgrade strategy task, which matches the cases
			// below.
			int i = (Integer) obj[0];
			switch (flag) {
			case R.id.bt_task_to_complete:
				Intent it = new Intent();
				switch (i) {
				case 0:
					it.setClass(GCionTaskActivity.this,
							PersonalInformationActivity.class);
					startActivity(it);
					break;
				case 1:	//去评价  提示用户 去下单
					it.setClass(GCionTaskActivity.this,
							MainFragmentActivity.class);
					it.putExtra("index", "0");
					startActivity(it);
					// The receiver is registered before the broadcast is sent, so this activity
					// receives its own broadcast and finishes, leaving the main screen in front.
					registerBoradcastReceiver();
					Intent mIntent = new Intent("........");
					sendBroadcast(mIntent);
					break;
				case 2:
					it.setClass(GCionTaskActivity.this,
							WriteStraegy.class);
					it.putExtra("main_id", "0");
					startActivity(it);
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Finishes this activity when it receives the action it was registered for in
	 * registerBoradcastReceiver.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("........")){
				finish();
			}
		}
	};
	
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("........");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * Builds four tasks from the model's numbered title, value and remark fields. Each title gets
	 * a category prefix, and each task gets its own button text. Removing index 1 drops the
	 * sharing task, leaving [beginner, daily, upgrade] at positions 0 to 2, the positions that
	 * backCall expects.
	 */
	public void setTask(GcoinTaskModel gcoinTaskModel) {
		list = new ArrayList<Task>();
		Task task1 = new Task("初级任务: " + gcoinTaskModel.getTitle1(), gcoinTaskModel.getValue1(), gcoinTaskModel.getRemark1(),
				"去完善");
		Task task2 = new Task("分享任务: " + gcoinTaskModel.getTitle2(), gcoinTaskModel.getValue2(), gcoinTaskModel.getRemark2(), "去分享");
		Task task3 = new Task("日常任务: " + gcoinTaskModel.getTitle3(), gcoinTaskModel.getValue3(), gcoinTaskModel.getRemark3(), "去评价");
		Task task4 = new Task("升级任务: " + gcoinTaskModel.getTitle4(), gcoinTaskModel.getValue4(), gcoinTaskModel.getRemark4(), "去发布攻略");
		list.add(task1);
		list.add(task2);
		list.add(task3);
		list.add(task4);
		list.remove(1);		// 不显示分享任务
	}

	private void init() {
		adapter = new GcionTaskAdapter(this);
		// list is still null at this point; the real rows are set in the request callback.
		adapter.setDate(list);
		adapter.setCall(backCall);
		mlv_gcoin_task.setAdapter(adapter);
	}

	/*
	 * G币任务
	 */
	private void httpGetTasks() {
		HttpUtilsSingle.doGet(GCionTaskActivity.this, true,"https://api.shop.example/api/Point/GetTask?",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						String Errcode;
						try {
							JSONObject json = new JSONObject(jsonString);
							Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// On ErrCode 0, Response is parsed as a single object rather than an
							// array. setTask then builds a new list, which replaces the adapter's
							// data. ErrCode 1 shows the server message.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								GcoinTaskModel gcoinTaskModel = gson.fromJson(
										Response, GcoinTaskModel.class);
								setTask(gcoinTaskModel);
								adapter.setDate(list);
								adapter.notifyDataSetChanged();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										GCionTaskActivity.this, "提示", Errmsg)
										.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A network failure leaves the list empty and shows only a dialog; nothing
						// retries the request.
						DialogUtil.showInfoDialog(GCionTaskActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
}
