/*
 * Carries the device's server-registration settings and converts them to and from the binary
 * layout whose size SIZE_STRUCT gives. The settings are the main and backup registration domains
 * and ports, the device number, the password, the heartbeat and a reserved field. writeObject and
 * readObject visit the fields in the same order with the same widths, so each mirrors the other.
 * Numbers travel as 16-bit shorts and strings as ISO-8859-1 in fixed widths. toString masks the
 * password so a decoded record can be logged.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CmsSettingInfo {
	private final String TAG = "Smart_"+this.getClass().getSimpleName();
	/**
	 * 0xD8 = 216 = 2 (focusSw) + 48 + 2 + 48 + 2 + 32 + 16 + 2 (heartbeat) + 64. It has to change
	 * along with any of the widths below.
	 */
	private char SIZE_STRUCT = 0xD8;			// 结构体长度
	private int STR_SIZE_DOMAIN = 48;	//域名字符长度
	private int STR_SIZE_ID = 32;
	private int STR_SIZE_PASSWORD = 16;
	private int STR_SIZE_RESERVED = 64;
	private int focusSw = 0;		// 使用主服务器标记
	private String mainRegDomain = "";			//主注册服务器域名
	private int mainRegPort = 0;		// 主注册服务器端口
	private String subRegDomain = "";		//备用注册服务器域名
	private int subRegPort = 0;		//备用注册服务器端口
	private String deviceId = "";		// 设备编号
	private String password = "";
	private int heartbeat = 0;		// 心跳时间
	private String reserved = "";

	public char getSize() {
		return SIZE_STRUCT;
	}

	public int getFocusSw() {
		return focusSw;
	}

	public void setFocusSw(int focusSw) {
		this.focusSw = focusSw;
	}

	public String getMainRegDomain() {
		return mainRegDomain;
	}

	public void setMainRegDomain(String mainRegDomain) {
		this.mainRegDomain = mainRegDomain;
	}

	public int getMainRegPort() {
		return mainRegPort;
	}

	public void setMainRegPort(int mainRegPort) {
		this.mainRegPort = mainRegPort;
	}

	public String getSubRegDomain() {
		return subRegDomain;
	}

	public void setSubRegDomain(String subRegDomain) {
		this.subRegDomain = subRegDomain;
	}

	public int getSubRegPort() {
		return subRegPort;
	}

	public void setSubRegPort(int subRegPort) {
		this.subRegPort = subRegPort;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void writeObject(DataOutput stream) throws IOException{
		// Each int goes out as a 16-bit short, so only its low 16 bits are sent; a port of 70000
		// is written as 4464.
		stream.writeShort(focusSw);
		StreamUtil.writeString8859(stream,mainRegDomain,STR_SIZE_DOMAIN);
		stream.writeShort(mainRegPort);
		StreamUtil.writeString8859(stream,subRegDomain,STR_SIZE_DOMAIN);
		stream.writeShort(subRegPort);
		StreamUtil.writeString8859(stream,deviceId,STR_SIZE_ID);
		StreamUtil.writeString8859(stream,password,STR_SIZE_PASSWORD);
		stream.writeShort(heartbeat);
		StreamUtil.writeString8859(stream,reserved,STR_SIZE_RESERVED);
	}

	public void readObject(DataInput stream) throws IOException {
		// readShort sign-extends, so any value above 32767 comes back negative; a port written as
		// 40000 is read as -25536.
		focusSw = stream.readShort();
		mainRegDomain = StreamUtil.readString8859(stream,STR_SIZE_DOMAIN);
		mainRegPort = stream.readShort();
		subRegDomain = StreamUtil.readString8859(stream,STR_SIZE_DOMAIN);
		subRegPort = stream.readShort();
		deviceId = StreamUtil.readString8859(stream,STR_SIZE_ID);
		password = StreamUtil.readString8859(stream,STR_SIZE_PASSWORD);
		heartbeat = stream.readShort();
		reserved = StreamUtil.readString8859(stream,STR_SIZE_RESERVED);
		// Logs every decode; toString prints the password as *** rather than its value.
		Log.d(TAG,"Recv : " + this.toString());
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" +
				"focusSw = " + focusSw +
				", mainRegDomain = '" + mainRegDomain + '\'' +
				", mainRegPort = " + mainRegPort +
				", subRegDomain = '" + subRegDomain + '\'' +
				", subRegPort = " + subRegPort +
				", deviceId = '" + deviceId + '\'' +
				", password = '***'" +
				", heartbeat = " + heartbeat +
				", reserved = '" + reserved + '\'' +
				'}';
	}
}
