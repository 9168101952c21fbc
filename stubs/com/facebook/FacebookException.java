/*
 * Stand-in for the Facebook login SDK: a sign-in error.
 */
package com.facebook;

public class FacebookException extends RuntimeException
{
}
