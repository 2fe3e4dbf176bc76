/*
 * Reads an FTP server record from a DataInput in a fixed order: a 128-byte IP text, the upload and
 * download ports as ints, a 64-byte login name, a 64-byte password, and 128 trailing bytes kept
 * raw in szTmp. The text fields are decoded with StreamUtil.readStringGbk and trimmed into the
 * String fields. The byte arrays strIP, szLoginName and szPwd are not filled by readObject and
 * change only through their setters.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructFtpServerInfo {
	byte[] strIP = new byte[128];
	String ip = "";
	int dwUpPort;
	int dwDownPort;
	byte[] szLoginName = new byte[64];
	String loginnnameString;
	byte[] szPwd = new byte[64];
	String pwd;
	byte[] szTmp = new byte[128];

	public void readObject(final DataInput input) throws IOException {
		// trim removes leading and trailing characters at or below space, which includes any NUL
		// fill left in the decoded text.
		ip = StreamUtil.readStringGbk(input, 128).trim();
		Log.e("StructFtpServerInfo", "ip:"+ip);
		dwUpPort = input.readInt();
		Log.e("StructFtpServerInfo", "dwUpPort:"+dwUpPort);
		dwDownPort = input.readInt();
		loginnnameString = StreamUtil.readStringGbk(input, 64).trim();
		Log.e("StructFtpServerInfo", "loginnnameString:"+loginnnameString);
		pwd = StreamUtil.readStringGbk(input, 64).trim();
		// the password itself is never written to the log
		Log.e("StructFtpServerInfo", "pwd:***");
		// The trailing 128 bytes are consumed even though they are only stored raw, so the input
		// ends up positioned after the whole record.
		for (int i = 0; i < 128; i++) {
			szTmp[i] = input.readByte();
		}
		Log.d("SWITCHDAYSCHEDULE", "Recv : " + this.toString());
	}

	public byte[] getStrIP() {
		return strIP;
	}

	public void setStrIP(byte[] strIP) {
		this.strIP = strIP;
	}

	public int getDwUpPort() {
		return dwUpPort;
	}

	public void setDwUpPort(int dwUpPort) {
		this.dwUpPort = dwUpPort;
	}

	public int getDwDownPort() {
		return dwDownPort;
	}

	public void setDwDownPort(int dwDownPort) {
		this.dwDownPort = dwDownPort;
	}

	public byte[] getSzLoginName() {
		return szLoginName;
	}

	public void setSzLoginName(byte[] szLoginName) {
		this.szLoginName = szLoginName;
	}

	public byte[] getSzPwd() {
		return szPwd;
	}

	public void setSzPwd(byte[] szPwd) {
		this.szPwd = szPwd;
	}

	public byte[] getSzTmp() {
		return szTmp;
	}

	public void setSzTmp(byte[] szTmp) {
		this.szTmp = szTmp;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLoginnnameString() {
		return loginnnameString;
	}

	public void setLoginnnameString(String loginnnameString) {
		this.loginnnameString = loginnnameString;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
