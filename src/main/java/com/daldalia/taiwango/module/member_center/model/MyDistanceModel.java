/*
 * Holds one record of nine string fields, each with a public getter and setter, plus a toString
 * that prints every field in declaration order. Nothing here parses or checks values, so the
 * counts, flags and dates stay as whatever text they were set to.
 */
package com.daldalia.taiwango.module.member_center.model;

/**
 *
 * MyDistance Model
 *
 */
public class MyDistanceModel
{
	/**
	 * The fields are public as well as having accessors, so code can read or write them directly
	 * or through the getters and setters with the same effect.
	 */
	public String id;
	
	public String title;
	
	public String is_open;
	
	public String is_group;
	
	public String groupapply_num;
	
	public String carapply_num;
	
	public String add_time;
	
	public String begin_date;
	
	public String end_date;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getIs_open()
	{
		return is_open;
	}

	public void setIs_open(String is_open)
	{
		this.is_open = is_open;
	}

	public String getIs_group()
	{
		return is_group;
	}

	public void setIs_group(String is_group)
	{
		this.is_group = is_group;
	}

	public String getGroupapply_num()
	{
		return groupapply_num;
	}

	public void setGroupapply_num(String groupapply_num)
	{
		this.groupapply_num = groupapply_num;
	}

	public String getCarapply_num()
	{
		return carapply_num;
	}

	public void setCarapply_num(String carapply_num)
	{
		this.carapply_num = carapply_num;
	}

	public String getAdd_time()
	{
		return add_time;
	}

	public void setAdd_time(String add_time)
	{
		this.add_time = add_time;
	}

	public String getBegin_date()
	{
		return begin_date;
	}

	public void setBegin_date(String begin_date)
	{
		this.begin_date = begin_date;
	}

	public String getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(String end_date)
	{
		this.end_date = end_date;
	}

	@Override
	public String toString()
	{
		// A field that was never set prints as the text null here, because string concatenation
		// turns a null reference into that word.
		return "MyDistanceModel [id=" + id + ", title=" + title + ", is_open="
				+ is_open + ", is_group=" + is_group + ", groupapply_num="
				+ groupapply_num + ", carapply_num=" + carapply_num
				+ ", add_time=" + add_time + ", begin_date=" + begin_date
				+ ", end_date=" + end_date + "]";
	}
	
	
	
}
