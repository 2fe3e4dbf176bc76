/*
 * Decodes one event log entry. It reads a common prefix of eight single-byte fields, then a tail
 * chosen by eventType. Five of the tail types are parsed by non-static inner classes, and an
 * unrecognised type is kept as a reserved string. readObject creates only the inner object that
 * matches the type, so the other getters return null unless an earlier read set them; callers
 * check getEventType before using a sub-record getter.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class EventLog
{
    private final String TAG = "Smart_" + getClass().getSimpleName();

    /**
     * Width of the tail for unrecognised types. If string reads consume their width, this equals
     * the 40-byte tail of each inner record, so the whole entry spans 48 bytes in every branch.
     */
    private final int STR_SIZE_RESERVED = 40;

    /**
     * Every prefix field comes from readByte, so each holds a signed value in -128..127.
     */
    private int eventType;
    private int day;
    private int hour;
    private int minute;
    private int sec;
    private int operMode;
    private int year;
    private int month;
    private String reserved;

    /**
     * readObject assigns only the field selected by eventType; it leaves the others untouched.
     */
    private UserAlarmEvent userAlarmEvent;
    private UserOperEvent userOperEvent;
    private UserFaultEvent userFaultEvent;
    private UserSystemEvent userSystemEvent;
    private UserMotionEvent userMotionEvent;

    /**
     * The year byte holds two digits, and the format adds a fixed "20" before it. Every part is
     * zero-padded to two digits, so hour 8 and minute 4 appear as "08:04".
     */
    public String getTime()
    {
        return String.format("20%02d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, sec);
    }

    public int getOperMode()
    {
        return operMode;
    }

    public int getEventType()
    {
        return eventType;
    }

    public UserAlarmEvent getUserAlarmEvent()
    {
        return userAlarmEvent;
    }

    public UserOperEvent getUserOperEvent()
    {
        return userOperEvent;
    }

    public UserFaultEvent getUserFaultEvent()
    {
        return userFaultEvent;
    }

    public UserSystemEvent getUserSystemEvent()
    {
        return userSystemEvent;
    }

    public UserMotionEvent getUserMotionEvent()
    {
        return userMotionEvent;
    }

    /**
     * Alarm tail: four single bytes, an 8-character status, a zone byte and a 27-character
     * reserved string, which is 4 + 8 + 1 + 27 = 40 bytes if string reads consume their width.
     */
    public class UserAlarmEvent
    {
        private final int STR_SIZE_STATUS = 8;
        
        private final int STR_SIZE_RESERVED = 27;

        private int alarmType;
        private int aFlag;
        private int alarmNum;
        private int fangNum;
        private String alarmStatus;
        private int zoneNum;
        private String reserved;

        public String getAlarmStatus()
        {
            return alarmStatus;
        }

        public int getZoneNum()
        {
            return zoneNum;
        }

        /**
         * Returns fangNum, the fourth byte of the alarm tail.
         */
        public int getFangQuNum()
        {
            return fangNum;
        }

        public void readObject(DataInput dis) throws IOException
        {
            // The read order is the stream layout; reordering any line shifts every later field.
            alarmType = dis.readByte();
            aFlag = dis.readByte();
            alarmNum = dis.readByte();
            fangNum = dis.readByte();
            alarmStatus = StreamUtil.readString8859(dis, STR_SIZE_STATUS);
            zoneNum = dis.readByte();
            reserved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
        }

        @Override
        public String toString()
        {
            return this.getClass().getSimpleName() + "{" +
                            "alarmType = " + alarmType +
                            ", aFlag = " + aFlag +
                            ", alarmNum = " + alarmNum +
                            ", fangNum = " + fangNum +
                            ", alarmStatus = '" + alarmStatus + '\'' +
                            ", zoneNum = " + zoneNum +
                            ",reserved = '" + reserved + '\'' +
                            '}';
        }
    }

    /**
     * Operation tail: a 4-byte code, three single bytes, a 17-character reserved string, then the
     * 16-character operator, which is 4 + 3 + 17 + 16 = 40 bytes.
     */
    public class UserOperEvent
    {
        private final int STR_SIZE_RESERVED = 17;
        private final int STR_SIZE_OPERATOR = 16;

        private int operCode;
        private int operType;
        private int operNum;
        private int operStatus;
        private String reseved;
        private String operator;

        public int getOperCode()
        {
            return operCode;
        }

        public String getOperator()
        {
            return operator;
        }

        public void readObject(DataInput dis) throws IOException
        {
            operCode = dis.readInt();
            operType = dis.readByte();
            operNum = dis.readByte();
            operStatus = dis.readByte();
            // The reserved gap lies before the operator string, so it must be read to reach the
            // name.
            reseved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
            operator = StreamUtil.readString8859(dis, STR_SIZE_OPERATOR);
        }

        @Override
        public String toString()
        {
            return this.getClass().getSimpleName() + "{" +
                            "operCode = " + operCode +
                            ", operType = " + operType +
                            ", operNum = " + operNum +
                            ", operStatus = " + operStatus +
                            ", reseved = '" + reseved + '\'' +
                            ",operator = '" + operator + '\'' +
                            '}';
        }
    }

    /**
     * Fault tail: a 4-byte code plus 36 reserved characters, 40 bytes in all; toString shows only
     * the code.
     */
    public class UserFaultEvent
    {
        private final int STR_SIZE_RESERVED = 36;
        
        private int faultCode;
        private String reseved;

        public void readObject(DataInput dis) throws IOException
        {
            faultCode = dis.readInt();
            reseved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
        }

        @Override
        public String toString()
        {
            return this.getClass().getSimpleName() + "{" +
                            "faultCode = " + faultCode +
                            '}';
        }
    }

    /**
     * System tail, with the same 4 + 36 layout as the fault tail; its toString also prints the
     * reserved text.
     */
    public class UserSystemEvent
    {
        private final int STR_SIZE_RESERVED = 36;

        private int systemCode;
        private String reseved;

        public int getSystemCode()
        {
            return systemCode;
        }

        public void readObject(DataInput dis) throws IOException
        {
            systemCode = dis.readInt();
            reseved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
        }

        @Override
        public String toString()
        {
            return this.getClass().getSimpleName() + "{" +
                    "systemCode = " + systemCode +
                    ", reseved = '" + reseved + '\'' +
                    '}';
        }
    }

    /**
     * Motion tail: a 4-byte ch value followed by 36 reserved characters.
     */
    public class UserMotionEvent
    {
        private final int STR_SIZE_RESERVED = 36;

        private int ch;
        private String reseved;

        public void readObject(DataInput dis) throws IOException
        {
            ch = dis.readInt();
            reseved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
        }

        @Override
        public String toString()
        {
            return this.getClass().getSimpleName() + "{" +
                    "ch = " + ch +
                    '}';
        }
    }

    /**
     * Reads the prefix in stream order, then dispatches on eventType so that exactly one tail is
     * consumed.
     */
    public void readObject(DataInput dis) throws IOException
    {
        // eventType must be read first because the branch below depends on it.
        eventType = dis.readByte();
        day = dis.readByte();
        hour = dis.readByte();
        minute = dis.readByte();
        sec = dis.readByte();
        operMode = dis.readByte();
        // Year and month come after the mode byte rather than beside day.
        year = dis.readByte();
        month = dis.readByte();

        // eventType is a signed byte, but all five type codes are below 0x80, so they compare
        // equal to the positive values read.
        if(eventType == 0x41)
        {
            userAlarmEvent = new UserAlarmEvent();
            userAlarmEvent.readObject(dis);

            Log.d(TAG, "Recv : " + this.toString() + userAlarmEvent);
        }
        else if(eventType == 0x4f)
        {
            userOperEvent = new UserOperEvent();
            userOperEvent.readObject(dis);

            Log.d(TAG, "Recv : " + this.toString() + userOperEvent);
        }
        else if(eventType == 0x46)
        {
            userFaultEvent = new UserFaultEvent();
            userFaultEvent.readObject(dis);

            Log.d(TAG, "Recv : " + this.toString() + userFaultEvent);
        }
        else if(eventType == 0x53)
        {
            userSystemEvent = new UserSystemEvent();
            userSystemEvent.readObject(dis);

            Log.d(TAG, "Recv : " + this.toString() + userSystemEvent);
        }
        else if(eventType == 0x4d)
        {
            userMotionEvent = new UserMotionEvent();
            userMotionEvent.readObject(dis);

            Log.d(TAG, "Recv : " + this.toString() + userMotionEvent);
        }
        else
        {
            // An unknown type still consumes the reserved tail, which keeps the stream aligned for
            // whatever is read next.
            reserved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);

            Log.d(TAG, "Recv : " + this.toString());
        }


    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + "{" +
                "eventType = " + eventType +
                ", day = " + day +
                ", hour = " + hour +
                ", minute = " + minute +
                ", operMode = " + operMode +
                ", year = " + year +
                ",month = " + month +
                '}';
    }
}
