/*
 * Holds no members; its private constructor prevents creating instances.
 */
package net.garrobex;

public final class HttpUtil {
    private HttpUtil() {
    }
}
