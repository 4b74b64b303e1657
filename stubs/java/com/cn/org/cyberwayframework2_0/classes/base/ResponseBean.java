// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.base;

/** A parsed answer and the id of the request it answers. */
public class ResponseBean<T> {
    private int id;
    private T bean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
