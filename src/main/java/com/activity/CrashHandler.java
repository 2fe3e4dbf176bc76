package com.activity;

import android.content.Context;
import android.util.Log;

import com.MaApplication;
import com.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash collect: logs an uncaught exception (logcat and a file in the logs folder), then hands it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private static CrashHandler m_instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler m_defaultHandler;
	private Context m_context;

	private CrashHandler()
	{
	}

	public static CrashHandler getInstance()
	{
		return m_instance;
	}

	public void init(Context context)
	{
		m_context = context.getApplicationContext();
		// init may run again in the same process (a new Application): keep the handler from before the first
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
		{
			m_defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		String strTime = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
		String strLog = "Crash " + strTime + " in thread " + thread.getName() + " (" + m_context.getPackageName() + ")\n"
				+ Log.getStackTraceString(ex);
		LogUtil.e(strLog);

		FileWriter writer = null;
		try
		{
			writer = new FileWriter(new File(MaApplication.getLogsPath(), "crash-" + strTime + ".log"));
			writer.write(strLog);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		if (m_defaultHandler != null)
		{
			m_defaultHandler.uncaughtException(thread, ex);
		}
	}
}
