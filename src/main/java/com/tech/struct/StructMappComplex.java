/*
 * Encodes and decodes a command message whose body depends on cmd: an int cmd and an int ret
 * header, then a command-specific body. getByteArrayOutputStream writes the header and then either
 * the motion body, when cmd is MAPP_COMPLEX_CMD_SET_MOTION, or the au8 text. readObject reads the
 * header and parses a body only for the learn-wireless-code and wireless-alive commands, into
 * sub-objects built once in the constructor. The inner classes follow the C struct layouts quoted
 * in their comments, field by field, and log with the outer class's TAG.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.io.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructMappComplex extends StructBase {

	public static int MAPP_COMPLEX_CMD_GET_WIRELESS_SIREN	=	1;
	public static int MAPP_COMPLEX_CMD_SET_WIRELESS_SIREN	=	2;
	/**
	 * Has no initializer, so it holds the default value 0.
	 */
	public static int MAPP_COMPLEX_CMD_GET_CONFIG;
	public static int MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE	=	3;
	public static int MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE	=	4;
	public static int MAPP_COMPLEX_CMD_SET_MOTION		=	5;
	
	private final String TAG = "Struct_" + this.getClass().getSimpleName();
	/**
	 * Width for the au8 body. The motion body's 4-byte enable plus its 4084 width, and the
	 * learn-code body's 32 + 4 + 4052, both also add up to 4088.
	 */
	private int STR_SIZE_AUTO = 4088;
	
	int cmd;				// 命令类型
	int ret;				// 错误码，PC用来传递操作结果，设备端不需要用到
	
	String au8 = "";
	
	StructMappComplexLearnWirelessCode mappComplexLearnWirelessCode = null;
	StructMappComplexAlive mappComplexAlive = null;
	StructMappComplexMotion mappComplexMotion = null;
	
	/**
	 * The sub-objects are created up front so readObject and setMotionEnable can use them in
	 * place; a null passed to one of the setters makes the matching command throw when it is read.
	 */
	public StructMappComplex(){
		mappComplexLearnWirelessCode = new StructMappComplexLearnWirelessCode();
		mappComplexAlive = new StructMappComplexAlive();
		mappComplexMotion = new StructMappComplexMotion();
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
	
	public StructMappComplexLearnWirelessCode getMappComplexLearnWirelessCode() {
		return mappComplexLearnWirelessCode;
	}

	public void setMappComplexLearnWirelessCode(
			StructMappComplexLearnWirelessCode mappComplexLearnWirelessCode) {
		this.mappComplexLearnWirelessCode = mappComplexLearnWirelessCode;
	}
	
	public StructMappComplexAlive getMappComplexAlive() {
		return mappComplexAlive;
	}

	public void setMappComplexAlive(StructMappComplexAlive mappComplexAlive) {
		this.mappComplexAlive = mappComplexAlive;
	}
	
	/**
	 * Reaches the wire only when cmd is MAPP_COMPLEX_CMD_SET_MOTION, because every other command
	 * sends au8 instead.
	 */
	public void setMotionEnable(int enable){
		mappComplexMotion.setEnable(enable);
	}

	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput os = new ReverseDataOutput(new DataOutputStream(baos));
		
		// The header of cmd then ret is always written, ahead of the command-specific body.
		os.writeInt(cmd);
		os.writeInt(ret);
		
		if (cmd == MAPP_COMPLEX_CMD_SET_MOTION) {
			mappComplexMotion.writeObject(os);
		} else {
			StreamUtil.writeStringGbk(os, au8, STR_SIZE_AUTO);
		}

		Log.d(TAG, "Set : " + toString());
		
		return baos;
	}

	/**
	 * Parses exactly like readObject(DataInput), after turning the bytes into a DataInput with the
	 * inherited getDataInput; the two bodies must be kept in step.
	 */
	public void readObject(byte[] data) throws IOException {
		DataInput is = getDataInput(data);
		cmd = is.readInt();
		ret = is.readInt();
		
		// For any other cmd only the 8-byte header is consumed, and the rest of the input is left
		// unread.
		if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
			mappComplexLearnWirelessCode.readObject(is);
		} else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
			mappComplexAlive.readObject(is);
		}
		
		Log.d(TAG, "Recv : " + toString());
	}

	public void readObject(DataInput is) throws IOException {
		cmd = is.readInt();
		ret = is.readInt();
		
		if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
			mappComplexLearnWirelessCode.readObject(is);
		} else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
			mappComplexAlive.readObject(is);
		}
		
		Log.d(TAG, "Recv : " + toString());
	}

	@Override
	public String toString() {
		String Cmd = "";
		if (cmd == MAPP_COMPLEX_CMD_LEARN_WIRELESS_CODE) {
			Cmd = mappComplexLearnWirelessCode.toString();
		} else if (cmd == MAPP_COMPLEX_CMD_GET_WIRELESS_ALIVE) {
			Cmd = mappComplexAlive.toString();
		}
		return this.getClass().getSimpleName()
		+ "{"
		+ "cmd = " + cmd
		+ ", ret = " + ret
		+ "," + Cmd
		+  "}, ";
	}
	
	/**
	 * One device record of the alive list, read field by field in the order of the C layout below.
	 */
	public class StructMappComplexSingleDevice{ //单个设备
//		typedef struct
//		{
//		    int  u32ZoneID[3];	      		//编码
//			BYTE u8IsAlive;       // 在线状态  0:不在线  1:在线
//			BYTE u8Name[STR_LEN_24];       // 名称
//			BYTE u8Type;          // 类型      返回ConfigWireless中的enDevType
//			BYTE u8State;         // 状态      alive buzz
//			BYTE u8Reserved[2];
//		}STRUCT_MAP_COMPLEX_SINGLE_DEVICE;

		private int STR_SIZE_ID = 3;
		private int STR_SIZE_NAME = 24;
		private int STR_SIZE_RESERVED = 2;
		
		int[] zoneID;
		byte isAlive;
		String zoneName = "";
		byte zoneType;
		byte zoneState;
		String reserved = "";
		
		
		public String getZoneID() {
			// Joins the three parts as zero-padded three-digit groups, so {12, 5, 300} gives
			// "012005300". A part above 999 gets more digits and breaks the nine-character form
			// that setZoneID expects. zoneID is assigned only in readObject, so the array is null
			// before the first read.
			return String.format("%03d%03d%03d", zoneID[0], zoneID[1], zoneID[2]);
		}
		public void setZoneID(String zoneID) {
			// Expects at least nine digit characters split 3/3/3, so "012005300" gives 12, 5 and
			// 300. A shorter string throws StringIndexOutOfBoundsException, and a non-digit throws
			// NumberFormatException.
			this.zoneID[0] = Integer.valueOf(zoneID.substring(0, 3));
			this.zoneID[1] = Integer.valueOf(zoneID.substring(3, 6));
			this.zoneID[2] = Integer.valueOf(zoneID.substring(6, 9));
		}
		public void setZoneName(String zoneName) {
			this.zoneName = zoneName;
		}
		public String getZoneName() {
			return zoneName;
		}
		public byte getZoneType() {
			return zoneType;
		}
		public void setZoneType(byte zoneType) {
			this.zoneType = zoneType;
		}
		public byte getZoneState() {
			return zoneState;
		}
		public void setZoneState(byte zoneState) {
			this.zoneState = zoneState;
		}
		public byte getIsAlive() {
			return isAlive;
		}
		public void setIsAlive(byte isAlive) {
			this.isAlive = isAlive;
		}

		public void readObject(DataInput is) throws IOException {
			// zoneID becomes the array StreamUtil.readByteToInt returns for STR_SIZE_ID parts;
			// this is the only place the array is set.
			zoneID = StreamUtil.readByteToInt(is, STR_SIZE_ID);
			isAlive = is.readByte();
			zoneName = StreamUtil.readStringGbk(is, STR_SIZE_NAME);
			zoneType = is.readByte();
			zoneState = is.readByte();
			reserved = StreamUtil.readStringGbk(is, STR_SIZE_RESERVED);
			
			Log.d(TAG, "Recv : " + toString());
		}
		
		/**
		 * Writes the same fields in the same order and widths that readObject reads, so the two
		 * must change together.
		 */
		public void writeObject(DataOutput os) throws IOException {
			StreamUtil.writeIntToByte(os, zoneID);
			os.write(isAlive);
			StreamUtil.writeStringGbk(os, zoneName, STR_SIZE_NAME);
			os.write(zoneType);
			os.write(zoneState);
			StreamUtil.writeStringGbk(os, reserved, STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			return this.getClass().getSimpleName()
					+ "{"
					+ "zoneID = " + String.format("'%03d%03d%03d'", zoneID[0], zoneID[1], zoneID[2])
					+ ", isAlive = " + isAlive
					+ ", zoneName = '" + zoneName + "'"
					+ ", zoneType = '" + zoneType + "'"
					+ ", zoneState = '" + zoneState + "'"
					+ ", reserved = '" + reserved + "'"
					+ "}, ";
		}
	}
	
	public class StructMappComplexAlive{ //无线设备在线列表
//		typedef struct
//		{
//			int u32Count;		//设备个数
//			int u32Reserved;
//			STRUCT_MAP_COMPLEX_SINGLE_DEVICE stMappComplexSingleDevice[STR_LEN_96];
//			BYTE u8Reserved[STR_LEN_1008];
//		}STRUCT_MAP_COMPLEX_ALIVE;

		private int STR_SIZE_SINGLE = 96;
		private int STR_SIZE_AUTO = 1008;
		
		int count;
		int reserved;
		StructMappComplexSingleDevice stMappComplexSingleDevice[] = new StructMappComplexSingleDevice[STR_SIZE_SINGLE];
		String au8 = "";
		
		/**
		 * Fills all 96 slots so readObject can parse into existing objects; any array passed to
		 * setStMappComplexSingleDevice needs at least 96 non-null entries.
		 */
		public StructMappComplexAlive(){
			for (int i = 0; i < STR_SIZE_SINGLE; i++) {
				stMappComplexSingleDevice[i] = new StructMappComplexSingleDevice();
			}
		}

		public StructMappComplexSingleDevice[] getStMappComplexSingleDevice() {
			return stMappComplexSingleDevice;
		}
		public void setStMappComplexSingleDevice(StructMappComplexSingleDevice[] stMappComplexSingleDevice) {
			this.stMappComplexSingleDevice = stMappComplexSingleDevice;
		}
		
		public void readObject(DataInput is) throws IOException{
			count = is.readInt();
			reserved = is.readInt();

			// Always parses all 96 records whatever count holds, so the stream position after the
			// loop does not depend on count, and slots beyond count are still filled.
			for(int i = 0; i < STR_SIZE_SINGLE; i++){
				stMappComplexSingleDevice[i].readObject(is);
			}
			
			// The 1008-wide tail is read with the 8859 reader rather than the GBK one used for
			// names.
			au8 = StreamUtil.readString8859(is, STR_SIZE_AUTO);
		}
		
		@Override
		public String toString() {
			return this.getClass().getSimpleName()
					+ "{"
					+ "count = " + count
					+ ", reserved = " + reserved
					+ ", au8 = '" + au8 + "'"
					+  "}, ";
		}
	}
	
	public class StructMappComplexWirelessSiren{ //无线配置信息
//		typedef struct
//		{
//			BYTE u8Id[STR_LEN_3];          // 设备编码
//			BYTE u8Reserved;
//			BYTE u8State;            // 设备状态
//			BYTE u8Volume;           // 音量
//			BYTE u8Bell;             // RING  0-禁用铃声   1-启用铃声
//			BYTE u8ReservedEx[3];
//			BYTE au8Buf[STR_LEN_4078];
//		}STRUCT_MAP_COMPLEX_WIRELESS_SIREN;
	}
	
	public class StructMappComplexConfig{
//		typedef struct
//		{
//		    BYTE u8IsRead;           // 0-未读00000000  1-已读00000001 只读出来只是MD5值
//		    BYTE u8Count;            // 个数
//		    BYTE u8Reserve[STR_LEN_2];
//		    int u32Md5;             // MD5值
//		}STRUCT_MAP_COMPLEX_CONFIG;
	}
	
	public class StructMappComplexLearnWirelessCode{ //学习无线配码

//		typedef struct
//		{
//			BYTE u8Code[STR_LEN_32];       // 编码
//			int u32Type;         // 设备类型 EN_WIRELESS_DEVICE_TYPE
//			BYTE au8Buf[STR_LEN_4052];
//		}STRUCT_MAP_COMPLEX_LEARN_WIRELESS_CODE;
		
		private int STR_SIZE_CODE = 32;
		private int STR_SIZE_AUTO = 4052;
		
		String code = "";
		int type;
		String au8 = "";
		
		public String getCode() {
			return code;
		}
		public int getType() {
			return type;
		}

		/**
		 * Reads the 32-wide code as GBK text, then the int device type, then the 4052-wide tail.
		 */
		public void readObject(DataInput is) throws IOException {
			code = StreamUtil.readStringGbk(is, STR_SIZE_CODE);
			type = is.readInt();
			au8 = StreamUtil.readString8859(is, STR_SIZE_AUTO);
		}
		
		@Override
		public String toString() {
			return 
					"{"
					+ "code = '" + code + "'"
					+ ", type = " + type
					+ ", au8 = '" + au8 + "'"
					+  "}, ";
		}
		
	}

	public class StructMappComplexMotion{
		
		private int STR_SIZE_AUTO = 4084;
		
		int enable;
		String au8Data = "";

		public int getEnable() {
			return enable;
		}
		public void setEnable(int enable) {
			this.enable = enable;
		}
		
		public void readObject(DataInput is) throws IOException {
			this.enable = is.readInt();
			au8 = StreamUtil.readString8859(is, STR_SIZE_AUTO);
		}
		
		/**
		 * Writes enable, then au8Data at width 4084, which together give the 4088 body size used
		 * by the outer class.
		 */
		public void writeObject(DataOutput os) throws IOException {
			os.writeInt(enable);
			StreamUtil.writeStringGbk(os, au8Data, STR_SIZE_AUTO);
		}

		@Override
		public String toString() {
			return this.getClass().getSimpleName() 
					+ "{" 
					+ "enable = " + enable
					+ ", au8 = '" + au8 + "'" 
					+  "}, ";
		}
		
	}

}
