/*
 * Adapter for a trip's per-day notes. Each row shows a day label, the note title and content and,
 * depending on setType, add, edit and delete controls. In the owner's view a day with content
 * shows edit and delete and a day without shows add; in any other view all three are hidden. Taps
 * on those controls go to the BackCall from setBackCall with the day position, so setBackCall must
 * be called before a row is tapped.
 */
package com.daldalia.taiwango.module.custom_travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.module.custom_travel.model.TravelDayNoteModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class TravelNoteAdapter extends BaseAdapter{
	List<TravelDayNoteModel> list;
	Context context;
	boolean isMytravel;
	private LayoutInflater inflater;
	BackCall backCall;
	
	public TravelNoteAdapter(Context con){
		context = con;
		inflater = LayoutInflater.from(context);
	}
	
	
	
	public List<TravelDayNoteModel> getList() {
		return list;
	}



	public void setList(List<TravelDayNoteModel> list) {
		this.list = list;
	}



	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Throws when no list has been set, while getCount returns 0 in that case.
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_note_day_item, null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// One listener serves all three controls and tells them apart by view id. position is
		// final, so each row reports its own day index.
		View.OnClickListener lisener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				case R.id.ll_write_note:
					backCall.deal(R.id.ll_write_note, position);
					break;
				case R.id.ll_delete_note:
					backCall.deal(R.id.ll_delete_note, position);
					break;
				case R.id.ll_add_note:
					backCall.deal(R.id.ll_add_note, position);
					break;

				default:
					break;
				}
			}
		};
		holder.ll_write_note.setOnClickListener(lisener);
		holder.ll_delete_note.setOnClickListener(lisener);
		holder.ll_add_note.setOnClickListener(lisener);
		
		// Day labels count from 1: position 0 shows day 1.
		holder.tv_note_day.setText("第"+(position+1)+"天");
		// A null or empty title clears the text, so a recycled row never keeps the previous day's
		// title.
		if(list.get(position).getNote_title()!=null&&!list.get(position).getNote_title().equals(""))
			holder.note_title.setText(list.get(position).getNote_title().toString());
		else
			holder.note_title.setText("");
		// isMytravel comes from setType and defaults to false, so rows stay read-only until
		// setType(true) is called.
		if(isMytravel){
			// The note block shows when the content or the title is set, where set means not null,
			// not "" and not the string "null". For example, a title with null content still shows
			// the block.
			if((!"".equals(list.get(position).getNote_content())&&!"null".equals(list.get(position).getNote_content())&&list.get(position).getNote_content()!=null)||(!"".equals(list.get(position).getNote_title())&&!"null".equals(list.get(position).getNote_title())&& list.get(position).getNote_title()!=null))
			holder.note.setVisibility(View.VISIBLE);
			else
			holder.note.setVisibility(View.GONE);
			// Null, "" or "null" content shows the add button.
			if(!"".equals(list.get(position).getNote_content())&&!"null".equals(list.get(position).getNote_content())&&list.get(position).getNote_content()!=null){
				holder.ll_add_note.setVisibility(View.GONE);
				holder.ll_write_note.setVisibility(View.VISIBLE);
				holder.ll_delete_note.setVisibility(View.VISIBLE);
			}else{
				holder.ll_add_note.setVisibility(View.VISIBLE);
				holder.ll_write_note.setVisibility(View.GONE);
				holder.ll_delete_note.setVisibility(View.GONE);
			}
		}else{
			// All three controls are hidden here, whatever the note holds.
			holder.ll_add_note.setVisibility(View.GONE);
			holder.ll_write_note.setVisibility(View.GONE);
			holder.ll_delete_note.setVisibility(View.GONE);
			if((!"".equals(list.get(position).getNote_content())&&!"null".equals(list.get(position).getNote_content())&&list.get(position).getNote_content()!=null)||(!"".equals(list.get(position).getNote_title())&&!"null".equals(list.get(position).getNote_title())&& list.get(position).getNote_title()!=null))
			holder.note.setVisibility(View.VISIBLE);
			else
			holder.note.setVisibility(View.GONE);
		}
		// Null content becomes an empty string. Other values, including the string "null", are
		// shown as given.
		holder.note_content.setText(list.get(position).getNote_content()==null ? "":list.get(position).getNote_content().toString());
		
		return convertView;
	}
	
	public class ViewHolder{
		@ViewInject(R.id.ll_write_note)
		LinearLayout ll_write_note;
		@ViewInject(R.id.ll_delete_note)
		LinearLayout ll_delete_note;
		@ViewInject(R.id.tv_note_day)
		TextView tv_note_day;
		@ViewInject(R.id.ll_add_note)
		LinearLayout ll_add_note;
		@ViewInject(R.id.note)
		LinearLayout note;
		@ViewInject(R.id.note_title)
		TextView note_title;
		@ViewInject(R.id.note_content)
		TextView note_content;
	}


	/**
	 * Receives the ll_write_note, ll_delete_note or ll_add_note id together with the day position.
	 */
	public void setBackCall(BackCall back){
		backCall = back;
	}


	public void setType(boolean isMytravel){
		this.isMytravel = isMytravel;
		
	}

}
