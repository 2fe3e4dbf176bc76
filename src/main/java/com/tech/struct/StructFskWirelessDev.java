/*
 * Collects wireless device entries as StructSettingWirelessAutoCode objects alongside a total, a
 * request offset, a continue flag and an error string that callers set and read; the class itself
 * only appends to the list and never updates those values.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructFskWirelessDev {
    private List<StructSettingWirelessAutoCode> list;

    private int s32total;
    private int s32ReqOffset;
    private boolean bReqContinue;
    /**
     * Not set by the constructor, so it is null until setStrErrNo is called.
     */
    private String strErrNo;

    public StructFskWirelessDev() {
        list = new ArrayList<StructSettingWirelessAutoCode>();
        s32total = 0;
        s32ReqOffset = 0;
        bReqContinue = false;
    }

    /**
     * Each call appends a new entry with code, position and type; duplicates are kept and no check
     * is made against s32total.
     */
    public void addFskWirelessDev(int type, String data, int pos) {
        StructSettingWirelessAutoCode singleDev = new StructSettingWirelessAutoCode();
        singleDev.setCode(data);
        singleDev.setPosition(pos);
        singleDev.setType(type);
        list.add(singleDev);
    }

    public List<StructSettingWirelessAutoCode> getList() {
        return list;
    }

    public void setList(List<StructSettingWirelessAutoCode> list) {
        this.list = list;
    }

    public boolean isbReqContinue() {
        return bReqContinue;
    }

    public void setbReqContinue(boolean bReqContinue) {
        this.bReqContinue = bReqContinue;
    }

    public int getS32ReqOffset() {
        return s32ReqOffset;
    }

    public void setS32ReqOffset(int s32ReqOffset) {
        this.s32ReqOffset = s32ReqOffset;
    }

    public int getS32total() {
        return s32total;
    }

    public void setS32total(int s32total) {
        this.s32total = s32total;
    }

    public String getStrErrNo() {
        return strErrNo;
    }

    public void setStrErrNo(String strErrNo) {
        this.strErrNo = strErrNo;
    }
}
