/*
 * Holds the settings of one main-panel device entry as plain fields with getters and setters:
 * names, IDs and enable flags for a remote, a zone and a switch, plus a device type, a position
 * and two type bytes. Nothing here parses or validates, so callers fill and read the fields
 * directly.
 */
package com.tech.struct;

public class StructMainPanelParaMux {

    /**
     * Candidate values for devType, but setDevType accepts any int and nothing here checks it
     * against them.
     */
    public static final int DEV_ZONE	=	1;
    public static final int DEV_REMOTE	=	2;
    public static final int DEV_SWITCH	=	3;

    private int s32Position;

    /**
     * Only remoteName starts as an empty string; every other String field stays null until its
     * setter runs.
     */
    String remoteName = "";
    String zoneName;
    byte remoteEnable;
    byte zoneEnable;
    String remoteID;
    String zoneID;
    String switchName;
    String switchID;
    /**
     * Like most fields here it is package-private, so classes in com.tech.struct can read and set
     * it without the accessors.
     */
    int devType;
    byte buzzAndType;
    byte zoneType;

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public String getSwitchID() {
        return switchID;
    }

    public void setSwitchID(String switchID) {
        this.switchID = switchID;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }



    public String getRemoteName() {
        return remoteName;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }

    public int getPosition() {
        return s32Position;
    }

    public void setPosition(int s32Position) {
        this.s32Position = s32Position;
    }

    public byte getRemoteEnable() {
        return remoteEnable;
    }

    public void setRemoteEnable(byte remoteEnable) {
        this.remoteEnable = remoteEnable;
    }

    public byte getZoneEnable() {
        return zoneEnable;
    }

    public void setZoneEnable(byte zoneEnable) {
        this.zoneEnable = zoneEnable;
    }

    public byte getBuzzAndType() {
        return buzzAndType;
    }

    public void setBuzzAndType(byte buzzAndType) {
        this.buzzAndType = buzzAndType;
    }

    public byte getZoneType() {
        return zoneType;
    }

    public void setZoneType(byte zoneType) {
        this.zoneType = zoneType;
    }


}
