/*
 * Activity screen where the user builds a travel guide as a list of paragraphs, each an image plus
 * text, then publishes it or saves it as a draft. The paragraph being edited lives in the edit box
 * plus the fields file and upbitmap. Image picks come back through onActivityResult, which scales
 * the image, compresses it and Base64-encodes it. onClick checks login and the captcha, appends
 * the pending paragraph to list, and calls httpSendStrategy. httpSendStrategy removes that
 * appended paragraph again if the send fails. A confirmed success sends a broadcast that finishes
 * the screen, and the area field is filled from a server city list shown in a popup.
 */
package com.daldalia.taiwango.module.home.strategy.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.strategy.adapter.AddStrategyAdapter;
import com.daldalia.taiwango.module.home.strategy.adapter.SelectCityAdapter;
import com.daldalia.taiwango.module.home.strategy.model.CityModel;
import com.daldalia.taiwango.module.home.strategy.model.WriteStrategyModel;
import com.daldalia.taiwango.util.Base64Coder;
import com.daldalia.taiwango.util.Code;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.ZoomBitmap;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 游记的上传页面
 */
public class WriteStraegy extends BaseActivity {

	/**
	 * Text of the paragraph still being edited; a paragraph counts as non-empty when either this
	 * text or file is non-empty.
	 */
	@ViewInject(R.id.ev_introduce_home)
	EditText ev_introduce_home;
	/**
	 * Adapter for the paragraph list; onCreate hands it the list field, and add_list_item
	 * reassigns the field from getList() before appending.
	 */
	private AddStrategyAdapter addStrategyAdapter;
	@ViewInject(R.id.add_strategy)
	ListView add_strategy;
	@ViewInject(R.id.is_gongkai_y)
	RadioButton is_gongkai_y;
	@ViewInject(R.id.is_gongkai_n)
	RadioButton is_gongkai_n;
	@ViewInject(R.id.strategy_code_img)
	ImageView strategy_code_img;
	@ViewInject(R.id.strategy_yzm)
	EditText strategy_yzm;
	
	/**
	 * Expected captcha text, compared for exact equality with strategy_yzm before any send; it is
	 * replaced whenever the change button is pressed.
	 */
	private String code;
	private PopupWindow myPopWindow;
	/**
	 * Row index last reported by the adapter callback; onActivityResult reads it for request code
	 * 2 to know which row's image to replace.
	 */
	private int position;

	@ViewInject(R.id.iv_strategy_write)
	ImageView iv_strategy_write;

	@ViewInject(R.id.et_strate_eva_title)
	EditText title;

	@ViewInject(R.id.area)
	TextView area;
	/**
	 * Base64 JPEG of the pending paragraph's image; the empty string means no image has been
	 * picked.
	 */
	private String file = "";

	private List<WriteStrategyModel> list;
	
	private String main_id;
	private Bitmap upbitmap;
	private List<WriteStrategyModel> models;
	/**
	 * "0" for publish, "1" for save; set at the start of each button branch and read by
	 * httpSendStrategy to fill is_draft and is_open.
	 */
	String isDraft;
	
