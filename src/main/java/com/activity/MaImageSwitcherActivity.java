/*
 * Shows a full-screen pager over local image files passed as the Intent extra pathes, opening at
 * index, with every page's bitmap decoded up front in onCreate and downsampled to about twice the
 * screen size. m_arrayPaths and m_listViews are parallel lists indexed by page, and
 * m_nCorrentPage, kept by the page listener, selects the entry that delete and share act on. A
 * delete removes the file and both list entries, then installs a fresh adapter so every page is
 * rebuilt starting at page 0; removing the last page closes the screen.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.MaApplication;
import com.android.ButtonUtil;
import com.bratato.R;
import com.tech.util.ViewUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaImageSwitcherActivity extends MaBaseActivity {
	 
	private final String TAG = "Smart_" +  this.getClass().getSimpleName();
	   
	private ViewPager m_ViewPager ;
	/**
	 * Holds one ImageView per path, in the same order as m_arrayPaths.
	 */
	private List<View> m_listViews;// ViewPager 页面
	private ImageView[] m_image;
	private ArrayList<String> m_arrayPaths;
	private int mIndex;
	/**
	 * Screen size in pixels, read in onCreate; getDrawable uses it as the decode limit, so it must
	 * be set before any page is built.
	 */
	private int mItemwidth ;
	private int  mItemHerght;
	protected void onCreate(Bundle savedInstanceState) 
	{    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_image_switch);
		Log.d(TAG, "onCreate()");  
		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_del, m_clickListener);
		View btnShare = ViewUtil.setViewListenerEx(this, R.id.btn_share, m_clickListener);
		if (!MaApplication.isHadWeixinFunc()) {
			btnShare.setVisibility(View.GONE);
		}
		
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mItemwidth = dm.widthPixels;
		mItemHerght  = dm.heightPixels;

		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_image);
		m_ViewPager = new ViewPager(this);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		m_ViewPager.setLayoutParams(lllp);  

		AdapterViewPager lmViewPageradapter = new AdapterViewPager();  
		m_ViewPager.setAdapter(lmViewPageradapter); 
		layout.addView(m_ViewPager); 
		m_listViews = new ArrayList<View>();
		Intent intent = getIntent();
		m_arrayPaths = intent.getStringArrayListExtra("pathes");
		mIndex = intent.getIntExtra("index", 0);

		// An empty path list builds no pages and leaves m_image null.
		if (m_arrayPaths.size()>0) 
		{ 
			m_image = new ImageView[m_arrayPaths.size()];
			for (int  i = 0; i <  m_arrayPaths.size(); i++)
			{
				m_image[i]  = new ImageView(this);
				// nAdjust 1 limits decoding to twice the screen size; a null bitmap leaves that
				// page's ImageView empty.
				m_image[i].setImageBitmap(getDrawable(i,1));
				m_listViews.add(m_image[i]);   
				}    
			}
		m_ViewPager.setCurrentItem(mIndex);
	    // Recorded directly because delete and share read m_nCorrentPage, not the pager.
	    m_nCorrentPage = mIndex;
	    Log.d(TAG,"m_nCorrentPage = " + m_nCorrentPage);
        m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
              
            @Override    
            public void onPageScrollStateChanged(int arg0) 
            {   
            	
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) 
            {
            	
            }
			@Override
			public void onPageSelected(int arg0) 
			{
				m_nCorrentPage = arg0;
				Log.d(TAG,"m_nCorrentPage2 = " + m_nCorrentPage);
			}             
        });  
	}
	/**
	 * Returns null for an index outside the list or a file that cannot be decoded. Otherwise it
	 * decodes at the smallest power-of-two sample size that fits the limit.
	 */
	private Bitmap getDrawable(int index, int nAdjust)
	{   
		if (  (index<0 ) || (index>=m_arrayPaths.size())) 
			return null;

		String path = m_arrayPaths.get(index);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass reads only the image's dimensions, without allocating pixel memory.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);

		int srcWidth = opt.outWidth;
		int srcHeight = opt.outHeight;
		int inSampleSize = 1;//压缩比例

		// Example: a 4000x3000 image on a 1080x1920 screen with nAdjust 1 has limits 2160 and
		// 3840; 4000 exceeds 2160, so the size doubles to 2, giving 2000x1500, which fits.
		while (srcWidth/inSampleSize> mItemwidth*2* nAdjust || srcHeight/inSampleSize> mItemHerght*2* nAdjust) {
			inSampleSize *=2;
		 }
	
		opt = new BitmapFactory.Options();
		// Fresh options clear inJustDecodeBounds. RGB_565 stores 2 bytes per pixel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565 ;
		opt.inSampleSize = inSampleSize ;
	
		//缩放后的bitmap，真正要用的bitmap
	
		Bitmap scaledBitamp = BitmapFactory.decodeFile(path, opt);
		if (null == scaledBitamp)
			return null;
		
		int scaledWidth = scaledBitamp.getWidth();
		int scaledHeight= scaledBitamp.getHeight();
	
		float ratio =  (float)scaledWidth / (float)scaledHeight;
		float screenratio =   (float) mItemwidth /  mItemHerght;
	
		int resultantWidth = ratio>=screenratio ? mItemwidth : mItemHerght;
		int resultantHeight = ratio>=screenratio ? mItemwidth : mItemHerght;
	
		//图片矩阵
		
		Matrix matrix =  new Matrix();

		// With an identity Matrix over the whole area, the result keeps the sampled decode's pixel
		// size.
		Bitmap result =  Bitmap.createBitmap(scaledBitamp,0, 0, scaledWidth, scaledHeight, matrix, true);

	      return result;


	}
	

	
	/**
	 * Pages are the prebuilt views in m_listViews, and each view is its own key object.
	 */
	private class AdapterViewPager extends PagerAdapter
	{
		/**
		 * Set in notifyDataSetChanged to the page count; getItemPosition spends it one call at a
		 * time.
		 */
		private int mChildCount = 0;

		@Override
		public void destroyItem(View container, int position, Object object) 
		{   
			Log.d(TAG, "destroyItem() = " + position +", count =" + getCount());
			// After a page is removed, the old last position equals the new count; that call
			// returns early. Example: 3 pages down to 2 gives a destroy at position 2.
			if (position == getCount())
				return;

			((ViewPager) container).removeView((View) m_listViews.get(position));  
		}

		@Override
		public int getCount() 
		{
			return m_listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(m_listViews.get(position), 0);// 这个View必须执行
			
			return m_listViews.get(position);
		}
		@Override
		public void notifyDataSetChanged()
		{
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		@Override
		public int getItemPosition(Object object)
		{
			// For the first mChildCount calls after a notify it returns POSITION_NONE, making the
			// pager drop and rebuild each page; later calls use the default.
			if (mChildCount > 0)
			{
				mChildCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		@Override
		public void startUpdate(View container)
		{
			
		}
		@Override
		public void finishUpdate(View container)
		{
		
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}
		@Override
		public Parcelable saveState()
		{
			return null;
		}
	}

	private int m_nCorrentPage = 0;
	
	View.OnClickListener m_clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_back:
					finish();
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					break;
				case R.id.btn_del:
					Log.d(TAG, "f m_listViews = " + m_listViews.size() + ", " +
							"m_nCorrentPage = "  + m_nCorrentPage);
					// The file is deleted before the path and view at the same index are removed,
					// keeping the two lists aligned.
					deleteFoder( new File(m_arrayPaths.get(m_nCorrentPage)));
					m_arrayPaths.remove(m_nCorrentPage);
					m_listViews.remove(m_nCorrentPage);
					if (m_listViews.size() > 0) { 
						// A fresh adapter replaces the old one and the pager restarts at its first
						// page, so the index is reset to 0 to match.
						m_ViewPager.removeAllViews();
						AdapterViewPager lmViewPageradapter = new AdapterViewPager();  
						m_ViewPager.setAdapter(lmViewPageradapter);
						m_nCorrentPage = 0;
					} else {
						finish();
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					}
					Log.d(TAG, "m_listViews = " + m_listViews.size() + ", " +
									"m_nCorrentPage = " + m_nCorrentPage);
					break;
				case R.id.btn_share:
					String strPath = m_arrayPaths.get(m_nCorrentPage);
					Log.d(TAG, "strPath = " + strPath);
					sendWxPic(strPath);
					break;
				default:
					break;
			}
		}
		};
	
	/**
	 * Files are deleted directly; for a directory each child is removed first, recursively, so the
	 * final delete runs on an emptied directory. Returns true when nothing exists at the path, and
	 * false when the final delete fails.
	 */
	public static boolean deleteFoder(File dir)
	{
		if(dir.exists()){
			if(dir.isFile()){
				dir.delete();
			}else if(dir.isDirectory()){
				File[] files = dir.listFiles();
				if(files != null)
					for(int i=0;i<files.length;i++)
						deleteFoder(files[i]);
			}

			if (!dir.delete()) {
				return false;
			}
		}else{
			return true;
		}
		return true;
	}

	 /**
	 * 分享图片
	 * @param path 图片路径
	 */
	public void sendWxPic(String path )
	{
		//1、注册微信API
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		//初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject();
		//填写图片路径
		imgObj.setImagePath(path);
		//2、初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		//3、 缩放bitmap，生成一个很小的缩略图
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (null == bmp)
			return;

		// Always 176 by 144 whatever the source aspect; the full bitmap is recycled once the
		// thumbnail exists.
		Bitmap thump = Bitmap.createScaledBitmap(bmp, 176, 144, true);
		bmp.recycle();
		//4、填写缩略图参数,压缩bmp，不能超过100K
		byte[] bmpData = compressImage(thump);
		msg.thumbData = bmpData;
		thump.recycle();
		//5、构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		//6、分享
		wxapi.sendReq(req);
		wxapi.unregisterApp();
		return;
	}


	private byte[] compressImage(Bitmap bitmap)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		int size = 100;
		// Each pass encodes at the current quality before lowering it, so the first retry still
		// uses 100 and the next uses 90. The loop stops once the whole-kilobyte size is at most
		// 100.
		while (output.toByteArray().length / 1024 > 100) {
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, size, output);
			size -= 10;
		}
		return output.toByteArray();
	}
}
