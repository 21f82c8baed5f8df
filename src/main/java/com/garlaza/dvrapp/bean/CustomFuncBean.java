package com.garlaza.dvrapp.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.StandardCharsets;

/**
 * A device custom-function message (JSON): the Operation, the Request_Type, the Value (of the
 * operation's own type V) and the device's Result (1 = ok).
 */
public class CustomFuncBean<V> {

    @JSONField(name = "Operation")
    private int operation;
    @JSONField(name = "Request_Type")
    private int request_Type;
    @JSONField(name = "Value")
    private V value;
    @JSONField(name = "Result")
    private int result;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getRequest_Type() {
        return request_Type;
    }

    public void setRequest_Type(int request_Type) {
        this.request_Type = request_Type;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /** The request body sent to the device. */
    public byte[] toBytes() {
        return JSON.toJSONString(this).getBytes(StandardCharsets.UTF_8);
    }
}
