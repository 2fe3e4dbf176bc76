/*
 * Holds a device network configuration and converts it to and from one fixed-layout binary record.
 * The outer readObject methods fill thirteen nested sections one after another from a DataInput,
 * then read a trailing int. getByteArrayOutputStream writes the same sections in the same order
 * through a ReverseDataOutput. Each section's read and write must stay mirror images, field for
 * field and width for width, or every later section shifts. The IPv4 address arrays and most
 * strings stay null until a read has run, so the getters, setters and toString that use them
 * depend on readObject being called first.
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

/**
 * Top-level record: one instance of each nested section, created eagerly, plus a change marker,
 * serialized in declaration order.
 */
public class StructNetworkPara extends StructBase {
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = "Struct_" + getClass().getSimpleName();

    /**
     * Every section object here is created empty; its arrays and strings stay null until its
     * readObject runs.
     */
    private TypeCenterNetwork centerNet = new TypeCenterNetwork();
    private TypeNetworkDevice eth0Config = new TypeNetworkDevice();
    private TypeNetworkDevice eth1Config = new TypeNetworkDevice();
    private Ipv6NetworkConfig v6Eth0Config = new Ipv6NetworkConfig();
    private Ipv6NetworkConfig v6Eth1Config = new Ipv6NetworkConfig();
    private TypeP2pPara p2p = new TypeP2pPara();
    private TypeNetworkDns dns = new TypeNetworkDns();
    private TypePppoe pppoeConfig = new TypePppoe();
    private TypeDdns ddnsConfig = new TypeDdns();
    private TypeFtp ftp = new TypeFtp();
    private TypeEmaial email = new TypeEmaial();
    private TypeNtp ntpConfig = new TypeNtp();
    private TypeFocusCenterPara focusCenter = new TypeFocusCenterPara();
    /**
     * Trailing int of the record, read and written after the focus-center section.
     */
    private int changeinfo = 0;
    /**
     * Fixed record length. If each width passed to StreamUtil counts as that many bytes, with
     * char/short as 2, byte as 1 and int as 4, the sections give 172 + 2×32 + 2×80 + 48 + 8 + 60 +
     * 96 + 144 + 176 + 60 + 164 + 4 = 1156. Any width or field change below must be reflected
     * here.
     */
    public static int getSize(){
        return 1156;
    }
    public TypeFtp getFtp() {
        return ftp;
    }

    public void setFtp(TypeFtp ftp) {
        this.ftp = ftp;
    }

    /**
     * @return the centerNet
     */
    public TypeCenterNetwork getCenterNet() {
        return centerNet;
    }

    /**
     * @param centerNet
     *            the centerNet to set
     */
    public void setCenterNet(TypeCenterNetwork centerNet) {
        this.centerNet = centerNet;
    }

    /**
     * @return the focusCenter
     */
    public TypeFocusCenterPara getFocusCenter() {
        return focusCenter;
    }

    /**
     * @param focusCenter
     *            the focusCenter to set
     */
    public void setFocusCenter(TypeFocusCenterPara focusCenter) {
        this.focusCenter = focusCenter;
    }

    /**
     * @return the eth0Config
     */
    public TypeNetworkDevice getEth0Config() {
        return eth0Config;
    }

    /**
     * @param eth0Config
     *            the eth0Config to set
     */
    public void setEth0Config(TypeNetworkDevice eth0Config) {
        this.eth0Config = eth0Config;
    }


    /**
     * @return the TypeNetworkDns
     */
    public TypeNetworkDns getDns() {
        return dns;
    }

    /**
     * @param dns
     *            the dns to set
     */
    public void setDns(TypeNetworkDns dns) {
        this.dns = dns;
    }


    public int getChangeInfo() {
        return changeinfo;
    }

    public void setChangeInfo(int changeinfo) {
        this.changeinfo = changeinfo;
    }


