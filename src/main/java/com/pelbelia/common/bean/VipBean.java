/*
 * Plain bean for a VIP package. pay and delPay are kept as strings, and delPay maps the del_pay
 * key in both directions.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A VIP package: level, days and price.
 */
public class VipBean {

    private String thumb;
    private String title;
    private String tip;
    private String pay;
    private String delPay;
    /**
     * level and days stay 0 unless set.
     */
    private int level;
    private int days;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * The annotation sits on both the getter and the setter, so parsing and writing JSON both use
     * del_pay.
     */
    @JSONField(name = "del_pay")
    public String getDelPay() {
        return delPay;
    }

    @JSONField(name = "del_pay")
    public void setDelPay(String delPay) {
        this.delPay = delPay;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
