/*
 * Decodes one recorded video file entry from a 124-byte record and formats its times for display.
 * readObject reads two shorts, six ints and a 96-byte ISO-8859-1 name, in that order. getFileTime
 * turns the start and end values into "HH:MM:SS - HH:MM:SS" text through toTime.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 视频文件类.
 * 
 */
public class VideoFile {
    private final String TAG = "Smart_" + getClass().getSimpleName();
    private int STR_SIZE_FILENAME = 96;
    private int num;
    private int lock;
    private int startTime;
    private int endTime;
    private int fileSize;
    private int channel;
    private int fileType;
    private int alarmType;
    private String fileName;

    public int getNum() {
        return num;
    }

    public int getLock() {
        return lock;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getChannel() {
        return channel;
    }

    public int getFileType() {
        return fileType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * num and lock come from readShort, so values above 32767 arrive negative. The name is
     * trimmed, which removes its zero padding.
     */
    public void readObject(DataInput in) throws IOException {
        num = in.readShort();
        lock = in.readShort();
        startTime = in.readInt();
        endTime = in.readInt();
        fileSize = in.readInt();
        channel = in.readInt();
        fileType = in.readInt();
        alarmType = in.readInt();
        fileName = StreamUtil.readString8859(in, STR_SIZE_FILENAME);
        Log.d(TAG, toString());
    }

    /**
     * 将秒转成制定时分秒格式.
     *
     * @param seconds 秒.
     * @return "00：01：01"格式.
     */
    private String toTime(double seconds) {
        // Locale.US fixes the decimal separator to a dot, which the indexOf(".") calls below rely
        // on.
        DecimalFormat fmt = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        int result = 0;
        int minute = 0;
        int second = 0;
        try {
            // Each unit is the integer part of the six-decimal text and is subtracted before the
            // next step. For 3725 seconds, 1.034722 gives 1 hour and leaves 125; 2.083333 gives 2
            // minutes and leaves 5; the result is "01:02:05". Hours do not wrap at 24, so 90000
            // gives "25:00:00".
            String hour = fmt.format(seconds / 60.0 / 60.0);
            result = Integer.parseInt(hour.substring(0, hour.indexOf(".")));
            seconds -= result * 60 * 60;
            String ps = fmt.format(seconds / 60.0);
            minute = Integer.parseInt(ps.substring(0, ps.indexOf(".")));
            seconds -= minute * 60;
            ps = fmt.format(seconds);
            second = Integer.parseInt(ps.substring(0, ps.indexOf(".")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format("%02d:%02d:%02d", result, minute, second);
    }

    public String getFileTime() {
        return toTime(startTime) + " - " + toTime(endTime);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                " num=" + num +
                ", lock=" + lock +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", fileSize=" + fileSize +
                ", channel=" + channel +
                ", fileType=" + fileType +
                ",alarmType=" + alarmType +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
