/*
 * Backs the favourites list of CollectActivity, where each CollectAcVO row shows image, title, age
 * text, prices, a hot/new mark, like count and distance from AppData.mLatLng. The constructor,
 * setData and addData all run sort, which flags items whose end time has passed as isOld and moves
 * them to the tail. getView relies on that order to place an "in progress" header on the first row
 * and an "ended" header where the old items begin. Selection lives on each CollectAcVO, toggled by
 * the select icon in edit mode and read by the bulk helpers; a long press opens a DeleteDialog and
 * a tap opens a details screen.
 */
package com.evrelin.client.other.adapter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.CollectAcVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.dialog.DeleteDialog;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CollectAcAdapter extends BaseAdapter {

	private CollectAcVO vo;
	
	/**
	 * Created on the first long press and reused afterwards; its callback removes whatever the vo
	 * field holds when the callback runs.
	 */
	public DeleteDialog dialog;
	
	/**
	 * Toggles the item tagged on the select icon, redraws, then hands the view on to
	 * activity.onClick.
	 */
	public View.OnClickListener lisn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CollectAcVO bean = (CollectAcVO)v.getTag();
			bean.setSelect(!bean.isSelect());
			notifyDataSetChanged();
			activity.onClick(v);
		}
	};
	
	private CollectActivity activity;
	private ItemClickListener listener;
	private ItemLongClickListener longClickListener;
	
	private List<CollectAcVO> data;
	/**
	 * When false, getView hides every in-progress and ended header.
	 */
	private boolean isPaint = true;
	
	public CollectAcAdapter(CollectActivity activity, List<CollectAcVO> data, boolean isPaint) {
		this.activity = activity;
		listener = new ItemClickListener();
		longClickListener = new ItemLongClickListener();
		this.data = data;
		this.isPaint = isPaint;
		sort();
	}
	
	public List<CollectAcVO> getData(){
		return this.data;
	}

	public void setPaint(boolean isPaint) {
		this.isPaint = isPaint;
		
		notifyDataSetChanged();
	}

	/**
	 * Re-sorts but does not call notifyDataSetChanged, so the caller must refresh.
	 */
	public void setData(List<CollectAcVO> data) {
		this.data = data;
		
		sort();
	}
	
	/**
	 * Removes every selected item by equals; getSelectIdArray returns null only when data is null,
	 * and then nothing happens.
	 */
	public void delSelect() {
		ArrayList<CollectAcVO> ids = getSelectIdArray();
		
		if(ids == null){
			return;
		}
		
		if(data != null){
			data.removeAll(ids);
		}
		
		notifyDataSetChanged();
	}
	
	public ArrayList<CollectAcVO> getSelectIdArray() {
		if(data != null){
			ArrayList<CollectAcVO> list = new ArrayList<CollectAcVO>();
			for(CollectAcVO bean : data){
				if(bean.isSelect()){
					list.add(bean);
				}
			}
			return list;
		}
		
		return null;
	}
	
	/**
	 * Joins the ids of selected items with commas, e.g. ids 3 and 7 give "3,7"; the result is
	 * empty when nothing is selected and null when data is null.
	 */
	public String getSelectIds(){
		if(data != null){
			StringBuffer sb = new StringBuffer();
			for(CollectAcVO bean : data){
				if(bean.isSelect()){
					if(sb.length() > 0){
						sb.append(",");
					}
					sb.append(bean.getId());
				}
			}
			return sb.toString();
		}
		
		return null;
	}
	
	public void setAllSelect(){
		if(data != null){
			for(CollectAcVO vo : data){
				vo.setSelect(true);
			}
			
			notifyDataSetChanged();
		}
	}
	
	public void setAllNoSelect(){
		if(data != null){
			for(CollectAcVO vo : data){
				vo.setSelect(false);
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * An empty non-null list counts as all selected, a null list does not.
	 */
	public boolean isAllSelect(){
		if(data != null){
			for(CollectAcVO bean : data){
				if(!bean.isSelect()){
					return false;
				}
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * With no list yet, the passed list itself becomes data, so later removals here also change
	 * the caller's list. Otherwise the items are appended. The whole list is then re-sorted, so
	 * newly ended items also go to the tail.
	 */
	public void addData(List<CollectAcVO> data) {
		if(this.data == null){
			this.data = data;
		}else{
			this.data.addAll(data);
		}
		
		
		sort();
	}
	
	/**
	 * Moves finished items (end time already passed) to the end of the list.
	 */
	public void sort() {
		
		List<CollectAcVO> olddata = new ArrayList<CollectAcVO>();
		
		int len = data.size();
		for (int i = 0; i < len; i++) {
			String otime = data.get(i).getEndTime();
			if (!TextUtils.isEmpty(otime)) {
				// Appending three zeros multiplies the numeric string by 1000, e.g. "1700" becomes
				// "1700000", before UtilKumi.between decides whether the end time has passed.
				otime = otime + "000";
				if(UtilKumi.between(otime)){
					data.get(i).isOld = true;
					// Removing shifts later items down one slot, so len and i are decremented and
					// the item that moved into slot i is checked next. For [A,B,C] with A ended, A
					// is removed, len becomes 2 and B is checked at index 0.
					olddata.add(data.remove(i));
					len--;
					i--;
				}
			}
		}

		if(olddata.size() > 0){
			// Ended items return after all running ones, in their original relative order.
			data.addAll(olddata);
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.home_ac_list_item, null);
			
			holder = new ViewHolder();
			if(convertView != null) {
				holder.acNode = convertView.findViewById(R.id.acNode);
				holder.acImage = (ImageView)convertView.findViewById(R.id.acImage);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				holder.tv_range = (TextView)convertView.findViewById(R.id.tv_range);
				holder.tv_like = (TextView)convertView.findViewById(R.id.tv_like);
				holder.tv_new_price = (TextView)convertView.findViewById(R.id.tv_new_price);
				holder.tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);
				holder.iv_mark = (ImageView)convertView.findViewById(R.id.iv_mark);
				holder.select = (ImageView)convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CollectAcVO item = data.get(position);
		
		if (item != null) {
			holder.tv_title.setText(item.getTitle());
			holder.tv_content.setText(item.getAge());
			
			
			if(isPaint){
				// Headers depend on the sorted order: row 0 labels its own group, and an ended row
				// gets the "ended" header only when the row above is still running. For [run, run,
				// old, old] headers appear at rows 0 and 2.
				if(position == 0){
					if(item.isOld){
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText("已经结束");
					} else {
						holder.title.setVisibility(View.VISIBLE);
						holder.title.setText("正在进行");
					}
				} else {
					if(item.isOld){
						if(position > 0){
							if(!(data.get(position - 1).isOld)){
								holder.title.setVisibility(View.VISIBLE);
								holder.title.setText("已经结束");
							} else {
								holder.title.setVisibility(View.GONE);
							}
						} else {
							holder.title.setVisibility(View.GONE);
						}
					} else {
						holder.title.setVisibility(View.GONE);
					}
				}
			} else {
				holder.title.setVisibility(View.GONE);
			}
			
			// The activity's isEdit flag is read on every bind, so switching edit mode shows or
			// hides the icons only after the rows are redrawn.
			if(activity.isEdit) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}
			
			if(item.isSelect()){
				holder.select.setImageResource(R.drawable.select);
			} else {
				holder.select.setImageResource(R.drawable.noselect);
			}
			holder.select.setTag(item);
			holder.select.setOnClickListener(lisn);
			
			// Each field sets visibility in both branches because convertView may be a recycled
			// row still showing a previous item's state.
			if(!StrUtil.isEmpty(item.getPrice())){
				holder.tv_new_price.setVisibility(View.VISIBLE);
				holder.tv_new_price.setText(item.getPrice());
			} else {
				holder.tv_new_price.setVisibility(View.GONE);
			}
			
			
			if(!StrUtil.isEmpty(item.getOld_price())){
				holder.tv_old_price.setText(item.getOld_price());
				holder.tv_old_price.setVisibility(View.VISIBLE);
				// setFlags replaces all paint flags, so anti-aliasing is set together with the
				// strike-through.
				holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.tv_old_price.setVisibility(View.GONE);
			}
			
			// An empty hottype or "0" hides the mark, "1" shows the hot badge, and any other value
			// shows the new badge.
			if (!StrUtil.isEmpty(item.getHottype())) {
				if (item.getHottype().equals("0")) {
					holder.iv_mark.setVisibility(View.GONE);
				} else if (item.getHottype().equals("1")) {
					holder.iv_mark.setVisibility(View.VISIBLE);
					holder.iv_mark.setImageResource(R.drawable.list_chaetosema_hot);
				} else {
					holder.iv_mark.setVisibility(View.VISIBLE);
					holder.iv_mark.setImageResource(R.drawable.list_chaetosema_new);
				}
			} else {
				holder.iv_mark.setVisibility(View.GONE);
			}

			holder.tv_like.setText(item.getCounts());

			// A missing or non-numeric lat or lng makes Double.parseDouble throw here. The
			// distance to AppData.mLatLng is cut to a long before UtilKumi.distance formats it
			// behind a "<" sign.
			LatLng ll = new LatLng(Double.parseDouble(item.getLat()), Double.parseDouble(item.getLng()));
			holder.tv_range.setText("<" + UtilKumi.distance((long) DistanceUtil.getDistance(AppData.mLatLng, ll)));

			
			activity.imageLoader.displayImage(item.getImage(), holder.acImage, holder.options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The placeholder is shown while the image loads; the other callbacks leave
					// the view to the loader.
					holder.acImage.setImageResource(R.drawable.ac_bg);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});

			
			holder.acNode.setTag(item);
			holder.acNode.setOnClickListener(listener);
			holder.acNode.setOnLongClickListener(longClickListener);
		}

		return convertView;
	}

	public void successDeal() {
		// Removes the item last picked by a long press, if it is still in the list.
		if(!data.contains(vo)){
			return;
		}
		
		data.remove(vo);
		this.notifyDataSetChanged();
	}

	public interface CallBackListener {
		public void CallBack();
	}

	private class ItemLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			// The pressed item is kept in vo so that the dialog callback and successDeal remove
			// the same item.
			vo = (CollectAcVO) view.getTag();

			if (dialog == null) {
				dialog = new DeleteDialog(activity, new CallBackListener() {
					@Override
					public void CallBack() {
						if(!data.contains(vo)){
							return;
						}
						
						data.remove(vo);
						notifyDataSetChanged();
					}
				});
			}
			// The adapter and the item are handed over on every press because the dialog instance
			// is reused.
			dialog.setAdapter(CollectAcAdapter.this);
			dialog.setVo(vo);
			dialog.show();
			return true;
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			CollectAcVO vo = (CollectAcVO) view.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("id", vo.getId());
			// Type "1" opens AcDetailsActivity and any other type opens ContentDetailsActivity,
			// both with the item id under "id".
			if (vo.getType().equals("1")) {
				activity.intent(AcDetailsActivity.class, bundle);
			} else {
				activity.intent(ContentDetailsActivity.class, bundle);
			}
		}
	}

	static final class ViewHolder {
		ImageView	acImage;
		ImageView	iv_mark;
		
		ImageView select;
		
		View acNode;
		TextView tv_title;
		TextView title;
		TextView tv_content;
		TextView tv_range;
		TextView tv_like;
		TextView tv_old_price;
		TextView tv_new_price;
		/**
		 * Each holder builds its own options, which draw loaded images with corners of radius 20
		 * through RoundedBitmapDisplayer.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}
}
