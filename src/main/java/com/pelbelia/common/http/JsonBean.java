/*
 * Plain fastjson target for every server answer: ret and msg form the outer envelope, and Data
 * holds the service result that the callbacks unpack.
 */
package com.pelbelia.common.http;

/**
 * The server's answer: {"ret":200,"data":{"code":0,"msg":"","info":[...]},"msg":""}.
 */
public class JsonBean {

    /**
     * HttpCallback accepts an answer only when this equals 200.
     */
    private int ret;
    private String msg;
    private Data data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A code of 0 is treated as success by the shown callers; info holds each result item as text,
     * which callers parse again with JSON.parseObject(info[0]).
     */
    public static class Data {
        private int code;
        private String msg;
        private String[] info;
        /**
         * vip, switchs and paySite are read only by RechargeVipHttpCallback.
         */
        private String[] vip;
        private String switchs;
        private String paySite;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String[] getInfo() {
            return info;
        }

        public void setInfo(String[] info) {
            this.info = info;
        }

        public String[] getVip() {
            return vip;
        }

        public void setVip(String[] vip) {
            this.vip = vip;
        }

        public String getSwitchs() {
            return switchs;
        }

        public void setSwitchs(String switchs) {
            this.switchs = switchs;
        }

        public String getPaySite() {
            return paySite;
        }

        public void setPaySite(String paySite) {
            this.paySite = paySite;
        }
    }
}
