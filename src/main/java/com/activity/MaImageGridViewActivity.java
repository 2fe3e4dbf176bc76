/*
 * Shows the files in the application's picture folder as a grid, and lets the user open one in a
 * page viewer or select several and delete them. onCreate fills an ImageAdapter from
 * getGalleryPhotos. The adapter keeps one StructGallery per path with its selection flag, and
 * binds cells through ViewHolder tags. A popup opened from the control button sets the flags
 * m_isSelectItem and m_isSelectAll, which decide whether tapping a cell opens the viewer or
 * toggles that cell. Deletion asks for confirmation, removes the selected files from disk, then
 * drops them from the adapter.
 */
package com.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MaApplication;
import com.android.ButtonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MaImageGridViewActivity extends MaBaseActivity
{
	@SuppressWarnings("unused")
	private final String TAG = "Smart_" + this.getClass().getSimpleName();
	/**
	 * Holds the path list last returned by the page viewer; starts empty and is replaced in
	 * onActivityResult.
	 */
	private ArrayList<String> m_filePaths;
	private GridView m_gvPitures;
	private Button m_btnCtrl;
	private LinearLayout m_layoutSelectAll;
	private LinearLayout m_layoutItemDelete;
	private PopupWindow m_popupOnline;
	private TextView m_tvSelectAll;
	private TextView m_tvSelectItem;
	private ImageAdapter m_adapter;

	/**
	 * True while the grid is in selection mode, where a tap toggles a cell instead of opening the
	 * viewer.
	 */
	private boolean m_isSelectItem = false;
	/**
	 * True after the popup's select-all entry has selected every item; the next press of that
	 * entry clears the selection.
	 */
	private boolean m_isSelectAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ma_image_gridview);
		m_gvPitures = (GridView)findViewById(R.id.gv_picture);
		// A transparent selector, so tapping a cell draws no highlight over its image.
		m_gvPitures.setSelector(new ColorDrawable(0));
		m_btnCtrl = (Button)findViewById(R.id.btn_ctrl);
		m_adapter = new ImageAdapter(MaImageGridViewActivity.this);
		m_adapter.addAll(getGalleryPhotos());
		m_gvPitures.setAdapter(m_adapter);
		m_gvPitures.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Outside selection mode, the viewer gets the tapped position and every path
					// in grid order, so it can page through the same list.
					if(!m_isSelectItem)
					{
						Intent intent = new Intent(MaImageGridViewActivity.this, MaImagePageViewActivity.class);
						intent.putExtra("IMAGE_POSITION", position);
						intent.putStringArrayListExtra("IMAGE_PATH", m_adapter.getAllFilePathData());
						MaImageGridViewActivity.this.startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					}
					else
					{
						m_adapter.changeSelection(view, position);
					}
				}
			});
		ButtonUtil.setButtonListener(MaImageGridViewActivity.this, R.id.btn_back, m_clickListener);
		ButtonUtil.setButtonListener(MaImageGridViewActivity.this, R.id.btn_ctrl, m_clickListener);
		m_filePaths = new ArrayList<String>();

		// Builds the popup here so the click listener can show it later and can update its labels
		// and entries.
		InitPopupCtrlWindow();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// On RESULT_OK the viewer's path list replaces the grid: addAll clears the existing
		// entries, and every new entry starts unselected.
		if(resultCode == RESULT_OK)
		{
			m_filePaths = data.getExtras().getStringArrayList("IMAGE_PATH");
			m_adapter.addAll(m_filePaths);
		}
	}

	private void InitPopupCtrlWindow()
	{
		View popWndView = this.getLayoutInflater().inflate(R.layout.popup_gridview_image_ctrl, null);
		ViewUtil.setViewListener(popWndView, R.id.layout_select_item, m_clickListener);
		ViewUtil.setViewListener(popWndView, R.id.layout_select_all, m_clickListener);
		ViewUtil.setViewListener(popWndView, R.id.layout_delete, m_clickListener);
		m_tvSelectAll = (TextView)popWndView.findViewById(R.id.tv_all);
		m_tvSelectItem = (TextView)popWndView.findViewById(R.id.tv_select_item);
		m_layoutItemDelete = (LinearLayout)popWndView.findViewById(R.id.layout_delete);
		m_layoutSelectAll = (LinearLayout)popWndView.findViewById(R.id.layout_select_all);
		m_popupOnline = new PopupWindow(popWndView);
		m_popupOnline.setFocusable(true);
		// Measuring with zero specs, which are UNSPECIFIED, gives the menu layout a measured width
		// before the popup is shown, so that width can size the popup.
		m_popupOnline.getContentView().measure(0, 0);
		LinearLayout layoutMenu = (LinearLayout)popWndView.findViewById(R.id.layout_menu);
		m_popupOnline.setWidth(layoutMenu.getMeasuredWidth());
		m_popupOnline.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		m_popupOnline.setOutsideTouchable(true);
		// A non-null background together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		m_popupOnline.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Caches a cell's child views in the cell's tag. getView, selectAll and changeSelection read
	 * them back from there.
	 */
	static class ViewHolder
	{
		ImageView imageView;
		ProgressBar progressBar;
		ImageView imageViewSelected;
	}

	/**
	 * One grid entry: a file path and whether it is selected. addAll creates every entry
	 * unselected.
	 */
	class StructGallery
	{
		public String filePath;
		public boolean isSeleted = false;
	}

	private class ImageAdapter extends BaseAdapter
	{
		private ArrayList<StructGallery> data = new ArrayList<StructGallery>();
		DisplayImageOptions options;
		private LayoutInflater inflater;

		ImageAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
			// Each state (loading, empty URI, failure) shows the same placeholder. Images are
			// cached in memory and on disk and rotated by their EXIF data. RGB_565 uses 2 bytes
			// per pixel instead of ARGB_8888's 4.
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_default)
				.showImageForEmptyUri(R.drawable.image_default)
				.showImageOnFail(R.drawable.image_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		}

		/**
		 * Copies the paths in adapter order. The tapped position passed to the viewer indexes into
		 * this list.
		 */
		public ArrayList<String> getAllFilePathData()
		{
			ArrayList<String> filePaths = new ArrayList<String>();

			for(int i = 0; i < data.size(); i++)
			{
				filePaths.add(data.get(i).filePath);
			}
			return filePaths;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns no item object; the grid's callers work from positions and from
			// getAllFilePathData instead.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			final ViewHolder holder;

			// Reuses a recycled cell and its tagged holder when one is given, and inflates a new
			// cell only otherwise.
			if(view == null)
			{
				view = inflater.inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView)view.findViewById(R.id.image);
				holder.progressBar = (ProgressBar)view.findViewById(R.id.progress);
				holder.imageViewSelected = (ImageView)view.findViewById(R.id.iv_selected);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)view.getTag();
			}

			// The check mark follows the stored flag, so notifyDataSetChanged after a selection
			// change redraws it on rebound cells.
			if(data.get(position).isSeleted)
				holder.imageViewSelected.setVisibility(View.VISIBLE);
			else
				holder.imageViewSelected.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage("file://" + data.get(position).filePath, holder.imageView, options,
				new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						holder.progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						holder.progressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener()
				{
					@Override
					public void onProgressUpdate(String imageUri, View view, int current,
					                             int total)
					{
						// Converts bytes loaded to a percentage; for example, 512 of 2048 gives
						// 25.
						holder.progressBar.setProgress(Math.round(current * 100.0f / total));
					}
				});
			return view;
		}

		/**
		 * Replaces the contents rather than appending. Calling it with an empty list empties the
		 * grid.
		 */
		public void addAll(ArrayList<String> galleries)
		{
			ArrayList<StructGallery> allGallery = new ArrayList<StructGallery>();

			for(int i = 0; i < galleries.size(); i++)
			{
				StructGallery sGallery = new StructGallery();
				sGallery.filePath = galleries.get(i);
				sGallery.isSeleted = false;
				allGallery.add(sGallery);
			}
			try
			{
				data.clear();
				data.addAll(allGallery);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}

		/**
		 * Sets every flag, then tints or clears the tint on each child of parent at the same index
		 * whose tag holds a holder. Selected images get a gray multiply filter.
		 */
		public void selectAll(AdapterView<?> parent, boolean select)
		{
			for(int i = 0; i < data.size(); i++)
			{
				data.get(i).isSeleted = select;

				if(data.get(i).isSeleted)
				{
					if(parent.getChildAt(i) != null && parent.getChildAt(i).getTag() != null)
						((ViewHolder)parent.getChildAt(i).getTag()).imageView.setColorFilter(
							Color.GRAY, PorterDuff.Mode.MULTIPLY);

				}
				else
				{
					if(parent.getChildAt(i) != null && parent.getChildAt(i).getTag() != null)
						((ViewHolder)parent.getChildAt(i).getTag()).imageView.setColorFilter(null);
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * Here parent is the tapped cell itself. Its tagged holder gets the gray tint and the
		 * check mark when the item becomes selected, and loses both when it is deselected.
		 */
		public void changeSelection(View parent, int position)
		{
			if(data.get(position).isSeleted)
			{
				data.get(position).isSeleted = false;
				((ViewHolder)parent.getTag()).imageView.setColorFilter(null);
			}
			else
			{
				data.get(position).isSeleted = true;
				((ViewHolder)parent.getTag()).imageView.setColorFilter(
					Color.GRAY, PorterDuff.Mode.MULTIPLY);
			}

			if(data.get(position).isSeleted)
				((ViewHolder)parent.getTag()).imageViewSelected.setVisibility(View.VISIBLE);
			else
				((ViewHolder)parent.getTag()).imageViewSelected.setVisibility(View.GONE);
		}

		/**
		 * Collects the selected paths in adapter order; the list is empty when nothing is
		 * selected.
		 */
		public ArrayList<String> getSelectedFilePath()
		{
			ArrayList<String> filePath = new ArrayList<String>();

			for(int i = 0; i < data.size(); i++)
			{
				if(data.get(i).isSeleted)
				{
					filePath.add(data.get(i).filePath);
				}
			}
			return filePath;
		}

		/**
		 * Removes each entry whose path contains a given path as a substring, then refreshes the
		 * grid.
		 */
		public void deleteSelectedItem(ArrayList<String> filePath)
		{
			for(int i = 0; i < filePath.size(); i++)
			{
				for(int j = 0; j < data.size(); j++)
				{
					// Matching uses indexOf, so it finds containment rather than equality. For
					// example, a given path "/p/a.jpg" matches the entry "/p/a.jpg".
					if(-1 != data.get(j).filePath.indexOf(filePath.get(i)))
					{
						data.remove(j);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	private ArrayList<String> getGalleryPhotos()
	{
		ArrayList<String> galleryList = new ArrayList<String>();

		try
		{
			// listFiles returns null when the folder is missing or cannot be read, which leaves
			// the list empty.
			File fs = new File(MaApplication.getPicPath());
			File[] picturesPath = fs.listFiles();
			if(picturesPath != null)
				for(int i = 0; i < picturesPath.length; i++)
					galleryList.add(picturesPath[i].getPath().toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reverses the listing order; for example, [a, b, c] becomes [c, b, a].
		Collections.reverse(galleryList);
		return galleryList;
	}

	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_back:
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;

				case R.id.btn_ctrl:
					// Shows the popup directly below the control button.
					m_popupOnline.showAsDropDown(m_btnCtrl, 0, 0);
					break;

				case R.id.layout_select_item:
					m_popupOnline.dismiss();

					// Leaving selection mode clears every selection and brings back the select-all
					// entry. Entering it only relabels the entry. Either way the delete entry
					// becomes visible.
					if(m_isSelectItem)
					{
						m_tvSelectItem.setText(getString(R.string.image_gridview_select_item));
						m_adapter.selectAll(m_gvPitures, false);
						m_isSelectAll = false;
						m_layoutSelectAll.setVisibility(View.VISIBLE);
					}
					else
					{
						m_tvSelectItem.setText(getString(R.string.image_gridview_deselect_item));
					}
					m_isSelectItem = !m_isSelectItem;
					m_layoutItemDelete.setVisibility(View.VISIBLE);
					break;

				case R.id.layout_select_all:
					m_popupOnline.dismiss();

					m_layoutItemDelete.setVisibility(View.VISIBLE);
					// Selecting all also turns on selection mode and hides the select-all entry.
					// Clearing all turns selection mode off.
					if(m_isSelectAll)
					{
						m_tvSelectItem.setText(getString(R.string.image_gridview_select_item));
						m_tvSelectAll.setText(getString(R.string.image_gridview_select_all));
						m_adapter.selectAll(m_gvPitures, false);

						m_isSelectItem = false;
					}
					else
					{
						m_layoutSelectAll.setVisibility(View.GONE);
						m_tvSelectItem.setText(getString(R.string.image_gridview_deselect_item));
						m_adapter.selectAll(m_gvPitures, true);

						m_isSelectItem = true;
					}
					m_isSelectAll = !m_isSelectAll;
					break;

				case R.id.layout_delete:
					m_popupOnline.dismiss();
					showDeleteDialog();
					break;
			}
		}
	};

	private void showDeleteDialog()
	{
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setTitle(R.string.all_tips).setMessage(
			getString(R.string.image_gridview_delete)).setPositiveButton(
			R.string.all_decided, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
					// Resets both flags and the popup entries to their starting state before
					// deleting.
					m_isSelectItem = false;
					m_isSelectAll = false;
					m_layoutItemDelete.setVisibility(View.GONE);
					m_layoutSelectAll.setVisibility(View.VISIBLE);
					m_tvSelectItem.setText(getString(R.string.image_gridview_select_item));
					ArrayList<String> filePaths = new ArrayList<String>();
					// The selected paths must be read before deleteSelectedItem removes their
					// entries, because the selection flags go with them.
					filePaths = m_adapter.getSelectedFilePath();

					for(int i = 0; i < filePaths.size(); i++)
					{
						// Removes each selected path from disk; for a directory, only its contents
						// are visited.
						deleteFoder(new File(filePaths.get(i)));
					}
					m_adapter.deleteSelectedItem(filePaths);
				}
			}).setNegativeButton(R.string.all_cancel,
			new android.content.DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
				}
			});
		customBuilder.create().show();
	}

	/**
	 * Returns true when the path does not exist. For a file it returns the result of delete. For a
	 * directory it recurses into each entry, ignores those results and returns true. A path that
	 * is neither a file nor a directory returns false.
	 */
	public static boolean deleteFoder(File file)
	{
		boolean isOK = true;
		if(file.exists())
		{
			if(file.isFile())
			{
				isOK = file.delete();
			}
			else if(file.isDirectory())
			{
				// listFiles may return null for an unreadable directory, which is then skipped
				// without error.
				File files[] = file.listFiles();
				if(files != null)
				{
					for(int i = 0; i < files.length; i++)
					{
						deleteFoder(files[i]);
					}
				}
			}
			else
			{
				isOK = false;
			}
			if(!isOK)
				return false;
			else
				return true;
		}
		else
		{
			return true;
		}
	}
}
