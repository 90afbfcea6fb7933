/*
 * Owns the process-wide openmobileapi SEService and its readers. connect stores the context and
 * listener, then hands a ServiceStarter to a single-thread executor. That task starts a
 * ServiceConnectThread, which creates the SEService. ServiceCallback later fills in readers and
 * connected and calls the listener. getEseName, findReader and isSecureElementPresent read the
 * stored reader array, so they see no readers until a connected service has been reported.
 */
package com.calnelio.tsm.secureElementLayer.service;

import android.content.Context;
import android.text.TextUtils;

import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionException2;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;

public final class SEServiceManager
{
  private static final String CLASS_NAME = SEServiceManager.class.getName();
  /**
   * These fields are written by ServiceConnectThread and ServiceCallback on other threads; readers
   * stays null until a connected service is reported.
   */
  Context context;
  SEService seService;
  ServiceReadyListener listener;
  Reader[] readers;
  boolean connected = false;

  /**
   * One worker thread runs the submitted starters in order.
   */
  private final ExecutorService executor = Executors.newSingleThreadScheduledExecutor();

  SEServiceManager()
  {
  }

  public static SEServiceManager getInstance()
  {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Matches by exact name. Throws SEConnectionException2 when the readers are unset, empty or none
   * matches, so it never returns null.
   */
  public final Reader findReader(String name) throws SEException
  {
    Reader reader = null;

    if ((this.readers != null) && (this.readers.length > 0))
    {
      for (Reader r : this.readers)
      {
        if (r.getName().equals(name))
        {
          reader = r;
          break;
        }
      }
    }
    if (reader == null)
      throw new SEConnectionException2("No secure element has been found.");

    return reader;
  }

  // Waits up to three seconds for the service to start; the listener is notified if it does not.
  public final void connect(Context context, ServiceReadyListener listener)
  {
    this.context = context;
    this.listener = listener;

    // The task only starts another thread, so get normally returns once that thread is started;
    // the service itself reports through ServiceCallback.
    Future future = this.executor.submit(new ServiceStarter(this));
    try
    {
      future.get(3000L, TimeUnit.MILLISECONDS);
    }
    catch (TimeoutException e1)
    {
      // On timeout, interrupt or task failure the listener is still told, so the caller gets
      // supported types without a service; a thread already started can still report later.
      listener.onServiceReady();
      future.cancel(true);
    }
    catch (InterruptedException e2)
    {
      listener.onServiceReady();
      future.cancel(true);
    }
    catch (ExecutionException e3)
    {
      listener.onServiceReady();
      future.cancel(true);
    }
  }

  public final void disconnect()
  {
    if (this.seService != null)
    {
      // Clearing the field lets a later connect create a fresh service.
      this.seService.shutdown();
      this.seService = null;
    }
  }

  public final boolean isConnected()
  {
    return this.connected;
  }

  public final String getEseName() throws SEException
  {
    String eSEName = "";

    // The prefix is a non-empty literal, so this branch always runs.
    if (!TextUtils.isEmpty("eSE"))
    {
      if ((this.readers != null) && (this.readers.length > 0))
      {
        // Takes the first reader whose name starts with "eSE"; for readers "SIM1", "eSE1", "eSE2"
        // the result is "eSE1".
        for (Reader r : this.readers)
        {
          if (r.getName().startsWith("eSE"))
          {
            eSEName = r.getName();
            break;
          }

        }

      }

      // Unset readers or no matching prefix end here, so an empty name is never returned.
      if (TextUtils.isEmpty(eSEName)) {
        throw new SEException("SE Type not supported by handset");
      }

    }

    return eSEName;
  }

  /**
   * Any failure to find the eSE reader counts as not present instead of propagating.
   */
  public final boolean isSecureElementPresent()
  {
    boolean present = false;
    try
    {
      Reader reader = findReader(getEseName());
      if (reader != null)
        present = reader.isSecureElementPresent();
    }
    catch (SEException localSEException)
    {
    }
    return present;
  }
}
