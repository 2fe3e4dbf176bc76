package com.network;

public class UserInfo extends CmsUserInfo {
}
