/*
 * Callback taking a page number to load, plus a separate last-data signal.
 */
package com.norviria.framework.AbsListener;

public interface AbsAddDataListener {
    void onAddData(int page);

    void onLastData();
}
