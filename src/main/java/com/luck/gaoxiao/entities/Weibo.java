/*
 * A favourite item stored as a row of the table "favo_weibo_tb", with every field kept as text.
 * toString gives a one-line debug form, and getJSONObject turns the row, including its inherited
 * id, into JSON whose keys match the column names.
 */
package com.luck.gaoxiao.entities;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public field maps to the column named in its annotation. Picture width and height are
 * stored as strings, like every other field.
 */
@Table(name = "favo_weibo_tb", execAfterTableCreated = "")
public class Weibo extends EntityBase {
	@Column(column = "news_id")
	public String news_id;

	@Column(column = "title")
	public String title;

	@Column(column = "pic")
	public String pic;

	@Column(column = "pic_w")
	public String pic_w;

	@Column(column = "pic_h")
	public String pic_h;

	@Column(column = "pic_t")
	public String pic_t;

	@Column(column = "cate_id")
	public String cate_id;

	@Column(column = "uname")
	public String uname;

	@Column(column = "userPic")
	public String userPic;

	@Column(column = "cTime")
	public String cTime;

	@Column(column = "timeStr")
	public String timeStr;

	@Override
	public String toString() {
		return "Parent{" + "id=" + getId() + ", news_id='" + news_id + '\''
				+ ", title='" + title + '\'' + ", pic='" + pic + '\''
				+ ", pic_w='" + pic_w + '\'' + ", pic_h='" + pic_h + '\''
				+ ", pic_t='" + pic_t + '\'' + ", cate_id='" + cate_id + '\''
				+ ", uname='" + uname + '\'' + ", userPic='" + userPic + '\''
				+ ", cTime='" + cTime + '\'' + ", timeStr='" + timeStr + '\''
				+ '}';
	}

	/**
	 * On a JSONException the error is logged and whatever was filled in so far is returned. With
	 * org.json, putting a null value removes that key, so null fields are missing from the result.
	 */
	public JSONObject getJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", getId());
			obj.put("news_id", news_id);
			obj.put("title", title);
			obj.put("pic", pic);
			obj.put("pic_w", pic_w);
			obj.put("pic_h", pic_h);
			obj.put("pic_t", pic_t);
			obj.put("cate_id", cate_id);
			obj.put("uname", uname);
			obj.put("userPic", userPic);
			obj.put("cTime", cTime);
			obj.put("timeStr", timeStr);

		} catch (JSONException e) {
			LogUtils.d("DefaultListItem.toString JSONException: "
					+ e.getMessage());
		}

		return obj;
	}

}
