/*
 * Shared key names that screens and fragments use when passing data to each other.
 */
package com.dtk.lib_base;

public class BaseConstants {
    /** Intent extra / fragment argument key of the serialized goods bean. */
    public static final String KEY_BEAN = "key_bean";
}
