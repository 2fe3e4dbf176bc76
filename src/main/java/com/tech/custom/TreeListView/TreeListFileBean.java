/*
 * Holds one user or device entry; TreeListHelper.convetData2Node reads its annotated private
 * fields by reflection to build a tree node, so only name needs a getter, and the unannotated desc
 * and length fields are never read by that conversion.
 */
package com.tech.custom.TreeListView;

public class TreeListFileBean {

	private String desc;
	private long length;
	@TreeListNodeId
	private int _id;
	@TreeListNodePid
	private int parentId;
	@TreeListNodeLabel
	private String name;
	@TreeListNodeKeyId
	private int keyId;
	@TreeListNodeIsDev
	private boolean isDev;
	@TreeListNodeUserId
	private String userId;
	@TreeListNodeIsOnline
	private int isOnline;
	@TreeListNodeDevStatus
	private int devStatus;

	public TreeListFileBean(int id, int pId, String name, int keyId,
			boolean isDev, String userId, int isOnline, int devStatus) {
		super();
		this._id = id;
		this.parentId = pId;
		this.name = name;
		this.keyId = keyId;
		this.isDev = isDev;
		this.userId = userId;
		this.isOnline = isOnline;
		this.devStatus = devStatus;
	}

	public String getName() {

		return name;

	}

}
