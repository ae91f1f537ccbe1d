/*
 * Bundles the proxy, reflected method and argument array of one intercepted call so the call can
 * be handed around as a single object; every field can be read and replaced.
 */
package com.dradenix.photo.permission;

import java.lang.reflect.Method;

public class InvokeParam {

    private Method method;
    private Object proxy;
    private Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public Method getMethod() {
        return method;
    }

    public Object getProxy() {
        return proxy;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setProxy(Object proxy) {
        this.proxy = proxy;
    }
}
