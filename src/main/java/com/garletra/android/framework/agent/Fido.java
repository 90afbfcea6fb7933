package com.garletra.android.framework.agent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.garletra.android.framework.Version;
import com.garletra.android.framework.agent.api.AgentAPI;
import com.garletra.android.framework.agent.api.MfacOut;
import com.garletra.android.framework.agent.api.OstpIn;
import com.garletra.android.framework.agent.api.OstpOut;
import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.service.IFidoService;
import com.garletra.android.framework.types.JsonObjectAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <h4>Overview</h4>
 * 
 * <p>This is the class that provides FIDO client functionality and interfaces to 
 * the FIDO service located on the device.</p>
 * 
 * @example
 * <pre class="prettyprint">
 * import com.garletra.android.framework.agent.Fido;
 * </pre>
 */
public class Fido
{
    private static Context mContext = null;
    private FidoConnection mFidoConnection = null;
    Object mLock = new Object();
    static Fido mFido;
    static ResultType mResultTypeValues[] = ResultType.values();
    
	// processInProgress tells cancelProcess() whether a call is running; cancelLock guards both flags shared between cancelProcess() & process() -- volatile isn't sufficient.
	private volatile boolean processInProgress = false;
	private volatile boolean processIsCanceled = false;
	private Object cancelLock = new Object ();
	
    /**
     * Returns the Fido singleton.  Use this function to get the Fido object.
     * 
     * @return Fido singleton
     */
    public static Fido Instance ()
    {
       if(mFido == null)
    	   mFido = new Fido();
       
       return mFido;
    }
    
    private Fido()
    {
    	
    }
    
    //somewhat of a self healing routine...
    final FidoConnection fido ()
    {		    		
    	// Drop a connection whose service never attached or whose binder no longer answers a ping,
    	// so the block below rebinds.
    	if(mFidoConnection != null && mFidoConnection.mFidoService == null || mFidoConnection != null && mFidoConnection.mFidoService.asBinder().pingBinder() == false)
    	{
    		mFido.uninit();
    	}
    	
    	if(mFidoConnection == null)
    	{
    		// init() only starts the bind; the wait ends when onServiceConnected() notifies on
    		// this same lock. Any init result other than SUCCESS is reported as "Fido not
    		// connected".
    		synchronized(mLock) {
    			try {
    				// Uses the context stored by an earlier public init() call, with the internal
    				// no-op handler.
    				if(mFido.init(mContext, mFidoReconnectedHandler).equals(ResultType.SUCCESS))
    					mLock.wait();
    				else
    					throw new InterruptedException();
    					
    				}catch(InterruptedException e) {
    					throw new ServiceException ("Fido not connected");
    				}
    		}

    		// Guards against waking without a usable connection.
    		if(mFidoConnection == null)
    			throw new ServiceException ("Fido not connected");
    	}
    	
    	return mFidoConnection;
    }
        
