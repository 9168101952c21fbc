/*
 * Stand-in for Google Play services tasks (play-services-tasks, not served by Maven Central): a
 * task that is already finished with a result or an exception.
 */
package com.google.android.gms.tasks;

public class Task<TResult>
{
    private final TResult m_Result;
    private final Exception m_Exception;

    /** The stand-in's own constructor. */
    public Task(TResult result, Exception exception)
    {
        m_Result = result;
        m_Exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(m_Exception))
        {
            throw exceptionType.cast(m_Exception);
        }
        return m_Result;
    }
}
