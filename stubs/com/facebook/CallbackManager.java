/*
 * Stand-in for the Facebook login SDK (not served by Maven Central here): the callback manager
 * that LoginManager.registerCallback takes and that the activity hands its results to.
 * onActivityResult answers the handler registered for that request code, and returns whether the
 * result was its own.
 */
package com.facebook;

import android.content.Intent;

import java.util.function.BiConsumer;

public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory
    {
        public static CallbackManager create()
        {
            return new Impl();
        }
    }

    /** The stand-in's own: holds the one handler, given the result code and data, of one request code. */
    class Impl implements CallbackManager
    {
        private int m_RequestCode;
        private BiConsumer<Integer, Intent> m_Handler;

        public void registerHandler(int requestCode, BiConsumer<Integer, Intent> handler)
        {
            m_RequestCode = requestCode;
            m_Handler = handler;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data)
        {
            if (m_Handler == null || requestCode != m_RequestCode)
            {
                return false;
            }
            m_Handler.accept(resultCode, data);
            return true;
        }
    }
}
