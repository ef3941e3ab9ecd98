/*
 * Logging contract used through LoggerProvider. It offers an on/off switch, a settable default
 * tag, level methods that take a tag (error also with a Throwable), and variants that take only a
 * message.
 */
package iot.base.log;

public interface Logger {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setDefaultTag(String tag);

    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    String getDefaultTag();

    void saveToFile(String message);

    void iNoLogcat(String message);

    void eNoLogcat(String message);
}
