/*
 * Turns a list of beans with annotated fields into a flat, display-ordered tree of TreeListNode
 * objects. convetData2Node reads each bean by reflection, links parents and children by id and
 * sets icons. getSortedNodes then takes the roots and walks each subtree depth-first through
 * addNode, marking the shallow levels as expanded. filterVisibleNode later picks the rows to show
 * from that ordered list and refreshes their icons, because expand state may have changed.
 */
package com.tech.custom.TreeListView;

import com.bratato.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeListHelper {


    /**
     * 把用户或设备数据组装成树形结构
     *
     * @param datas     需要转型成树形的数据（包含用户和设备）
     * @param expandLev 初始时展开的层级
     * @return 转型好的树形数据（包含用户和设备）
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<TreeListNode> getSortedNodes(List<T> datas, int expandLev)
            throws IllegalArgumentException, IllegalAccessException {

        List<TreeListNode> result = new ArrayList<TreeListNode>();

        // Children are already linked here, so each root found below carries its whole subtree.
        List<TreeListNode> nodes = convetData2Node(datas);

        List<TreeListNode> rootNodes = getRootNodes(nodes);

        // Roots start at level 1, so with expandLev 1 only roots are marked expanded, and with
        // expandLev 0 none are.
        for (TreeListNode treeListNode : rootNodes) {
            addNode(result, treeListNode, expandLev, 1);
        }

        return result;
    }


    /**
     * 过滤出可见的节点（根节点或父节点已展开的节点）
     *
     * @param nodes 树形数据（包含用户和设备）
     * @return 可见的节点数据
     */
    public static List<TreeListNode> filterVisibleNode(List<TreeListNode> nodes) {
        List<TreeListNode> result = new ArrayList<TreeListNode>();
        for (TreeListNode node : nodes) {
            // A node is kept or dropped on its own and its parent's flags, so the result keeps the
            // pre-order of the input list.
            if (node.isRoot() || node.isParentExpand()) {
                // Icons are recomputed because a node toggled since conversion still holds its old
                // expanded or collapsed icon.
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }


    /**
     * 把节点及其所有子节点依次加入结果列表，层级不超过expandLevel的节点设为展开
     *
     * @param result       结果列表
     * @param node         当前节点
     * @param expandLevel  初始时展开的层级
     * @param currentLevel 当前节点所在层级
     */
    public static void addNode(List<TreeListNode> result, TreeListNode node,
                               int expandLevel, int currentLevel) {
        // A node is added before its children, giving pre-order: root A with children B and C,
        // where B has child D, yields A, B, D, C.
        result.add(node);

        // With expandLevel 2, levels 1 and 2 are set expanded and level 3 is left as is; this only
        // ever sets true.
        if (expandLevel >= currentLevel)
            node.setExpand(true);

        if (node.isLeaf())
            return;
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(result, (TreeListNode) node.getChildren().get(i),
                    expandLevel, currentLevel + 1);
        }

    }

    /**
     * 得到根节点
     *
     * @param nodes 含有设备和用户的数据列表
     * @return 根节点，即第一级节点
     */
    public static List<TreeListNode> getRootNodes(List<TreeListNode> nodes) {
        List<TreeListNode> root = new ArrayList<TreeListNode>();
        for (TreeListNode node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 转型用户或设备信息到树形结构entity中
     *
     * @param datas 需要转型的数据（包含用户和设备）
     * @return 转型好的数据（包含用户和设备）
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<TreeListNode> convetData2Node(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {

        List<TreeListNode> nodes = new ArrayList<TreeListNode>();
        TreeListNode node = null;
        for (T t : datas) {
            // -1 and null mark a value not yet found; a bean lacking an annotation keeps them in
            // its node.
            int _id = -1;
            int pId = -1;
            String label = null;
            int keyId = -1;
            boolean isDevice = false;
            String userId = null;
            int isOnline = 0;
            int deviceStatus = 0;
            // These flags track presence separately, since 0 is a valid online or status value and
            // cannot act as a sentinel.
            boolean hasOnline = false;
            boolean hasStatus = false;

            Class<?> clazz = t.getClass();
            // getDeclaredFields sees only the bean's own class, so annotated fields inherited from
            // a superclass are ignored.
            Field[] flags = clazz.getDeclaredFields();
            for (Field field : flags) {

                if (field.getAnnotation(TreeListNodeId.class) != null) {
                    // Needed because the annotated fields may be private, as they are in
                    // TreeListFileBean.
                    field.setAccessible(true);
                    _id = field.getInt(t);
                }
                if (field.getAnnotation(TreeListNodePid.class) != null) {
                    field.setAccessible(true);
                    pId = field.getInt(t);
                }
                if (field.getAnnotation(TreeListNodeLabel.class) != null) {
                    field.setAccessible(true);
                    label = (String) field.get(t);
                }
                if (field.getAnnotation(TreeListNodeKeyId.class) != null) {
                    field.setAccessible(true);
                    keyId = field.getInt(t);
                }
                if (field.getAnnotation(TreeListNodeIsDev.class) != null) {
                    field.setAccessible(true);
                    isDevice = field.getBoolean(t);
                }
                if (field.getAnnotation(TreeListNodeUserId.class) != null) {
                    field.setAccessible(true);
                    userId = (String) field.get(t);
                }
                if (field.getAnnotation(TreeListNodeIsOnline.class) != null) {
                    field.setAccessible(true);
                    isOnline = field.getInt(t);
                    hasOnline = true;
                }
                if (field.getAnnotation(TreeListNodeDevStatus.class) != null) {
                    field.setAccessible(true);
                    deviceStatus = field.getInt(t);
                    hasStatus = true;
                }

                // Stops scanning the remaining fields once every value with a sentinel or presence
                // flag has been found.
                if (_id != -1 && pId != -1 && label != null && keyId != -1
                        && userId != null && hasOnline && hasStatus) {
                    break;
                }
            }
            // A node is built even when some annotations were missing, using the defaults above.
            node = new TreeListNode(_id, pId, label, keyId, isDevice, userId,
                    isOnline, deviceStatus);
            nodes.add(node);
        }

        // Each unordered pair is compared once, so either node of the pair may turn out to be the
        // parent; only a non-device node takes children. Example: a user with id 1 and a later
        // device with pId 1 make the device a child of the user. A node whose pId matches no
        // non-device id stays unlinked.
        for (int i = 0; i < nodes.size(); i++) {
            TreeListNode n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                TreeListNode m = nodes.get(j);

                if (!n.getIsDevice() && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (!m.getIsDevice() && m.getId() == n.getpId()) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // Icons are set only after linking, because the choice depends on how many children a node
        // has.
        for (TreeListNode n : nodes) {
            setNodeIcon(n);
        }

        return nodes;
    }

    /**
     * Nodes with children get tree_ex when collapsed and tree_ec when expanded; a non-device leaf
     * gets tree_de. A device leaf with isOnline above 0 gets tree_devarm for status 2,
     * tree_dev_stay for status 1 and tree_dev_disarm otherwise. A device leaf with isOnline 0 or
     * below gets tree_dev_offline.
     */
    public static void setNodeIcon(TreeListNode n) {
        if (n.getChildren().size() > 0 && !n.isExpand()) {
            n.setIcon(R.drawable.tree_ex);
        } else if (n.getChildren().size() > 0 && n.isExpand()) {
            n.setIcon(R.drawable.tree_ec);
        } else if (!((TreeListNode) n).getIsDevice()) {
            n.setIcon(R.drawable.tree_de);
        } else if (((TreeListNode) n).getIsOnline()>0) {
            if (((TreeListNode) n).getDeviceStatus() == 2){
                n.setIcon(R.drawable.tree_devarm);
            }else if (((TreeListNode) n).getDeviceStatus() == 1){
                n.setIcon(R.drawable.tree_dev_stay);
            }else{
                n.setIcon(R.drawable.tree_dev_disarm);
            }
        } else {
            n.setIcon(R.drawable.tree_dev_offline);
        }
    }
}
