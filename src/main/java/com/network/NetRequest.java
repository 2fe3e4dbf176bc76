/*
 * Builds a text command by joining head, user name, password, property, content and end marker
 * with "@". writeObject writes that string's bytes to the stream with no length prefix.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class NetRequest {
    private final String TAG = "gps_" + NetRequest.class.getSimpleName();

    private String m_strHead;
    private String m_strUserName;
    private String m_strPassword;
    private String m_strProperty;
    private String m_strContent;
    private String m_strEnd;

    private String m_strCmd;

    public NetRequest() {
        m_strHead = "";
        m_strUserName = "";
        m_strPassword = "";
        m_strProperty = "";
        m_strContent = "";
        m_strEnd = "end";

        m_strCmd = "";
    }

    public void setHead(String head) {
        m_strHead = head;
    }

    public void setUserName(String userName) {
        m_strUserName = userName;
    }

    public void setPassword(String password) {
        m_strPassword = password;
    }

    public void setProperty(String property) {
        m_strProperty = property;
    }

    public void setContent(String content) {
        m_strContent = content;
    }

    public void setEnd(String end) {
        m_strEnd = end;
    }

    public void writeObject(DataOutput out) throws IOException {
        m_strCmd = m_strHead + "@" + m_strUserName + "@" + m_strPassword
                + "@" + m_strProperty + "@" + m_strContent + "@" + m_strEnd;
        // String.getBytes uses the platform default charset, and nothing is added after the end
        // marker text.
        out.write(m_strCmd.getBytes());
    }

    @Override
    public String toString() {
        // Stays empty until writeObject has built the command.
        return m_strCmd;
    }
}
