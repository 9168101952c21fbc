/*
 * Stand-in for the Facebook login SDK (not served by Maven Central here): the callback manager
 * that LoginManager.registerCallback takes. The stand-in signs in at once, so it holds nothing.
 */
package com.facebook;

public interface CallbackManager
{
    class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager() {};
        }
    }
}
