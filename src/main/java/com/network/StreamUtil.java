package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Helpers for fixed-width fields. Strings are padded with zero bytes or cut to the field length,
 * and int arrays go out one byte per value.
 */
public class StreamUtil {

    /**
     * 将整形的byte写入流
     *
     * @param out    数据流.
     * @param values 需要写入的整形数组.
     * @throws IOException
     */
    public static void writeIntToByte(DataOutput out, int[] values) throws IOException {
        for(int i = 0; i < values.length; i ++){
            // writeByte keeps only the low 8 bits of each value, so 256 is written as 0.
            out.writeByte(values[i]);
        }
    }

    /**
     * 读取byte到整型中.
     * @param in 输入流.
     * @param length byte长度.
     * @return int 整型数组.
     */
    public static int[] readByteToInt(DataInput in, int length) throws IOException {
        int[] tmp = new int[length];
        for(int i = 0; i < length; i ++){
            // The mask turns each signed byte into 0..255.
            tmp[i] = in.readByte() & 0xFF;
        }
        return tmp;
    }

    public static String readString8859(DataInput in, int length) throws IOException {
        String tmp = readString(in, length, "ISO-8859-1");
        // trim strips every char up to U+0020. That removes the zero padding, and leading or
        // trailing spaces as well.
        tmp = tmp.trim();
        return tmp;
    }

    public static String readStringGbk(DataInput in, int length) throws IOException {
        String tmp = readString(in, length, "GBK");
        tmp = tmp.trim();
        return tmp;
    }

    public static String readString(DataInput in, int length, String system) throws IOException {
        byte[] tmp = new byte[length];
        in.readFully(tmp);
        // system is a charset name; an unknown name throws UnsupportedEncodingException.
        String str = new String(tmp, system);
        return str;
    }

    /**
     * 以编码 ISO-8859-1 写字符串到流.
     *
     * @param out    输出流.
     * @param str    写入的字符串.
     * @param length 写入的字符的长度.
     * @throws IOException
     */
    public static void writeString8859(DataOutput out, String str, int length) throws IOException {
        byte[] cmd = new byte[length];
        byte[] array = str.getBytes("ISO-8859-1");
        // Characters outside Latin-1 are encoded as '?'. Bytes past length are dropped, and the
        // rest of cmd stays zero.
        System.arraycopy(array, 0, cmd, 0, Math.min(array.length, length));
        out.write(cmd);
    }

    /**
     * 以编码 GBK 写中文到流.
     *
     * @param out    输出流.
     * @param str    写入的字符串.
     * @param length 写入的字符的长度.
     * @throws IOException
     */
    public static void writeStringGbk(DataOutput out, String str, int length) throws IOException {
        byte[] cmd = new byte[length];
        byte[] array = str.getBytes("GBK");
        // GBK uses two bytes for Chinese characters, so the cut at length can leave the first half
        // of one as the last byte.
        System.arraycopy(array, 0, cmd, 0, Math.min(array.length, length));
        out.write(cmd);
    }

    /**
     * 读取二维byte到整型数组中.
     * @param in 输入流.
     * @param rows 行数.
     * @param length 每行byte长度.
     * @return int 二维整型数组.
     */
    public static int[][] readByteToIntInt(DataInput in, int rows, int length) throws IOException {
        // Reads rows * length bytes, row by row, each into its own array.
        int[][] tmp = new int[rows][];
        for(int i = 0; i < rows; i ++){
            tmp[i] = readByteToInt(in, length);
        }
        return tmp;
    }

    /**
     * 将二维整形数组按byte写入流
     *
     * @param out    数据流.
     * @param values 需要写入的二维整形数组.
     * @throws IOException
     */
    public static void writeIntIntToByte(DataOutput out, int[][] values) throws IOException {
        for(int i = 0; i < values.length; i ++){
            writeIntToByte(out, values[i]);
        }
    }

    /**
     * 写浮点数到流, 字节序与整型相同 (ReverseDataOutput 为低位在前).
     *
     * @param out   输出流.
     * @param value 写入的浮点数.
     * @throws IOException
     */
    public static void writeFloat(DataOutput out, float value) throws IOException {
        out.writeInt(Float.floatToIntBits(value));
    }

    /**
     * 以编码 GBK 写字符串到流.
     *
     * @param out    输出流.
     * @param str    写入的字符串.
     * @param length 写入的字符的长度.
     * @throws IOException
     */
    public static void writeString(DataOutput out, String str, int length) throws IOException {
        writeStringGbk(out, str, length);
    }

}
