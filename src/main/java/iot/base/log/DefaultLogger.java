/*
 * Writes messages to Android's Log through one shared instance, and every call is dropped while
 * enabled is false. Each method that takes a tag prefixes it with a default tag that can be
 * changed. The methods that take only a message use the bare default tag instead. Error and
 * warning calls also take a stack frame at a fixed depth, and when stackTraceEnabled is on,
 * buildStackTraceInfo turns that frame into a suffix on the message.
 */
package iot.base.log;

import android.util.Log;

public final class DefaultLogger implements Logger {

    /**
     * Created eagerly behind the private constructor, so getInstance always returns this one
     * object, and settings changed through it reach every user.
     */
    private static final DefaultLogger INSTANCE = new DefaultLogger();

    private boolean enabled = true;
    private boolean stackTraceEnabled = true;
    private String defaultTag = "IOT";

    private DefaultLogger() {
    }

    /**
     * Returns "" when stackTraceEnabled is off, which leaves the message unchanged. Otherwise it
     * returns, for example, "[ThreadId=1 & ThreadName=main & FileName=A.java & ClassName=x.A &
     * MethodName=run & LineNumber=42 ] ", and callers append that directly after the message.
     */
    private final String buildStackTraceInfo(StackTraceElement caller) {
        if (stackTraceEnabled) {
            String threadName = Thread.currentThread().getName();
            String fileName = caller.getFileName();
            String className = caller.getClassName();
            String methodName = caller.getMethodName();

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("[").append("ThreadId").append("=").append(Thread.currentThread().getId())
                    .append(" & ").append("ThreadName").append("=").append(threadName).append(" & ")
                    .append("FileName").append("=").append(fileName).append(" & ")
                    .append("ClassName").append("=").append(className).append(" & ")
                    .append("MethodName").append("=").append(methodName).append(" & ")
                    .append("LineNumber").append("=").append(caller.getLineNumber())
                    .append(" ]").append(" ");

            return stringBuilder.toString();
        }
        return "";
    }

    public static DefaultLogger getInstance() {
        return INSTANCE;
    }

    /**
     * With the default tag "IOT" and the tag "net", this yields "IOT_net". Because it reads
     * through getDefaultTag, setDefaultTag changes the prefix of every later call.
     */
    private final String buildTag(String tag) {
        return this.getDefaultTag() + "_" + tag;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setDefaultTag(String tag) {
        this.defaultTag = tag;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void d(String tag, String message) {
        if (this.enabled) {
            Log.d(this.buildTag(tag), message);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (enabled) {
            String fullTag = buildTag(tag);
            // Index 3 is read as the caller's frame. The depth is fixed, so putting another method
            // between the logging call and this one shifts which frame is reported. The frame is
            // fetched even when the suffix is turned off.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(fullTag, message + buildStackTraceInfo(caller));
        }
    }

    /**
     * Uses the default tag with no prefix and no stack suffix.
     */
    @Override
    public void eNoLogcat(String message) {
        if (this.enabled) {
            Log.e(this.defaultTag, message);
        }
    }

    @Override
    public String getDefaultTag() {
        return this.defaultTag;
    }

    @Override
    public void i(String tag, String message) {
        if (this.enabled) {
            Log.i(this.buildTag(tag), message);
        }

    }

    @Override
    public void iNoLogcat(String message) {
        if (this.enabled) {
            Log.i(this.defaultTag, message);
        }
    }

    public boolean isStackTraceEnabled() {
        return this.stackTraceEnabled;
    }

    public void setStackTraceEnabled(boolean enabled) {
        this.stackTraceEnabled = enabled;
    }

    /**
     * Gives the same output as iNoLogcat: an info line under the bare default tag.
     */
    @Override
    public void saveToFile(String message) {
        if (enabled) {
            Log.i(defaultTag, message);
        }
    }

    @Override
    public void v(String tag, String message) {
        if (this.enabled) {
            Log.v(this.buildTag(tag), message);
        }

    }

    @Override
    public void w(String tag, String message) {
        if (enabled) {
            String fullTag = buildTag(tag);
            // Uses the same fixed-depth frame lookup as e(tag, message).
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.w(fullTag, message + buildStackTraceInfo(caller));
        }
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        if (enabled) {
            String fullTag = buildTag(tag);
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            Log.e(fullTag, message + buildStackTraceInfo(caller), throwable);
        }
    }
}
