/*
 * Has no fields or methods, and the private constructor stops instances being created outside the
 * class.
 */
package iot.base.log;

public final class LogUtils {

    private LogUtils() {

    }
}
