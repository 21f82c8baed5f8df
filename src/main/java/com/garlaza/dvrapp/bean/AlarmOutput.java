package com.garlaza.dvrapp.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Alarm-output custom function (operation 105), read form: the request with Request_Type 0 and
 * an empty channel list, and the device's answer with every output channel and its Enable
 * (0 close, 1 auto, 2 open) and Result (1 = ok).
 */
public class AlarmOutput extends CustomFuncBean<AlarmOutput.ValueBean> {

    public static class ValueBean {

        @JSONField(name = "Channels")
        private List<ChannelsBean> channels;

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        public static class ChannelsBean {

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
}
