/*
 * Builds a singly linked chain of ad click targets; the head is tried first and each next node is
 * a fallback.
 */
package com.dradenix.mjad.base.adskip;

import java.io.Serializable;

/**
 * 单向链表的节点，点击跳转按优先级依次串起来，前一个打不开时尝试下一个
 */
public class LinkNode<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T obj;
    private LinkNode<T> next;

    public LinkNode(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    public LinkNode<T> getNext() {
        return next;
    }

    /**
     * 接到链表末尾
     */
    public void addNode(LinkNode<T> node) {
        // Walks from this node to the tail, so appending works from any node and takes time linear
        // in the chain's length.
        LinkNode<T> last = this;
        while (last.next != null) {
            last = last.next;
        }
        last.next = node;
    }
}
