/*
 * Receives the outcome of a payment that PayPresenter started: success or failure.
 */
package com.pelbelia.common.pay;

public interface PayCallback {
    void onSuccess();

    void onFailed();
}
