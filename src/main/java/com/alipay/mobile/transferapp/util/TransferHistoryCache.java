/*
 * Keeps two per-user caches on disk in the app cache directory's "local_cache" folder: a list of
 * HistoryItem and a string-keyed map of QueryReceiverInfoResp. Each write Java-serializes the
 * object into memory, encrypts the bytes with TaobaoSecurityEncryptor and writes them to a file;
 * each read reverses those steps. Every I/O, decryption and deserialization error is logged and
 * swallowed, so reads fall back to an empty collection and writes fail silently. The public
 * methods are synchronized on the instance, so reads and writes through one instance never
 * overlap, but two instances for the same user share files without shared locking.
 */
package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.transferapp.model.HistoryItem;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobilesecurity.taobao.sso.util.TaobaoSecurityEncryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferHistoryCache
{
    /**
     * Used as a plain prefix of both cache file names, so every user gets separate files; a null
     * value simply becomes the text "null" in the name.
     */
    private final String userId;

    public TransferHistoryCache(String s)
    {
        userId = s;
    }

    // Cache files hold a serialized object encrypted with TaobaoSecurityEncryptor.
    private List<HistoryItem> readHistory()
    {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;

        // Starts as an empty list so that a missing file, or any failure before the assignment
        // below, returns an empty list rather than null.
        List<HistoryItem> list = new ArrayList<HistoryItem>();
        try
        {
            File cacheDir = AlipayApplication.getInstance().getCacheDir();
            File cacheFolder = new File(cacheDir, "local_cache");
            // For userId "123" this is "local_cache/123transferhis.txt", the same path
            // writeHistory builds; the two must stay in sync.
            File cacheFile = new File(cacheFolder, userId + "transferhis.txt");
            if (!cacheFile.exists())
                return list;
            fileInputStream = new FileInputStream(cacheFile);
            // The buffer is sized from available() and filled by a single read call, so the whole
            // encrypted file is taken as one block.
            byte encrypted[] = new byte[fileInputStream.available()];
            fileInputStream.read(encrypted);
            // Reverses the encrypt call in writeHistory with the same application context; a
            // failure here, or a null result reaching the stream constructor, ends in the
            // catch-all below.
            byte decrypted[] = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), encrypted);
            byteArrayInputStream = new ByteArrayInputStream(decrypted);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The generic cast is erased at runtime: only "is a List" is checked here, and the
            // element type is not checked until items are used. A non-list object throws
            // ClassCastException, which the final catch handles.
            list = (List<HistoryItem>)objectInputStream.readObject();
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            LoggerFactory.getTraceLogger().error("", fileNotFoundException);
        }
        catch (IOException ioException)
        {
            LoggerFactory.getTraceLogger().error("", ioException);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            LoggerFactory.getTraceLogger().error("", classNotFoundException);
        }
        catch (Exception exception)
        {
            // Catches everything not caught above, for example a ClassCastException from the cast
            // or a runtime error from decryption.
            LoggerFactory.getTraceLogger().error("StackTrace", exception);
        }
        finally
        {
            // Streams are closed in the reverse order of opening; the null checks cover failures
            // that happened before a stream was created.
            try
            {
                if (objectInputStream != null)
                    objectInputStream.close();
                if (byteArrayInputStream != null)
                    byteArrayInputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            }
            catch (IOException ioException)
            {
                LoggerFactory.getTraceLogger().error("", ioException);
            }
            catch (Exception exception)
            {
                LoggerFactory.getTraceLogger().error("StackTrace", exception);
            }
        }
        return list;
    }

    /**
     * Loads the receiver-info map through the same locate, read, decrypt, deserialize pipeline as
     * readHistory, under the instance lock shared with writeQueryUserInfos.
     */
    public final synchronized Map<String, QueryReceiverInfoResp> readQueryUserInfos()
    {
        LoggerFactory.getTraceLogger().info("TransferHistoryCache", "start readQueryUserInfosFromLocal");
        HashMap<String, QueryReceiverInfoResp> hashmap = new HashMap<String, QueryReceiverInfoResp>();
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;

        // Holds the same empty map as hashmap until deserialization succeeds, so any caught
        // failure still returns an empty map.
        Map<String, QueryReceiverInfoResp> result = hashmap;
        try
        {
            File cacheDir = AlipayApplication.getInstance().getCacheDir();
            File cacheFolder = new File(cacheDir, "local_cache");
            File cacheFile = new File(cacheFolder, userId + "queryReceiverInfoResps.txt");
            // Returning here still runs the finally block, but it skips the closing "end" log
            // line, so a missing file logs only the start message.
            if (!cacheFile.exists())
                return hashmap;
            fileInputStream = new FileInputStream(cacheFile);
            byte encrypted[] = new byte[fileInputStream.available()];
            fileInputStream.read(encrypted);
            byte decrypted[] = TaobaoSecurityEncryptor.decrypt(AlipayApplication.getInstance().getApplicationContext(), encrypted);
            byteArrayInputStream = new ByteArrayInputStream(decrypted);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Unchecked cast as in readHistory: only Map is verified, not key or value types.
            result = (Map<String, QueryReceiverInfoResp>)objectInputStream.readObject();
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            LoggerFactory.getTraceLogger().error("", fileNotFoundException);
        }
        catch (IOException ioException)
        {
            LoggerFactory.getTraceLogger().error("", ioException);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            LoggerFactory.getTraceLogger().error("", classNotFoundException);
        }
        catch (Exception exception)
        {
            LoggerFactory.getTraceLogger().error("", exception);
        }
        finally
        {
            try
            {
                if (objectInputStream != null)
                    objectInputStream.close();
                if (byteArrayInputStream != null)
                    byteArrayInputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            }
            catch (IOException ioException)
            {
                LoggerFactory.getTraceLogger().error("", ioException);
            }
            catch (Exception exception)
            {
                LoggerFactory.getTraceLogger().error("", exception);
            }
        }
        LoggerFactory.getTraceLogger().info("TransferHistoryCache", "end readQueryUserInfosFromLocal");
        return result;
    }

    /**
     * A null list is ignored and leaves the file untouched, but an empty list is written, so it
     * replaces any stored history with an empty one.
     */
    public final synchronized void writeHistory(List<HistoryItem> list)
    {
        if (list != null)
        {
            // Copies into an ArrayList so the serialized object is always an ArrayList whatever
            // List type the caller passed; if iteration throws, the items copied so far are still
            // written.
            ArrayList<HistoryItem> arraylist = new ArrayList<HistoryItem>();
            try
            {
                for (HistoryItem historyitem : list)
                {
                    arraylist.add(historyitem);
                }
            }
            catch (Exception exception)
            {
                LoggerFactory.getTraceLogger().error("", exception);
            }

            FileOutputStream fileOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try
            {
                File cacheDir = AlipayApplication.getInstance().getCacheDir();
                File cacheFolder = new File(cacheDir, "local_cache");
                // mkdir creates only this last folder and its result is not checked; if it fails,
                // opening the file below throws FileNotFoundException, which is logged.
                if (!cacheFolder.exists())
                    cacheFolder.mkdir();
                File cacheFile = new File(cacheFolder, userId + "transferhis.txt");
                // Opening the output stream truncates any existing file at once, before
                // serialization starts, so an error in a later step leaves the file empty or
                // short.
                fileOutputStream = new FileOutputStream(cacheFile);
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(arraylist);
                // Flushing pushes the ObjectOutputStream's buffered data into the byte array;
                // without it toByteArray could return an incomplete stream.
                objectOutputStream.flush();
                // The whole serialized block is encrypted in one call and written in one write,
                // which matches the single read in readHistory.
                fileOutputStream.write(TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), byteArrayOutputStream.toByteArray()));
            }
            catch (FileNotFoundException fileNotFoundException)
            {
                LoggerFactory.getTraceLogger().error("", fileNotFoundException);
            }
            catch (IOException ioException)
            {
                LoggerFactory.getTraceLogger().error("", ioException);
            }
            catch (Exception exception)
            {
                LoggerFactory.getTraceLogger().error("", exception);
            }
            finally
            {
                try
                {
                    if (objectOutputStream != null)
                        objectOutputStream.close();
                    if (byteArrayOutputStream != null)
                        byteArrayOutputStream.close();
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                }
                catch (IOException ioException)
                {
                    LoggerFactory.getTraceLogger().error("", ioException);
                }
                catch (Exception exception)
                {
                    LoggerFactory.getTraceLogger().error("StackTrace", exception);
                }
            }
        }
    }

    /**
     * A null or empty map is skipped, so the existing file is kept; this method cannot persist an
     * emptied map.
     */
    public final synchronized void writeQueryUserInfos(Map<String, QueryReceiverInfoResp> map)
    {
        if (map != null && !map.isEmpty())
        {
            LoggerFactory.getTraceLogger().info("TransferHistoryCache", "start writeQueryUserInfos2Local");
            FileOutputStream fileOutputStream = null;
            ObjectOutputStream objectOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try
            {
                File cacheDir = AlipayApplication.getInstance().getCacheDir();
                File cacheFolder = new File(cacheDir, "local_cache");
                if (!cacheFolder.exists())
                    cacheFolder.mkdir();
                // The file name for userId "123" is "123queryReceiverInfoResps.txt", matching
                // readQueryUserInfos.
                File cacheFile = new File(cacheFolder, userId + "queryReceiverInfoResps.txt");
                fileOutputStream = new FileOutputStream(cacheFile);
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // The map is serialized as passed, so its class, keys and values must all be
                // Serializable; otherwise NotSerializableException, an IOException, is logged and
                // the truncated file remains.
                objectOutputStream.writeObject(map);
                objectOutputStream.flush();
                fileOutputStream.write(TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), byteArrayOutputStream.toByteArray()));
            }
            catch (FileNotFoundException fileNotFoundException)
            {
                LoggerFactory.getTraceLogger().error("", fileNotFoundException);
            }
            catch (IOException ioException)
            {
                LoggerFactory.getTraceLogger().error("", ioException);
            }
            catch (Exception exception)
            {
                LoggerFactory.getTraceLogger().error("", exception);
            }
            finally
            {
                try
                {
                    if (objectOutputStream != null)
                        objectOutputStream.close();
                    if (byteArrayOutputStream != null)
                        byteArrayOutputStream.close();
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                }
                catch (IOException ioException)
                {
                    LoggerFactory.getTraceLogger().error("", ioException);
                }
                catch (Exception exception)
                {
                    LoggerFactory.getTraceLogger().error("", exception);
                }
            }
            LoggerFactory.getTraceLogger().info("TransferHistoryCache", "end writeQueryUserInfos2Local");
        }
    }

    /**
     * readHistory itself is private and unsynchronized; this public wrapper is what puts history
     * reads under the same lock as writeHistory.
     */
    public final synchronized List<HistoryItem> getHistory()
    {
        return readHistory();
    }
}
