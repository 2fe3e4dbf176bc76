/*
 * Lets the user crop an image at a fixed aspect ratio, rotate it in 90-degree steps, and return
 * the crop to the caller as a PNG file path. onCreate reads the image path or URI and the ratio
 * from the intent extras and loads a scaled bitmap through BitmapUtil. Save writes the cropped
 * bitmap to a timestamped file under the app's temp path and returns that path as the "data" extra
 * with RESULT_OK. Cancel closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.MaApplication;
import com.android.ButtonUtil;
import com.edmodo.cropper.CropImageView;
import com.bratato.R;
import com.tech.util.BitmapUtil;
import com.tech.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MaCropImageActivity extends	MaBaseActivity
{
	private static final int	ROTATE_NINETY_DEGREES	= 90;
	private CropImageView		mCropImageView;
	private ImageButton			mBtnCancel, mBtnSave, mBtnRotate;
	private String				mImagePath;
	private int					mAspectRatioX;
	private int					mAspectRatioY;
	private Uri					mImageUri;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_ma_crop_layout);

		mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
		Intent intent = getIntent();
		mImageUri = (Uri) intent.getParcelableExtra("INTENT_IMAGE_URI");
		mImagePath = intent.getStringExtra("INTENT_IMAGE_PATH");

		// Both ratio parts default to 0 when the caller omits them, and that pair is passed to the
		// view unchanged.
		mAspectRatioX = intent.getIntExtra("INTENT_CROP_X", 0);
		mAspectRatioY = intent.getIntExtra("INTENT_CROP_Y", 0);
		mCropImageView.setFixedAspectRatio(true);
		mCropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		// A file path takes priority over a URI. With neither extra, no bitmap is set and the view
		// stays empty.
		if (null != mImagePath)
		{
			mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(mImagePath), 144, 176));
		}
		else if(null != mImageUri)
		{
			// The URI is first resolved to a filesystem path, so it must point at content
			// BitmapUtil.getPath can map to a file.
			mCropImageView.setImageBitmap(BitmapUtil.getBitmapFromFile(new File(BitmapUtil.getPath(this, mImageUri)), 144, 176));
		}
		ButtonUtil.setButtonListener(this, R.id.btn_cancel, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_save, m_listener);
		ButtonUtil.setButtonListener(this, R.id.btn_rotate, m_listener);
	}

	View.OnClickListener	m_listener	= new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												switch (v.getId())
												{
													case R.id.btn_cancel:
													{
														// Marks the inherited finished flag before finish(),
														// so base-class code can tell the close was
														// requested by the user.
														m_bIsActivityFinished = true;
														finish();
														MaCropImageActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
														break;
													}
													case R.id.btn_rotate:
													{
														// Each tap adds another 90 degrees; four taps return
														// the image to its start position.
														mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
														break;
													}
													case R.id.btn_save:
													{
														try
														{
															// 裁剪结果保存为临时 PNG 文件，并返回其路径
															String tmpPath = MaApplication.getTmpPath() + File.separator + System.currentTimeMillis() + ".png";
															ByteArrayOutputStream bos = new ByteArrayOutputStream();
															// PNG is lossless, so the quality argument of 0 is
															// ignored and the full crop is kept.
															mCropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 0, bos);
															FileUtil.writeBytesToFile(new File(tmpPath), bos.toByteArray());
															Intent intent = new Intent();
															// The extra holds a file path string, not bitmap
															// data; the caller must read the file itself.
															intent.putExtra("data", tmpPath);
															setResult(RESULT_OK, intent);
															// On any exception the catch leaves the activity
															// open with no result set.
															finish();
														}
														catch (Exception e)
														{
														}
														break;
													}
												}
											}
										};
}
