/*
 * Runs a question-and-answer check. onCreate parses the questions in its extras on a background
 * task, and each question is shown in turn as a fragment posted through the handler. onNextStep
 * stores each answer in checkRequest at the question's index. After the last answer it sends
 * checkRequest as a check RPC, and handleCheckResult turns the response into a result, a refetch
 * through getQuestions, or a failure. Every exit goes through notifyResult. The question state is
 * shared between background tasks and UI callbacks, and parseQuestions must run before any
 * question is shown or answered.
 */
package com.alipay.mobile.verifyidentity.module.shield.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.data.ModuleExecuteResult;
import com.alipay.mobile.verifyidentity.log.BehaviourIdEnum;
import com.alipay.mobile.verifyidentity.log.VerifyBehavorLogger;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz;
import com.alipay.mobile.verifyidentity.rpc.shield.request.PrivacyQuestionAnswerView;
import com.alipay.mobile.verifyidentity.rpc.shield.request.PrivacyQuestionCheckRequest;
import com.alipay.mobile.verifyidentity.rpc.shield.response.PrivacyQuestionQueryResult;
import com.alipay.mobile.verifyidentity.rpc.shield.response.PrivacyQuestionView;
import com.alipay.mobile.verifyidentity.ui.BaseVerifyFragmentActivity;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShieldActivity extends BaseVerifyFragmentActivity
{
    /**
     * Parsed question set. It is null until parseQuestions succeeds, and each showCurrentQuestion
     * and onNextStep call indexes into its list.
     */
    PrivacyQuestionQueryResult mQuestionQueryResult;
    /**
     * Replaced by parseQuestions on every new question set, so answers from an earlier round, such
     * as before a RETRY, are dropped.
     */
    PrivacyQuestionCheckRequest checkRequest         = new PrivacyQuestionCheckRequest();

    /**
     * Position of the shown question. It is also the slot that its answer takes in
     * checkRequest.privacyQuestionAnswerViews.
     */
    int                         currentQuestionIndex;
    private int                 questionCount;

    /**
     * One bundle reused as the arguments of every question fragment, so keys written for one
     * question carry over to the next.
     */
    Bundle                      extras;
    /**
     * Set to null in onDestroy, which stops showQuestionPage from posting any further fragment
     * task.
     */
    private Handler             handler              = new Handler();
    /**
     * Task posted but not yet run. It is kept so that onDestroy can remove it.
     */
    Runnable                    pendingShowTask;

    /**
     * Requires mQuestionQueryResult to be set and currentQuestionIndex to be inside its list.
     */
    private void showCurrentQuestion()
    {
        PrivacyQuestionView view = mQuestionQueryResult.privacyQuestionQueryView.get( currentQuestionIndex );
        showQuestionPage( view.displayType, view );
    }

    /**
     * The 2-second pause keeps the toast up before the module is ended with code 1001. A null or
     * empty message skips both the toast and the wait.
     */
    final void exitWithMessage( String message )
    {
        if ( !TextUtils.isEmpty( message ) )
        {
            toast( message, 0 );
            try
            {
                Thread.sleep( 2000 );
            }
            catch ( InterruptedException e )
            {
            }
        }
        notifyResult( new DefaultModuleResult( "1001" ) );
    }

    /**
     * message is only used when nothing can be shown. onCreate passes the wrong-data text, while
     * getQuestions passes the RPC's verifyMessage. Example: data with three questions sets
     * questionCount to 3 and index 0, then shows the first question.
     */
    final void parseQuestions( String data, String message )
    {
        VerifyLogCat.i( "ShieldActivity", "Shield questions final parsed data: " + data );
        mQuestionQueryResult = JSON.parseObject( data, PrivacyQuestionQueryResult.class );
        if ( mQuestionQueryResult != null )
        {
            PrivacyQuestionQueryResult result = mQuestionQueryResult;
            // The request carries the strategy, scene and token of this question set, so the check
            // is tied to the questions that were answered.
            checkRequest = new PrivacyQuestionCheckRequest();
            checkRequest.strategyId = result.strategyId;
            checkRequest.sceneCode = result.sceneCode;
            checkRequest.token = result.token;
            VerifyLogCat.i( "ShieldActivity", "Shield return token: " + mQuestionQueryResult.token );

            List<PrivacyQuestionView> questionViews = result.privacyQuestionQueryView;
            if ( null == questionViews || questionViews.isEmpty() )
            {
                VerifyLogCat.i( "ShieldActivity", "Shield privacyQuestionViews is null or question is empty" );
                exitWithMessage( message );
            }
            else
            {
                questionCount = questionViews.size();
                currentQuestionIndex = 0;
                showCurrentQuestion();
            }
        }
        else
        {
            VerifyLogCat.i( "ShieldActivity", "Shield question parse failure" );
            exitWithMessage( message );
        }
    }

    /**
     * The progress dialog is dismissed first in all three cases. On success, an optional message
     * is shown for one second before the response is passed on. A RETRY code, compared without
     * case, fetches a fresh question set after confirmation. Any other failure shows its message,
     * or the wrong-data text, and passes the response on after confirmation.
     */
    private void handleCheckResult( final MICRpcResponse response )
    {
        dismissProgressDialog();
        if ( response.verifySuccess )
        {
            VerifyLogCat.i( "ShieldActivity", "Shield verify success" );
            if ( !TextUtils.isEmpty( response.verifyMessage ) )
            {
                toast( response.verifyMessage, 0 );
                try
                {
                    Thread.sleep( 1000 );
                }
                catch ( InterruptedException e )
                {
                }
            }
            notifyResult( response );
        }
        else
        {
            VerifyLogCat.i( "ShieldActivity", "Shield verify failed" );
            if ( "RETRY".equalsIgnoreCase( response.verifyCode ) )
            {
                alert( null, response.verifyMessage, getResources().getString( R.string.verifyidentity_confirm ),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick( DialogInterface dialog, int which )
                            {
                                // getQuestions starts a new round, which resets checkRequest and
                                // the index through parseQuestions.
                                getQuestions();
                            }
                        }, null, null );
            }
            else
            {
                alert( null,
                        TextUtils.isEmpty( response.verifyMessage )
                                ? getResources().getString( R.string.verifyidentity_wrong_data ) : response.verifyMessage,
                        getResources().getString( R.string.verifyidentity_confirm ),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick( DialogInterface dialog, int which )
                            {
                                notifyResult( response );
                            }
                        }, null, null );
            }
        }
    }
    
    public MicroModule getModule()
    {
        return mModule;
    }

    /**
     * Returns "" when there is no result, no list, or the index is out of range. This lets
     * onBackPressed log even before questions have loaded.
     */
    protected String getQuestionId()
    {
        PrivacyQuestionView view = null;
        if ( mQuestionQueryResult != null && mQuestionQueryResult.privacyQuestionQueryView != null
                && currentQuestionIndex < mQuestionQueryResult.privacyQuestionQueryView.size() )
        {
            view = mQuestionQueryResult.privacyQuestionQueryView.get( currentQuestionIndex );
        }
        return view != null ? view.questionId : "";
    }

    /**
     * Fetches a new question set over RPC on a background task. response.data is JSON whose "data"
     * field holds the question text handed to parseQuestions.
     */
    protected void getQuestions()
    {
        VerifyLogCat.i( "ShieldActivity", "getQuestions" );
        AsyncTaskExecutor.getInstance().execute( new Runnable()
        {
            public void run()
            {
                try
                {
                	showProgressDialog("");
                    // 从网络获取数据
                    MICRpcRequest request = new MICRpcRequest();
                    request.module = mModule.getModuleName();
                    request.action = "VI_ACTION_SHIELD_GET_QUESTIONS";
                    request.verifyId = mModule.getVerifyId();
                    request.token = mModule.getToken();
                    MICRpcServiceBiz shield = new MICRpcServiceBiz();
                    MICRpcResponse response = shield.dispatch( request );
                    
                    dismissProgressDialog();
                    // A null response ends the module with the wrong-data message.
                    if ( response == null )
                    {
                        exitWithMessage(getResources().getString(R.string.verifyidentity_wrong_data));
                        return;
                    }
                    
                    String rpcResponse = response.data;
                    VerifyLogCat.i( "ShieldActivity", "Request of shield questions and return (core): " + rpcResponse );
                    // Text that does not parse to an object makes parseObject return null, so
                    // getString throws. The RuntimeException catch below then ends with
                    // wrong-data.
                    String data = JSONObject.parseObject( rpcResponse ).getString( "data" );
                    parseQuestions( data, response.verifyMessage );
                }
                catch ( RpcException e )
                {
                	// A network failure ends the module with the network message.
                	dismissProgressDialog();
                    // This catch comes before the general one so that RPC failures get the network
                    // message rather than wrong-data.
                    exitWithMessage(getResources().getString(R.string.network_unavailable));
                }
                catch ( RuntimeException e )
                {
                    // A response that cannot be parsed ends the module with the wrong-data message.
                    dismissProgressDialog();
                    exitWithMessage(getResources().getString(R.string.verifyidentity_wrong_data));
                }
            }
        }, "getQuestions" );
    }

    /**
     * 返回结果并结束模块.
     */
    protected void notifyResult( Object resultObject )
    {
        // A MICRpcResponse is wrapped in a new ModuleExecuteResult and a DefaultModuleResult is
        // passed as is. Anything else, including null, becomes code 1001.
        ModuleExecuteResult result;
        if ( resultObject instanceof MICRpcResponse )
        {
            result = new ModuleExecuteResult();
            result.setMICRpcResponse( (MICRpcResponse) resultObject );
        }
        else
        {
            result = resultObject instanceof DefaultModuleResult ? (DefaultModuleResult) resultObject
                    : new DefaultModuleResult( "1001" );
        }
        // The result is reported before the module is finished, so the context has it when
        // finishing.
        mMicroModuleContext.notifyModuleResult( mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName(),
                result );
        mMicroModuleContext.finishModule( mModule.getVerifyId(), mModule.getToken(), mModule.getModuleName() );
    }

    @Override
    public void onBackPressed()
    {
        BehaviourIdEnum action = BehaviourIdEnum.CLICKED;
        Map<String, String> args = new HashMap<String, String>();
        // The logged index is 1-based, so the first question logs "1".
        args.put( "index", String.valueOf( currentQuestionIndex + 1 ) );
        VerifyBehavorLogger.logBehavor( action, "UC-MobileIC-150527-04", "20000666", "mddjfh", mModule.getToken(), mModule.getVerifyId(), getQuestionId(), args );
        
        // Back always ends the module with code 1003, whether or not questions were shown.
        notifyResult( new DefaultModuleResult( "1003" ) );
    }

    @Override
    public void onCreate( Bundle state )
    {
        super.onCreate( state );
        setContentView( R.layout.shield );

        // moduleData is the nested data string put into the extras by ShieldModule.onCreate. If it
        // is missing, parsing yields no result and the module exits with wrong-data.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        final String moduleData = extras.getString( "moduleData" );
        
        // Parsing runs on a background task. Showing the question is handed back through the
        // handler in showQuestionPage.
        AsyncTaskExecutor.getInstance().execute( new Runnable()
        {
            public void run()
            {
                parseQuestions( moduleData, getResources().getString(R.string.verifyidentity_wrong_data) );
            }
        }, "handleDATA" );
    }

    @Override
    protected void onDestroy()
    {
        // Locks on the same interned literal as showQuestionPage, so a post and this removal
        // cannot interleave.
        synchronized ( "ShieldActivity" )
        {
            if ( handler != null && pendingShowTask != null )
            {
                handler.removeCallbacks( pendingShowTask );
                pendingShowTask = null;
            }
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Example for a resubmit: at index 1 with two stored answers, slot 1 is overwritten. With one
     * stored answer, the new one is appended instead.
     */
    protected void onNextStep( List<String> answers )
    {
        PrivacyQuestionAnswerView view = new PrivacyQuestionAnswerView();
        view.multipleAnswer = answers;
        view.propName = mQuestionQueryResult.privacyQuestionQueryView.get( currentQuestionIndex ).propName;
        view.questionId = mQuestionQueryResult.privacyQuestionQueryView.get( currentQuestionIndex ).questionId;

        int size = checkRequest.privacyQuestionAnswerViews.size();
        if ( currentQuestionIndex < size )
        {
            VerifyLogCat.w( "ShieldActivity", "Repeat submitting! Just cover the old data." );
            checkRequest.privacyQuestionAnswerViews.set( currentQuestionIndex, view );
        }
        else
        {
            VerifyLogCat.w( "ShieldActivity", "Record the answers for this question." );
            checkRequest.privacyQuestionAnswerViews.add( view );
        }

        // With questionCount 3, indexes 0 and 1 advance to the next question. Index 2 submits.
        if ( currentQuestionIndex < questionCount - 1 )
        {
            currentQuestionIndex += 1;
            showCurrentQuestion();
        }
        else
        {
            VerifyLogCat.i( "ShieldActivity", "Shield questions has completed, start to submit" );

            VerifyLogCat.i( "ShieldActivity", "submitAnswers" );
            AsyncTaskExecutor.getInstance().execute( new Runnable()
            {
                public void run()
                {
                    // 提交问题答案
                    try
                    {
                    	showProgressDialog("");
                        final MICRpcRequest request = new MICRpcRequest();
                        // The answers are sent together with the strategy, scene and token copied
                        // in parseQuestions.
                        request.data = JSON.toJSONString( checkRequest );
                        request.action = "VI_ACTION_SHIELD_CHECK";
                        request.module = mModule.getModuleName();
                        request.verifyId = mModule.getVerifyId();
                        request.token = mModule.getToken();
                        
                        final MICRpcResponse response = new MICRpcServiceBiz().dispatch( request );
                        // A null response throws here and lands in the catch below, ending with
                        // code 1001.
                        handleCheckResult( response );
                    }
                    catch ( Exception e )
                    {
                    	// Any failure while submitting, including one inside handleCheckResult,
                    	// ends the module with code 1001 on the UI thread.
                    	dismissProgressDialog();
                    	
                    	runOnUiThread(new Runnable() {
							public void run() {
								notifyResult( new DefaultModuleResult( "1001" ) );
							}
                        });
                    }
                }
            }, "submitAnswers" );
        }
    }

    /**
     * Does nothing once onDestroy has cleared handler. The posted task reads currentQuestionIndex
     * when it runs, not when it is posted.
     */
    protected void showQuestionPage( final String displayType, final PrivacyQuestionView view )
    {
        synchronized (  "ShieldActivity" )
        {
            if ( handler != null )
            {
                pendingShowTask = new Runnable()
                {
                    public void run()
                    {
                        ShieldFragment fragment = new ShieldFragment();
                        // The question is passed to the fragment as JSON text under DATA, along
                        // with its display type, index, token and verify id.
                        extras.putString( "DATA", JSON.toJSONString( view ) );
                        extras.putString( "displayType", displayType );
                        extras.putInt( "handlingQuestionIndex", currentQuestionIndex );
                        extras.putString( "token", mModule.getToken() );
                        extras.putString( "vid", mModule.getVerifyId() );
                        fragment.setArguments( extras );
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        // Removing the old fragment and adding the new one in the same transaction
                        // keeps at most one question fragment under this tag.
                        Fragment targetFragment = manager.findFragmentByTag( "mShieldFragment" );
                        if ( null != targetFragment )
                        {
                            trans.remove( targetFragment );
                        }
                        trans.add( R.id.shield_container, fragment, "mShieldFragment" );
                        // Allowing state loss lets the commit go through even after the activity's
                        // state has been saved.
                        trans.commitAllowingStateLoss();
                        pendingShowTask = null;
                    }
                };
                handler.post( pendingShowTask );
            }
        }
    }
}