    /**
     * Decodes a whole record from raw bytes, using the DataInput that StructBase builds for it,
     * then logs the result. The field order must match getByteArrayOutputStream exactly.
     */
    public void readObject(byte[] b) throws IOException {
        DataInput in = getDataInput(b);

        centerNet.readObject(in);
        eth0Config.readObject(in);
        eth1Config.readObject(in);
        v6Eth0Config.readObject(in);
        v6Eth1Config.readObject(in);
        p2p.readObject(in);
        dns.readObject(in);
        pppoeConfig.readObject(in);
        ddnsConfig.readObject(in);
        ftp.readObject(in);
        email.readObject(in);
        ntpConfig.readObject(in);
        focusCenter.readObject(in);
        // Read last, after all thirteen sections, so it sits at the end of the record.
        changeinfo = in.readInt();
        // toString masks passwords with asterisks, but it still reads the array fields, so it only
        // works once every section has been read.
        Log.d(TAG, "Recv : " + this.toString());
    }


    /**
     * Same sequence as the byte[] overload, for callers that already hold a positioned stream,
     * such as when this record is embedded in a larger one.
     */
    public void readObject(DataInput in) throws IOException {

        centerNet.readObject(in);
        eth0Config.readObject(in);
        eth1Config.readObject(in);
        v6Eth0Config.readObject(in);
        v6Eth1Config.readObject(in);
        p2p.readObject(in);
        dns.readObject(in);
        pppoeConfig.readObject(in);
        ddnsConfig.readObject(in);
        ftp.readObject(in);
        email.readObject(in);
        ntpConfig.readObject(in);
        focusCenter.readObject(in);
        changeinfo = in.readInt();
        Log.d(TAG, "Recv : " + this.toString());
    }

    /**
     * Encodes the current state and returns the buffer rather than a byte array, leaving the
     * caller to call toByteArray or size. Strings or arrays that were never read or set are handed
     * to StreamUtil as null.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Every section writes through this wrapper, so its encoding must agree with the DataInput
        // that getDataInput produces on the read side.
        DataOutput out = new ReverseDataOutput(new DataOutputStream(bos));
        centerNet.writeObject(out);
        eth0Config.writeObject(out);
        eth1Config.writeObject(out);
        v6Eth0Config.writeObject(out);
        v6Eth1Config.writeObject(out);
        p2p.writeObject(out);
        dns.writeObject(out);
        pppoeConfig.writeObject(out);
        ddnsConfig.writeObject(out);
        ftp.writeObject(out);
        email.writeObject(out);
        ntpConfig.writeObject(out);
        focusCenter.writeObject(out);
        // Written after the sections so that the writer order mirrors both readObject overloads.
        out.writeInt(changeinfo);
        return bos;
    }

    @Override
    public String toString() {
        // Concatenates each section's own toString, each of which ends in ", " as its separator.
        return getClass().getSimpleName() + "{" + centerNet + eth0Config + eth1Config + v6Eth0Config + v6Eth1Config
                + p2p + dns + pppoeConfig + ddnsConfig + ftp + email + ntpConfig + focusCenter
                + ", changeinfo = " + changeinfo + "}, ";
    }

    /**
     * Registration and alarm centre section: 172 bytes if widths are in bytes. It contains four
     * 48/32/16 strings and eight 16-bit values.
     */
    public class TypeCenterNetwork {
        private String deviceId;// 设备ID.
        private String password;// 设备密码
        private String regDomain;// 设备注册域名
        private String alarmDomain;// 中心域名
        private int regPort;// 注册端口
        private int alarmPort;// 报警端口
        private int isSwitch;// 使能
        private int heartbeat;// 心跳时间
        private int videoListenPt;
        private int phoneListenPt;
        private int httpListenPt;
        private int platListenPt;
        private String reserved;

        /**
         * Per-field widths. Changing any of these changes the record layout and getSize.
         */
        private int STR_SIZE_IP = 48;
        private int STR_SIZE_ID = 32;
        private int STR_SIZE_PSW = 16;
        private int STR_SIZE_RESERVED = 12;

        public int getVideoListenPt() {
            return videoListenPt;
        }

        public void setVideoListenPt(int videoListenPt) {
            this.videoListenPt = videoListenPt;
        }

        public int getPhoneListenPt() {
            return phoneListenPt;
        }

        public void setPhoneListenPt(int phoneListenPt) {
            this.phoneListenPt = phoneListenPt;
        }