	/**
	 * Guard so tapping the area field starts only one city request at a time; cleared before the
	 * request and set back in the callbacks' success, error-code-1 and failure paths.
	 */
	private boolean isSuccess = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_travel_strategy_write_layout);
		ViewUtils.inject(this);
		setTitle_V("旅游攻略");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// The list must exist before it is handed to the adapter and before any button can append
		// to it.
		list = new ArrayList<WriteStrategyModel>();
		main_id = getIntent().getStringExtra("main_id");
		addStrategyAdapter=new AddStrategyAdapter(this);
		addStrategyAdapter.setBackCall(backcall);
		addStrategyAdapter.setList(list);
		add_strategy.setAdapter(addStrategyAdapter);
		
		// The captcha image and its expected text are both read from the same Code instance at
		// start, so what is shown matches what onClick checks.
		strategy_code_img.setImageBitmap(Code.getInstance().getBitmap());
		code = Code.getInstance().getCode();
	}

	/**
	 * Receives clicks from adapter rows; params[0] is the row index and is stored before the
	 * switch so a later picker result can find the row.
	 */
	BackCall backcall = new BackCall() {

		@Override
		public void deal(int which, Object... params) {
			position = (Integer) params[0];
			switch (which) {
				case R.id.iv_strategy: { // 添加旅游攻略图片
					// Asks for an 80x80 square crop returned inline as data; request code 2 marks
					// it as replacing an existing row's image.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 80);
					intent.putExtra("outputY", 80);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
				}
					break;
				case R.id.tv_delete_item: // 删除列表中的某条目
					// Removes the row at the reported index from the adapter's list and redraws.
					List<WriteStrategyModel> list=addStrategyAdapter.getList();
					list.remove(position);
					addStrategyAdapter.setList(list);
					addStrategyAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	@Override
	@OnClick({R.id.send_strategy, R.id.add_list_item, R.id.change, R.id.save_strategy, R.id.iv_strategy_write,R.id.area})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_strategy: {// 发布攻略
				// isDraft is set before validation, so even a blocked attempt leaves it at "0"
				// until the next send.
				isDraft = "0";
				if (title.getText().toString().equals("")) {
					DialogUtil.showInfoDialog(this, "提示", "你还未添加标题").show();
					break;
				}
				
				if(area.getText().toString().equals("")){
					DialogUtil.showInfoDialog(this, "提示", "请选择所在地区!").show();
					break;
				}

				// With rows already present, the login and captcha checks run first; the pending
				// paragraph is appended only if it has an image or text.
				if (list != null && list.size() != 0) {
					// An empty user id means no login; the main activity is opened with index "3"
					// and the isMainToLogin preference set, and nothing is sent.
					if(ExitApplication.getUser_id().equals("")){
						Intent intent = new Intent(WriteStraegy.this, MainFragmentActivity.class);
						PreferenceUtils.setPrefBoolean(WriteStraegy.this, "isMainToLogin", true);
						intent.putExtra("index", "3");
						WriteStraegy.this.startActivity(intent);
						break;
					}
					if(!code.equals(strategy_yzm.getText().toString())){
						DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "您输入的验证码有误!").show();;
						break;
					}
					
					// httpSendStrategy's failure paths test this same condition to remove the
					// paragraph added here. file and the edit box are not cleared, so the
					// condition still holds when the callback runs.
					if(!file.equals("")||!ev_introduce_home.getText().toString().equals("")){
						list.add(new WriteStrategyModel(file, upbitmap, ev_introduce_home.getText()
								.toString()));
					}
					httpSendStrategy();
				}else{
					// With no rows yet, the pending paragraph is the whole guide, so an empty one
					// is refused before the login and captcha checks.
					if (file.equals("") && ev_introduce_home.getText().toString().equals("")) {
						DialogUtil.showInfoDialog(this, "提示", "你还未添加图片或描述").show();
						break;
					}
					if(!ExitApplication.getUser_id().equals("") ){
						if(code.equals(strategy_yzm.getText().toString())){
							list.add(new WriteStrategyModel(file, upbitmap, ev_introduce_home.getText()
									.toString()));
							httpSendStrategy();
						}else{
							DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "您输入的验证码有误!").show();;
						}
					}else{
						Intent intent = new Intent(WriteStraegy.this, MainFragmentActivity.class);
						PreferenceUtils.setPrefBoolean(WriteStraegy.this, "isMainToLogin", true);
						intent.putExtra("index", "3");
						WriteStraegy.this.startActivity(intent);
					}
				}
				
				
			}
				break;
			case R.id.save_strategy: {// 暂存攻略
				isDraft = "1";
				// Saving checks in the reverse order from publishing: the empty-content check
				// comes first, then login, then captcha.
				if (list == null||list.size()==0) {
					if (file.equals("") && ev_introduce_home.getText().toString().equals("")) {
						DialogUtil.showInfoDialog(this, "提示", "你还未添加图片或描述").show();
						break;
					}
					
					if(ExitApplication.getUser_id().equals("")){
						Intent intent = new Intent(WriteStraegy.this, MainFragmentActivity.class);
						PreferenceUtils.setPrefBoolean(WriteStraegy.this, "isMainToLogin", true);
						intent.putExtra("index", "3");
						WriteStraegy.this.startActivity(intent);
						break;
					}
					if(code.equals(strategy_yzm.getText().toString())){
						list.add(new WriteStrategyModel(file, upbitmap, ev_introduce_home.getText()
								.toString()));
						httpSendStrategy();
					}else{
						DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "您输入的验证码有误!").show();;
					}
				}else{
					if(ExitApplication.getUser_id().equals("")){
						Intent intent = new Intent(WriteStraegy.this, MainFragmentActivity.class);
						PreferenceUtils.setPrefBoolean(WriteStraegy.this, "isMainToLogin", true);
						intent.putExtra("index", "3");
						WriteStraegy.this.startActivity(intent);
						break;
					}
					if(code.equals(strategy_yzm.getText().toString())){
						if(!file.equals("")||!ev_introduce_home.getText().toString().equals("")){
							list.add(new WriteStrategyModel(file, upbitmap, ev_introduce_home.getText()
									.toString()));
						}
						httpSendStrategy();
					}else{
						DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "您输入的验证码有误!").show();;
					}	
				}
					
				break;
			}
			case R.id.add_list_item: {// 添加攻略条目
				// Appends the pending paragraph to the list, then resets the edit area so the next
				// paragraph starts empty.
				if(file.equals("") && ev_introduce_home.getText().toString().equals("")){
					DialogUtil.showInfoDialog(this, "提示", "你还未添加图片或描述").show();
					break;
				}
				list=addStrategyAdapter.getList();
				list.add(new WriteStrategyModel(file, upbitmap, ev_introduce_home.getText()
						.toString()));
				addStrategyAdapter.setList(list);
				addStrategyAdapter.notifyDataSetChanged();
				// Clearing file makes the next paragraph count as empty until a new image is
				// picked. upbitmap is reset to the placeholder drawable's bitmap rather than to
				// null.
				file="";
				BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
						R.drawable.img1150);
				upbitmap = bd.getBitmap();
				iv_strategy_write.setImageResource(R.drawable.img1150);
				ev_introduce_home.setText("");
			}
				break;
			case R.id.area: //选择省份城市
				// Only starts a request when none is pending; isSuccess is restored by the
				// request's callbacks.
				if(isSuccess){
					httpGetCitylList();
					isSuccess=false;
				}
				break;
			case R.id.change:
				// Shows a fresh captcha and updates the expected text together.
				strategy_code_img.setImageBitmap(Code.getInstance().getBitmap());
				code = Code.getInstance().getCode();
				break;
			case R.id.iv_strategy_write: {// 选择文件图片
				// Same picker as for rows but with no fixed output size; request code 1 marks it
				// as the pending paragraph's image.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 1);
			}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Scales the picked bitmap toward about 50 KB of pixel memory. Size scales with area, so
		// each side is divided by the square root of the ratio. Example: 200 KB gives a ratio of 4
		// and a root of 2, so width and height halve and the area drops to about 50 KB. A 12.5 KB
		// image gives a root of 0.5 and is enlarged.
		if (data != null) {
			if (data.getExtras() != null && data.getExtras().get("data") != null) {/* 当选择的图片不为空的话，在获取到图片的途中进行裁剪 */
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				double getBmpsize=getBitmapSize(bitmap);
				double size=50;
				double preCent=getBmpsize/size;
				double finalCent=Math.sqrt(preCent);
				
				Log.e("a", getBmpsize+"");
				Log.e("b", size+"");
				Log.e("c", preCent+"");
				Log.e("d", finalCent+"");
				
				bitmap=ZoomBitmap.zoomImage(bitmap, (double)bitmap.getWidth()/finalCent,(double)bitmap.getHeight()/finalCent);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The scaled bitmap is JPEG-encoded at quality 60, and the Base64 text of those
				// bytes becomes the paragraph's images value sent to the server.
				bitmap.compress(Bitmap.CompressFormat.JPEG,60, stream);
				byte[] imageBytes = stream.toByteArray();
				String images = new String(Base64Coder.encodeLines(imageBytes));
				
				// Request code 1 fills the pending paragraph; code 2 replaces the image of the row
				// whose index the adapter callback stored.
				switch (requestCode) {
					case 1:// 待添加段落的图片
						upbitmap = bitmap;
						file = images;
						iv_strategy_write.setImageBitmap(upbitmap);

						break;
					case 2:
						List<WriteStrategyModel> list=addStrategyAdapter.getList();
						list.get(position).setBitmap(bitmap);// 换已添加段落的图片
						list.get(position).setImages(images);
						addStrategyAdapter.setList(list);
						addStrategyAdapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		} else {
			Loger.e("text", "未获取到图片");
		}
	}

	/**
	 * 获取图片大小(KB)
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		// Pre HC-MR1
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}

		// HC-MR1
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return bitmap.getByteCount() / 1024;
		}

		// 4.4(KitKat)
		return bitmap.getAllocationByteCount() / 1024;
	}

	/**
	 * 发布攻略
	 */
	private void httpSendStrategy() {
		List<NameValuePairSign> lists=new ArrayList<NameValuePairSign>();
		lists.add(new NameValuePairSign("main_id", main_id));
		lists.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign=GetSign.genPackageSign(lists);
		String url="https://api.tripguide.example/api/Article/PostFbArticleLygl?user_id="+ExitApplication.getUser_id()+"&main_id="+main_id+"&sign="+sign;
		JSONArray array = new JSONArray();
		for (int j = 0; j < list.size(); j++) {
			JSONObject obj = new JSONObject();
			try {
				// Concatenating with "" turns a null text or image into the string "null" in the
				// request.
				obj.put("text", list.get(j).getText() + "");
				obj.put("images", list.get(j).getImages() + "");
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject params = new JSONObject();
		try {
			params.put("title", title.getText().toString());
			params.put("content","");
			params.put("imgtxtlist",array);
			params.put("city", area.getText().toString()+"");
			
			params.put("is_draft", isDraft);
			// Drafts always send is_open "0"; a publish reads the radio buttons, and if neither is
			// checked is_open is left out.
			if (isDraft.equals("1")) {
				params.put("is_open", "0");
			}else{
				if(is_gongkai_y.isChecked()){
					params.put("is_open", "1");
				}else if(is_gongkai_n.isChecked()){
					params.put("is_open", "0");
				}
			}	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HttpUtilsSingle.doPost(WriteStraegy.this, true, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result.toString();
				Loger.e(jsonString.toString());
				try {
					JSONObject json = new JSONObject(jsonString);
					// Each response is read for ErrCode, ErrMsg and Response; a missing field
					// throws JSONException, which is printed and skips the switch.
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					json.getString("Response");
					
					switch (Integer.valueOf(Errcode)) {
						// On code 0 the message is shown with the call handler, whose confirm
						// button closes the screen.
						case 0:
							DialogUtil.showInfoDialog(WriteStraegy.this, "提示", Errmsg, call)
									.show();
							break;
						case 1:
							// Code 1 undoes the append made in onClick under the same condition,
							// so the pending paragraph stays only in the edit box for the next
							// attempt.
							if(!file.equals("")||!ev_introduce_home.getText().toString().equals("")){
								list.remove(list.size() - 1);// 编辑中的段落留在编辑框,再发时再加
							}
							DialogUtil.showInfoDialog(WriteStraegy.this, "提示", Errmsg).show();
							break;
						default:
							break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				if(!file.equals("")||!ev_introduce_home.getText().toString().equals("")){
					list.remove(list.size() - 1);// 编辑中的段落留在编辑框,再发时再加
				}
				DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}
	
	/**
	 * Handles the success dialog. On confirm it registers the receiver, broadcasts the action the
	 * receiver filters on, and finishes this activity.
	 */
	BackCall call = new BackCall() {

		@Override
		public void deal(int which, Object... obj) {
			switch (which) {
				case R.id.confirm:
					registerBoradcastReceiver();
					Intent mIntent = new Intent("发布攻略");
					sendBroadcast(mIntent);
					WriteStraegy.this.finish();
					break;
			}
		}
	};
											
	/**
	 * Closes the activity when the broadcast whose action string matches the one sent by call
	 * arrives.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("发布攻略")) {
				WriteStraegy.this.finish();
			}
		}
	};

	/**
	 * Registers mBroadcastReceiver for the action string that call broadcasts.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter(); 
		myIntentFilter.addAction("发布攻略");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * 获取城市列表
	 */
	private void httpGetCitylList() {
		
		// Fetches the city list without the signing used for posts. On code 0 it parses Response
		// into CityModel objects with Gson and shows them in a dropdown under the area field.
		HttpUtilsSingle.doGet(this, false,
				"https://api.tripguide.example/api/Base/GetCityArea",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							json.getString("Response");
							Gson gson=new Gson();
							switch (Integer.valueOf(Errcode)) {
								case 0:
									List<CityModel> cityList = gson.fromJson(
											json.getJSONArray("Response")
													.toString(),
											new TypeToken<List<CityModel>>() {
											}.getType());
									// iniPopupWindow assigns myPopWindow, so it must run before
									// showAsDropDown on the next line.
									iniPopupWindow(cityList, R.id.area);
									myPopWindow.showAsDropDown(area);
									isSuccess=true;
									break;
								case 1:
									Toast.makeText(WriteStraegy.this, Errmsg, Toast.LENGTH_LONG)
											.show();
									isSuccess=true;
									break;
								default:
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						DialogUtil.showInfoDialog(WriteStraegy.this, "提示", "获取数据失败,请检查网络")
								.show();
						isSuccess=true;
					}
				});

	}
	/**
	 * 初始化城市选择弹窗
	 * @param list
	 * @param viewId
	 */
	private void iniPopupWindow(final List<CityModel> list, final int viewId) {
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.select_option_type, null);
		ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
		SelectCityAdapter adapter = new SelectCityAdapter(this);
		adapter.setList(list);
		lv_select.setAdapter(adapter);
		myPopWindow = new PopupWindow(layout);
		myPopWindow.setFocusable(true);

		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (viewId) {
				case R.id.area:
					area.setText(list.get(position).getTitle());
					break;

				default:
					break;
				}
				myPopWindow.dismiss();

			}
		});
		// The popup is as wide as the view it drops from and as tall as its content; with the
		// background drawable and outside touch enabled, a tap outside closes it.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img104_1));
		myPopWindow.setOutsideTouchable(true);

	}
	
}
