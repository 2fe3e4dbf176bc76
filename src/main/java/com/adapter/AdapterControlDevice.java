package com.adapter;

/*
 *    区域控制设备列表的 adapter (callers only hold it as the element type of a list)
 */
public class AdapterControlDevice
{

}
