/*
 * Serializable base for model beans that carries a long id and prints itself as JSON. Passing true
 * to the boolean constructor calls initDataDebug for subclasses to fill sample data; it runs
 * before subclass field initializers.
 */
package com.norviria.framework.data;

import com.norviria.video.utils.GsonConvert;

import java.io.Serializable;

/**
 * Model字段bean 的基类
 *
 */
public abstract class AbsJavaBean implements Serializable {


    private static final long serialVersionUID = 0L;

    private long id;

    public AbsJavaBean() {
        this(false);
    }

    public AbsJavaBean(boolean debug) {
        if (debug)
            initDataDebug();
    }

    public AbsJavaBean(long id) {
        setId(id);
    }

    public long getId() {
        return id;
    }

    public AbsJavaBean setId(long id) {
        this.id = id;
        return this;
    }

    public String toJSONString() {
        return GsonConvert.toJSONString(this);
    }

    @Override
    public String toString() {
        // Prefixes the simple class name to the JSON text from toJSONString.
        return this.getClass().getSimpleName() + toJSONString();
    }

    /**
     * 方便测试数据 子类需要实现和重写改方法
     */
    protected void initDataDebug() {
    }
}
