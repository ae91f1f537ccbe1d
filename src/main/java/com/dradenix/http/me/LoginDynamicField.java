/*
 * Serializable holder for login ids and a property block with title, greeting and file MD5, kept
 * by @Keep.
 */
package com.dradenix.http.me;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LoginDynamicField implements Serializable {
    public String ids;
    public Property propertys;

    public static class Property implements Serializable {

        public String title;
        public String greeting;
        public String file_md5;
    }
}
