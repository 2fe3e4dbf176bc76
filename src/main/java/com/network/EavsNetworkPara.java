/*
 * Holds a device's network settings as fixed-layout sections and converts them to and from one
 * binary record through DataInput and DataOutput. The outer readObject passes one stream to each
 * section in a fixed order: center network, two IPv4 devices, two IPv6 blocks, P2P, DNS, PPPoE,
 * DDNS, FTP, email, NTP and focus center. It then reads a trailing int, and writeObject walks the
 * identical order. Each section's read and write must therefore consume and emit the same fields
 * in the same sequence. Sections that store addresses as int arrays leave them null until
 * readObject runs, so their dotted-string accessors and toString need a prior read.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EavsNetworkPara {
    /**
     * Total record width in bytes, static and shared by all instances. Count each StreamUtil size
     * argument as that many bytes, readChar and writeShort as 2, readByte and writeByte as 1, and
     * readInt and writeInt as 4. The sections then sum to exactly this: 172 center + 2×32 IPv4 +
     * 2×80 IPv6 + 48 P2P + 8 DNS + 60 PPPoE + 96 DDNS + 144 FTP + 176 email + 60 NTP + 164 focus +
     * 4 changeinfo = 1156. Changing any field or width breaks that match.
     */
    private static int length = 1156;

    public static int getLength() {
        return length;
    }

    /**
     * Each section is built here with this object as its outer instance, so readObject fills it in
     * place; a setter swaps in another instance, which the next writeObject then serialises.
     */
    private TypeCenterNetwork centerNet = new TypeCenterNetwork();
    /**
     * Both interfaces share one type and layout and are told apart only by position: eth0 is read
     * and written before eth1.
     */
    private TypeNetworkDevice eth0Config = new TypeNetworkDevice();
    private TypeNetworkDevice eth1Config = new TypeNetworkDevice();
    /**
     * The two IPv6 blocks follow the two IPv4 blocks in the record, eth0 first.
     */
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
     * Trailing four-byte big-endian int, read and written after every section.
     */
    private int changeinfo = 0;

    /**
     * Second registration block, laid out like TypeCenterNetwork up to heartbeat but without the
     * listen ports: 2+48+2+48+2+32+16+2+12 = 164 bytes.
     */
    public class TypeFocusCenterPara{
        private int focusSw;
        private String mainRegDomain;
        private int mainRegPort;
        private String subRegDomain;
        private int subRegPort;
        private String deviceId;
        private String password;
        private int heartbeat;
        /**
         * Has no accessor; it is held only so that writeObject has a value to put back in the
         * 12-wide slot.
         */
        private String reserved;

        /**
         * Widths handed to StreamUtil for the string fields; they define the layout, so readObject
         * and writeObject must pass the same width for each field.
         */
        private int STR_SIZE_IP = 48;
        private int STR_SIZE_ID = 32;
        private int STR_SIZE_PSW = 16;
        private int STR_SIZE_RESERVED = 12;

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
         * Reads fields in layout order. readChar returns the next two bytes as an unsigned
         * big-endian value, so the switch, ports and heartbeat range from 0 to 65535; for example,
         * bytes 0x1F 0x90 give port 8080.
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

        /**
         * Mirrors readObject field for field. writeShort keeps only the low 16 bits, so 8080 goes
         * out as 0x1F 0x90, while 70000 wraps to 4464 and reads back as that.
         */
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
            // Ends with '}' and no trailing ', ', unlike the other sections; the outer toString
            // supplies the separator before changeinfo.
            return getClass().getSimpleName() + "{" +
                    "focusSw = " + focusSw +
                    ", mainRegDomain  = \'" + mainRegDomain + '\'' +
                    ", mainRegPort = " + mainRegPort +
                    ", subRegDomain  = \'" + subRegDomain + '\'' +
                    ", subRegPort = " + subRegPort +
                    ", deviceId = \'" + deviceId + '\'' +
                    ", password = \'" + password + '\'' +
                    ", heartbeat = " + heartbeat +
                    ", reserved = \'" + reserved + '\'' +
                    '}';
        }
    }

    /**
     * Returns the live section object, so changes made through it appear in the next writeObject.
     */
    public TypeCenterNetwork getCenterNet() {
        return centerNet;
    }

    public void setCenterNet(TypeCenterNetwork centerNet) {
        this.centerNet = centerNet;
    }

    public TypeFocusCenterPara getFocusCenter() {
        return focusCenter;
    }

    public void setFocusCenter(TypeFocusCenterPara focusCenter) {
        this.focusCenter = focusCenter;
    }

    public TypeNetworkDevice getEth0Config() {
        return eth0Config;
    }

    public void setEth0Config(TypeNetworkDevice eth0Config) {
        this.eth0Config = eth0Config;
    }

    public TypeNetworkDns getDns() {
        return dns;
    }

    public void setDns(TypeNetworkDns dns) {
        this.dns = dns;
    }

    /**
     * The trailing int of the record, as last set by readObject or this setter.
     */
    public int getChangeInfo() {
        return changeinfo;
    }

    public void setChangeInfo(int changeInfo) {
        this.changeinfo = changeInfo;
    }

    /**
     * NTP block of 1+47+4+4+4 = 60 bytes; the one-byte switch and the 47-wide domain together fill
     * 48 bytes before the three ints.
     */
    public class TypeNtp{
        private int ntpSwitch;
        private String ntpDomain;
        private int ntpPort;
        private int timeZone;
        private int ntpInterval;

        private int STR_SIZE_IP = 47;
        /**
         * readByte is signed, so a switch byte of 0xFF reads as -1, and writeByte puts 0xFF back.
         * The three ints are four-byte big-endian and keep their sign, so timeZone can hold a
         * negative value.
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
            // Every section except TypeFocusCenterPara ends its text with ', ', so the outer
            // toString can join them without adding separators.
            return getClass().getSimpleName() + "{" +
                    "ntpSwitch = " + ntpSwitch +
                    ", ntpDomain  = \'" + ntpDomain + '\'' +
                    ", ntpPort = " + ntpPort +
                    ", timeZone = " + timeZone +
                    ", ntpInterval = " + ntpInterval +
                    '}' + ", ";
        }
    }

    /**
     * Mail block of 48+48+48+24+4+4 = 176 bytes; toAddr and smtp both use the 48 width named
     * STR_SIZE_IP.
     */
    public class TypeEmaial{
        private String toAddr;
        private String smtp;
        private String fromName;
        private String fromPwd;
        private int mode;
        private int port;
        private int STR_SIZE_IP = 48;
        private int STR_SIZE_NAME = 48;
        private int STR_SIZE_PSW = 24;
        /**
         * mode and port take full four-byte ints here, unlike the two-byte ports of the center and
         * device blocks.
         */
        public void readObject(DataInput in) throws IOException {
            toAddr = StreamUtil.readString8859(in, STR_SIZE_IP);
            smtp = StreamUtil.readString8859(in, STR_SIZE_IP);
            fromName = StreamUtil.readString8859(in, STR_SIZE_NAME);
            fromPwd = StreamUtil.readString8859(in, STR_SIZE_PSW);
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
            return getClass().getSimpleName() + "{" +
                    "toAddr = \'" + toAddr + '\'' +
                    ", smtp = \'" + smtp + '\'' +
                    ", fromName = \'" + fromName + '\'' +
                    ", fromPwd = \'" + fromPwd + '\'' +
                    ", mode = " + mode +
                    ", port = " + port +
                    '}' + ", ";
        }
    }

    /**
     * Four fixed-width strings, 48+48+32+16 = 144 bytes, with no numeric fields, so read and write
     * differ only in direction.
     */
    public class TypeFtp{
        private String server;
        private String subFtpserver;
        private String account;
        private String password;
        private int STR_SIZE_IP = 48;
        private int STR_SIZE_ACCOUNT = 32;
        private int STR_SIZE_PSW = 16;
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
            return getClass().getSimpleName() + "{" +
                    "server = \'" + server + '\'' +
                    ", subFtpserver = \'" + subFtpserver + '\'' +
                    ", account = \'" + account + '\'' +
                    ", password = \'" + password + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * DDNS block of 1+1+46+32+16 = 96 bytes; the two leading bytes and the 46-wide name together
     * fill 48.
     */
    public class TypeDdns{
        private int selected;
        private int ddnsType;
        private String ddnsName;
        private String userName;
        private String password;
        private int STR_SIZE_DDNS = 46;
        private int STR_SIZE_NAME = 32;
        private int STR_SIZE_PSW = 16;
        /**
         * selected and ddnsType come from signed readByte, so values above 127 read negative (0x80
         * gives -128), yet they pass through writeByte unchanged.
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
            return getClass().getSimpleName() + "{" +
                    "selected = " + selected +
                    ", ddnsType = " + ddnsType +
                    ", ddnsName = \'" + ddnsName + '\'' +
                    ", userName = \'" + userName + '\'' +
                    ", password = \'" + password + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * PPPoE block of 1+39+16+4 = 60 bytes; the selection byte and the 39-wide user name fill 40.
     */
    public class TypePppoe{
        private int pppoeSelected;
        private String userName;
        private String password;
        private String pppoeIp;
        private int STR_SIZE_NAME = 39;
        private int STR_SIZE_PSW = 16;
        private int STR_SIZE_IP = 4;
        public void readObject(DataInput in) throws IOException {
            pppoeSelected = in.readByte();
            userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
            password = StreamUtil.readString8859(in, STR_SIZE_PSW);
            // pppoeIp is read as a 4-wide string through readString8859. The dotted-quad fields of
            // TypeNetworkDevice and TypeNetworkDns use int arrays instead, so this address has no
            // dotted form here.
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
            return getClass().getSimpleName() + "{" +
                    "pppoeSelected = " + pppoeSelected +
                    ", userName = \'" + userName + '\'' +
                    ", password = \'" + password + '\'' +
                    ", pppoeIp = \'" + pppoeIp + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * Two IPv4 addresses of four bytes each, 8 bytes in all, held as int arrays that exist only
     * after readObject.
     */
    public class TypeNetworkDns{
        private int[] mainDnsIp;
        private int[] subDnsIp;
        private int STR_SIZE_DNS = 4;

        public String getMainDnsIp() {
            return String.format("%d.%d.%d.%d", mainDnsIp[0], mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]);
        }

        /**
         * Writes into the existing array, so readObject must run first. The string is split on
         * literal dots, and "8.8.4" sets three entries and keeps the old fourth. More than four
         * parts overflow the array, and a non-number throws NumberFormatException. Values are not
         * range-checked, so "300" is stored as 300.
         */
        public void setMainDnsIp(String mainDnsIp) {
            String[] strIp = mainDnsIp.split("\\.");
            for(int i = 0; i < strIp.length; i++)
            {
                this.mainDnsIp[i] = Integer.valueOf(strIp[i]);
            }
        }

        public String getSubDnsIp() {
            return String.format("%d.%d.%d.%d", subDnsIp[0], subDnsIp[1], subDnsIp[2], subDnsIp[3]);
        }

        /**
         * Follows the same rules as setMainDnsIp, applied to the secondary array.
         */
        public void setSubDnsIp(String subDnsIp) {
            String[] strIp = subDnsIp.split("\\.");
            for(int i = 0; i < strIp.length; i++)
            {
                this.subDnsIp[i] = Integer.valueOf(strIp[i]);
            }
        }

        /**
         * Replaces both arrays with newly read ones, discarding any values set earlier through the
         * setters; the main address comes before the secondary in the record.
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
            return getClass().getSimpleName() + "{" +
                    "mainDnsIp = " + String.format("\'%d.%d.%d.%d\'", mainDnsIp[0], mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]) +
                    ", subDnsIp = " + String.format("\'%d.%d.%d.%d\'", subDnsIp[0], subDnsIp[1], subDnsIp[2], subDnsIp[3]) +
                    '}' + ", ";
        }
    }

    /**
     * P2P block of 1+31+16 = 48 bytes; the enable byte and the 31-wide uuid together fill 32.
     */
    public class TypeP2pPara{
        private int isEnable;
        private String uuid;
        private String reserved;
        private int STR_SIZE_UUID = 31;
        private int STR_SIZE_RESERVED = 16;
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
            return getClass().getSimpleName() + "{" +
                    "isEnable = \'" + isEnable + '\'' +
                    ", uuid = \'" + uuid + '\'' +
                    ", reserved = \'" + reserved + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * IPv6 block of four 16-byte addresses plus 1 prefix, 6 MAC, 1 dhcp and 8 reserved bytes, 80
     * in all. It has no getters or setters; apart from the package-visible mac array, its fields
     * change only through readObject.
     */
    public class Ipv6NetworkConfig {
        private int[] localIp;
        private int[] gateWay;
        private int[] mainDns;
        private int[] subDns;
        private int maskPrefix;
        /**
         * Package-visible, unlike the other fields, so code in com.network can read or replace
         * this array directly.
         */
        int[] mac;
        private int dhcp;
        private String reserved;

        private int STR_SIZE_IP = 16;
        private int STR_SIZE_DNS = 16;
        private int STR_SIZE_GATEWAY = 16;
        private int STR_SIZE_MAC = 6;
        private int STR_SIZE_RESERVED = 8;

        /**
         * maskPrefix and dhcp come from signed readByte, so a prefix of 128 (0x80) reads back as
         * -128; writeByte then restores 0x80 on output.
         */
        public void readObject(DataInput in) throws IOException {
            localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
            gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
            mainDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
            subDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
            maskPrefix = in.readByte();
            mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
            dhcp = in.readByte();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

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
            // Prints each 16-entry array as eight colon-joined groups of two zero-padded hex
            // bytes, without shortening zero runs; leading entries 0x20 and 0x01 give "2001:". It
            // needs every array filled by readObject.
            return getClass().getSimpleName() + "{" +
                    "localIp = " + String.format("\'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x\'", localIp[0], localIp[1], localIp[2], localIp[3], localIp[4], localIp[5], localIp[6], localIp[7], localIp[8], localIp[9], localIp[10], localIp[11], localIp[12], localIp[13], localIp[14], localIp[15]) +
                    ", gateWay = " + String.format("\'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x\'", gateWay[0], gateWay[1], gateWay[2], gateWay[3], gateWay[4], gateWay[5], gateWay[6], gateWay[7], gateWay[8], gateWay[9], gateWay[10], gateWay[11], gateWay[12], gateWay[13], gateWay[14], gateWay[15]) +
                    ", mainDns = " + String.format("\'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x\'", mainDns[0], mainDns[1], mainDns[2], mainDns[3], mainDns[4], mainDns[5], mainDns[6], mainDns[7], mainDns[8], mainDns[9], mainDns[10], mainDns[11], mainDns[12], mainDns[13], mainDns[14], mainDns[15]) +
                    ", subDns = " + String.format("\'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x\'", subDns[0], subDns[1], subDns[2], subDns[3], subDns[4], subDns[5], subDns[6], subDns[7], subDns[8], subDns[9], subDns[10], subDns[11], subDns[12], subDns[13], subDns[14], subDns[15]) +
                    ", maskPrefix = " + maskPrefix +
                    ", mac = " + String.format("\'%02d-%02d-%02d-%02d-%02d-%02d\'", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]) +
                    ", dhcp = " + dhcp +
                    ", reserved = \'" + reserved + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * IPv4 interface block of 4+4+4+6+1+1+2×4+4 = 32 bytes. The dotted-string and MAC accessors
     * work on the int arrays that readObject creates, so they need a prior read.
     */
    public class TypeNetworkDevice{
        private int[] localIp;
        private int[] mask;
        private int[] gateWay;
        private int[] mac;
        private int dhcp;
        private int upnp;
        private int phonePort;
        private int videoPort;
        private int httpPort;
        private int platPort;
        private String reserved;

        private int STR_SIZE_IP = 4;
        private int STR_SIZE_MASK = 4;
        private int STR_SIZE_GATEWAY = 4;
        private int STR_SIZE_MAC = 6;
        private int STR_SIZE_RESERVED = 4;

        /**
         * Joins the four entries in decimal with dots; like the DNS getters, it throws
         * NullPointerException until readObject has run.
         */
        public String getLocalIp() {
            return String.format("%d.%d.%d.%d", localIp[0], localIp[1], localIp[2], localIp[3]);
        }

        /**
         * Parses like the DNS setters: split on dots, each part stored into the existing array;
         * fewer than four parts keep the old tail, and more than four overflow.
         */
        public void setLocalIp(String localIp) {
            String[] strIp = localIp.split("\\.");
            for(int i = 0; i < strIp.length; i++)
            {
                this.localIp[i] = Integer.valueOf(strIp[i]);
            }
        }

        public String getMask() {
            return String.format("%d.%d.%d.%d", mask[0], mask[1], mask[2], mask[3]);
        }

        /**
         * Follows the same rules as setLocalIp, applied to the mask array.
         */
        public void setMask(String mask) {
            String[] strIp = mask.split("\\.");
            for(int i = 0; i < strIp.length; i++)
            {
                this.mask[i] = Integer.valueOf(strIp[i]);
            }
        }

        public String getGateWay() {
            return String.format("%d.%d.%d.%d", gateWay[0], gateWay[1], gateWay[2], gateWay[3]);
        }

        /**
         * Follows the same rules as setLocalIp, applied to the gateway array.
         */
        public void setGateWay(String gateWay) {
            String[] strIp = gateWay.split("\\.");
            for(int i = 0; i < strIp.length; i++)
            {
                this.gateWay[i] = Integer.valueOf(strIp[i]);
            }
        }

        /**
         * Gives lowercase two-digit hex joined by hyphens; for example, {0,17,34,51,68,85} gives
         * "00-11-22-33-44-55".
         */
        public String getMac() {
            return String.format("%02x-%02x-%02x-%02x-%02x-%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
        }

        /**
         * Splits on hyphens and parses each part as hex, so "0A-1B-..." stores 10 and 27, and
         * getMac later returns "0a-1b-...". A colon-separated string stays one part, which
         * Integer.valueOf rejects with NumberFormatException. More than six parts overflow the
         * array.
         */
        public void setMac(String mac) {
            String[] strIp = mac.split("-");
            for(int i = 0; i < strIp.length; i++)
            {
                this.mac[i] = Integer.valueOf(strIp[i],16);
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
         * dhcp and upnp are signed single bytes; the four ports are unsigned two-byte values from
         * readChar (0 to 65535) and go back out through writeShort.
         */
        public void readObject(DataInput in) throws IOException {
            localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
            mask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
            gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
            mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
            dhcp = in.readByte();
            upnp = in.readByte();
            phonePort = in.readChar();
            videoPort = in.readChar();
            httpPort = in.readChar();
            platPort = in.readChar();
            reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
        }

        /**
         * Must keep the exact order of readObject. Swapping any two lines shifts every later field
         * in the record, including those of the sections written after this one.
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
            return getClass().getSimpleName() + "{" +
                    "localIp = " + String.format("\'%d.%d.%d.%d\'", localIp[0], localIp[1], localIp[2], localIp[3]) +
                    ", mask = " + String.format("\'%d.%d.%d.%d\'", mask[0], mask[1], mask[2], mask[3]) +
                    ", gateWay = " + String.format("\'%d.%d.%d.%d\'", gateWay[0], gateWay[1], gateWay[2], gateWay[3]) +
                    ", mac = " + String.format("\'%02x-%02x-%02x-%02x-%02x-%02x\'", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]) +
                    ", dhcp = " + dhcp +
                    ", upnp = " + upnp +
                    ", phonePort = " + phonePort +
                    ", videoPort = " + videoPort +
                    ", httpPort = " + httpPort +
                    ", platPort = " + platPort +
                    ", reserved = \'" + reserved + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * First block of the record, 2+48+2+48+2+32+16+2+4×2+12 = 172 bytes. Only the video, phone and
     * HTTP listen ports have accessors; the other fields are set only by readObject.
     */
    public class TypeCenterNetwork {
        private int isSwitch;
        private String regDomain;
        private int regPort;
        private String alarmDomain;
        private int alarmPort;
        private String deviceId;
        private String password;
        private int heartbeat;
        private int videoListenPt;
        private int phoneListenPt;
        private int httpListenPt;
        private int platListenPt;
        private String reserved;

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
         * Every numeric field here, including isSwitch and heartbeat, is a two-byte unsigned
         * readChar, so none can read negative.
         */
        public void readObject(DataInput in) throws IOException {
            isSwitch = in.readChar();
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
         * writeShort keeps the low 16 bits, matching the two-byte slots that readObject takes for
         * each numeric field.
         */
        public void writeObject(DataOutput out) throws IOException{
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
            return getClass().getSimpleName() + "{" +
                    "isSwitch = " + isSwitch +
                    ", regDomain = \'" + regDomain + '\'' +
                    ", regPort = " + regPort +
                    ", alarmDomain = \'" + alarmDomain + '\'' +
                    ", alarmPort = " + alarmPort +
                    ", deviceId = \'" + deviceId + '\'' +
                    ", password = \'" + password + '\'' +
                    ", heartbeat = " + heartbeat +
                    ", videoListenPt = " + videoListenPt +
                    ", phoneListenPt = " + phoneListenPt +
                    ", httpListenPt = " + httpListenPt +
                    ", platListenPt = " + platListenPt +
                    ", reserved = \'" + reserved + '\'' +
                    '}' + ", ";
        }
    }

    /**
     * Consumes the sections in record order from one stream. If an IOException such as
     * EOFException on a short stream occurs partway, earlier sections keep their new values. The
     * section being read keeps the fields it managed to assign, and later sections keep their
     * previous values.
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
    }

    /**
     * Emits sections in the same order as readObject and ends with changeinfo, so a record written
     * here reads back field for field. If a write fails, the stream holds only the sections
     * written before the failure.
     */
    public void writeObject(DataOutput out) throws IOException {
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
            out.writeInt(changeinfo);
    }

    @Override
    public String toString() {

        // Concatenates each section's own toString, relying on the ', ' each one appends. Before
        // readObject, sections holding int arrays throw NullPointerException from their format
        // calls.
        return getClass().getSimpleName() + "{" +
                centerNet +
                eth0Config +
                eth1Config +
                v6Eth0Config +
                v6Eth1Config +
                p2p +
                dns +
                pppoeConfig +
                ddnsConfig +
                ftp +
                email +
                ntpConfig +
                focusCenter +
                ", changeinfo = " + changeinfo +
                '}' + ", ";

    }
}
