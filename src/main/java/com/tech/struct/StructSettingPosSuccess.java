/*
 * Records the result of setting a position: a status, the position, a success flag and an error
 * number. All are stored as given, and nothing keeps the flag consistent with the error number.
 */
package com.tech.struct;

public class StructSettingPosSuccess {
	private int status;
	private int s32Position;
	private boolean isSetSuccess;//是否设置成功
	private int errNo;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPosition() {
		return s32Position;
	}

	public void setPosition(int s32Position) {
		this.s32Position = s32Position;
	}

	public boolean isSetSuccess() {
		return isSetSuccess;
	}

	public void setSetSuccess(boolean isSetSuccess) {
		this.isSetSuccess = isSetSuccess;
	}

	public int getErrNo() {
		return errNo;
	}

	public void setErrNo(int errNo) {
		this.errNo = errNo;
	}
}
