/*
 * Runs the node's main loop and owns the subsystems it drives: environment table, application
 * manager, message control, FSM control, PAM and timer control. main creates the shared instance
 * and applies the arguments. It then initialises the environment, the components and PAM in that
 * order, and repeats runOnce forever. Each pass handles PA input, incoming messages and PA output,
 * then elapsed-second timers, and finally sleeps when idle to lower CPU use.
 */
package org.fenvira.core.microkernel.runtime;

import org.fenvira.core.common.TNodeEnvTable;
import org.fenvira.core.microkernel.loader.NodeAppManager;
import org.fenvira.core.msgbus.nodemsgctrl.NodeMsgControl;
import org.fenvira.core.pam.PAM;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeMsgStatis;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.NodeUtil;

public class FenviRaCoreControl 
{
	private static FenviRaCoreControl _instance = null;
	
	private int mLoopCountEachSecTick = 0;
	private int mLoopValuePerCallTime = 100;
	
	private int mTimeLoopCount = 0;
	
	
	private long tmp = 0;
	
	public TNodeEnvTable envs;
	public NodeAppManager nodeAppMgr;
	public NodeMsgControl nodeMsgCtrl;
	public NodeFsmControl nodeFsmCtrl;
	public PAM pam;
	public NodeTimerControl nodeTimerCtrl;
	
	private long mCurrTime;
	private long mLastIdleTime;
	private long mLastSecond;
	private int  mUniIdleTime;
	
	private long mSecTickMin;
	private long mSecTickHalfMin;

	public static FenviRaCoreControl instance()
	{
		if (_instance == null)
			_instance = new FenviRaCoreControl();
		return _instance;
	}

	/**
	 * The application manager is built before the FSM control because NodeFsmControl copies
	 * nodeAppMgr in its constructor. Swapping these lines would leave it holding null.
	 */
	public FenviRaCoreControl()
	{
		envs = new TNodeEnvTable();
		                                       
		nodeAppMgr = new NodeAppManager(this);
		nodeMsgCtrl = new NodeMsgControl(this);
		nodeFsmCtrl = new NodeFsmControl(this);
		pam = new PAM(this);
		nodeTimerCtrl = new NodeTimerControl(this);
		
		mCurrTime = NodeUtil.getCurrTimeSec();
		mLastIdleTime = mCurrTime;
		mLastSecond = mCurrTime;
		mUniIdleTime = 0;
		
		mSecTickMin = 0;
		mSecTickHalfMin = 0;
	}
	
	public void initArgs(String[] args)
	{
		System.out.println("args: " + args.length);
		
		// Arguments are applied only when there are exactly five; any other count is ignored apart
		// from the printed count.
		if (args.length == 5)
		{
			envs.initArgs(args);
			
			envs.print();
		}
	}
	
	public void init()
	{
		envs.init();				
		nodeAppMgr.init();
		pam.init();
	}
	
	public void runOnce()
	{
		// Exceptions are caught per pass, so a failing step skips the rest of that pass but the
		// loop keeps running.
		try
    	{
    		// Handle all messages from PA
		    pam.active();
		    // Handle incoming messages
    		nodeMsgCtrl.onMessage();
    		
    		// Handle all outgoing messages to PA
    		pam.sendOutMsg();
    		    		
    		// Handle timer for each second
    		doHandleTimer();
    		
    		// Adjust loop and CPU occupy
    		doTuneCpuOccupy();
    	}
   		catch (Exception e)
   		{
   			NodeLogger.instance().error("Unexpected exception in fenvira main-loop: " + e.getMessage());
   			e.printStackTrace();
   		}
    	
		
	}
	
	public void run()
	{
		for (;;)
		{
			// One-loop of main-loop
			runOnce();
    		
		}
		
	}
	
