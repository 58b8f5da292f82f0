// Stand-in for a holder the app writes its recorder service class into; the served utilcode has no such class.
package com.blankj.utilcode.util;

public final class ServiceClassHolder {
    public static Class<?> serviceClass;
}
