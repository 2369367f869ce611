/*
 * Shows a list of CityVO entries as tappable names and makes the tapped one the app's current
 * city. getView tags each name view with its CityVO so one shared ItemOnClickListener can read it
 * back. The click writes the name and id into AppData and preferences, then closes CityActivity.
 * getCity, getCityId and getCityName use the same loose name match over the current list to map a
 * name to an entry.
 */
package com.evrelin.client.other.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.city.CityVO;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.uitl.UtilKumi;

import java.util.List;

/**
 * 
 * 城市列表适配器
 *
 */

public class CityAdapter extends BaseAdapter
{

	private CityActivity activity;
	private ItemOnClickListener listener;
	private List<CityVO> data;
	public CityAdapter(CityActivity activity,List<CityVO> data)
	{
		this.activity=activity;
		this.data=data;
		listener=new ItemOnClickListener();
	}
	
	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
	 * list view afterwards.
	 */
	public void setData(List<CityVO>data){
		this.data=data;
	}
	
	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.city_item, null);
			holder.tv_city_name=(TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		}
	else
	{
		
		holder = (ViewHolder) convertView.getTag();
	}

	holder.tv_city_name.setText(data.get(position).getCat_name());
	// The CityVO rides on the view so the single shared listener knows which row was tapped.
	holder.tv_city_name.setTag(data.get(position));

	holder.tv_city_name.setOnClickListener(listener);

	return convertView;
}
	/**
	 * 匹配城市名称
	 */
	public CityVO getCity(String  cityname){
		
		if(data!=null){
			for (int i = 0; i < data.size(); i++)
			{
			// A match is an exact name or either name being a prefix of the other, and the first
			// match in list order wins; for example the query "Springfield City" matches an entry
			// named "Springfield".
			if(TextUtils.equals(data.get(i).getCat_name(), cityname)||cityname.startsWith(data.get(i).getCat_name())||data.get(i).getCat_name().startsWith(cityname))
			return 	data.get(i);
			}
		}
		return null;
	}
	
	public String getCityId(String cityname){
		if(data!=null){
			for (int i = 0; i < data.size(); i++)
			{
			// Same match rule as getCity, but returns the entry's id, or null when nothing matches
			// or data is null.
			if(TextUtils.equals(data.get(i).getCat_name(), cityname)||cityname.startsWith(data.get(i).getCat_name())||data.get(i).getCat_name().startsWith(cityname))
				return data.get(i).getCat_id();
			}
		}
		return null;
	}
	
	public String getCityName(String cityname){
		if(data!=null){
			for (int i = 0; i < data.size(); i++)
			{
			// Returns the list's own spelling, which differs from the query when the match was by
			// prefix.
			if(TextUtils.equals(data.get(i).getCat_name(), cityname)||cityname.startsWith(data.get(i).getCat_name())||data.get(i).getCat_name().startsWith(cityname))
				return data.get(i).getCat_name();
			}
		}
		return null;
	}
	
	private class ViewHolder {
		TextView tv_city_name;
	}
	
	private class ItemOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			CityVO vo=(CityVO) view.getTag();
			AppData.currCity=vo.getCat_name();
			// The old ID is compared before it is overwritten below.
			if(TextUtils.equals(AppData.currCityID, vo.getCat_id())){
				// isRefresh ends up true only when a different city id was picked, so picking the
				// current city again leaves it false.
				AppData.isRefresh=false;
			}else{
				AppData.isRefresh=true;
			}
			AppData.currCityID=vo.getCat_id();
			// Both values are stored under the keys "currCity" and "currCityID" before the
			// activity is closed.
			UtilKumi.savePreference("currCity", AppData.currCity);
			UtilKumi.savePreference("currCityID", AppData.currCityID);
			
			activity.finishAnim(activity);
		
		}

	}
}
