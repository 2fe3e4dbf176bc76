package com.tech.util;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * FTP upload of alarm pictures and videos (over Apache commons-net).
 */
public class FtpManager
{
	public interface TransforEventListener
	{
		/** s64Send of s64Size bytes have been sent. */
		void update(long s64Send, long s64Size);
	}

	private static final int BUFFER_SIZE = 8192;

	private FTPClient m_ftpClient = new FTPClient();
	private TransforEventListener m_listener;

	public void setTransforEventListener(TransforEventListener listener)
	{
		m_listener = listener;
	}

	public void connect(String strHost, int s32Port) throws SocketException, IOException
	{
		m_ftpClient.setControlEncoding("UTF-8");
		m_ftpClient.connect(strHost, s32Port);
		if (!FTPReply.isPositiveCompletion(m_ftpClient.getReplyCode()))
		{
			String strReply = m_ftpClient.getReplyString();
			m_ftpClient.disconnect();
			throw new IOException("FTP server refused connection: " + strReply);
		}
	}

	public void connect(String strHost, int s32Port, String strUser, String strPwd) throws SocketException, IOException
	{
		connect(strHost, s32Port);
		login(strUser, strPwd);
	}

	public void login(String strUser, String strPwd) throws SocketException, IOException
	{
		if (!m_ftpClient.login(strUser, strPwd))
		{
			String strReply = m_ftpClient.getReplyString();
			close();
			throw new IOException("FTP login failed: " + strReply);
		}
		m_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		m_ftpClient.enterLocalPassiveMode();
	}

	/**
	 * Uploads a local file as strRemoteDir/strRemoteName (the folder is made if missing), reporting the progress
	 * to the listener; bIsClose ends the session afterwards.
	 */
	public void sendFile(String strLocalPath, String strRemoteDir, String strRemoteName, boolean bIsClose) throws SocketException, IOException
	{
		try
		{
			if (!m_ftpClient.changeWorkingDirectory(strRemoteDir))
			{
				if (!m_ftpClient.makeDirectory(strRemoteDir) || !m_ftpClient.changeWorkingDirectory(strRemoteDir))
				{
					throw new IOException("FTP cannot open folder " + strRemoteDir + ": " + m_ftpClient.getReplyString());
				}
			}

			File file = new File(strLocalPath);
			long s64Size = file.length();
			InputStream is = new FileInputStream(file);
			try
			{
				OutputStream os = m_ftpClient.storeFileStream(strRemoteName);
				if (os == null)
				{
					throw new IOException("FTP cannot store " + strRemoteName + ": " + m_ftpClient.getReplyString());
				}
				try
				{
					byte[] buffer = new byte[BUFFER_SIZE];
					long s64Send = 0;
					int s32Read;
					while ((s32Read = is.read(buffer)) != -1)
					{
						os.write(buffer, 0, s32Read);
						s64Send += s32Read;
						if (m_listener != null)
						{
							m_listener.update(s64Send, s64Size);
						}
					}
				}
				finally
				{
					os.close();
				}
			}
			finally
			{
				is.close();
			}
			if (!m_ftpClient.completePendingCommand())
			{
				throw new IOException("FTP upload of " + strRemoteName + " failed: " + m_ftpClient.getReplyString());
			}
		}
		finally
		{
			if (bIsClose)
			{
				close();
			}
		}
	}

	private void close()
	{
		try
		{
			if (m_ftpClient.isConnected())
			{
				m_ftpClient.logout();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				m_ftpClient.disconnect();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
