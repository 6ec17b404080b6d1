/*
 * Holds one article's detail as plain strings plus four lists of related entries: withArticle of
 * RelatedGoods, lyglList of WithGlListModel, and drjxList and xcList, which share
 * WithDrjxListModel. No field has a default, so each getter returns null until its setter runs or
 * the object is filled some other way. Setters store the given list reference without copying it.
 * toString, which prints every field, is the only behaviour beyond plain access.
 */
package com.daldalia.taiwango.module.more.model;

import com.daldalia.taiwango.module.home.scenicrecommend.model.WithDrjxListModel;
import com.daldalia.taiwango.module.home.scenicrecommend.model.WithGlListModel;

import java.util.List;

public class ArticleMsgListDetail {

	/**
	 * Joins all twenty fields in declaration order, with content included in full. The lists print
	 * through their elements' own toString, so nested models show only as much as their classes
	 * define.
	 */
	@Override
	public String toString() {
		return "ArticleMsgListDetail [id=" + id + ", category_id=" + category_id + ", title=" + title + ", img_url="
				+ img_url + ", click=" + click + ", zan_count=" + zan_count + ", cmt_count=" + cmt_count
				+ ", clt_count=" + clt_count + ", source=" + source + ", content=" + content + ", add_time="
				+ add_time + ", begin_time=" + begin_time + ", end_time=" + end_time + ", address=" + address
				+ ", cid=" + cid + ", share_count=" + share_count + ", withArticle=" + withArticle + ", lyglList="
				+ lyglList + ", drjxList=" + drjxList + ", xcList=" + xcList + "]";
	}

	String id;
	String category_id;
	String title;
	String img_url;
	/**
	 * click, zan_count, cmt_count, clt_count and share_count are kept as text, so any comparison
	 * or arithmetic on them needs a parse that handles null and non-numeric input.
	 */
	String click;
	String zan_count;
	String cmt_count;
	String clt_count;
	String source;
	String content;
	String add_time;
	/**
	 * begin_time and end_time are separate strings with no check that one comes before the other.
	 */
	String begin_time;
	String end_time;
	String address;
	/**
	 * cid is a separate field from category_id, and the two are never compared or kept in step
	 * here.
	 */
	String cid;
	String share_count;
	List<RelatedGoods> withArticle;
	List<WithGlListModel> lyglList;
	/**
	 * drjxList and xcList have the same element type, so code reading them must pick the list by
	 * its getter, not by its type.
	 */
	List<WithDrjxListModel> drjxList;
	List<WithDrjxListModel> xcList;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getShare_count() {
		return share_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public List<WithGlListModel> getLyglList() {
		return lyglList;
	}

	public void setLyglList(List<WithGlListModel> lyglList) {
		this.lyglList = lyglList;
	}

	public List<WithDrjxListModel> getDrjxList() {
		return drjxList;
	}

	public void setDrjxList(List<WithDrjxListModel> drjxList) {
		this.drjxList = drjxList;
	}

	public List<WithDrjxListModel> getXcList() {
		return xcList;
	}

	public void setXcList(List<WithDrjxListModel> xcList) {
		this.xcList = xcList;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public String getCmt_count() {
		return cmt_count;
	}

	public void setCmt_count(String cmt_count) {
		this.cmt_count = cmt_count;
	}

	public String getClt_count() {
		return clt_count;
	}

	public void setClt_count(String clt_count) {
		this.clt_count = clt_count;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<RelatedGoods> getWithArticle() {
		return withArticle;
	}

	public void setWithArticle(List<RelatedGoods> withArticle) {
		this.withArticle = withArticle;
	}

}