	private void doTuneCpuOccupy()
	{
		mCurrTime = NodeUtil.getCurrTimeSec();
        
		// Update uniidle-time counter
		if (mCurrTime - mLastIdleTime >= 15)
		{
			// One idle unit is added per 15 seconds without traffic. mLastIdleTime moves forward,
			// so the next unit needs another 15 seconds.
			mUniIdleTime ++;
			if ((mUniIdleTime > 0)&&(mUniIdleTime % 20 == 0))
			     System.out.println("This fenvira MP has been idle for " + mUniIdleTime + " minutes.");
			
			mLastIdleTime = mCurrTime;
		}
		
		// Is need to tune-down CPU?
		if ((!nodeMsgCtrl.hasMessage())&&(!pam.hasMessage()))
		{
		    // No sleep at 0 units, 100 ms for 1 to 3, 500 ms for 4 to 19 and 2000 ms from 20 on.
		    // After about 60 quiet seconds the counter is 4 and each pass sleeps 500 ms. Any
		    // pending message resets it to 0.
		    if (mUniIdleTime > 0)
		    {
			    int sleepTime = 100;
			    if ((mUniIdleTime >= 4)&&(mUniIdleTime < 20))
			        sleepTime = 500;
			    else if (mUniIdleTime >= 20)
			        sleepTime = 2000;
			
			    try
			    {
			        Thread.sleep(sleepTime);
			    }
			    catch (Exception e)
			    {	
			    }
		    }
		}
		else
		{
			mLastIdleTime = mCurrTime;
			mUniIdleTime = 0;
		}
	}

	public void resetIdleTime()
	{
		mLastIdleTime = NodeUtil.getCurrTimeSec();
		mUniIdleTime = 0;
	}
	
	public long getCurrTime()
	{
		return mCurrTime;
	}
	
	private void doHandleCurrTime()
	{
		
	}
	
	private void doHandleTimer()
	{				
		mCurrTime = NodeUtil.getCurrTimeSec();
		// Counts whole seconds since the last handled second. Zero or a negative value does
		// nothing and keeps mLastSecond until time passes it.
		int timeElapsedSec = (int)(mCurrTime - mLastSecond);
		
    	if (timeElapsedSec > 0)
    	{
    		mLastSecond = mCurrTime;
			
			// User-defined timer handling for each second
    		nodeTimerCtrl.doForEach(timeElapsedSec);
			
		    // Internal system handling for each second
		    mSecTickMin += timeElapsedSec;
		    mSecTickHalfMin += timeElapsedSec;
			// Counters restart at zero instead of being reduced by 60 or 30, so surplus seconds
			// are dropped. For example, 59 plus a 3-second step gives 62, which runs doForEachMin
			// and restarts at 0.
			if (mSecTickMin >= 60)
			{
				mSecTickMin = 0;
				doForEachMin();
			}
			if (mSecTickHalfMin >= 30)
			{
				mSecTickHalfMin = 0;
				doForEachHalfMin();
			}
    	}	
	}
	
	private void doForEachMin()
	{
	    NodeStatis.instance().print();
	    NodeMsgStatis.instance().print();
	    
	    nodeMsgCtrl.printMsgQueueSize();
	    pam.printMsgOutQueueSize();
	}
	
	private void doForEachHalfMin()
	{
	    NodeLogger.instance().flush();
	}
	
	/**
	 * Runs the given number of passes and returns, so a caller can step the loop instead of
	 * entering run.
	 */
	public void runLoop(int times)
	{
		int i;
		for (i = 0; i < times; i++)
		{
		    runOnce();
		    
		}
	}
	
	public static void main(String[] args)
	{
		FenviRaCoreControl nodecoreControl = FenviRaCoreControl.instance();

		
		nodecoreControl.initArgs(args);
		nodecoreControl.init();
		try
		{
		    nodecoreControl.run();
		}
		catch (Exception e)
		{
			NodeLogger.instance().fatal("The program failed! " + e.getMessage());
			e.printStackTrace();
		}
	}
}
