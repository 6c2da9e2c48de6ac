/*
 * Keeps a table of timer settings keyed by timer id, filled when the object is built by load(),
 * which reads etc/timer.conf under the home directory. load_ fills the same table from the
 * timer-info value of the [timer] section. Each valid line has four whitespace-separated fields:
 * id, name, delay and resend count. Lines with any other count are skipped, and a later line with
 * the same id replaces the earlier entry. getTimerMark returns null for an id that was never
 * loaded.
 */
package org.fenvira.core.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class TNodeTimerEnv {
	/**
	 * The map keeps each id at the position where it was first inserted, even when a later line
	 * replaces its entry.
	 */
	private Map<Integer, TTimerMark> mMap = new LinkedHashMap<Integer, TTimerMark>();	
	
	public TNodeTimerEnv() {
		// Runs while the object is being constructed, so timers are read as soon as it exists.
		load();
	}
	
	public TTimerMark getTimerMark(int timerId) {
		return mMap.get(timerId);
	}
	
	public void load_() {
	    String timerInfo = null;
	    TNodeConfigSection section = TNodeConfig.instance().getSection("timer");
	    if(section == null) {
	    	System.out.println("ERROR in TNodeTimerEnv.load(): no [timer] defined in fenvira.conf file.");
	    	return;
		}
	    timerInfo = section.getValue("timer-info"); 
	    if (timerInfo == null) {
	    	return;
	    }
	    BufferedReader in = new BufferedReader(new StringReader(timerInfo));
	    String str = null;
		String[] strArray = null;
	    try {
	    	// A non-numeric field throws, which stops parsing. Timers added from earlier lines
	    	// stay in the map.
	    	while ((str = in.readLine()) != null) {
				strArray = str.split("( |\t)+");
				if (strArray.length != 4) {
					if (strArray.length > 0 && str.trim().length() > 0) {
						System.out.println("ERROR in TNodeTimerEnv.load(): The content of file timer.conf is not correct: " + str);
					}
					continue;
				} else {
					TTimerMark mark = new TTimerMark();
					mark.timerId = Integer.parseInt(strArray[0]);
					mark.timerName = strArray[1];
					mark.timerDelay = Integer.parseInt(strArray[2]);
					mark.resendNum = Integer.parseInt(strArray[3]);
					mMap.put(mark.timerId, mark);
					mark.print();
				}
			}
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}
	
	public void load() {
		String str = null;
		String[] strArray = null;
	    try {
	    	// FENVIRA_HOME takes precedence over NODE_HOME. If neither is set, the map stays
	    	// empty.
	    	String nodeHome = System.getenv("FENVIRA_HOME");
	    	if (nodeHome == null) {
	    		nodeHome = System.getenv("NODE_HOME");
	    		if (nodeHome == null) {
	    			System.out.println("ERROR in TNodeTimerEnv.load(): The environment variable 'NODE_HOME' is not defined.");
	    			return;
	    		}
	    	}
	    	String fileName = nodeHome + "/etc/timer.conf";
	    	// A missing file throws FileNotFoundException, which the outer catch prints, leaving
	    	// the map empty.
	    	BufferedReader in = new BufferedReader(new FileReader(fileName));
	    	try {
	    	while ((str = in.readLine()) != null) {
				strArray = str.split("( |\t)+");
				if (strArray.length != 4) {
					if (strArray.length > 0 && str.trim().length() > 0) {
						System.out.println("ERROR in TNodeTimerEnv.load(): The content of file timer.conf is not correct: " + str);
					}
					continue;
				} else {
					TTimerMark mark = new TTimerMark();
					mark.timerId = Integer.parseInt(strArray[0]);
					mark.timerName = strArray[1];
					mark.timerDelay = Integer.parseInt(strArray[2]);
					mark.resendNum = Integer.parseInt(strArray[3]);
					mMap.put(mark.timerId, mark);
					mark.print();
				}
			}
	    	} finally {
	    		// The reader is closed even when a parse error ends the loop early.
	    		in.close();
	    	}
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	}
	
}