        public int getHttpListenPt() {
            return httpListenPt;
        }

        public void setHttpListenPt(int httpListenPt) {
            this.httpListenPt = httpListenPt;
        }

        /**
         * Reads the 16-bit fields with readChar, so each one comes back as an unsigned value from
         * 0 to 65535. For example, a stored 0xFFFF yields 65535, not -1.
         */
        public void readObject(DataInput in) throws IOException {
            isSwitch = in.readChar();
            // String fields are fixed-width slots. The width is passed explicitly so the stream
            // always advances by the same amount whatever the text length.
            regDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
            regPort = in.readChar();
            alarmDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
            alarmPort = in.readChar();
            deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
            heartbeat = in.readChar();
            videoListenPt = in.readChar();
            phoneListenPt = in.readChar();
            httpListenPt = in.readChar();
            platListenPt = in.readChar();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        /**
         * Writes the fields in the same order that readObject reads them. writeShort keeps only
         * the low 16 bits of each int, so 70000 would go out as 70000 − 65536 = 4464.
         */
        public void writeObject(DataOutput out) throws IOException {
            // isSwitch is read first and written first. It is an int held in a 16-bit slot.
            out.writeShort(isSwitch);
            StreamUtil.writeString8859(out, regDomain, STR_SIZE_IP);
            out.writeShort(regPort);
            StreamUtil.writeString8859(out, alarmDomain, STR_SIZE_IP);
            out.writeShort(alarmPort);
            StreamUtil.writeString8859(out, deviceId, STR_SIZE_ID);
            StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
            out.writeShort(heartbeat);
            out.writeShort(videoListenPt);
            out.writeShort(phoneListenPt);
            out.writeShort(httpListenPt);
            out.writeShort(platListenPt);
            StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);

        }

        @Override
        public String toString() {
            // The password is printed as asterisks. Every other field, including the reserved
            // text, is shown as stored.
            return getClass().getSimpleName() + "{isSwitch = " + isSwitch + ", regDomain = " + "'" + regDomain + "'"
                    + ", regPort = " + regPort + ", alarmDomain = " + "'" + alarmDomain + "'" + ", alarmPort = " + alarmPort + ", deviceId = " + "'"
                    + deviceId + "'" + ", password = " + "'******'" + ", heartbeat = " + heartbeat + ", videoListenPt = " + videoListenPt + ", phoneListenPt = "
                    + phoneListenPt + ", httpListenPt = " + httpListenPt + ", platListenPt = " + platListenPt + ", reserved = " + "'" + reserved + "'}, ";
        }
    }

    /**
     * IPv4 interface section: three 4-entry address arrays, a 6-entry MAC, two single-byte flags
     * and four 16-bit ports.
     */
    public class TypeNetworkDevice {

        private int[] localIp;// 本地IP
        private int[] mask;// 掩码
        private int[] gateWay;// 网关
        private int[] mac;
        private int dhcp;// DHCP
        private int upnp;// UPNP
        private int phonePort;// 手机端口
        private int videoPort;// 视频端口
        private int httpPort;// WEB端口
        private int platPort;

        private String reserved;

        /**
         * Entry counts for the byte arrays. The getters and setters below index up to 4 and 6
         * entries and so rely on these counts.
         */
        private int STR_SIZE_IP = 4;
        private int STR_SIZE_MASK = 4;
        private int STR_SIZE_GATEWAY = 4;
        private int STR_SIZE_MAC = 6;
        private int STR_SIZE_RESERVED = 4;

        public String getLocalIp() {
            return String.format("%d.%d.%d.%d", localIp[0], localIp[1], localIp[2], localIp[3]);
        }

        /**
         * Parses each dot-separated part in place into the existing array. Fewer than four parts
         * leaves the rest unchanged, more than four throws ArrayIndexOutOfBoundsException, and a
         * non-numeric part throws NumberFormatException. No 0–255 range check is made here.
         */
        public void setLocalIp(String ip) {
            String[] ips = ip.split("\\.");
            for (int i = 0; i < ips.length; i++) {
                localIp[i] = Integer.valueOf(ips[i]);
            }
        }

