package com.tech.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class BitmapUtil
{
	/**
	 * Decodes an image file, scaled down by a power of two as long as it stays at least s32Width x s32Height.
	 */
	public static Bitmap getBitmapFromFile(File file, int s32Width, int s32Height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);

		int s32SampleSize = 1;
		while (options.outWidth / (s32SampleSize * 2) >= s32Width && options.outHeight / (s32SampleSize * 2) >= s32Height)
		{
			s32SampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = s32SampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * File path of an image uri (a file uri, or a content uri of the media store).
	 */
	public static String getPath(Context context, Uri uri)
	{
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
		{
			return uri.getPath();
		}

		String strPath = null;
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				strPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return strPath;
	}
}
