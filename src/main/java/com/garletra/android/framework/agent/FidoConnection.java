/*
 * Binds to the FIDO service and carries JSON command lists to it. The constructor only prepares a
 * ServiceConnection; bindService must follow. When the connection arrives, the callback stores the
 * service interface, wakes any thread waiting on Fido.mFido.mLock and posts message 0 to the
 * handler. On disconnect it calls Fido.mFido.uninit(). sendXmlCommand turns the service's int
 * result into a ResultType through validate.
 */
package com.garletra.android.framework.agent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.garletra.android.framework.agent.api.ResultType;
import com.garletra.android.framework.service.IFidoService;

import java.util.List;

class FidoConnection
{
    IFidoService mFidoService = null;
    private ServiceConnection mServiceConnection = null;
    private Context mContext = null;
    FidoConnection(Context context, final Handler fidoReconnectedHandler)
    {
        if(fidoReconnectedHandler == null || context == null)
        	throw new Fido.ServiceException("Invalid parameter exception");
                   
        mContext = context;
        mFidoService = null;
        mServiceConnection = new ServiceConnection() {
            // Called when the connection with the service is established
            public void onServiceConnected(ComponentName className, IBinder service) {              
                // The interface is stored before the notify, so the thread woken in Fido.fido()
                // can use it right away.
                mFidoService = IFidoService.Stub.asInterface(service);       
            	synchronized (Fido.mFido.mLock) {
            		Fido.mFido.mLock.notify();
            	}
            	
            	fidoReconnectedHandler.sendEmptyMessage(0);
            }
         
            // Called when the connection with the service disconnects unexpectedly
            public void onServiceDisconnected(ComponentName className) {
            	Fido.mFido.uninit();
            }
        };
	}

    final boolean bindService (String mServicePackage)
    {
        Intent fidoServiceIntent = new Intent(IFidoService.class.getName()).setPackage(mServicePackage);
        boolean bindResult = mContext.bindService(fidoServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        return bindResult;   
    }

    final void unbindService()
    {
        // Unbind from the service.  If the service isn't bound, an exception will be thrown
        try
        {
        	// unbindService throws IllegalArgumentException if the connection is not bound; that
        	// case is logged and ignored.
        	mContext.unbindService(mServiceConnection);
        }
        catch(IllegalArgumentException ex)
        {
        	ex.printStackTrace();
        }

        // Cleared even when unbinding failed, so a later sendXmlCommand takes the null path and
        // raises ServiceException.
        mFidoService = null;
    }
	
	 /**
     * Send json input to service json output --SHOULD NOT BE CALLED FROM MAIN THREAD
     * 
     * @param xml {AgentAPI_In, AgentAPI_Out}
     * @return Command result(ResultType) or an Exception thrown by service
     */
     final ResultType sendXmlCommand(List<String> xml)
    {
        try
        {
            // Java evaluates the arguments left to right, so the size check runs after
            // processXmlCommand returns; an entry at index 1 then is validated as the reply.
            return validate(mFidoService.processXmlCommand(xml), xml.size() > 1 ? xml.get(1) : null);
        }
        catch(RemoteException ex)
        {
        	Fido.mFido.uninit();
        	throw new Fido.ServiceException("Remote exception");
        }
        catch(NullPointerException ex) // service disconnected
        {
        	Fido.mFido.uninit();
        	throw new Fido.ServiceException("Null pointer exception");
        }
    }
     
    private ResultType validate(int commandResult, String json)
    {
        String error = "Validate string is null";
        
        if(json != null)
        	error = json;
    	
        // With N ResultType values, a code from 0 to N-1 maps to a constant but still needs a
        // reply string. Exactly N means RequestException; a negative code or one above N means
        // ServiceException.
        if(commandResult >= 0 && commandResult < Fido.mResultTypeValues.length)
        {
        	ResultType result = Fido.mResultTypeValues[commandResult];
        	
        	if(json != null)
        		return result;
        	
        	throw new Fido.ServiceException(error);
        }
        
        if(commandResult == Fido.mResultTypeValues.length)
        	throw new Fido.RequestException(error);

        throw new Fido.ServiceException(error);              
    } 
}
