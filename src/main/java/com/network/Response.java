package com.network;

/** 回应报文: 包头 (Header) 加各子类读取的数据 */
public class Response extends Header {
}
