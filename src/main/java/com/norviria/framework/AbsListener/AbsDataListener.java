/*
 * Click callback passing an item of type Date and its position.
 */
package com.norviria.framework.AbsListener;

public interface AbsDataListener<Date> {
    void onClick(Date date,int position);

}
