/*
 * Carries a single integer status code, which is 0 until set.
 */
package cn.lanratra.sdk.bean;

public class InitStatus {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
