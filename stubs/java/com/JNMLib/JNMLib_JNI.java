// Stand-in for the video device's native library (JNMLib): it never connects to the address it is given. Init and login
// succeed and are reported through the named callback method; the device list is written from the stand-in's data file
// (system property jxi.devices, default stubs/jxi/devices.xml), and devices marked online="1" there are reported online
// when alarm monitoring starts; streams open for online devices and give no frames. Not the real library.
package com.JNMLib;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JNMLib_JNI {
    // Event and error codes of the callback JSON, as com.pritebex.Constants names them.
    private static final int LOGIN_ING = 0, LOGIN_SUCCESS = 1, LOGIN_FAILED = 2, LOGIN_OUT = 3;
    private static final int RECEIVE_DEVLIST = 301, DEVICE_ALARM = 201, DEVICE_ONLINE = 400;
    private static final int ERR_PSW = -11, ERR_USER = -12;

    private static boolean inited;
    private static Object target;
    private static String method;
    private static int userParam;
    private static int nextStream = 1;
    private static final Set<Integer> streams = new HashSet<Integer>();

    public static synchronized int NML_Init(int screenCount, int level) {
        inited = true;
        return 0;
    }

    public static synchronized int NML_UnInit() {
        inited = false;
        target = null;
        streams.clear();
        return 0;
    }

    public static int NML_N_Login(String ip, int port, String user, String password, int a, int b,
                                  Object callbackObject, String callbackMethod, int param) {
        if (!setCallback(callbackObject, callbackMethod, param)) {
            return -1;
        }
        report(event(LOGIN_ING, 0));
        if (user == null || user.length() == 0) {
            report(event(LOGIN_FAILED, ERR_USER));
        } else if (password == null || password.length() == 0) {
            report(event(LOGIN_FAILED, ERR_PSW));
        } else {
            report(event(LOGIN_SUCCESS, 0));
        }
        return 0;
    }

    public static int NML_N_LoginLocal(Object callbackObject, String callbackMethod, int param) {
        if (!setCallback(callbackObject, callbackMethod, param)) {
            return -1;
        }
        report(event(LOGIN_ING, 0));
        report(event(LOGIN_SUCCESS, 0));
        return 0;
    }

    public static int NML_N_Logout() {
        report(event(LOGIN_OUT, 0));
        synchronized (JNMLib_JNI.class) {
            target = null;
            streams.clear();
        }
        return 0;
    }

    /** Copies the data file to the given path; dataType 1 tells the caller the file is there. */
    public static int NML_N_GetDevList(String path) {
        boolean written = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(deviceFile());
            out = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            written = true;
        } catch (IOException e) {
            written = false;
        } finally {
            close(in);
            close(out);
        }
        report(event(RECEIVE_DEVLIST, written ? 1 : 0));
        return written ? 0 : -1;
    }

    public static int NML_N_GetAlarmStart(String param) {
        for (Map.Entry<String, Boolean> device : readDevices().entrySet()) {
            if (device.getValue()) {
                report("{\"eventType\":" + DEVICE_ALARM + ",\"dataType\":0,\"devID\":\"" + device.getKey()
                        + "\",\"alarmType\":" + DEVICE_ONLINE + "}");
            }
        }
        return 0;
    }

    public static int NML_N_DevConnStart(String param) {
        return 0;
    }

    /** Opens a stream on an online device of the data file; no frame ever comes. */
    public static synchronized int NML_OpenStream(String devId, int chnIndex, int streamType, int flag,
                                                  Object callbackObject, String callbackMethod, int param) {
        Boolean online = readDevices().get(devId);
        if (target == null || online == null || !online) {
            return -1;
        }
        int id = nextStream++;
        streams.add(id);
        return id;
    }

    public static synchronized int NML_StopStream(int streamId) {
        return streams.remove(streamId) ? 0 : -1;
    }

    private static synchronized boolean setCallback(Object callbackObject, String callbackMethod, int param) {
        if (!inited) {
            return false;
        }
        target = callbackObject;
        method = callbackMethod;
        userParam = param;
        return true;
    }

    private static String event(int eventType, int dataType) {
        return "{\"eventType\":" + eventType + ",\"dataType\":" + dataType + "}";
    }

    private static void report(String json) {
        Object receiver;
        String name;
        int param;
        synchronized (JNMLib_JNI.class) {
            receiver = target;
            name = method;
            param = userParam;
        }
        if (receiver == null) {
            return;
        }
        try {
            receiver.getClass().getMethod(name, long.class, String.class).invoke(receiver, (long) param, json);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("callback " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no callback " + name + "(long, String)", e);
        }
    }

    private static File deviceFile() {
        return new File(System.getProperty("jxi.devices", "stubs/jxi/devices.xml"));
    }

    /** Device id to online flag, from the data file. */
    private static Map<String, Boolean> readDevices() {
        Map<String, Boolean> devices = new LinkedHashMap<String, Boolean>();
        InputStream in = null;
        try {
            in = new FileInputStream(deviceFile());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "devInfo".equals(parser.getName())) {
                    devices.put(parser.getAttributeValue(null, "devID"), "1".equals(parser.getAttributeValue(null, "online")));
                }
            }
        } catch (IOException e) {
            devices.clear();
        } catch (XmlPullParserException e) {
            devices.clear();
        } finally {
            close(in);
        }
        return devices;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
