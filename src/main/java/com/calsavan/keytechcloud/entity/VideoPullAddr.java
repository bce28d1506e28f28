/*
 * Holds a result code and a list of channel entries, each pairing a channel id with a stream pull
 * address that getPull_addr rewrites on read.
 */
package com.calsavan.keytechcloud.entity;

import com.orhanobut.logger.Logger;
import com.calsavan.keytechcloud.utils.GeneralUtils;

import java.util.List;

public class VideoPullAddr {

    private int ret;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String channel_id;
        private String pull_addr;

        public String getPull_addr(final boolean isISP) {
            if (pull_addr.startsWith("rtmp://")) {
                return pull_addr;
            } else if (pull_addr.startsWith("http://") || pull_addr.startsWith("https://")) {
                String rtmpResourceUrl = GeneralUtils.getRtmpResourceUrl(pull_addr, isISP);
                Logger.e("转换后的流地址：" + rtmpResourceUrl);
                return rtmpResourceUrl;
            } else {
                return pull_addr;
            }
        }

        public void setPull_addr(String pull_addr) {
            this.pull_addr = pull_addr;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }
    }
}
