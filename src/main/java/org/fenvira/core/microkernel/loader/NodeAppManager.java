/*
 * Holds the registry of component meta-info and turns entries into component objects. init fills
 * the registry in a fixed order. First come built-in entries chosen by the cluster and heartbeat
 * flags, then entries read by NodeLibLoader, which registers through
 * FenviRaCoreControl.instance().nodeAppMgr. Last, one object is created for each type-4 entry.
 * createInstance returns the cached object for compMode 0 and for types 4 and 5 once one exists,
 * and otherwise builds a new one. Type-5 entries are also kept in a second list.
 */
package org.fenvira.core.microkernel.loader;

import org.fenvira.core.basecomponent.NodeComponent;
import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.pam.PAMP;
import org.fenvira.core.pam.PAPulse;
import org.fenvira.core.util.NodeLogger;

public class NodeAppManager 
{
	FenviRaCoreControl mNodecoreControl;
	ComponentMetaInfoList mCompMetaInfoList;
	ComponentMetaInfoList mPaMetaInfoList;
	NodeLibLoader mNodeLibLoader;

	public NodeAppManager(FenviRaCoreControl nodecoreControl)
	{
		mNodecoreControl = nodecoreControl;
		mCompMetaInfoList = new ComponentMetaInfoList();
		mPaMetaInfoList = new ComponentMetaInfoList();
		mNodeLibLoader = new NodeLibLoader();
	}
	
	public void init()
	{
		initPAMetaInfo();
		mNodeLibLoader.load();
		
		// Must come after the loader, because most of the entries it instantiates are read from
		// the configuration file.
		initAllEncoders();
	}
	
	public ComponentMetaInfoList getCompMetaInfoList()
	{
		return mCompMetaInfoList;
	}
	
	public ComponentMetaInfoList getPaMetaInfoList()
	{
		return mPaMetaInfoList;
	}
	
	public TComponentMetaInfo findComponentMetaInfo(int compId)
	{
		return mCompMetaInfoList.find(compId);
	}

	/**
	 * Returns null when compId is unknown or reflective construction fails; a failure is only
	 * logged. In the other modes a new object is built on every call and overwrites
	 * compMetaInfo.component, so the cache always holds the latest one.
	 */
	public NodeComponent createInstance(int compId)
	{
		TComponentMetaInfo compMetaInfo = mCompMetaInfoList.find(compId);
		NodeComponent component = null;
		if (compMetaInfo != null)
		{
			if ((compMetaInfo.compMode == 0)||(compMetaInfo.compType == 4)||(compMetaInfo.compType == 5))
			{
			    if (compMetaInfo.component != null)
			        return compMetaInfo.component;
			}
			
			try
			{
			    // create a new instance of component
				component = (NodeComponent)compMetaInfo.className.newInstance();
				component.setCompId(compId);
				component.setCompMode(compMetaInfo.compMode);
				
				// Remember the latest created instance
	            compMetaInfo.component = component;
			}
			catch (Exception e)
			{
			    NodeLogger.instance().error("ERROR in NodeAppManager.createInstance(): compMetaInfo.className.newInstance() failed.");
			}
		}
		return component;
	}

	public boolean addComponentMetaInfo(TComponentMetaInfo compMetaInfo)
	{
		mCompMetaInfoList.add(compMetaInfo);
		if (compMetaInfo.compType == 5)
			mPaMetaInfoList.add(compMetaInfo);
		return true;
	}
	
	private void initPAMetaInfo()
	{
		if (mNodecoreControl.envs.clusterEnabled == 1)
		{
		    TComponentMetaInfo compMetaInfo = new TComponentMetaInfo();
		    compMetaInfo.compId = 7;
		    compMetaInfo.className = PAMP.class;
		    compMetaInfo.compMode = 0;
		    compMetaInfo.compType = 5;
		    addComponentMetaInfo(compMetaInfo);
		}
		
		if (mNodecoreControl.envs.heartbeatEnabled == 1)
		{
		    TComponentMetaInfo compMetaInfo = new TComponentMetaInfo();
		    compMetaInfo.compId = 5;
		    compMetaInfo.className = PAPulse.class;
		    compMetaInfo.compMode = 0;
		    compMetaInfo.compType = 5;
		    
		    addComponentMetaInfo(compMetaInfo);
		}
	}
	
	private void initAllEncoders()
	{
		for (int i = 0; i < mCompMetaInfoList.size(); i++)
		{
			TComponentMetaInfo compMetaInfo = mCompMetaInfoList.get(i);
			// Entries that already hold an object are skipped, so calling this again creates
			// nothing new for them.
			if ((compMetaInfo.component == null)&&(compMetaInfo.compType == 4))
			{
				try 
				{
					this.createInstance(compMetaInfo.compId);
	    	        NodeLogger.instance().kinfo("NodeAppManager.initAllEncoders(): new encoder " + compMetaInfo.classNameStr + " succeed.");
				}
				catch (Exception e)
				{
    				NodeLogger.instance().error("ERROR in NodeAppManager.initAllEncoders(): " + e.getMessage());
				}
			}
		}
	}
}
