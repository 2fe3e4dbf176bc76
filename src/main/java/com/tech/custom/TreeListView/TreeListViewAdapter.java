package com.tech.custom.TreeListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形列表适配器: 点击非叶子节点展开/收起, 子类只需给出每个节点的视图
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	/** 全部节点 */
	private List<TreeListNode> mAllNodes;
	/** 可见节点 */
	private List<TreeListNode> mNodes;
	private OnTreeNodeClickListener mOnTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(TreeListNode node, int position);
	}

	public TreeListViewAdapter(ListView tree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mInflater = LayoutInflater.from(context);
		mAllNodes = TreeListHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeListHelper.filterVisibleNode(mAllNodes);

		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TreeListNode node = mNodes.get(position);
				expandOrCollapse(node);
				if (mOnTreeNodeClickListener != null) {
					mOnTreeNodeClickListener.onClick(node, position);
				}
			}
		});
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
		mOnTreeNodeClickListener = listener;
	}

	private void expandOrCollapse(TreeListNode node) {
		if (!node.isLeaf()) {
			node.setExpand(!node.isExpand());
			mNodes = TreeListHelper.filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getConvertView(mNodes.get(position), position, convertView, parent);
	}

	public abstract View getConvertView(TreeListNode node, int position,
			View convertView, ViewGroup parent);
}
