/*
 * Holds a network settings record (SSID, key, switch flag, MAC and IPv4 addresses) and converts it
 * to and from a fixed binary layout. getByteArrayOutputStream writes the fields into a new buffer
 * through ReverseDataOutput, and the two readObject overloads read them back in the same order, so
 * writing and reading must change together. Addresses are kept as int arrays with one element per
 * octet. Their setters parse dotted or dash-separated text and their getters format it back.
 * getSize reports the byte count of the layout for callers that need it without an instance.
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

public class StructWifiNetworkPara extends StructBase 
{
    private final String TAG = "Activity_" + getClass().getSimpleName(); 

	/**
	 * Byte widths passed to the StreamUtil read and write calls; they are instance fields, so the
	 * static getSize has to repeat them as locals.
	 */
	private int STR_SIZE_IP = 4;
	private int STR_SIZE_MASK = 4;
	private int STR_SIZE_GATEWAY = 4;
	private int STR_SIZE_MAC = 6;
	private int STR_SIZE_RESERVED = 59;
	private int STR_SIZE_SSID = 32;
	private int STR_SIZE_KEY = 32;

	int wfecmd;
	int card;
	String ssid = "";
	String key = "";
	/**
	 * The arrays are created at their widths here, but readObject replaces them with whatever
	 * StreamUtil.readByteToInt returns.
	 */
	int[] mac = new int[STR_SIZE_MAC];
	int[] ipv4 = new int[STR_SIZE_IP];
	int[] netmask = new int[STR_SIZE_MASK];
	int[] gwv4 = new int[STR_SIZE_GATEWAY];
	int wifiSw;
	String reserved = "";
	int changeInfo;
 
	public int getWfecmd() {
		return wfecmd;
	}
	public void setWfecmd(int wfecmd) {
		this.wfecmd = wfecmd;
	}
	public int getCard() {
		return card;
	}
	public void setCard(int card) {
		this.card = card;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getMac()
	{
	    // Each element prints as two lowercase hex digits, so {0, 26, 43, 60, 77, 94} gives
	    // 00-1a-2b-3c-4d-5e; mac needs at least six elements.
	    String szMac = String.format("%02x-%02x-%02x-%02x-%02x-%02x",mac[0],mac[1],mac[2],mac[3],
	                                                                                   mac[4],mac[5]);	    
		return szMac;
	}
	public void setMac(String szMac)
	{
	    // Parses each dash-separated part as hex into mac in order, so 00-1A-2B-3C-4D-5E gives {0,
	    // 26, 43, 60, 77, 94}. Fewer than six parts leave the later elements unchanged. More than
	    // six throw ArrayIndexOutOfBoundsException, and a part that is not hex throws
	    // NumberFormatException.
	    String[] szArray = szMac.split("-");
	    for(int i = 0; i < szArray.length; i++){
	        mac[i] = Integer.valueOf(szArray[i],16);//16进制的string转化成int
	    }
	}
	public String getIpv4() {
        String szIp = String.format("%d.%d.%d.%d",ipv4[0],ipv4[1],ipv4[2],ipv4[3]);   
		return szIp;
	}
	public void setIpv4(String szIp) {
	    String[] szArray = szIp.split("\\.");
	    
	    for(int i = 0; i < szArray.length; i++){
	        ipv4[i] = Integer.valueOf(szArray[i]);//int型
	    }
	}
	public String getNetmask() {
        String szNetmask = String.format("%d.%d.%d.%d",netmask[0],netmask[1],netmask[2],netmask[3]);   
		return szNetmask;
	}
	public void setNetmask(String szNetmask) {
        // Parses the same way as setIpv4: more than four parts overrun the array, and fewer parts
        // keep the old trailing values.
        String[] szArray = szNetmask.split("\\.");
	    
	    for(int i = 0; i < szArray.length; i++){
	        netmask[i] = Integer.valueOf(szArray[i]);
	    }
	}
	public String getGwv4() {
	    String szGwv4 = String.format("%d.%d.%d.%d",gwv4[0],gwv4[1],gwv4[2],gwv4[3]);   
		return szGwv4;
	}
	public void setGwv4(String szGwv4) {
	    String[] szArray = szGwv4.split("\\.");
	    
	    for(int i = 0; i < szArray.length; i++){
            gwv4[i] = Integer.valueOf(szArray[i]);
        }
	}
	public int getWifiSw() {
		return wifiSw;
	}
	public void setWifiSw(int wifiSw) {
		this.wifiSw = wifiSw;
	}
	public String getReserved() {
		return reserved;
	}
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}
	public int getChangeInfo() {
		return changeInfo;
	}
	public void setChangeInfo(int changeInfo) {
		this.changeInfo = changeInfo;
	}
  

	@Override
	public ByteArrayOutputStream getByteArrayOutputStream()  throws IOException
	{
		ByteArrayOutputStream rByteArrayOutputStream = new ByteArrayOutputStream();
		DataOutput dataoutput = new ReverseDataOutput(
				new DataOutputStream(rByteArrayOutputStream));

		// wfecmd, card and wifiSw are ints but go out as one byte each, and the DataOutput
		// contract for writeByte keeps only the low eight bits.
		dataoutput.writeByte(wfecmd);
		dataoutput.writeByte(card);
		StreamUtil.writeStringGbk(dataoutput,ssid,STR_SIZE_SSID) ;
        StreamUtil.writeStringGbk(dataoutput,key,STR_SIZE_KEY) ;
        StreamUtil.writeIntToByte(dataoutput,mac);
        StreamUtil.writeIntToByte(dataoutput,ipv4);
        StreamUtil.writeIntToByte(dataoutput,netmask);
        StreamUtil.writeIntToByte(dataoutput,gwv4);
        dataoutput.writeByte(wifiSw);
        StreamUtil.writeStringGbk(dataoutput,reserved,STR_SIZE_RESERVED) ;
        dataoutput.writeInt(changeInfo);
        
        // The log line shows the key masked, because toString prints it as ***.
        Log.d(TAG, "Set : " + toString());							
		return rByteArrayOutputStream;
	}
	
	@Override
	public void readObject(byte[] data) throws IOException 
	{
		// getDataInput is inherited from StructBase and wraps the raw bytes; the reads then follow
		// the same order as readObject(DataInput) below.
		DataInput dataInput = getDataInput(data);
		// readByte returns a signed byte, so a value of 200 on the wire comes back as -56 in
		// wfecmd, card or wifiSw.
		wfecmd = dataInput.readByte();	
		card = dataInput.readByte();		
		ssid = StreamUtil.readStringGbk(dataInput, STR_SIZE_SSID);
		key = StreamUtil.readStringGbk(dataInput, STR_SIZE_KEY);
		mac = StreamUtil.readByteToInt(dataInput,STR_SIZE_MAC);
		ipv4 = StreamUtil.readByteToInt(dataInput,STR_SIZE_IP);
		netmask = StreamUtil.readByteToInt(dataInput,STR_SIZE_MASK);
		gwv4 = StreamUtil.readByteToInt(dataInput,STR_SIZE_GATEWAY);
		wifiSw = dataInput.readByte();		
        reserved = StreamUtil.readStringGbk(dataInput, STR_SIZE_RESERVED);					
		changeInfo = dataInput.readInt();
		
		Log.d(TAG, "Recv : " + toString());
	}
	
	/**
	 * Reads from a stream the caller has already positioned, so a record can be parsed from the
	 * middle of a larger message without going through getDataInput.
	 */
	public void readObject(DataInput dataInput) throws IOException
    {
        wfecmd = dataInput.readByte();
        card   = dataInput.readByte();
        
        ssid     = StreamUtil.readStringGbk(dataInput, STR_SIZE_SSID);
        key      = StreamUtil.readStringGbk(dataInput, STR_SIZE_KEY);
        mac      = StreamUtil.readByteToInt(dataInput,STR_SIZE_MAC);
        ipv4     = StreamUtil.readByteToInt(dataInput,STR_SIZE_IP);
        netmask  = StreamUtil.readByteToInt(dataInput,STR_SIZE_MASK);
        gwv4     = StreamUtil.readByteToInt(dataInput,STR_SIZE_GATEWAY);
        wifiSw   = dataInput.readByte();      
        reserved = StreamUtil.readStringGbk(dataInput, STR_SIZE_RESERVED);                    
        changeInfo = dataInput.readInt();
        
        Log.d(TAG, "Recv : " + toString());
    }

	@Override
	public String toString() {
		return getClass().getSimpleName()  + "{wfecmd = " + wfecmd +
                                            ", card = " + card + 
                                            ", ssid = '" + ssid + "'" + 
                                            ", key = '***'" +
                                            ", mac = " + String.format("'%02x-%02x-%02x-%02x-%02x-%02x'",mac[0],mac[1],mac[2],mac[3],
	                                                                                                      mac[4],mac[5]) +
                                            ", ipv4 = " + String.format("'%d.%d.%d.%d'",ipv4[0],ipv4[1],ipv4[2],ipv4[3]) +
                                            ", netmask = " + String.format("'%d.%d.%d.%d'",netmask[0],netmask[1],netmask[2],netmask[3])  +
                                            ", gwv4 = "  + String.format("'%d.%d.%d.%d'",gwv4[0],gwv4[1],gwv4[2],gwv4[3])  +
                                            ", wifiSw = " + wifiSw +
                                            ", reserved = '" + reserved + "'" +
                                            ", changeInfo = " + changeInfo + 
                                            "}, ";
	}
	
	/**
	 * Sums the layout widths: 2 single bytes, 32 + 32 for ssid and key, 6 for mac, 4 for each of
	 * the three addresses, 1 for wifiSw, 59 reserved and a 4-byte changeInfo, for a total of 148.
	 */
	public static int getSize() 
    {
	    int Sizeofint = 4;
        int iSize; 
        
        int STR_SIZE_IP = Sizeofint;
        int STR_SIZE_MASK = Sizeofint;
        int STR_SIZE_GATEWAY = Sizeofint;
        int STR_SIZE_MAC = 6;
        int STR_SIZE_RESERVED = 59;
        int STR_SIZE_SSID = 32;
        int STR_SIZE_KEY = 32;
                
        iSize = 2*1 + STR_SIZE_SSID + STR_SIZE_KEY + 
                      STR_SIZE_MAC + STR_SIZE_IP + STR_SIZE_MASK + 
                      STR_SIZE_GATEWAY + 1*1 + STR_SIZE_RESERVED + 4;
                              
        return iSize;
    }
}
