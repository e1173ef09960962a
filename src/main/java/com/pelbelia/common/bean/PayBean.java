package com.pelbelia.common.bean;

/**
 * A way to pay in PayDialog: icon, name, whether it is picked, and its code.
 */
public class PayBean {

    private final int res;
    private final String name;
    private boolean check;
    /**
     * Code of the way to pay; check is the only field that can change after construction.
     */
    private final int code;

    public PayBean(int res, String name, boolean check, int code) {
        this.res = res;
        this.name = name;
        this.check = check;
        this.code = code;
    }

    public int getRes() {
        return res;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCode() {
        return code;
    }
}
