/*
 * A serializable pair of two strings with plain getters and setters. Both fields start null, and
 * values are stored without any checks.
 */
package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * key value 对
 */
public final class KeyValue implements Serializable {

    private String key;
    private String value;

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
