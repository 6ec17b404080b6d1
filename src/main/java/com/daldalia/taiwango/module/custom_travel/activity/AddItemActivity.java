/*
 * Shows one row per trip day, labelled 第N天 from 1, and returns the tapped day to its caller. The
 * row count comes from the "day" extra, which defaults to 0 and then gives an empty list. Tapping
 * a row sets result code 3 with "addDay" holding the zero-based position, while a touch that no
 * view consumes cancels. Both outcomes reuse the Intent built in onCreate as result data.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddItemActivity extends Activity {

    private int day;
    private Intent intent;
    @ViewInject(R.id.lv_select_day)
    ListView lv_select_day;
    BaseAdapter adapter = new BaseAdapter() {
	// One holder field is shared by every getView call and reassigned for each row before use.
	ViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView,
		ViewGroup parent) {
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = LayoutInflater.from(AddItemActivity.this).inflate(
			R.layout.day_item, null);
		ViewUtils.inject(holder, convertView);
		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    // The label is one-based while the returned addDay stays zero-based, so the first row
	    // sends 0.
	    holder.day_number_item.setText("第" + (position + 1) + "天");
	    View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    intent.putExtra("addDay", position);
		    setResult(3,intent);
		    finish();
		}
	    };
	    holder.day_number_item.setOnClickListener(listener);
	    return convertView;
	}

	@Override
	public long getItemId(int position) {
	    return 0;
	}

	@Override
	public Object getItem(int position) {
	    return null;
	}

	@Override
	public int getCount() {
	    return day;
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.add_item_activity);
	// Built before the list is shown; the row click handler writes addDay into it.
	intent = new Intent(this, MyCustomTravelActivity.class);
	ViewUtils.inject(this);
	day = getIntent().getIntExtra("day", 0);
	lv_select_day.setAdapter(adapter);
    }

    /**
     * Only touches that no child view handles reach here, such as taps outside the list; they end
     * the activity with RESULT_CANCELED.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	setResult(RESULT_CANCELED, intent);
	finish();
	return true;
    }

    public class ViewHolder {
	@ViewInject(R.id.day_number_item)
	TextView day_number_item;
    }
}
