/*
 * Holds an alarm main panel's whole parameter block and converts it to and from a flat byte
 * sequence. Both directions walk one fixed order on a single shared stream: passwords, system
 * options, center phones, user phones, 8 remotes, 128 zones, the GSM module, then the outer byte
 * flags, a reserved string and the five changeinfo ints. Each inner class owns one section and has
 * a readObject/writeObject pair, and the outer methods call these in turn. Reading and writing
 * must stay in step, so any field added to one side must be added to the other at the same
 * position. Array members inside the sections are only allocated by readObject, so an instance
 * must be filled from data before its ID getters, ID setters, writer or toString are used.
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

public class StructMainPanelPara extends StructBase {
	/**
	 * Built from the runtime class name, so a subclass logs under its own name rather than this
	 * one.
	 */
	private final String TAG = "Struct_" + this.getClass().getSimpleName();

	PassWordPara password = new PassWordPara();
	SysOptionPara sysOption = new SysOptionPara();
	CmsPhonePara cmsPhone = new CmsPhonePara();
	UserPhonePara userPhone = new UserPhonePara();
	/**
	 * All 8 slots are filled in the constructor; the read and write loops hard-code 8, so this
	 * length must not change without changing them.
	 */
	RemoteCtlPara[] remoteCtl = new RemoteCtlPara[8];

	public GsmModulePara getGsmModule() {
		return this.gsmModule;
	}

	/**
	 * Returns the live array, so changes made to its elements through their setters are what
	 * getByteArrayOutputStream will write.
	 */
	public RemoteCtlPara[] getRemoteCtl() {
		return this.remoteCtl;
	}

	public PanelZonePara[] getZone() {
		return this.zone;
	}

	/**
	 * The replacement must hold at least 128 non-null entries, because readObject and
	 * getByteArrayOutputStream index 0 to 127 and call methods on each element.
	 */
	public void setZone(PanelZonePara[] zone) {
		this.zone = zone;
	}

	public SysOptionPara getSysOption() {
		return this.sysOption;
	}

	public void setSysOption(SysOptionPara sysOption) {
		this.sysOption = sysOption;
	}

	public int getChangeinfo1() {
		return this.changeinfo1;
	}

	public void setChangeinfo1(int changeinfo1) {
		this.changeinfo1 = changeinfo1;
	}

	public int getChangeinfo2() {
		return this.changeinfo2;
	}

	public void setChangeinfo2(int changeinfo2) {
		this.changeinfo2 = changeinfo2;
	}

	public int getChangeinfo3() {
		return this.changeinfo3;
	}

	public void setChangeinfo3(int changeinfo3) {
		this.changeinfo3 = changeinfo3;
	}

	public int getChangeinfo4() {
		return this.changeinfo4;
	}

	public void setChangeinfo4(int changeinfo4) {
		this.changeinfo4 = changeinfo4;
	}

	public int getChangeinfo5() {
		return this.changeinfo5;
	}

	public void setChangeinfo5(int changeinfo5) {
		this.changeinfo5 = changeinfo5;
	}

	/**
	 * Creates the remote, zone and GSM sections; password, options and phone sections come from
	 * field initializers. The element objects exist after this, but their ID and name fields stay
	 * unset until readObject runs.
	 */
	public StructMainPanelPara() {
		for (int i = 0; i < this.remoteCtl.length; i++) {
			this.remoteCtl[i] = new RemoteCtlPara();
		}
		this.zone = new PanelZonePara[128];
		for (int i = 0; i < this.zone.length; i++) {
			this.zone[i] = new PanelZonePara();
		}
		this.gsmModule = new GsmModulePara();
	}

	/**
	 * Wraps the buffer through StructBase's getDataInput and then reads the same sequence as
	 * readObject(DataInput). A buffer that ends early makes a read throw IOException part-way, and
	 * the sections already read keep their new values.
	 */
	public void readObject(byte[] data) throws IOException {
		DataInput dis = getDataInput(data);
		this.password.readObject(dis);
		this.sysOption.readObject(dis);
		this.cmsPhone.readObject(dis);
		this.userPhone.readObject(dis);

		for (int i = 0; i < 8; i++) {
			this.remoteCtl[i].readObject(dis);
		}
		for (int i = 0; i < 128; i++) {
			this.zone[i].readObject(dis);
		}

		this.gsmModule.readObject(dis);
		this.alarmRestrict = dis.readByte();
		this.alwaysupload = dis.readByte();
		this.zeroZoneBuzz = dis.readByte();
		// Uses the outer STR_SIZE_RESERVED of 376, not the inner sections' own fields with the
		// same name.
		this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);

		this.praRcvFromMcu = dis.readByte();
		this.changeinfo1 = dis.readInt();
		this.changeinfo2 = dis.readInt();
		this.changeinfo3 = dis.readInt();
		this.changeinfo4 = dis.readInt();
		this.changeinfo5 = dis.readInt();
		// toString reads zone[0] and remoteCtl[0] IDs, which exist only after their readObject, so
		// this log must stay after the loops.
		Log.d(this.TAG, "Recv : " + toString());
	}

	/**
	 * Same sequence as the byte[] overload, for a caller that already holds a stream; the stream
	 * is left positioned right after changeinfo5.
	 */
	public void readObject(DataInput dis) throws IOException {
		this.password.readObject(dis);
		this.sysOption.readObject(dis);
		this.cmsPhone.readObject(dis);
		this.userPhone.readObject(dis);

		for (int i = 0; i < 8; i++) {
			this.remoteCtl[i].readObject(dis);
		}
		for (int i = 0; i < 128; i++) {
			this.zone[i].readObject(dis);
		}

		this.gsmModule.readObject(dis);
		this.alarmRestrict = dis.readByte();
		this.alwaysupload = dis.readByte();
		this.zeroZoneBuzz = dis.readByte();
		this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);

		this.praRcvFromMcu = dis.readByte();
		this.changeinfo1 = dis.readInt();
		this.changeinfo2 = dis.readInt();
		this.changeinfo3 = dis.readInt();
		this.changeinfo4 = dis.readInt();
		this.changeinfo5 = dis.readInt();
		Log.d(this.TAG, "Recv : " + toString());
	}

	/**
	 * Serializes the block in exactly the order readObject consumes it and returns the stream, so
	 * the caller can take its bytes or size. Every section must have been read first, because
	 * arrays such as zoneID, serverIP and centerPhone are only assigned in readObject.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// All writes pass through ReverseDataOutput wrapped around a DataOutputStream on baos, so
		// the bytes land in baos.
		DataOutput dos = new ReverseDataOutput(new DataOutputStream(baos));
		this.password.writeObject(dos);
		this.sysOption.writeObject(dos);
		this.cmsPhone.writeObject(dos);
		this.userPhone.writeObject(dos);
		for (int i = 0; i < 8; i++) {
			this.remoteCtl[i].writeObject(dos);
		}
		for (int i = 0; i < 128; i++) {
			this.zone[i].writeObject(dos);
		}
		this.gsmModule.writeObject(dos);

		// DataOutput.write(int) keeps only the low 8 bits, so a negative byte is written with the
		// same bit pattern that readByte returns.
		dos.write(this.alarmRestrict);
		dos.write(this.alwaysupload);
		dos.write(this.zeroZoneBuzz);
		StreamUtil.writeStringGbk(dos, this.reserved, this.STR_SIZE_RESERVED);

		dos.write(this.praRcvFromMcu);
		// Each writeInt emits four bytes, matching the readInt calls in readObject.
		dos.writeInt(this.changeinfo1);
		dos.writeInt(this.changeinfo2);
		dos.writeInt(this.changeinfo3);
		dos.writeInt(this.changeinfo4);
		dos.writeInt(this.changeinfo5);
		Log.d(this.TAG, "Set : " + toString());

		return baos;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only section summaries and scalar fields are joined here; each part ends with "}, " from
		// its own toString.
		sb.append(getClass().getSimpleName()).append("{")
		.append(this.password).append(this.sysOption).append(this.cmsPhone).append(this.userPhone);
		// only the first remote and the first zone are included
		for (int i = 0; i < 1; i++) {
			sb.append(this.remoteCtl[i].toString());
		}
		for (int i = 0; i < 1; i++) {
			sb.append(this.zone[i].toString());
		}
		sb.append(this.gsmModule)
		.append(", alarmRestrict = ").append(this.alarmRestrict)
		.append(", alwaysupload = ").append(this.alwaysupload)
		.append(", zeroZoneBuzz = ").append(this.zeroZoneBuzz)
		.append(", reserved = ").append(this.reserved)
		.append(", changeinfo1 = ").append(this.changeinfo1)
		.append(", changeinfo2 = ").append(this.changeinfo2)
		.append(", changeinfo3 = ").append(this.changeinfo3)
		.append(", changeinfo4 = ").append(this.changeinfo4)
		.append(", changeinfo5 = ").append(this.changeinfo5)
		.append("}, ");
		return sb.toString();
	}

	/**
	 * Assigned in the constructor, not at its declaration.
	 */
	GsmModulePara gsmModule;

	byte praRcvFromMcu;
	byte alwaysupload;
	byte alarmRestrict;
	byte zeroZoneBuzz;
	/**
	 * Five ints that follow praRcvFromMcu in the stream, in this numeric order.
	 */
	int changeinfo1;
	int changeinfo2;
	int changeinfo3;
	int changeinfo4;
	int changeinfo5;

	String reserved;
	PanelZonePara[] zone;

	/**
	 * Holds the GSM/GPRS section: two enable bytes, fixed-width GBK strings, a 4-entry IP array
	 * and a short port. readObject and writeObject must keep the same field order.
	 */
	public class GsmModulePara {
		/**
		 * Widths passed to StreamUtil for each field; STR_SIZE_GPS is shared by the APN, user and
		 * password strings.
		 */
		private int STR_SIZE_RESERVED = 2;
		private int STR_SIZE_GPS = 48;
		private int STR_SIZE_IP = 4;
		private int STR_SIZE_ID = 9;
		private int STR_SIZE_PSW = 9;

		public byte getGsmEnable() {
			return this.gsmEnable;
		}

		public void setGsmEnable(byte gsmEnable) {
			this.gsmEnable = gsmEnable;
		}

		public byte getGprsEnable() {
			return this.gprsEnable;
		}

		public void setGprsEnable(byte gprsEnable) {
			this.gprsEnable = gprsEnable;
		}

		public String getGprsUser() {
			return this.gprsUser;
		}

		public void setGprsUser(String gprsUser) {
			this.gprsUser = gprsUser;
		}

		public String getGprsPwd() {
			return this.gprsPwd;
		}

		public void setGprsPwd(String gprsPwd) {
			this.gprsPwd = gprsPwd;
		}

		public int[] getServerIP() {
			return this.serverIP;
		}

		public void setServerIP(String serverIP) {
			String[] sl = serverIP.split("\\.");
			for (int i = 0; i < sl.length; i++) {
				this.serverIP[i] = Integer.valueOf(sl[i]);
			}
		}

		public String getServerID() {
			return this.serverID;
		}

		public void setServerID(String serverID) {
			this.serverID = serverID;
		}

		public String getServerPwd() {
			return this.serverPwd;
		}

		public void setServerPwd(String serverPwd) {
			this.serverPwd = serverPwd;
		}

		public short getServerPort() {
			return this.serverPort;
		}

		public void setServerPort(short serverPort) {
			this.serverPort = serverPort;
		}

		byte gsmEnable;
		byte gprsEnable;
		String gprsApn = "";
		String gprsUser = "";
		String gprsPwd = "";
		/**
		 * Assigned only in readObject; toString reads indices 0 to 3.
		 */
		int[] serverIP;
		String serverID = "";
		String serverPwd = "";
		short serverPort;
		String reserved = "";

		public void readObject(DataInput dis) throws IOException {
			this.gsmEnable = dis.readByte();
			this.gprsEnable = dis.readByte();
			this.gprsApn = StreamUtil.readStringGbk(dis, this.STR_SIZE_GPS);
			this.gprsUser = StreamUtil.readStringGbk(dis, this.STR_SIZE_GPS);
			this.gprsPwd = StreamUtil.readStringGbk(dis, this.STR_SIZE_GPS);
			this.serverIP = StreamUtil.readByteToInt(dis, this.STR_SIZE_IP);
			this.serverID = StreamUtil.readStringGbk(dis, this.STR_SIZE_ID);
			this.serverPwd = StreamUtil.readStringGbk(dis, this.STR_SIZE_PSW);
			// A Java short is signed, so port values above 32767 come back negative from
			// getServerPort.
			this.serverPort = dis.readShort();
			this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput dos) throws IOException {
			dos.write(this.gsmEnable);
			dos.write(this.gprsEnable);
			StreamUtil.writeStringGbk(dos, this.gprsApn, this.STR_SIZE_GPS);
			StreamUtil.writeStringGbk(dos, this.gprsUser, this.STR_SIZE_GPS);
			StreamUtil.writeStringGbk(dos, this.gprsPwd, this.STR_SIZE_GPS);
			// writeIntToByte takes no width argument, so serverIP must keep the shape it was read
			// with.
			StreamUtil.writeIntToByte(dos, this.serverIP);
			StreamUtil.writeStringGbk(dos, this.serverID, this.STR_SIZE_ID);
			StreamUtil.writeStringGbk(dos, this.serverPwd, this.STR_SIZE_PSW);
			dos.writeShort(this.serverPort);
			StreamUtil.writeStringGbk(dos, this.reserved, this.STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName())
			.append("{gsmEnable = ").append(this.gsmEnable)
			.append(", gprsEnable = ").append(this.gprsEnable)
			.append(", gprsApn = \'").append(this.gprsApn)
			.append("\', gprsUser = \'").append(this.gprsUser)
			// passwords are masked so they never reach the log
			.append("\', gprsPwd = \'").append("***")
			.append("\', serverIP = ")
			.append(String.format("%d.%d.%d.%d", new Object[] { Integer.valueOf(this.serverIP[0]),
					Integer.valueOf(this.serverIP[1]), Integer.valueOf(this.serverIP[2]), Integer.valueOf(this.serverIP[3]) }))
			.append(", serverID = \'").append(this.serverID)
			.append("\', serverPwd = \'").append("***")
			.append("\', serverPort = \'").append(this.serverPort)
			.append("\', reserved = \'").append(this.reserved)
			.append("\'}, ");
			return sb.toString();
		}
	}

	/**
	 * Central-station phone section: centerPhone is read as STR_SIZE_ARRAY rows (2) of
	 * STR_SIZE_TEL ints (18), followed by 4 centerNum ints, two bytes and a short.
	 */
	public class CmsPhonePara {
		private int STR_SIZE_ARRAY = 2;
		private int STR_SIZE_TEL = 18;
		private int STR_SIZE_NUM = 4;

		int[][] centerPhone;
		int[] centerNum;
		byte centerDialCnt;
		byte reserve;
		short centerTestTime;
		String centerPhone1 = "";
		String centerPhone2 = "";

		public void readObject(DataInput dis) throws IOException {
			this.centerPhone = StreamUtil.readByteToIntInt(dis, this.STR_SIZE_ARRAY, this.STR_SIZE_TEL);
			this.centerNum = StreamUtil.readByteToInt(dis, this.STR_SIZE_NUM);
			this.centerDialCnt = dis.readByte();
			this.reserve = dis.readByte();

			this.centerTestTime = dis.readShort();
		}

		public void writeObject(DataOutput dos) throws IOException {
			// Takes the whole 2D array with no size argument, so the array must keep the 2x18
			// shape it was read with.
			StreamUtil.writeIntIntToByte(dos, this.centerPhone);
			StreamUtil.writeIntToByte(dos, this.centerNum);
			dos.write(this.centerDialCnt);
			dos.write(this.reserve);
			dos.writeShort(this.centerTestTime);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{centerPhone = ");
			// Appends the 18 slots of each row with no separator, so row 0 and row 1 each appear
			// as one run of numbers.
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.centerPhone[0][i]);
			}
			sb.append(" , ");
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.centerPhone[1][i]);
			}
			sb.append(", centerNum = ")
			.append(this.centerNum[0])
			.append(this.centerNum[1])
			.append(this.centerNum[2])
			.append(this.centerNum[3]);
			sb.append(", centerDialCnt = ").append(this.centerDialCnt)
			.append(", reserve = \'").append(this.reserve)
			.append("\', centerTestTime = \'").append(this.centerTestTime)
			.append("\'}, ");

			return sb.toString();
		}
	}

	/**
	 * User voice-phone section: 4 rows of 18 ints, one dial-count byte and a 3-wide reserved
	 * string.
	 */
	public class UserPhonePara {
		private int STR_SIZE_ARRAY = 4;
		private int STR_SIZE_TEL = 18;
		private int STR_SIZE_RESERVED = 3;

		int[][] voicePhone;
		byte userDialCnt;
		String reserved = "";

		public void readObject(DataInput dis) throws IOException {
			this.voicePhone = StreamUtil.readByteToIntInt(dis, this.STR_SIZE_ARRAY, this.STR_SIZE_TEL);
			this.userDialCnt = dis.readByte();
			this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput dos) throws IOException {
			StreamUtil.writeIntIntToByte(dos, this.voicePhone);
			dos.write(this.userDialCnt);
			StreamUtil.writeStringGbk(dos, this.reserved, this.STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{voicePhone = ");
			// The four loops print rows 0 to 3, matching STR_SIZE_ARRAY of 4, with " , " between
			// rows.
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.voicePhone[0][i]);
			}
			sb.append(" , ");
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.voicePhone[1][i]);
			}
			sb.append(" , ");
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.voicePhone[2][i]);
			}
			sb.append(" , ");
			for (int i = 0; i < this.STR_SIZE_TEL; i++) {
				sb.append(this.voicePhone[3][i]);
			}
			sb.append(", userDialCnt = ").append(this.userDialCnt)
			.append(", reserved= \'").append(this.reserved).append("\'}, ");
			return sb.toString();
		}
	}

	/**
	 * System options section: a fixed run of single bytes, with the only short, acLossTime, in the
	 * seventh position.
	 */
	public class SysOptionPara {
		byte entryDelay;
		byte exitDelay;
		byte sirenTime;
		byte singCycle;
		byte phoneLineDect;
		byte lossDetectTime;
		short acLossTime;
		byte armDisReport;
		byte armDisTone;
		byte forceArm;
		byte reserved;

		public byte getArmDisReport() {
			return this.armDisReport;
		}

		public void setArmDisReport(byte armDisReport) {
			this.armDisReport = armDisReport;
		}

		public void readObject(DataInput dis) throws IOException {
			this.entryDelay = dis.readByte();
			this.exitDelay = dis.readByte();
			this.sirenTime = dis.readByte();
			this.singCycle = dis.readByte();
			this.phoneLineDect = dis.readByte();
			this.lossDetectTime = dis.readByte();

			// Read as two bytes between lossDetectTime and armDisReport; writeObject writes it
			// with writeShort at the same point.
			this.acLossTime = dis.readShort();
			this.armDisReport = dis.readByte();
			this.armDisTone = dis.readByte();
			this.forceArm = dis.readByte();
			this.reserved = dis.readByte();
		}

		public void writeObject(DataOutput dos) throws IOException {
			dos.write(this.entryDelay);
			dos.write(this.exitDelay);
			dos.write(this.sirenTime);
			dos.write(this.singCycle);
			dos.write(this.phoneLineDect);
			dos.write(this.lossDetectTime);

			dos.writeShort(this.acLossTime);
			dos.write(this.armDisReport);
			dos.write(this.armDisTone);
			dos.write(this.forceArm);
			dos.write(this.reserved);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{entryDelay = ").append(this.entryDelay)
			.append(", exitDelay =  ").append(this.exitDelay)
			.append(", sirenTime =  ").append(this.sirenTime)
			.append(", singCycle =  ").append(this.singCycle)
			.append(", phoneLineDect =  ").append(this.phoneLineDect)
			.append(", lossDetectTime =  ").append(this.lossDetectTime)
			.append(", acLossTime =  ").append(this.acLossTime)
			.append(", armDisReport =  ").append(this.armDisReport)
			.append(", armDisTone =  ").append(this.armDisTone)
			.append(", forceArm =  ").append(this.forceArm)
			.append(", reserved =  ").append(this.reserved).append("}, ");
			return sb.toString();
		}
	}

	/**
	 * One zone entry: a 3-int ID, enable and type bytes, a 24-wide GBK name and a 2-wide reserved
	 * string.
	 */
	public class PanelZonePara {
		private int STR_SIZE_ID = 3;
		private int STR_SIZE_NAME = 24;
		private int STR_SIZE_RESERVED = 2;

		int[] zoneID;
		byte zoneEnable;
		byte buzzAndType;
		String zoneName;
		byte zoneType;
		String reserved;

		/**
		 * Zero-pads each part to three digits, e.g. {1, 2, 3} gives "001002003". A part above 999
		 * makes the string longer than nine characters.
		 */
		public String getZoneID() {
			return String.format("%03d%03d%03d", new Object[] {
					Integer.valueOf(this.zoneID[0]), Integer.valueOf(this.zoneID[1]), Integer.valueOf(this.zoneID[2])
			});
		}

		/**
		 * Needs at least nine digits, e.g. "001002003" gives {1, 2, 3}; characters after the ninth
		 * are ignored. A shorter string throws StringIndexOutOfBoundsException. zoneID must
		 * already exist from readObject.
		 */
		public void setZoneID(String ID) {
			this.zoneID[0] = Integer.valueOf(ID.substring(0, 3)).intValue();
			this.zoneID[1] = Integer.valueOf(ID.substring(3, 6)).intValue();
			this.zoneID[2] = Integer.valueOf(ID.substring(6, 9)).intValue();
		}

		public void setZoneName(String zn) {
			this.zoneName = zn;
		}

		public String getZoneName() {
			return this.zoneName;
		}

		public byte getZoneEnable() {
			return this.zoneEnable;
		}

		public void setZoneEnable(byte zoneEnable) {
			this.zoneEnable = zoneEnable;
		}

		public byte getBuzzAndType() {
			return this.buzzAndType;
		}

		public void setBuzzAndType(byte buzzAndType) {
			this.buzzAndType = buzzAndType;
		}

		public byte getZoneType() {
			return this.zoneType;
		}

		public void setZoneType(byte zoneType) {
			this.zoneType = zoneType;
		}

		public void readObject(DataInput dis) throws IOException {
			// zoneID is replaced by a new array here, so any reference taken earlier no longer
			// reflects the zone.
			this.zoneID = StreamUtil.readByteToInt(dis, this.STR_SIZE_ID);
			this.zoneEnable = dis.readByte();
			this.buzzAndType = dis.readByte();
			this.zoneName = StreamUtil.readStringGbk(dis, this.STR_SIZE_NAME);
			this.zoneType = dis.readByte();
			this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);
		}

		/**
		 * Writes in the same order as readObject above; zoneName is written at the STR_SIZE_NAME
		 * width.
		 */
		public void writeObject(DataOutput dos) throws IOException {
			StreamUtil.writeIntToByte(dos, this.zoneID);
			dos.write(this.zoneEnable);
			dos.write(this.buzzAndType);
			StreamUtil.writeStringGbk(dos, this.zoneName, this.STR_SIZE_NAME);
			dos.write(this.zoneType);
			StreamUtil.writeStringGbk(dos, this.reserved, this.STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{zoneID = ").append(
					String.format("\'%03d%03d%03d\'", new Object[] {
							Integer.valueOf(this.zoneID[0]), Integer.valueOf(this.zoneID[1]), Integer.valueOf(this.zoneID[2])
					}))
			.append(", zoneEnable = ").append(this.zoneEnable)
			.append(", buzzAndType = ").append(this.buzzAndType)
			.append(", zoneName = \'").append(this.zoneName)
			.append("\', zoneType = \'").append(this.zoneType)
			.append("\', reserved = \'").append(this.reserved).append("\'}, ");
			return sb.toString();
		}
	}

	/**
	 * One remote entry: a 3-int ID, an enable byte, a 24-wide name and a 4-wide reserved string.
	 */
	public class RemoteCtlPara {
		private int STR_SIZE_ID = 3;
		private int STR_SIZE_NAME = 24;
		private int STR_SIZE_RESERVED = 4;

		int[] remoteID;
		byte remoteEnable;
		String remoteName = "";
		String reserved = "";

		/**
		 * Same nine-digit layout as setZoneID: "010020030" gives {10, 20, 30}, and remoteID must
		 * already exist from readObject.
		 */
		public void setRemoteID(String ID) {
			this.remoteID[0] = Integer.valueOf(ID.substring(0, 3)).intValue();
			this.remoteID[1] = Integer.valueOf(ID.substring(3, 6)).intValue();
			this.remoteID[2] = Integer.valueOf(ID.substring(6, 9)).intValue();
		}

		/**
		 * Formats each part with %03d, e.g. {10, 20, 30} gives "010020030".
		 */
		public String getRemoteID() {
			return String.format("%03d%03d%03d", new Object[] { Integer.valueOf(this.remoteID[0]), Integer.valueOf(this.remoteID[1]),
					Integer.valueOf(this.remoteID[2]) });
		}

		public void setRemoteName(String rn) {
			this.remoteName = rn;
		}

		public String getRemoteName() {
			return this.remoteName;
		}

		public void setRemoteEnable(byte remoteEnable) {
			this.remoteEnable = remoteEnable;
		}

		public byte getRemoteEnable() {
			return this.remoteEnable;
		}

		public void readObject(DataInput dis) throws IOException {
			this.remoteID = StreamUtil.readByteToInt(dis, this.STR_SIZE_ID);
			this.remoteEnable = dis.readByte();
			this.remoteName = StreamUtil.readStringGbk(dis, this.STR_SIZE_NAME);
			this.reserved = StreamUtil.readStringGbk(dis, this.STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput dos) throws IOException {
			StreamUtil.writeIntToByte(dos, this.remoteID);
			dos.write(this.remoteEnable);
			StreamUtil.writeStringGbk(dos, this.remoteName, this.STR_SIZE_NAME);
			StreamUtil.writeStringGbk(dos, this.reserved, this.STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{remoteID = ").append(
					String.format("\'%03d%03d%03d\'", new Object[] {
							Integer.valueOf(this.remoteID[0]), Integer.valueOf(this.remoteID[1]), Integer.valueOf(this.remoteID[2])
					}))
			.append(", remoteEnable = ").append(this.remoteEnable)
			.append(", remoteName = \'").append(this.remoteName)
			.append("\', reserved = \'").append(this.reserved).append("\'}, ");
			return sb.toString();
		}
	}

	/**
	 * Password section: two int arrays read at widths 7 and 5 and written back unchanged; they
	 * have no getters, and toString never prints them.
	 */
	public class PassWordPara {
		private int STR_SIZE_ADM_PWD = 7;
		private int STR_SIZE_MST_PWD = 5;

		int[] admPwd;
		int[] mstPwd;

		public void readObject(DataInput dis) throws IOException {
			this.admPwd = StreamUtil.readByteToInt(dis, this.STR_SIZE_ADM_PWD);
			this.mstPwd = StreamUtil.readByteToInt(dis, this.STR_SIZE_MST_PWD);
		}

		public void writeObject(DataOutput dos) throws IOException {
			StreamUtil.writeIntToByte(dos, this.admPwd);
			StreamUtil.writeIntToByte(dos, this.mstPwd);
		}

		@Override
		public String toString() {
			// passwords are masked so they never reach the log
			StringBuilder sb = new StringBuilder();
			sb.append(getClass().getSimpleName()).append("{admPwd = \'***\'")
			.append(", mstPwd = \'***\'")
			.append("}, ");
			return sb.toString();
		}
	}

	/**
	 * Width of the outer reserved string. Field initializers run before the constructor body, so
	 * it is set before any read or write.
	 */
	private int STR_SIZE_RESERVED = 376;

	/**
	 * Static literal that is not computed from the fields, so it does not follow changes to the
	 * layout or widths above.
	 */
	public static int getSize() {
		return 5068;
	}
}
