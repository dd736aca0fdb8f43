/*
 * Callback that receives either a token on success or an integer error state.
 */
package com.nordaro.bind;

public interface OnGashCallbackListener {
    void onGetGashTokenSuccess(String token);

    void onGetGashTokenError(int state);
}
