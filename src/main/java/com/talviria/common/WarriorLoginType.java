/*
 * The login types, as the game passes them to LoginBridge.Login as a number.
 */
package com.talviria.common;

public class WarriorLoginType {

    public static final int Tourist = 0;   //游客
    public static final int Facebook = 1;
    public static final int Google = 2;
}
