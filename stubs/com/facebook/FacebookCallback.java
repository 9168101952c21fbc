/*
 * Stand-in for the Facebook login SDK: the sign-in's answer.
 */
package com.facebook;

public interface FacebookCallback<RESULT>
{
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
