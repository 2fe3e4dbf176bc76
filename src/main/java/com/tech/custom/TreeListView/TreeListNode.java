package com.tech.custom.TreeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点: 用户(分组)或设备
 */
public class TreeListNode {

	private int id;
	private int pId;
	private String name;
	private int keyId;
	private boolean isDevice;
	private String userId;
	private int isOnline;
	private int deviceStatus;

	private int icon = -1;
	private boolean isExpand = false;
	private TreeListNode parent;
	private List<TreeListNode> children = new ArrayList<TreeListNode>();

	public TreeListNode(int id, int pId, String name, int keyId,
			boolean isDevice, String userId, int isOnline, int deviceStatus) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.keyId = keyId;
		this.isDevice = isDevice;
		this.userId = userId;
		this.isOnline = isOnline;
		this.deviceStatus = deviceStatus;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public int getkeyId() {
		return keyId;
	}

	public boolean getIsDevice() {
		return isDevice;
	}

	public String getUserId() {
		return userId;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public List<TreeListNode> getChildren() {
		return children;
	}

	public void setParent(TreeListNode parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	public boolean isParentExpand() {
		return parent != null && parent.isExpand();
	}

	public boolean isExpand() {
		return isExpand;
	}

	/** 收起时同时收起所有子节点 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (TreeListNode node : children) {
				node.setExpand(false);
			}
		}
	}
}
