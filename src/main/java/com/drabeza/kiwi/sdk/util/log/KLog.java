package com.drabeza.kiwi.sdk.util.log;

import android.util.Log;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.text.MessageFormat;
import java.util.Arrays;

@Keep
public class KLog {
    
	private static String formatLogMessage(Object classAsStringOrObject, String message, Object... objects) {
		String className;
		if(classAsStringOrObject instanceof Class) {
			className = ((Class)classAsStringOrObject).getSimpleName();
		} else {
			className = classAsStringOrObject.getClass().getSimpleName();
		}
        String fullMessage = className + ": " + message;
        String throwableMessage = null;
        if (objects.length > 0 && objects[objects.length-1] instanceof Throwable) {
            Throwable throwable = (Throwable) objects[objects.length - 1];
            throwableMessage = Log.getStackTraceString(throwable);
            objects = Arrays.copyOf(objects, objects.length - 1);
        }
        if (objects.length > 0) {
        	try {
        		fullMessage = MessageFormat.format(fullMessage, objects);
        	} catch (Exception e) {
        		// unable to format message
        		fullMessage += ". Args=" + Arrays.toString(objects);
        	}
        }
        if(throwableMessage != null) {
        	fullMessage+= "\n" + throwableMessage;
        }
        return fullMessage;
	}

	public static void d(Object classAsStringOrObject,String tag, String message, Object... objects) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            message = formatLogMessage(classAsStringOrObject, message, objects);
            Log.d(tag, message);
        }
	}

	public static void e(Object classAsStringOrObject,String tag, String message, Object... objects) {
        message = formatLogMessage(classAsStringOrObject, message, objects);
        Log.e(tag, message);
	}

	public static void i(Object classAsStringOrObject,String tag, String message, Object... objects) {
        if (Log.isLoggable(tag, Log.INFO)) {
            message = formatLogMessage(classAsStringOrObject, message, objects);
            Log.i(tag, message);
        }
	}

	public static void v(Object classAsStringOrObject,String tag, String message, Object... objects) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            message = formatLogMessage(classAsStringOrObject, message, objects);
            Log.v(tag, message);
        }
	}

	public static void w(Object classAsStringOrObject,String tag, String message, Object... objects) {
        if (Log.isLoggable(tag, Log.WARN)) {
            message = formatLogMessage(classAsStringOrObject, message, objects);
            Log.w(tag, message);
        }
	}

	public static void wtf(Object classAsStringOrObject,String tag, String message, Object... objects) {
		message = formatLogMessage(classAsStringOrObject, message, objects);
		Log.wtf(tag, message);
	}
}
