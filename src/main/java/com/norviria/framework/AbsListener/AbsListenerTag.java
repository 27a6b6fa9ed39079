/*
 * Tags passed through click callbacks to say which action fired.
 */
package com.norviria.framework.AbsListener;

public enum AbsListenerTag {
    Cancel,
    Default,
    One,
    Two,
    Three,
    Four,
    Five,
    Six,
    Seven,
}