        public String getMask() {
            return String.format("%d.%d.%d.%d", mask[0], mask[1], mask[2], mask[3]);
        }

        /**
         * Same in-place parsing and limits as setLocalIp, applied to the mask array.
         */
        public void setMask(String m) {
            String[] ips = m.split("\\.");
            for (int i = 0; i < ips.length; i++) {
                mask[i] = Integer.valueOf(ips[i]);
            }
        }

        public String getGateWay() {
            return String.format("%d.%d.%d.%d", gateWay[0], gateWay[1], gateWay[2], gateWay[3]);
        }

        /**
         * Same in-place parsing and limits as setLocalIp, applied to the gateway array.
         */
        public void setGateWay(String g) {
            String[] ips = g.split("\\.");
            for (int i = 0; i < ips.length; i++) {
                gateWay[i] = Integer.valueOf(ips[i]);
            }
        }

        /**
         * Formats six entries as two-digit lowercase hex joined by '-'. For example, {10, 27, 0,
         * 0, 0, 1} gives "0a-1b-00-00-00-01".
         */
        public String getMac() {
            return String.format("%02x-%02x-%02x-%02x-%02x-%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
        }

        /**
         * Inverse of getMac: splits on '-' and parses each part as base 16, so "0a" becomes 10.
         * More than six parts overflows the array, and fewer leaves the trailing entries
         * unchanged.
         */
        public void setMac(String mac2) {
            String[] macs = mac2.split("-");
            for (int i = 0; i < macs.length; i++) {
                mac[i] = Integer.valueOf(macs[i], 16);
            }
        }




        public int getDhcp() {
            return dhcp;
        }

        public void setDhcp(int dhcp) {
            this.dhcp = dhcp;
        }

        public int getUpnp() {
            return upnp;
        }

        public void setUpnp(int upnp) {
            this.upnp = upnp;
        }

        public int getPhonePort() {
            return phonePort;
        }

        public void setPhonePort(int phonePort) {
            this.phonePort = phonePort;
        }

        public int getVideoPort() {
            return videoPort;
        }

        public void setVideoPort(int videoPort) {
            this.videoPort = videoPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public int getPlatPort() {
            return platPort;
        }

        public void setPlatPort(int platPort) {
            this.platPort = platPort;
        }


        /**
         * Each call replaces the arrays with fresh ones of the fixed counts. That is what makes
         * the index-based getters and setters usable afterwards.
         */
        public void readObject(DataInput in) throws IOException {
            localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);//本地ip地址
            mask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
            gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
            mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
            // readByte is signed, so a stored flag byte above 127 comes back negative. For
            // example, 0xFF reads as -1.
            dhcp = in.readByte();
            upnp = in.readByte();
            phonePort = in.readChar();
            videoPort = in.readChar();
            httpPort = in.readChar();
            platPort = in.readChar();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);

        }

