/*
 * Carries one recharge order record, with fastjson mapping each server key, such as order_sn or
 * pay_type_title, onto a property. Each getter and setter pair names the same key, so parsing and
 * writing JSON use identical names. Every value is kept as a string, amount and time included, and
 * typeName and stateName hold display titles next to the raw type and status codes.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RechargeBean {
    private String number;//账单号
    private String type;
    private String state;//支付状态
    private String money;
    private String date;
    private String typeName;
    private String stateName;

    /**
     * Both accessors must carry the same name so the property reads and writes the order_sn key.
     */
    @JSONField(name = "order_sn")
    public String getNumber() {
        return number;
    }

    @JSONField(name = "order_sn")
    public void setNumber(String number) {
        this.number = number;
    }

    @JSONField(name = "pay_type")
    public String getType() {
        return type;
    }

    @JSONField(name = "pay_type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "status")
    public String getState() {
        return state;
    }

    @JSONField(name = "status")
    public void setState(String state) {
        this.state = state;
    }

    @JSONField(name = "amount")
    public String getMoney() {
        return money;
    }

    @JSONField(name = "amount")
    public void setMoney(String money) {
        this.money = money;
    }

    @JSONField(name = "addtime")
    public String getDate() {
        return date;
    }

    @JSONField(name = "addtime")
    public void setDate(String date) {
        this.date = date;
    }

    @JSONField(name = "pay_type_title")
    public String getTypeName() {
        return typeName;
    }

    @JSONField(name = "pay_type_title")
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @JSONField(name = "status_title")
    public String getStateName() {
        return stateName;
    }

    @JSONField(name = "status_title")
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
