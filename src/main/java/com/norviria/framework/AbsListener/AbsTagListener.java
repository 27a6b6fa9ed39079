/*
 * Click callback that reports only a tag, with no item or position.
 */
package com.norviria.framework.AbsListener;

public interface AbsTagListener<Tag> {
    void onClick(Tag tag);

}
