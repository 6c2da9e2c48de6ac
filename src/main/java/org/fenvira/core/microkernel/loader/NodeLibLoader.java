/*
 * Reads the application configuration file under the home directory and registers each enabled
 * entry whose library type maps to 2. It loads that entry's class from a library file under app/
 * with a DynamicClassLoader. Each line must have seven whitespace-separated fields: compId,
 * enabled flag, component type, library type, mode, class name and library file name.
 */
package org.fenvira.core.microkernel.loader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.fenvira.core.basecomponent.TComponentMetaInfo;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;

public class NodeLibLoader 
{
    public void load()
    {
    	BufferedReader in = null;
    	try
    	{
    		// FENVIRA_HOME takes precedence; NODE_HOME is only the fallback.
    		String filePath = System.getenv("FENVIRA_HOME");
    		if (filePath == null)
    		{
    			filePath = System.getenv("NODE_HOME");
    			if (filePath == null)
    			{
    		        System.out.println("ERROR in TNodeLibLoader.init(): The environment variable 'NODE_HOME' is not defined.");
    		        return;
    			}
    		}
    	    // The path is the home directory, then etc/, then the configured prefix and app.conf.
    	    // With home /opt/f and prefix node_ this gives /opt/f/etc/node_app.conf.
    	    String fileName = filePath + "/etc/" + FenviRaCoreControl.instance().envs.cfgFilePrefix  + "app.conf";
    	    
    	    in = new BufferedReader(new FileReader(fileName));

    	    DynamicClassLoader classLoader = new DynamicClassLoader();

    	    
    	    String str = null;
    	    while ((str = in.readLine()) != null)  
    	    {
    	    	// A line that starts with whitespace splits into an empty first field plus seven
    	    	// more, so it is reported as malformed instead of parsed.
    	    	String [] strArray = str.split("( |\t)+");
    	    	if (strArray.length == 7)
    	    	{
    	    		int isEnabled = Integer.parseInt(strArray[1]);
    	    		int compLibType = TComponentMetaInfo.getComplibType(strArray[3]);
    	    		
    	    	    if ((isEnabled == 1)&&(compLibType == 2))
    	    	    {
    	    	    	TComponentMetaInfo compMetaInfo = new TComponentMetaInfo();
    	    	    	compMetaInfo.compId = Integer.parseInt(strArray[0]);
    	    	    	compMetaInfo.compType = TComponentMetaInfo.getCompType(strArray[2]);
    	    	    	compMetaInfo.compLibType = compLibType;
        	    	    compMetaInfo.compMode = TComponentMetaInfo.getCompMode(strArray[4]);
    	    	    	compMetaInfo.classNameStr = strArray[5];
    	    	    	compMetaInfo.compLibFileName = filePath + "/app/" + strArray[6];
    	    	    			
    	    	    	compMetaInfo.className = classLoader.loadClass(compMetaInfo.compLibFileName  , compMetaInfo.classNameStr);
    	    	    	
    	    	    	// Registers through the singleton, not an injected manager, so the loader
    	    	    	// only fills the manager held by FenviRaCoreControl.instance().
    	    	    	FenviRaCoreControl.instance().nodeAppMgr.addComponentMetaInfo(compMetaInfo);
    	    	    	compMetaInfo.print();
    	    	    }
    	    	}
    	    	else if (strArray.length > 0)
    	    	{
    	    		if (str.trim().length() > 0)
    	    	        System.out.println("ERROR in NodeLibLoader.load(): The content of file applib.conf is not correct: " + str);
    	    	}
    	    }  	
    	}
    	catch (Exception e)
    	{
    		// Any exception stops the rest of the file at that line, for example a non-numeric
    		// field, a missing file or a class that fails to load. Entries registered before it
    		// stay registered.
    		e.printStackTrace();
    	}
    	finally
    	{
    		if (in != null)
    		{
    			try
    			{
    				in.close();
    			}
    			catch (IOException e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    }
}
