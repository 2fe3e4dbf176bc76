/*
 * Gathers log entries into a list of StructSingleLog records, each holding a time string, a zone
 * number and an event string. A total, an offset, a continue flag and an error number sit beside
 * the list for callers to set and read. addLog is the only method that builds entries, and the
 * counters are plain fields that are not updated when entries are added.
 */
package com.tech.struct;

import java.util.ArrayList;
import java.util.List;

public class StructLogEvent {
    private List<StructSingleLog> m_list;
    private int total;
    private int offset;
    private boolean m_bReqContinue;
    /**
     * Not set in the constructor, so it starts at 0.
     */
    private int errNum;

    public StructLogEvent(){
        m_list = new ArrayList<StructSingleLog>();
        total = 0;
        offset = 0;
        m_bReqContinue = false;
    }
    /**
     * Appends in call order without checking for duplicates; the new entry's ID stays 0 because
     * the constructor does not set it.
     */
    public void addLog(String time, int zone, String event) {
        StructSingleLog log = new StructSingleLog(time, zone, event);
        m_list.add(log);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean is_bReqContinue() {
        return m_bReqContinue;
    }

    public void set_bReqContinue(boolean m_bReqContinue) {
        this.m_bReqContinue = m_bReqContinue;
    }

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public List<StructSingleLog> get_list() {
        return m_list;
    }

    public void set_list(List<StructSingleLog> m_list) {
        this.m_list = m_list;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing StructLogEvent; code
     * outside must create it through an instance, as addLog does implicitly.
     */
    public class StructSingleLog {
        private int m_logID;
        private String m_logTime;
        private int m_logZone;
        private String m_logEvent;

        public StructSingleLog(String logTime, int logZone, String logEvent){
            this.m_logTime = logTime;
            this.m_logZone = logZone;
            this.m_logEvent = logEvent;
        }
        public int get_logID() {
            return m_logID;
        }

        public void set_logID(int m_logID) {
            this.m_logID = m_logID;
        }

        public String get_logTime() {
            return m_logTime;
        }

        public void set_logTime(String m_logTime) {
            this.m_logTime = m_logTime;
        }

        public String get_logEvent() {
            return m_logEvent;
        }

        public void set_logEvent(String m_logEvent) {
            this.m_logEvent = m_logEvent;
        }

        public int get_logZone() {
            return m_logZone;
        }

        public void set_logZone(int m_logZone) {
            this.m_logZone = m_logZone;
        }
    }
}
