/*
 * Shows a swipeable full-screen gallery of local image files whose paths arrive in the launching
 * Intent as IMAGE_PATH, opening at IMAGE_POSITION. The activity keeps its own path list m_data,
 * and ImageAdapter keeps a copy that it draws pages from; a delete removes the same index from
 * both so they stay aligned. m_nCorrentPage, kept current by the page listener, picks the file
 * that delete and share act on. Leaving by the back button or key returns the remaining path list
 * to the caller as the result.
 */
package com.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.MaApplication;
import com.android.ButtonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bratato.R;
import com.tech.custom.CustomDialog;
import com.tech.custom.HackyViewPager;
import com.tech.util.FileUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.util.UiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MaImagePageViewActivity extends MaBaseActivity {

	private final String TAG = "Smart_" +  this.getClass().getSimpleName();

	private HackyViewPager m_ViewPager ;
	/**
	 * Replaced in onCreate by the Intent's list; this is the list handed back in backToAcitivity,
	 * so each deletion must be applied here as well as in the adapter.
	 */
	private ArrayList<String> m_data = new ArrayList<String>(); // 图片路径

	private ImageAdapter m_adapter;
	private Button mBtnShare;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_image_pageview);
		Log.d(TAG, "onCreate()");

		ButtonUtil.setButtonListener(this, R.id.btn_back, m_clickListener);
		ButtonUtil.setButtonListener(this, R.id.btn_del, m_clickListener);
		mBtnShare = ButtonUtil.setButtonListener(this, R.id.btn_share, m_clickListener);
		// When isHadWeixinFunc() is false the share button is gone, so sendWxPic is only reached
		// through the button when it returns true.
		if (!MaApplication.isHadWeixinFunc()) {
			mBtnShare.setVisibility(View.GONE);
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_image);
		m_ViewPager = new HackyViewPager(this);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		m_ViewPager.setLayoutParams(lllp);

		m_adapter =  new ImageAdapter(this);

		Intent intent = getIntent();
		// If the extra is missing, m_data becomes null; addAll then catches the failure and the
		// pager shows no pages.
		m_data = intent.getStringArrayListExtra("IMAGE_PATH");
		// Recorded here as well as on the pager because share and delete read m_nCorrentPage
		// directly rather than asking the pager.
		m_nCorrentPage = intent.getIntExtra("IMAGE_POSITION", 0);
		m_adapter.addAll(m_data);
		m_ViewPager.setAdapter(m_adapter);
		m_ViewPager.setCurrentItem(m_nCorrentPage);

		m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            	
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	
            }
            
            @Override
            public void onPageSelected(int arg0) {
            	m_nCorrentPage = arg0;
            	Log.d(TAG,"m_nCorrentPage = " + m_nCorrentPage);
            }
            
        });

		layout.addView(m_ViewPager);
	}

	/**
	 * Static, so it holds no reference to the activity beyond the inflater. Each page view is
	 * tagged with its path, which getItemPosition uses to find the page again after the list
	 * changes.
	 */
	private static class ImageAdapter extends PagerAdapter {
        private ArrayList<String> data = new ArrayList<String>();
        private DisplayImageOptions options;
        private LayoutInflater inflater;
        ImageAdapter(Context context) {
        	this.inflater = LayoutInflater.from(context);
        	// Empty URIs and failed loads show image_default, the view is cleared before each
        	// load, files are cached on disk, and RGB_565 uses 2 bytes per pixel instead of 4 for
        	// ARGB_8888.
        	options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_default)
            .showImageOnFail(R.drawable.image_default)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
        }

        /**
         * Contents are replaced, not appended. With a null list the clear succeeds and addAll
         * throws, which is caught, leaving the adapter empty; the pager is notified in every case.
         */
        public void addAll(ArrayList<String> list) {
        	try {
        		data.clear();
        		data.addAll(list);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}

            notifyDataSetChanged();
        }

        /**
         * An index at or past the end is ignored. A negative one throws inside the try and is
         * caught. The notify call makes the pager re-ask getItemPosition for every live page.
         */
        public void deleteItem(int index) {
        	try {
        		if (index < data.size()) {
        			data.remove(index);
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Not attached on inflation because the view is added to the container explicitly
            // below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            imageLayout.setTag(data.get(position));
            ImageLoader.getInstance().displayImage("file://" + data.get(position), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            container.addView(imageLayout, 0);
            return imageLayout;
        }
        @Override
        public int getItemPosition(Object object) {
        	// 数据集变化时调用：按View标签中的图片路径查找位置，找不到则返回POSITION_NONE，表示该页已删除
        	View ob = (View) object;
        	// Example: pages tagged a, b and c with item 1 deleted leave data [a, c]; b is not
        	// found and its page is destroyed, while c reports 1 and moves left. With duplicate
        	// paths, indexOf returns the first match.
        	int index = data.indexOf(ob.getTag());
        	return index == -1 ? POSITION_NONE : index;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	container.removeView((View) object);
        }
        /**
         * No adapter state is saved, so after recreation the pages come only from the Intent in
         * onCreate.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
        	return null;
        }
	}

	private int m_nCorrentPage = 0;

	View.OnClickListener m_clickListener = new View.OnClickListener() {

		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_back:
				backToAcitivity();
				break;
			case R.id.btn_del:
				showDeleteDialog();
				break;
			case R.id.btn_share:
				// Shares the file of the page last reported by onPageSelected or set from the
				// Intent.
				String strPath = m_data.get(m_nCorrentPage);
				Log.d(TAG, "strPath = " + strPath);
				sendWxPic(strPath);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key acts, since repeats have a non-zero count. false is
		// returned for every key, so the event is reported as unhandled even after the result is
		// set.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			backToAcitivity();
		}
		return false;
	}

	
	/**
	 * Lists change only after the file delete reports success; on failure a toast is shown and
	 * both lists stay as they were.
	 */
	private void showDeleteDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.all_tips);
		builder.setMessage(getString(R.string.image_switch_delete));
		builder.setPositiveButton(R.string.all_decided,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						Log.d(TAG, "f m_listViews = " + m_data.size() + ", " +
								"m_nCorrentPage = " + m_nCorrentPage + " path:" + m_data.get(m_nCorrentPage));
						if (FileUtil.deleteFile(new File(m_data.get(m_nCorrentPage)))) {
							// Removing the same index from m_data and the adapter keeps both lists
							// aligned page for page.
							m_data.remove(m_nCorrentPage);
							if (m_data.size() > 0) {
								m_adapter.deleteItem(m_nCorrentPage);
							} else {
								// The last image is gone, so the screen closes and returns an
								// empty list.
								backToAcitivity();
							}
						} else {
							UiUtil.showToastTips(R.string.all_ctrl_fail);
						}
					}
				});

		builder.setNegativeButton(R.string.all_cancel,
				new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Returns m_data, minus any deleted paths, under the same IMAGE_PATH key used for input, with
	 * RESULT_OK.
	 */
	private void backToAcitivity() {
		Intent intent = new Intent();
		intent.putExtra("IMAGE_PATH", m_data);
		setResult(RESULT_OK, intent);
		finish();
		// Set right after finish so the exit uses the slide animations.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * 分享图片
	 * @param path 图片路径
	 */
	public void sendWxPic( String path )
	{
		//1、注册微信API
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// The API is registered before sending and unregistered right after, so each share is
		// self-contained.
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
		// A file that cannot be decoded ends the share without sending anything.
		if (null == bmp)
			return;

		// Always 176 by 144 whatever the source aspect, so images of other shapes are stretched;
		// true enables filtering.
		Bitmap thump = Bitmap.createScaledBitmap(bmp, 176, 144, true);
		// Only the thumbnail is needed from here on, so the full decode is released at once.
		bmp.recycle();
		//4、填写缩略图参数,压缩bmp，不能超过32K
		byte[] bmpData = compressImage(thump);
		msg.thumbData = bmpData;
		// Released after compressImage has written its pixels out as JPEG bytes.
		thump.recycle();
		//5、构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as text, serves as this request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		//6、分享
		wxapi.sendReq(req);
		wxapi.unregisterApp();
		return;
	}

	/**
	 * 压缩图片分享功能
	 */
	private byte[] compressImage(Bitmap bitmap)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		int size = 100;
		// Quality starts at 100 and falls by 10 while the size in whole kilobytes is above 32.
		// Integer division means 33791 bytes counts as 32 KB and is accepted; 40 KB at quality 100
		// triggers a retry at 90.
		while (output.toByteArray().length / 1024 > 32) {
			output.reset();
			size -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, size, output);
		}
		return output.toByteArray();
	}

}
