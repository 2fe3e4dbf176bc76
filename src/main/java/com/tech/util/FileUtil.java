package com.tech.util;

import com.MaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
	public static boolean deleteFile(File file)
	{
		return file.delete();
	}

	/**
	 * Folder of the local (recorded / downloaded) videos.
	 */
	public static String getLocalVideoPath()
	{
		return MaApplication.getLocalVideoPath();
	}

	public static void writeBytesToFile(File file, byte[] data) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		try
		{
			fos.write(data);
		}
		finally
		{
			fos.close();
		}
	}
}
