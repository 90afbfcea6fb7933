/*
 * Keeps one session id string in a static field and stores it by Java serialization in a file
 * named mrecognizer_sessionid under StorageHelper.path. load reads the file back into the field,
 * and storeSessionId updates the field and rewrites the file. Every method is synchronized on the
 * class, and both file methods return at once when the path is null.
 */
package com.alibaba.idst.nls.internal.config;

import com.alibaba.idst.nls.internal.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SessionConfig {
    private static String sSessionId;

    public synchronized static String getSessionId() {
        return sSessionId;
    }

    public synchronized static void load() {
        String path = StorageHelper.path;
        if (path == null) {
            return;
        }

        // The name is appended without a separator, so the path must already end with one.
        String sessionIdPath = path + "mrecognizer_sessionid";
        File storeFile = new File(sessionIdPath);
        if (!storeFile.exists()) {
            return;
        }


        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = new FileInputStream(storeFile);
            in = new ObjectInputStream(fis);
            // If the file is missing, cannot be read or holds something other than a String, the
            // old value is kept and the error is logged.
            sSessionId = (String) in.readObject();
        } catch (Exception e) {
            L.e("File read error", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                L.e("Failed to close file", e);
            }
        }
    }

    /**
     * When the path is null, even the in-memory value stays unchanged.
     */
    public synchronized static void storeSessionId(String authCode) {
        String path = StorageHelper.path;
        if (path == null) {
            return;
        }
        sSessionId = authCode;
        String sessionIdPath = path + "mrecognizer_sessionid";
        File d = new File(sessionIdPath);
        if(!d.exists()){
            try {
                d.createNewFile();
            } catch (IOException e) {
                L.e("File creation error", e);
            }
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(d);
            oos = new ObjectOutputStream(fos);
            // The stream is closed here to flush it; the finally block closes whatever is still
            // open if the write failed.
            oos.writeObject(sSessionId);
            oos.close();
        } catch (Exception e) {
            L.e("File write error", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                L.e("Failed to close file", e);
            }
        }
    }
}
