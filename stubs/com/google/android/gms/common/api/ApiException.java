/*
 * Stand-in for Google Play services (play-services-base, not served by Maven Central): a failed
 * call with its status code.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception
{
    private final int m_StatusCode;

    /** The stand-in's own constructor. */
    public ApiException(int statusCode)
    {
        m_StatusCode = statusCode;
    }

    public int getStatusCode()
    {
        return m_StatusCode;
    }
}
