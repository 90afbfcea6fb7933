/*
 * Keeps one process-wide registry of secure element connections, keyed by reader name, and brokers
 * access to the secure element service. A caller first calls requestService. It stores the context
 * and listener, then either connects SEServiceManager, whose readiness comes back through
 * ServiceReadyAdapter, or reports the supported types at once. Both paths end in
 * getSupportedTypes, which fills the list that addSEConnection checks. addSEConnection creates a
 * connection through SeConnectionFactory for the reader whose name starts with "eSE", and
 * getConnection looks it up. releaseService closes and drops the stored connections, then shuts
 * the service and sessions down.
 */
package com.calnelio.tsm.secureElementLayer.manager;

import android.content.Context;
import android.text.TextUtils;

import com.calnelio.tsm.secureElementLayer.connection.SeConnectionFactory;
import com.calnelio.tsm.secureElementLayer.protocol.ISECheckEligibilityListener;
import com.calnelio.tsm.secureElementLayer.protocol.ISEConnection;
import com.calnelio.tsm.secureElementLayer.protocol.ISEServiceListener;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.service.SEServiceManager;
import com.calnelio.tsm.secureElementLayer.service.ServiceReadyListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SEConnectionManager
{
  private static final String TAG = SEConnectionManager.class.getName();

  /**
   * Rebuilt by each getSupportedTypes call and null until the first one, so addSEConnection
   * rejects every configuration before then.
   */
  private List supportedTypes;

  /**
   * Maps a reader name, as returned by getEseName, to its connection; keys are unique, so each
   * reader holds at most one connection.
   */
  private Map connectionMap = new HashMap();

  private static SEConnectionManager instance = null;

  /**
   * Set by requestService and read later by ServiceReadyAdapter when the service reports
   * readiness.
   */
  ISEServiceListener listener;

  private final ServiceReadyListener serviceListener = new ServiceReadyAdapter(this);

  /**
   * Null until requestService succeeds; addSEConnection throws IllegalStateException while it is
   * null.
   */
  private Context context;

  private SEConnectionManager()
  {
  }

  /**
   * Returns true when the class loads without being initialized and, if a method name is given,
   * that no-argument method can be called; with an empty name only the class lookup is tried, and
   * each caught reflection failure yields false.
   */
  private boolean isApiAvailable(String className, String method)
  {
    boolean available = false;
    try
    {
      Class handler = Class.forName(className, false, getClass().getClassLoader());

      if (!TextUtils.isEmpty(method))
        handler.getMethod(method).invoke(new Object());
      available = true;
    }
    catch (ClassNotFoundException ce)
    {
    }
    catch (NoSuchMethodException ns)
    {
    }
    catch (IllegalArgumentException ia)
    {
    }
    catch (IllegalAccessException ina)
    {
    }
    catch (InvocationTargetException ite)
    {
    }
    return available;
  }

  final int[] getSupportedTypes()
  {
    // A fresh list on each call; the only type ever added is 2, when the openmobileapi SEService
    // class loads, so the result is {2} with the class present and {} without it.
    this.supportedTypes = new ArrayList();
    int pos = 0;

    if (isSeServiceAvailable()) {
      this.supportedTypes.add(Integer.valueOf(2));
    }

    int[] arrSupportedTypes = new int[this.supportedTypes.size()];

    for (Iterator localIterator = this.supportedTypes.iterator(); localIterator.hasNext(); ) {
      int i = ((Integer)localIterator.next()).intValue();
      arrSupportedTypes[(pos++)] = i;
    }
    return arrSupportedTypes;
  }

  private boolean isSeServiceAvailable()
  {
    return isApiAvailable("org.simalliance.openmobileapi.SEService", "");
  }

  public static SEConnectionManager getInstance()
  {
    // Created on the first call and reused afterwards; the private constructor makes this the only
    // way to get an instance.
    if (instance == null)
    {
      instance = new SEConnectionManager();
    }
    return instance;
  }

  final ISEConnection getConnection(String seName) throws SEException {
    // Empty and unknown names fail the same way; the null check below covers a key that maps to
    // null.
    if ((TextUtils.isEmpty(seName)) || (!this.connectionMap.containsKey(seName))) {
      throw new SEException("SEConnection not found");
    }
    ISEConnection iseConnection = (ISEConnection)this.connectionMap.get(seName);
    if (iseConnection == null) {
      throw new SEException("SE Connection not found");
    }
    return iseConnection;
  }

  public final String addSEConnection(SEConfiguration configuration)
    throws SEException
  {
    if (this.context == null) {
      throw new IllegalStateException("Service is not yet requested. Call requestService() first!");
    }
    // Only types from the last getSupportedTypes call are accepted, so requestService must have
    // reached the point of reporting types.
    if ((this.supportedTypes == null) || (!this.supportedTypes.contains(configuration.getType()))) {
      throw new SEException("Secure Element is not available");
    }
    // Throws SEException when no reader name starts with "eSE", so only that reader can be added.
    String name = SEServiceManager.getInstance().getEseName();

    configuration.getType();

    // A second add for the same reader fails instead of replacing the stored connection.
    if (this.connectionMap.containsKey(name)) {
      throw new SEException("SEConnection is already added!");
    }
    ISEConnection connection = SeConnectionFactory.createConnection(name, configuration, this.context);

    if (name.equals("")) {
      throw new SEException("Secure Element type is not recognized");
    }
    this.connectionMap.put(name, connection);
    return name;
  }

  /**
   * Answers synchronously on the caller's thread: 1 when the eSE reader reports a secure element
   * present, 0 otherwise, including when readers are not yet known.
   */
  public final void checkEligibility(int requestId, ISECheckEligibilityListener listener)
  {
    if (SEServiceManager.getInstance().isSecureElementPresent()) {
      listener.onFinished(requestId, 1);
    }
    else
      listener.onFinished(requestId, 0);
  }

  public final String[] getAllConnections()
  {
    // toArray fills a new array, so later adds or releases do not change the returned names.
    return (String[])this.connectionMap.keySet().toArray(
      new String[this.connectionMap.size()]);
  }

  /**
   * Uses the application id "Wallet" when none is given.
   */
  public final SESession getSESession(String name)
  {
    return getSESession(name, "Wallet");
  }

  public final SESession getSESession(String name, String appId) {
    return SESessionManager.getInstance().getSession(name, appId);
  }

  /**
   * Close failures are ignored so one bad connection does not stop the rest from closing before
   * the service is shut down.
   */
  public final void releaseService()
  {
    if (this.connectionMap != null) {
      for (Iterator it = this.connectionMap.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry pairs = (Map.Entry)it.next();
        ISEConnection connection = (ISEConnection)pairs.getValue();
        pairs.getKey();
        try
        {
          connection.close();
        }
        catch (SEException e)
        {
        }
      }
      // Clearing lets a later addSEConnection add the same reader again.
      this.connectionMap.clear();
    }

    // The service manager is touched only when the SEService class exists, as that class is what
    // it wraps.
    if (isSeServiceAvailable()) {
      SEServiceManager.getInstance().disconnect();
    }
    SESessionManager.getInstance().release();
  }

  public final void requestService(Context context, ISEServiceListener listener)
    throws SEException
  {
    if (context == null) {
      throw new SEException("Application context not set.");
    }
    // Kept for addSEConnection, which requires it to build connections.
    this.context = context;

    this.listener = listener;

    // With the service class present, readiness arrives later through serviceListener; without it
    // the listener is told at once with an empty type array.
    if (isSeServiceAvailable()) {
      SEServiceManager.getInstance().connect(context, this.serviceListener);
    } else {
      int[] supportedTypes = getSupportedTypes();
      this.listener.notifyServiceReady(supportedTypes);
    }
  }
}
