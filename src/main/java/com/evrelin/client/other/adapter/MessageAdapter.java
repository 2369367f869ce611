/*
 * Lists MessageVO rows with a formatted time, title and description, and greys the title of read
 * messages. Read state ("mark") and selection live on each MessageVO. doAllRead, the select-all
 * helpers and delSelect change the items and then redraw. Select icons appear only after
 * changeIsEdit(true) and a rebind of the views.
 */
package com.evrelin.client.other.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.MessageVO;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MessageDetailsActivity;
import com.evrelin.client.uitl.DateTool;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MessageVO> list;
	
	private MessageActivity activity;
	private boolean isEdit;
	
	private ItemListener listener;
	
	public MessageAdapter(MessageActivity activity, List<MessageVO> list){
		this.activity = activity;
		this.list = list;
		listener = new ItemListener();
	}
	
	public List<MessageVO> getList(){
		return this.list;
	}

	/**
	 * Sets mark to "1", the value getView shows as read, on every item, then redraws.
	 */
	public void doAllRead() {
		if(list != null) {
			for(MessageVO vo : list){
				vo.setMark("1");
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list without notifyDataSetChanged, so the caller must refresh.
	 */
	public void setList(List<MessageVO> list){
		this.list = list;
	}
	
	/**
	 * Appends to the current list, which must already exist; no redraw is triggered.
	 */
	public void changelist(List<MessageVO> list) {
		this.list.addAll(list);
	}
	
	/**
	 * Only stores the flag; rows show or hide their select icons on their next bind.
	 */
	public void changeIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void setAllSelect(){
		if(list != null && list.size() > 0){
			for(MessageVO vo : list){
				vo.setSelect(true);
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Only mark "0" counts as unread, so any other mark, null included, passes; an empty or null
	 * list gives false.
	 */
	public boolean isAllRead(){
		if(list != null && list.size() > 0){
			for(MessageVO vo : list){
				if(TextUtils.equals(vo.getMark(), "0")){
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * An empty or null list returns false here.
	 */
	public boolean isAllSelect(){
		if(list != null && list.size() > 0){
			for(MessageVO vo : list){
				if(!vo.isSelect()){
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public void setAllNoSelect(){
		if(list != null && list.size() > 0){
			for(MessageVO vo : list){
				vo.setSelect(false);
			}
			
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<MessageVO> getSelectIdArray() {
		if(list != null && list.size() > 0){
			ArrayList<MessageVO> ids = new ArrayList<MessageVO>();
			for(MessageVO vo : list){
				if(vo.isSelect()){
					ids.add(vo);
				}
			}
			return ids;
		}
		
		return null;
	}
	
	/**
	 * Removes selected messages by equals and redraws; nothing happens when the list is null or
	 * empty.
	 */
	public void delSelect() {
		ArrayList<MessageVO> ids = getSelectIdArray();
		
		if(ids == null){
			return;
		}
		
		if(list != null && list.size() > 0){
			list.removeAll(ids);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Comma-joined ids of selected messages, e.g. "4,9"; empty when none is selected, null for a
	 * null or empty list.
	 */
	public String getSelectIds(){
		if(list != null && list.size() > 0){
			StringBuffer sb = new StringBuffer();
			for(MessageVO vo : list){
				if(vo.isSelect()){
					if(sb.length() > 0){
						sb.append(",");
					}
					sb.append(vo.getId());
				}
			}
			return sb.toString();
		}
		
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.message_item, null);
			
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
			holder.select = (ImageView) convertView.findViewById(R.id.select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Three zeros are appended before DateTool.format, multiplying the numeric time string by
		// 1000.
		String t = list.get(position).getTime() + "000";
		
		String time = DateTool.format(t, "yyyy-MM-dd HH:mm:ss");
		
		holder.tv_time.setText(time);
		holder.tv_desc.setText(list.get(position).getDescription());
		holder.tv_title.setText(list.get(position).getTitle());
		holder.rl_layout.setTag(list.get(position));
		
		// Mark "1" greys the title (0xff999999); any other mark gets the darker 0xff333333, which
		// a recycled row needs reset.
		if(TextUtils.equals(list.get(position).getMark(), "1")) {
			holder.tv_title.setTextColor(0xff999999);
		} else {
			holder.tv_title.setTextColor(0xff333333);
		}
		
		if(isEdit) {
			holder.select.setVisibility(View.VISIBLE);
			
			// The icon reflects the item's own select flag, so selection survives scrolling and
			// view recycling.
			if(list.get(position).isSelect()){
				holder.select.setImageResource(R.drawable.select);
			} else {
				holder.select.setImageResource(R.drawable.noselect);
			}
		} else {
			holder.select.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tv_title, tv_desc, tv_time;
		RelativeLayout rl_layout;
		ImageView select;
	}

	/**
	 * Opens MessageDetailsActivity with the tagged MessageVO placed in the bundle as a
	 * Serializable under "vo".
	 */
	private class ItemListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			MessageVO vo = (MessageVO) view.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("vo", vo);
			activity.intent(MessageDetailsActivity.class, bundle);
		}
	}
}
