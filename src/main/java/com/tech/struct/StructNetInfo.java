/*
 * Holds network connection settings and serializes them as a fixed-layout record that follows the
 * C struct quoted below. getByteArrayOutputStream writes into a fresh byte buffer and returns it,
 * while writeObject appends the same field sequence to a caller's stream; both log the toString
 * text, which masks the password. Fields are plain values with defaults, changed through
 * accessors.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructNetInfo {
	
	/**
	 * Values for type; the default of 1 matches TYPE_CMS.
	 */
	public static final int TYPE_LOCAL = 0;
	public static final int TYPE_CMS = 1;

	public static final int ERROR_NO = 0;         
	public static final int ERROR_NET = -10;           // IP无法连接
	public static final int ERROR_DATE = -3;           // 数据错误
	public static final int ERROR_USER = 117;         // 用户名错误
	public static final int ERROR_PASSWORD=112;      // 密码错误
	
	
	private final String TAG = "Struct_" + this.getClass().getSimpleName();
	// typedef struct
	// {
	// 	BYTE u8Name[STR_LEN_LIB_PATH];        	// 登录用户名
	// 	BYTE u8Domain[STR_LEN_128];				// 域名
	// 	int 	u32Port;						// 端口
	// 	BYTE u8Id[STR_LEN_32];			   			// 用户
	// 	BYTE u8Psw[STR_LEN_16];          	// 密码
	// 	BYTE u8DID[STR_LEN_32];				// DID
	// 	BYTE u8UUID[STR_LEN_ID];				// UUID
	// 	BYTE u8Ch;							// 通道
	// 	BYTE u8Type;						// 0-本地  1-CMS
	// 	BYTE u8Reserved;
	// }STRUCT_NET_INFO;                    // 网络连接设置

	private int STR_SIZE_NAME = 64;
	private int STR_SIZE_DOMAIN = 128;
	private int STR_SIZE_ID = 32;
	private int STR_SIZE_PSW = 16;
	private int STR_SIZE_DID = 32;
	private int STR_SIZE_UUID = 16;

	
	private String name = "IPC";
	private String domain = "203.0.113.10";
	private int port = 8000;
	private String id = "";
	private String psw = "";
	private String did = "";
	private String uuid = "";
	/**
	 * ch and type are chars but go out as single bytes, because DataOutput.write(int) keeps only
	 * the low eight bits.
	 */
	private char ch = 0;
	private char type = 1;
	
		
	public StructNetInfo(){
	}
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDomain() {
		return domain;
	}


	public void setDomain(String domain) {
		this.domain = domain;
	}


	public int getPort() {
		return port;
	}


	public void setPort(int port) {
		this.port = port;
	}


	public int getCh() {
		return ch;
	}


	/**
	 * The int is cast to a 16-bit char and writing keeps only the low byte, so setCh(300) stores
	 * 300 but sends 44.
	 */
	public void setCh(int ch) {
		this.ch = (char)ch;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getPsw() {
		return psw;
	}


	public void setPsw(String psw) {
		this.psw = psw;
	}


	public String getDid() {
		return did;
	}


	public void setDid(String did) {
		this.did = did;
	}


	public String getUuid() {
		return uuid;
	}


	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public int getType() {
		return type;
	}


	/**
	 * The long is narrowed to a char, keeping its low 16 bits; only the low 8 of those reach the
	 * stream.
	 */
	public void setType(long type) {
		this.type = (char)type;
	}


	public String getTAG() {
		return TAG;
	}

	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput os = new ReverseDataOutput(new DataOutputStream(baos));

		// Name and domain go through StreamUtil.writeString while id, psw, did and uuid go through
		// writeString8859, so their encodings can differ. This order must match writeObject and
		// the receiver's layout.
		StreamUtil.writeString(os, this.name, STR_SIZE_NAME);
		StreamUtil.writeString(os, this.domain, STR_SIZE_DOMAIN);
		os.writeInt(this.port);
		StreamUtil.writeString8859(os, this.id, STR_SIZE_ID);
		StreamUtil.writeString8859(os, this.psw, STR_SIZE_PSW);
		StreamUtil.writeString8859(os, this.did, STR_SIZE_DID);
		StreamUtil.writeString8859(os, this.uuid, STR_SIZE_UUID);
		os.write(this.ch);
		os.write(this.type);
		
		Log.d(TAG, "Send : "+ toString());
		
		return baos;
	}

	/**
	 * Same field sequence as getByteArrayOutputStream, written to the caller's stream without a
	 * buffer of its own, so any layout change has to be made in both.
	 */
	public void writeObject(DataOutput os) throws IOException {

		StreamUtil.writeString(os, this.name, STR_SIZE_NAME);
		StreamUtil.writeString(os, this.domain, STR_SIZE_DOMAIN);
		os.writeInt(this.port);
		StreamUtil.writeString8859(os, this.id, STR_SIZE_ID);
		StreamUtil.writeString8859(os, this.psw, STR_SIZE_PSW);
		StreamUtil.writeString8859(os, this.did, STR_SIZE_DID);
		StreamUtil.writeString8859(os, this.uuid, STR_SIZE_UUID);
		os.write(this.ch);
		os.write(this.type);
		
		Log.d(TAG, "Send : "+ toString());
	}

	// the password is masked because this text is written to the log
	@Override
	public String toString() {	
		return "{"
			    + "name " + " = " + "'" + name  + "'"
			    + ", domain " + " = " + "'" + domain  + "'"
			    + ", port" + " = " + port 
			    + ", id" + " = " + "'" +  id + "'"
			    + ", psw" + " = " + "'" +  "***" + "'"
			    + ", did" + " = " + "'" +  did + "'"
			    + ", uuid" + " = " + "'" +  uuid + "'"
			    + ", ch" + " = " + (int)ch
			    + ", type" + " = " + (int)type
				+ "}";
	}	

	/**
	 * The sum of the written widths: 64 + 128 + 4 for port + 32 + 16 + 32 + 16 + 1 for ch + 1 for
	 * type = 294, counting each string at exactly its width.
	 */
	public static int getSize() {
		return 294;
	}
}
