/*
 * Stand-in for Google Play services tasks (play-services-tasks, not served by Maven Central): the
 * listener of a finished task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
    void onComplete(Task<TResult> task);
}
