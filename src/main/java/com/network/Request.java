package com.network;

/** 请求报文: 包头 (Header) 加各子类写出的数据 */
public class Request extends Header {
}
