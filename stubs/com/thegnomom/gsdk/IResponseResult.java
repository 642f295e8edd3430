// Stand-in for the G-SDK.
package com.thegnomom.gsdk;

public interface IResponseResult {

    void onSuccess(boolean cc);

    void onFailure();
}