        /**
         * Mirror of readObject. Array lengths are not checked here, so an array of the wrong
         * length would change the record size.
         */
        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, localIp);
            StreamUtil.writeIntToByte(out, mask);
            StreamUtil.writeIntToByte(out, gateWay);
            StreamUtil.writeIntToByte(out, mac);
            out.writeByte(dhcp);
            out.writeByte(upnp);
            out.writeShort(phonePort);
            out.writeShort(videoPort);
            out.writeShort(httpPort);
            out.writeShort(platPort);
            StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            // Builds the same dotted and hyphenated forms as the getters, so it needs all four
            // arrays to be populated.
            return getClass().getSimpleName() + "{localIp = " + String.format("'%d.%d.%d.%d'", localIp[0], localIp[1], localIp[2], localIp[3])
                    + ", mask = " + String.format("'%d.%d.%d.%d'", mask[0], mask[1], mask[2], mask[3])
                    + ", gateWay = " + String.format("'%d.%d.%d.%d'", gateWay[0], gateWay[1], gateWay[2], gateWay[3])
                    + ", mac = " + String.format("'%02x-%02x-%02x-%02x-%02x-%02x'", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5])
                    + ", dhcp = " + dhcp + ", upnp = " + upnp + ", phonePort = " + phonePort + ", videoPort = "
                    + videoPort + ", httpPort = " + httpPort + ", platPort = " + platPort + ", reserved = " + "'" + reserved + "'}, ";
        }
    }

    /**
     * IPv6 interface section: four 16-entry address arrays, a one-byte prefix length, a 6-entry
     * MAC, a DHCP byte and 8 reserved bytes, which gives 80 bytes if widths are in bytes.
     */
    public class Ipv6NetworkConfig {
        private int[] localIp;
        private int[] gateWay;
        private int[] mainDns;
        private int[] subDns;
        /**
         * Package-private, unlike the other fields, so classes in the same package can reach the
         * MAC array directly.
         */
        int[] mac;
        private int maskPrefix;
        private int dhcp;
        private String reserved;

        private int STR_SIZE_IP = 16;
        private int STR_SIZE_DNS = 16;
        private int STR_SIZE_GATEWAY = 16;
        private int STR_SIZE_MAC = 6;
        private int STR_SIZE_RESERVED = 8;

        public void readObject(DataInput in) throws IOException {
            localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
            gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
            mainDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
            subDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
            // The prefix length sits between the DNS arrays and the MAC. readByte is signed, which
            // is enough for prefixes up to 127; 128 would read back as -128.
            maskPrefix = in.readByte();
            mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
            dhcp = in.readByte();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        /**
         * Must follow the read order exactly, including the prefix byte coming before the MAC.
         */
        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, localIp);
            StreamUtil.writeIntToByte(out, gateWay);
            StreamUtil.writeIntToByte(out, mainDns);
            StreamUtil.writeIntToByte(out, subDns);
            out.writeByte(maskPrefix);
            StreamUtil.writeIntToByte(out, mac);
            out.writeByte(dhcp);
            StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);

        }

        @Override
        public String toString() {
            // Prints each 16-entry array as eight colon-separated groups of two hex bytes. For
            // example, entries 0x20, 0x01 form the group "2001". No zero compression is applied.
            return getClass().getSimpleName() + "{localIp = " + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'"
                    , localIp[0], localIp[1], localIp[2], localIp[3], localIp[4], localIp[5], localIp[6], localIp[7], localIp[8], localIp[9], localIp[10], localIp[11], localIp[12], localIp[13], localIp[14], localIp[15]) + ", gateWay = " +
                    String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'"
                            , gateWay[0], gateWay[1], gateWay[2], gateWay[3], gateWay[4], gateWay[5], gateWay[6], gateWay[7], gateWay[8], gateWay[9], gateWay[10], gateWay[11], gateWay[12], gateWay[13], gateWay[14], gateWay[15]) + ", mainDns = " +
                    String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'"
                            , mainDns[0], mainDns[1], mainDns[2], mainDns[3], mainDns[4], mainDns[5], mainDns[6], mainDns[7], mainDns[8], mainDns[9], mainDns[10], mainDns[11], mainDns[12], mainDns[13], mainDns[14], mainDns[15]) + ", subDns = "
                    + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'", subDns[0], subDns[1], subDns[2], subDns[3], subDns[4], subDns[5], subDns[6], subDns[7],
                    subDns[8], subDns[9], subDns[10], subDns[11], subDns[12], subDns[13], subDns[14], subDns[15])
                    + ", maskPrefix = " + maskPrefix + ", mac = " + String.format("'%02x-%02x-%02x-%02x-%02x-%02x'", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]) + ", dhcp = " + dhcp
                    + ", reserved = " + "'" + reserved + "'}, ";
        }
    }

    /**
     * Peer-to-peer section: an enable byte followed by a 31-wide and a 16-wide string slot, 48 in
     * total.
     */
    public class TypeP2pPara {

        private int isEnable;
        private String uuid;// 长度31.
        private String reserved;// 保留字段

        private int STR_SIZE_UUID = 31;
        private int STR_SIZE_RESERVED = 16;

        /**
         * The enable flag is read as a signed byte, then the two fixed string slots.
         */
        public void readObject(DataInput in) throws IOException {
            isEnable = in.readByte();
            uuid = StreamUtil.readString8859(in, STR_SIZE_UUID);
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        public void writeObject(DataOutput out) throws IOException {
            out.writeByte(isEnable);
            StreamUtil.writeString8859(out, uuid, STR_SIZE_UUID);
            StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{isEnable = " + "'" + isEnable + "'" + ", uuid = " + "'" + uuid + "'" + ", reserved = " + "'" + reserved + "'}, ";
        }
    }

    /**
     * DNS section: two 4-entry IPv4 arrays, 8 entries in total.
     */
    public class TypeNetworkDns {

        private int[] mainDnsIp;// DNS1 ip
        private int[] subDnsIp;// DNS2 ip

        private int STR_SIZE_DNS = 4;

        /**
         * @return the mainDnsIp
         */
        public String getMainDnsIp() {
            // Same dotted formatting as the interface getters. It needs readObject to have run
            // first.
            return String.format("%d.%d.%d.%d", mainDnsIp[0], mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]);
        }

        /**
         * @param mainDnsIp
         *            the mainDnsIp to set
         */
        public void setMainDnsIp(String mainDnsIp) {
            // Parses into the existing array in place, so readObject must have created it. The
            // part-count and number-format limits are the same as in setLocalIp.
            String[] dnss = mainDnsIp.split("\\.");
            for (int i = 0; i < dnss.length; i++) {
                this.mainDnsIp[i] = Integer.valueOf(dnss[i]);
            }
        }

        /**
         * @return the subDnsIp
         */
        public String getSubDnsIp() {
            return String.format("%d.%d.%d.%d", subDnsIp[0], subDnsIp[1], subDnsIp[2], subDnsIp[3]);
        }

        /**
         * @param subDnsIp
         *            the subDnsIp to set
         */
        public void setSubDnsIp(String subDnsIp) {
            // Same in-place parsing rules as setMainDnsIp, applied to the secondary array.
            String[] dnss = subDnsIp.split("\\.");
            for (int i = 0; i < dnss.length; i++) {
                this.subDnsIp[i] = Integer.valueOf(dnss[i]);
            }
        }

        public TypeNetworkDns() {
        }

        /**
         * Replaces both arrays with freshly read 4-entry arrays, primary first.
         */
        public void readObject(DataInput in) throws IOException {
            mainDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
            subDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeIntToByte(out, mainDnsIp);
            StreamUtil.writeIntToByte(out, subDnsIp);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{mainDnsIp = " + String.format("'%d.%d.%d.%d'", mainDnsIp[0], mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]) +
                    ", subDnsIp = " + String.format("'%d.%d.%d.%d'", subDnsIp[0], subDnsIp[1], subDnsIp[2], subDnsIp[3]) + "}, ";
        }
    }

    /**
     * pppoe参数
     *
     */
    public class TypePppoe {

        /**
         * PPPoE section: one selection byte and three string slots of widths 39, 16 and 4.
         */
        private int pppoeSelected;
        private String userName;
        private String password;
        private String pppoeIp;// 字符串

        private int STR_SIZE_NAME = 39;
        private int STR_SIZE_PSW = 16;
        /**
         * The IP slot here is 4 wide but is handled as a string, not as a byte array like the
         * interface addresses, so it is read as text.
         */
        private int STR_SIZE_IP = 4;

        /**
         * Fields are read in declaration order: the selector byte, then the name, the password and
         * the IP slots.
         */
        public void readObject(DataInput in) throws IOException {
            pppoeSelected = in.readByte();
            userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
            pppoeIp = StreamUtil.readString8859(in, STR_SIZE_IP);
        }

        public void writeObject(DataOutput out) throws IOException {
            out.writeByte(pppoeSelected);
            StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
            StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
            StreamUtil.writeString8859(out, pppoeIp, STR_SIZE_IP);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{pppoeSelected = " + pppoeSelected + ", userName = " + "'" + userName + "'" + ", password = " + "'******'" +
                    ", pppoeIp = " + "'" + pppoeIp + "'" + "}, ";
        }
    }

    /**
     * ddns参数
     *
     */
    public class TypeDdns {

        /**
         * Dynamic DNS section: two single-byte values and string slots of widths 46, 32 and 16.
         */
        private int selected;
        private int ddnsType;
        private String ddnsName;// 长度46.
        private String userName;// 32
        private String password;// 16

        private int STR_SIZE_DDNS = 46;
        private int STR_SIZE_NAME = 32;
        private int STR_SIZE_PSW = 16;

        /**
         * Both leading bytes are signed reads, followed by the three fixed string slots in the
         * same order that writeObject uses.
         */
        public void readObject(DataInput in) throws IOException {
            selected = in.readByte();
            ddnsType = in.readByte();
            ddnsName = StreamUtil.readString8859(in, STR_SIZE_DDNS);
            userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
        }

        public void writeObject(DataOutput out) throws IOException {
            out.writeByte(selected);
            out.writeByte(ddnsType);
            StreamUtil.writeString8859(out, ddnsName, STR_SIZE_DDNS);
            StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
            StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{selected = " + selected + ", ddnsType = " + ddnsType + ", ddnsName = " + "'" + ddnsName + "'" + ", userName = " + "'"
                    + userName + "'" + ", password = " + "'******'" + "}, ";
        }
    }

    /**
     * ftp参数
     *
     */
    public class TypeFtp {
        /**
         * FTP section: two 48-wide server slots, a 32-wide account slot and a 16-wide password
         * slot. Its getters and setters are plain field accessors.
         */
        private String server;// 48;
        private String subFtpserver;// 48;
        private String account;// 32;
        private String password;// 16;

        private int STR_SIZE_IP = 48;
        private int STR_SIZE_ACCOUNT = 32;
        private int STR_SIZE_PSW = 16;

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getSubFtpserver() {
            return subFtpserver;
        }

        public void setSubFtpserver(String subFtpserver) {
            this.subFtpserver = subFtpserver;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Reads the primary server before the secondary one. Swapping these two reads would
         * silently swap the stored servers, since both slots have the same width.
         */
        public void readObject(DataInput in) throws IOException {
            server = StreamUtil.readString8859(in, STR_SIZE_IP);
            subFtpserver = StreamUtil.readString8859(in, STR_SIZE_IP);
            account = StreamUtil.readString8859(in, STR_SIZE_ACCOUNT);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeString8859(out, server, STR_SIZE_IP);
            StreamUtil.writeString8859(out, subFtpserver, STR_SIZE_IP);
            StreamUtil.writeString8859(out, account, STR_SIZE_ACCOUNT);
            StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{server = " + "'" + server + "'" + ", subFtpserver = " + "'" + subFtpserver + "'" +
                    ", account = " + "'" + account + "'" + ", password = " + "'******'" + "}, ";
        }
    }

    /**
     * Email section: four string slots, the last two using separate name and password widths,
     * followed by two ints.
     */
    public class TypeEmaial {

        private String toAddr;// 收件地址
        private String smtp;// 邮件服务器地址
        private String fromName;// 登录帐号
        private String fromPwd;// 登陆密码
        private int mode;// 邮件交互模式
        private int port;

        /**
         * toAddr and smtp both use STR_SIZE_IP, and fromName has its own constant with the same
         * value. Changing one of these alters only the fields that use it.
         */
        private int STR_SIZE_IP = 48;
        private int STR_SIZE_NAME = 48;
        private int STR_SIZE_PSW = 24;

        public void readObject(DataInput in) throws IOException {
            toAddr = StreamUtil.readString8859(in, STR_SIZE_IP);
            smtp = StreamUtil.readString8859(in, STR_SIZE_IP);
            fromName = StreamUtil.readString8859(in, STR_SIZE_NAME);
            fromPwd = StreamUtil.readString8859(in, STR_SIZE_PSW);
            // mode and port are full 4-byte ints here, unlike the 16-bit port fields in the other
            // sections.
            mode = in.readInt();
            port = in.readInt();

        }

        public void writeObject(DataOutput out) throws IOException {
            StreamUtil.writeString8859(out, toAddr, STR_SIZE_IP);
            StreamUtil.writeString8859(out, smtp, STR_SIZE_IP);
            StreamUtil.writeString8859(out, fromName, STR_SIZE_NAME);
            StreamUtil.writeString8859(out, fromPwd, STR_SIZE_PSW);
            out.writeInt(mode);
            out.writeInt(port);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{toAddr = " + "'" + toAddr + "'" + ", smtp = " + "'" + smtp + "'" + ", fromName = " + "'" +
                    fromName + "'" + ", fromPwd = " + "'******'" + ", mode = " + mode + ", port = " + port + "}, ";
        }



    }

    /**
     * NTP section: a switch byte, a 47-wide domain slot, then port, time zone and interval as
     * ints, 60 in total.
     */
    public class TypeNtp {

        private int ntpSwitch;
        private String ntpDomain;
        private int ntpPort;
        private int timeZone;
        private int ntpInterval;

        /**
         * 47 wide here, while the other domain slots in this record are 48 wide. The read, the
         * write and getSize all depend on this value.
         */
        private int STR_SIZE_IP = 47;

        /**
         * Reads the switch as a signed byte, then the domain, then the three ints in port, zone,
         * interval order.
         */
        public void readObject(DataInput in) throws IOException {
            ntpSwitch = in.readByte();
            ntpDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
            ntpPort = in.readInt();
            timeZone = in.readInt();
            ntpInterval = in.readInt();
        }

        public void writeObject(DataOutput out) throws IOException {
            out.writeByte(ntpSwitch);
            StreamUtil.writeString8859(out, ntpDomain, STR_SIZE_IP);
            out.writeInt(ntpPort);
            out.writeInt(timeZone);
            out.writeInt(ntpInterval);
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{ntpSwitch = " + ntpSwitch + ", ntpDomain  = " + "'" + ntpDomain + "'" +
                    ", ntpPort = " + ntpPort + ", timeZone = " + timeZone + ", ntpInterval = " + ntpInterval + "}, ";
        }



    }

    /**
     * Secondary centre section. It has the same layout as TypeCenterNetwork minus the four listen
     * ports, giving 164 bytes if widths are in bytes.
     */
    public class TypeFocusCenterPara {
        private int focusSw;
        private String mainRegDomain;
        private int mainRegPort;
        private String subRegDomain;
        private int subRegPort;
        private String deviceId;
        private String password;
        private int heartbeat;
        private String reserved;

        private int STR_SIZE_IP = 48;
        private int STR_SIZE_ID = 32;
        private int STR_SIZE_PSW = 16;
        private int STR_SIZE_RESERVED = 12;

        /**
         * Plain accessors. Setting a value only changes what the next getByteArrayOutputStream
         * writes.
         */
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


        /**
         * Like the centre section, the 16-bit fields are read unsigned with readChar and written
         * back with writeShort.
         */
        public void readObject(DataInput in) throws IOException {
            focusSw = in.readChar();
            mainRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
            mainRegPort = in.readChar();
            subRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
            subRegPort = in.readChar();
            deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
            heartbeat = in.readChar();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        public void writeObject(DataOutput out) throws IOException {
            out.writeShort(focusSw);
            StreamUtil.writeString8859(out, mainRegDomain, STR_SIZE_IP);
            out.writeShort(mainRegPort);
            StreamUtil.writeString8859(out, subRegDomain, STR_SIZE_IP);
            out.writeShort(subRegPort);
            StreamUtil.writeString8859(out, deviceId, STR_SIZE_ID);
            StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
            out.writeShort(heartbeat);
            StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);

        }

        @Override
        public String toString() {
            // Unlike every other section, this string ends without the trailing ", ", so it closes
            // the list just before the outer changeinfo entry.
            return getClass().getSimpleName() + "{focusSw = " + focusSw + ", mainRegDomain  = " + "'" + mainRegDomain + "'" +
                    ", mainRegPort = " + mainRegPort
                    + ", subRegDomain  = " + "'" + subRegDomain + "'" + ", subRegPort = " + subRegPort + ", deviceId = "
                    + "'" + deviceId + "'" + ", password = " + "'******'" + ", heartbeat = " + heartbeat
                    + ", reserved = " + "'" + reserved + "'}";
        }
    }
}
