package com.garlaza.dvrapp.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.StandardCharsets;

/**
 * Alarm-output custom function (operation 105), write form: Request_Type 1 with one channel and
 * its new Enable (0 close, 1 auto, 2 open); the device answers with Result (1 = ok).
 */
public class AlarmOutputSetting {

    @JSONField(name = "Operation")
    private int operation;
    @JSONField(name = "Request_Type")
    private int request_Type;
    @JSONField(name = "Value")
    private ValueBean value;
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

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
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

    public static class ValueBean {

        @JSONField(name = "Channel")
        private int channel;
        @JSONField(name = "Enable")
        private int enable;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }
}
