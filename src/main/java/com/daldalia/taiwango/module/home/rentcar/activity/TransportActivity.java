/*
 * Lets the user fill three text fields (travel city, line and price) by picking from a drop-down
 * list, then opens ServeRentCarActivity. onCreate builds the option list once. Each tap on a field
 * builds a new PopupWindow through iniPopupWindow and shows it under that field. The popup's item
 * listener writes the picked name into the field whose id it was built for, then dismisses the
 * window. All three fields draw from the same five-item list.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.rentcar.adapter.SelectOptionAdapter;
import com.daldalia.taiwango.module.home.rentcar.model.TitleModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

//包车服务
public class TransportActivity extends BaseActivity {

	/**
	 * Options shared by all three drop-downs; init fills it, so it is null until onCreate has run.
	 */
	List<TitleModel> list;

	@ViewInject(R.id.tv_travel_city)
	TextView tv_travel_city;
	@ViewInject(R.id.tv_travel_line)
	TextView tv_travel_line;
	@ViewInject(R.id.tv_travel_price)
	TextView tv_travel_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_transport_layout);
		ViewUtils.inject(this);
		setTitle_V("包车服务");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// init has to run before any tap, because onClick hands list to the popup adapter.
		init();
	}

	/**
	 * Five TitleModel entries with ids "0" to "4"; the popup rows show their names.
	 */
	private void init() {
		list = new ArrayList<TitleModel>();
		list.add(new TitleModel("0", "qqqqq"));
		list.add(new TitleModel("1", "aaaaa"));
		list.add(new TitleModel("2", "zzzzz"));
		list.add(new TitleModel("3", "sssss"));
		list.add(new TitleModel("4", "wwwww"));
	}

	/**
	 * xUtils binds these four ids to this method during ViewUtils.inject in onCreate, so taps on
	 * other ids never reach it.
	 */
	@OnClick({ R.id.tv_travel_city, R.id.tv_travel_line, R.id.tv_travel_price,
			R.id.bt_search })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_travel_city:
			// The popup is rebuilt before each showAsDropDown, because iniPopupWindow replaces
			// myPopWindow with a new window on every call.
			iniPopupWindow(list, R.id.tv_travel_city);
			myPopWindow.showAsDropDown(tv_travel_city);
			break;
		case R.id.tv_travel_line:
			iniPopupWindow(list, R.id.tv_travel_line);
			myPopWindow.showAsDropDown(tv_travel_line);
			break;
		case R.id.tv_travel_price:
			iniPopupWindow(list, R.id.tv_travel_price);
			myPopWindow.showAsDropDown(tv_travel_price);
			break;
		// Starts the next screen with no extras, so the chosen city, line and price texts are not
		// passed along.
		case R.id.bt_search:
			Intent intent = new Intent();
			intent.setClass(TransportActivity.this, ServeRentCarActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the most recently built popup; the item listener dismisses this field, which is the
	 * window shown by the same tap.
	 */
	private PopupWindow myPopWindow;

	/**
	 * viewId tells the item listener which field to fill, and it sets the popup's width.
	 */
	private void iniPopupWindow(final List<TitleModel> list, final int viewId) {
		View corvasPopWindow = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.select_option_type, null);
		ListView lv_select = (ListView) corvasPopWindow
				.findViewById(R.id.lv_select);
		SelectOptionAdapter bisnessAdapter = new SelectOptionAdapter(
				TransportActivity.this);
		bisnessAdapter.setDate(list);
		lv_select.setAdapter(bisnessAdapter);
		myPopWindow = new PopupWindow(corvasPopWindow);
		myPopWindow.setFocusable(true);
		// 设置ListView点击的响应
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView selectOpt = (TextView) view
						.findViewById(R.id.select_option);
				// position indexes the same list given to the adapter, so the tapped row's name
				// lands in the field; tapping row 2 writes the third entry's name.
				switch (viewId) {
				case R.id.tv_travel_city:

					tv_travel_city.setText(list.get(position).getName());

					break;
				case R.id.tv_travel_line:

					tv_travel_line.setText(list.get(position).getName());

					break;
				case R.id.tv_travel_price:

					tv_travel_price.setText(list.get(position).getName());

					break;
				default:
					break;
				}

				myPopWindow.dismiss();
			}
		});
		// Uses the anchor field's laid-out width so the list lines up exactly under it.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable lets a touch outside the window
		// dismiss it.
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				(R.drawable.img104_1)));
		myPopWindow.setOutsideTouchable(true);
	}
}
