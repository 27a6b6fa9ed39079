/*
 * Click callback with item, position and tag; adapters and popups forward here.
 */
package com.norviria.framework.AbsListener;

public interface AbsTagDataListener<Date, Tag> {
    void onClick(Date date, int position, Tag tag);
}
