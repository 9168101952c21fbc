/*
 * Stand-in for AppLovin MAX's load or display error (not served here).
 */
package com.applovin.mediation;

public interface MaxError
{
}