    /**
     * Notify the service of the response to an earlier notification
     * 
     * @param jsonNotifyMsg JSON-encoded notify message
     * @param cb Callback for asynchronous response from the service
     */
    public void NotifyResponse(String jsonNotifyMsg, ProcessCallbacks cb) 
    {    	
	    // Nothing is sent for a null message
    	if(jsonNotifyMsg == null)
    	{
    		return;
    	}
    	
    	// From API 11, plain execute() runs tasks one after another; the thread pool lets a notify
    	// run alongside other tasks.
    	if (Build.VERSION.SDK_INT >= 11)
 	    	new NotifyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonNotifyMsg, cb);
 	    else
 	    	new NotifyTask().execute(jsonNotifyMsg, cb);	   
	
    }

    /**
     * params are {String message, ProcessCallbacks callback}. The callback may be null.
     */
    class NotifyTask extends AsyncTask<Object, Void, ResultType> {

        ProcessCallbacks processCallback;

        @Override
        protected ResultType doInBackground(Object... params) {

            processCallback = (ProcessCallbacks) params[1];
            String callInParam = (String) params[0];

            Gson gson = JsonObjectAdapter.GsonBuilder().create();
            AgentAPI apiMessage = new AgentAPI();
            apiMessage.Op = AgentAPI.OpType.Notify.name();
            // Element 0 is the request header and element 1 the payload.
            List<String> xml = new ArrayList<String>();
            xml.add(gson.toJson(apiMessage));
            xml.add(callInParam);

            // Runs off the main thread because fido() may block waiting for the bind and
            // sendXmlCommand must not run there.
            try {
                return fido().sendXmlCommand(xml);
            } catch (ServiceException e) {
                return ResultType.NOT_INSTALLED;
            } catch (RequestException e) {
                return ResultType.NOT_INSTALLED;
            }
        }

        @Override
        protected void onPostExecute(ResultType result)
        {
            // onPostExecute runs on the UI thread, so the callback gets the result there.
            if(processCallback != null)
                processCallback.processCallback(result);
        }
    }
        
    /**
     * Cancel the current authentication or registration operation currently being processed
     */
    public void cancelProcess ()
    {
    	try
    	{
    		// The flag is copied under the lock and the lock released, so the remote cancel call
    		// below is not made while holding cancelLock.
    		boolean inProgress;
    		synchronized(cancelLock)
    		{
    			inProgress = processInProgress;
    			// No call is running, so the next process() or processJson() consumes this
    			// flag and returns CANCELED without contacting the service.
    			if (!inProgress)
    				processIsCanceled = true;
    		}

			if (inProgress)
			{
				// Let engine cancel actual processing immediately
		    	Gson gson = JsonObjectAdapter.GsonBuilder().create();
		    	AgentAPI apiMessage = new AgentAPI();
		     	apiMessage.Op = AgentAPI.OpType.Cancel.name();
		     	List<String> xml = new ArrayList<String>();
		     	xml.add(gson.toJson(apiMessage));
		    	// Sent while process() is still blocked in its own service call.
		    	fido().sendXmlCommand(xml);
			}
    	}
    	catch(ServiceException e)
    	{
    		// cancel is best effort
    	}
    	catch(RequestException e)
    	{
    		// cancel is best effort
    	}
    }

    /**
     * Returns the device User Verification opts and data that is associated with this client
     * @return MfacOut, the output of the FIDO MFAC api
     */
    public MfacOut getMFACInfo() {
        Gson gson = JsonObjectAdapter.GsonBuilder().create();
        AgentAPI apiMessage = new AgentAPI();
 
        apiMessage.Op = AgentAPI.OpType.MFAC.name();
        List<String> xml = new ArrayList<String>();
        xml.add(gson.toJson(apiMessage));
        // A SUCCESS return means validate() saw a response in element 1, so get(1) below exists.
        if(fido().sendXmlCommand(xml) == ResultType.SUCCESS)
        {
            apiMessage = gson.fromJson(xml.get(1), AgentAPI.class);
            if (apiMessage.Out != null) {
                return gson.fromJson(apiMessage.Out, MfacOut.class);
            }
        }

        // Null when the service reports anything but SUCCESS or the response has no Out.
        return null;
    }
    
    /**
     * Establishes connection to Fido service and provides a callback handler for the process UI.
     * Required before calling process
     * 
     * @param context	Android Context
     * @param mFidoReconnectedHandler	Callback handler established between the service and the client used for user consent UI
     * 
     * @return ResultType SUCCESS, NOT_INSTALLED or NOT_COMPATIBLE
     */
    public ResultType init (Context context, Handler mFidoReconnectedHandler)
    {	
    	// only one fido can be active at a time, if a new context is supplied the existing connection needs to be destroyed
    	if(mContext == null)
    	{
    		// The context is static and shared by every caller. A different context unbinds the
    		// old connection and binds again under the new one.
    		mContext = context;
    	}
    	else if(!mContext.equals(context))
    	{
    		uninit();
    		mContext = context;
    	}
    	
    	
    	if(mFidoConnection == null)
    	{
    		List<String> mServiceSignature = new ArrayList<String>();
    		
    		// Fills mServiceSignature on the compatible path. Element 0 is used as the package to
    		// bind to.
    		switch (Version.checkServiceVersion(context, IFidoService.class.getName(), mServiceSignature))
    		{    	
    			case 0: // compatible
					try {
						FidoConnection newMFidoConnection = new FidoConnection(mContext, mFidoReconnectedHandler);
						boolean bindResult = newMFidoConnection.bindService(mServiceSignature.get(0));
						// A failed bind keeps no connection, so the next call tries again.
						if(bindResult == false)
							return ResultType.NOT_INSTALLED;
						
						// Stored only after the bind was accepted. mFidoService stays null until
						// onServiceConnected() runs.
						mFidoConnection = newMFidoConnection;
					} catch (ServiceException e) {
						mFido.uninit();
						return ResultType.NOT_INSTALLED;
					}
					return ResultType.SUCCESS;
				case 1: // not compatible
					return ResultType.NOT_COMPATIBLE;
				case -1: // not installed
					return ResultType.NOT_INSTALLED;	
    		}    	
    	}
    	else
    	{
    		// if mFidoConnection exists then connection is alive
    		mFidoReconnectedHandler.sendEmptyMessage(0);
    		return ResultType.SUCCESS;
    	}
    	
    	
    	// If we make it here we've hit an illegal state
    	throw new EnumConstantNotPresentException(null, "service version returned illegal state");
    }

    /**
     * Process a FIDO transaction
     * 
     * @param ostpInIn  OSTP registration or authentication input parameters
     * @param origin  origin of the request
     * @param serverInfo  server information passed to the service
     * @return Response of command
     */
    public Response process(OstpIn ostpInIn, String origin, String serverInfo)
    {
        Gson gson = JsonObjectAdapter.GsonBuilder().create();
        AgentAPI apiMessage = new AgentAPI();
        apiMessage.Op = AgentAPI.OpType.OSTP.name();
        apiMessage.Origin = origin;

        // a null OstpIn is sent as an empty one
        OstpIn ostpIn = new OstpIn();
        if (ostpInIn != null) {
            ostpIn.request = ostpInIn.request;
            ostpIn.checkPolicyOnly = ostpInIn.checkPolicyOnly;
            ostpIn.requestParams = ostpInIn.requestParams;
            ostpIn.deferredCommit = ostpInIn.deferredCommit;
        }

        apiMessage.ServerInfo = serverInfo;
        // toJsonTree of an object yields a JsonObject, so the cast holds.
        apiMessage.In = (JsonObject) gson.toJsonTree(ostpIn);
        List<String> xml = new ArrayList<String>();
        xml.add(gson.toJson(apiMessage));
        Response response = null;

        /* A pending cancel ends this call before it reaches the service. */
        ResultType result = null;
        // Checking the cancel flag and setting processInProgress under one lock means a
        // cancelProcess() call either marks this call as canceled or sees it running.
        synchronized(cancelLock) 
        {
        	if(processIsCanceled)
        	{
        		processIsCanceled = false;
        		response = new Response(ResultType.CANCELED, null);
        		processInProgress = false;
        		return response;
        	}
        	processInProgress = true;
        }
        
        // Exceptions reach the caller unchanged. The finally block clears processInProgress either
        // way.
        try 
        {
	    	result = fido().sendXmlCommand(xml);
        } 
        catch(ServiceException se)
        {
        	throw(se);
        }
        catch(RequestException re)
        {
        	throw(re);
        }
        finally
        {
	        synchronized(cancelLock) 
	        {
	        	processInProgress = false;
	        }
        }
        // Element 1 holds the service response. It exists because sendXmlCommand returned
        // normally.
        response = new Response(result, xml.get(1));

        return response;        
    }
    
    /**
     * processJson passes the json input in the first cell of the list
     * no fido status will be thrown, all of the error codes will be in the json response
     * @param jsonIn json request sent to the service
     * @return json response of the service
     */
    public String processJson(String jsonIn)
    {
    	// jsonIn goes as element 0 unchanged. The service response becomes element 1.
    	List<String> xml = new ArrayList<String>();
    	xml.add(jsonIn);

        Gson gson = JsonObjectAdapter.GsonBuilder().create();
    	AgentAPI informUI = new AgentAPI();
    	/* A pending cancel ends this call before it reaches the service. */
        synchronized(cancelLock) 
        {
        	if(processIsCanceled)
        	{
        		processIsCanceled = false;
        		informUI.Result = ResultType.CANCELED;
        		String canceled = gson.toJson(informUI);
        		processInProgress = false;
        		return canceled;
        	}
        	processInProgress = true;
        }
    	
    	try {
			fido().sendXmlCommand(xml);
		} catch (ServiceException e) {
			informUI.Result = ResultType.NOT_INSTALLED;
			// Inserted at index 1 so the caller always gets a JSON result with NOT_INSTALLED
			// instead of an exception.
			xml.add(1, gson.toJson(informUI));
		} catch (RequestException e) {
			informUI.Result = ResultType.NOT_INSTALLED;
			xml.add(1, gson.toJson(informUI));
		} finally {
		   synchronized(cancelLock) {
	        	processInProgress = false;
	    	}			
		}
         
    	return xml.get(1);
       
    }


    /**
     * Passed to init() by fido(). Reconnect notices need no action here.
     */
    private Handler mFidoReconnectedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //fido client service reconnected
        }
    };

    public void uninit()
    {
        if(mFidoConnection != null)
        {
            mFidoConnection.unbindService();
        }
        
        // A null connection makes the next fido() call bind again.
        mFidoConnection = null;
    }  

    /**
     * <h4>Overview</h4>
     * 
     * <p>This is the class that handles the response to a FIDO operation.</p>
     * 
     * @example
     * <pre class="prettyprint">
     * import com.garletra.android.framework.agent.Fido;
     * </pre>
     */
    public static class Response
    {        
        private ResultType mStatus = null;
        private String mResponseParams;
        private String mMessage = "";
        private List<String> mRegisteredUsers = new ArrayList<String>();
        private List<String> mSyncedRegTokens = new ArrayList<String>();
        private String mRegistrationID = null;

        /**
         * A null json, such as a canceled call, leaves only the status set. Any parse failure
         * becomes a ServiceException.
         */
        Response(ResultType result, String json)
        {
            mStatus = result;
            try
            {
                Gson gson = JsonObjectAdapter.GsonBuilder().create();
                if(json != null) {
                    AgentAPI apiMessage = gson.fromJson(json, AgentAPI.class);
                    if (apiMessage.Out != null) {
                        OstpOut ostpOut = gson.fromJson(apiMessage.Out, OstpOut.class);
                        mMessage = ostpOut.response;
                        // When Out is present these take the service values and may become null,
                        // replacing the empty defaults.
                        mRegisteredUsers = ostpOut.registeredUsers;
                        mSyncedRegTokens = ostpOut.syncedRegTokens;
                        mResponseParams = ostpOut.responseParams;
                        mRegistrationID = ostpOut.registrationID;
                    }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                throw new ServiceException("Failed to parse response");
            }
        }
        
        /**
         * Get the current status of the response
         * @return Status of command(ResultType)
         */
        public ResultType status()
        {
            return mStatus;
        }
        
        /**
         * Displayable message returned by the command. Can be empty string for most successful operations
         * @return message returned by operation
         */
        public String message()
        {
            return mMessage;
        }
        
        /**
         * Get the list of registered users that match the input to the FIDO client 
         * @return List of user ids
         */
        public List<String> registeredUserList()
        {
            return mRegisteredUsers;
        }
        
        /**
         * Determine if a user is already registered to this client
         * @return true if user is registered, false otherwise
         */
        public boolean isRegistered()
        {
            boolean registered = false;

            // Null and empty lists both count as not registered.
            if(mRegisteredUsers != null && mRegisteredUsers.size() != 0)
                registered = true;

            return registered;
        }

        /**
         * Get the list of synced registration tokens
         */
        public List<String> syncedRegTokens() {
            return mSyncedRegTokens;
        }

        /**
         * Get the registration ID
         * @return Registration ID
         */
        public String getRegistrationID() {
            return mRegistrationID;
        }

        /**
         * Get the current response parameters
         * @return Current response parameters
         */
        public String getResponseParams() {
            return mResponseParams;
        }

        /**
         * Set the current response parameters
         */
        public void setResponseParams(String responseParams) {
            mResponseParams = responseParams;
        }

    }

    /** The service is not installed, not connected or answered with an error. */
    public static class ServiceException extends RuntimeException {
        public ServiceException(String message) {
            super(message);
        }
    }

    /** The service refused the request itself. */
    public static class RequestException extends RuntimeException {
        public RequestException(String message) {
            super(message);
        }
    }

    /** Hears the result of a notify response (NotifyResponse). */
    public interface ProcessCallbacks {
        void processCallback(ResultType result);
    }
}
