/*
 * Shows the slide menu's left list, pairing each leftmenu_title entry with the icon at the same
 * index. A tapped position is passed to the hosting MaMainSlideMenuActivity, which switches the
 * content.
 */
package com.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratato.R;

public class MenuFragment extends ListFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_slidemenu_leftmenu, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// 填充菜单数据
		SampleAdapter adapter = new SampleAdapter(getActivity());
		String[] titles = getResources().getStringArray(R.array.leftmenu_title);
		TypedArray icons = getResources().obtainTypedArray(R.array.slidemenu_leftmenu_icon);
		// Icon ids are copied out before recycle() frees the TypedArray; an entry that is not a
		// resource yields 0.
		int[] iconsId = new int[icons.length()];
		for (int i = 0; i < icons.length(); i++)
		{
			iconsId[i] = icons.getResourceId(i, 0);
		}
		icons.recycle();
		
		// The number of titles sets the count, so the icon array needs at least as many entries as
		// titles, or iconsId[i] goes out of bounds.
		for (int i = 0; i < titles.length; i++)
		{
			adapter.add(new SampleItem(titles[i], iconsId[i]));
		}
		setListAdapter(adapter);// listview填充数据
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		switchFragment(position);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param position
	 */
	private void switchFragment(int position)
	{
		// getActivity() is null once the fragment is detached; otherwise the host must be a
		// MaMainSlideMenuActivity for the cast to succeed.
		if (getActivity() == null)
		{
			return;
		}
		MaMainSlideMenuActivity mainActivity = (MaMainSlideMenuActivity) getActivity();
		mainActivity.switchContent(position);
	}

	/**
	 * supply data list of view
	 *
	 */
	private class SampleItem
	{
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes)
		{
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

	public class SampleAdapter extends ArrayAdapter<SampleItem>
	{

		public SampleAdapter(Context context)
		{
			// Resource id 0 is passed because getView inflates its own row layout instead of using
			// ArrayAdapter's.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused, and only its icon and title are set again.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_slidemenu_menu, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			title.setText(getItem(position).tag);

			return convertView;
		}

	}
}
