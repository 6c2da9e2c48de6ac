/*
 * Holds one process's settings in public fields and fills them from files and startup arguments.
 * The usual sequence is initArgs or initArgs_, then init(): init builds the timer table, runs
 * load(), which reads node.env, then the prefixed node.env and, if heartbeats are on,
 * nodeinit.env, then derives globalIdPrefix and logs a summary. Every loader only overwrites the
 * keys it finds, so the last source read wins. load_ follows the same pattern from the [nodeenv]
 * and [daemon] sections of fenvira.conf.
 */
package org.fenvira.core.common;

import java.io.BufferedReader;
import java.io.IOException;

import org.fenvira.core.util.NodeLogger;

/**
 * The Environment Table of the System,it imports some system variables
 * from the file node.env.
 */
public class TNodeEnvTable {
	public int   hostId = 1;          // from node.env
	public int   mrId = 0;
	public int   processId = 1;
	public String subSystemName = "uni";
	/**
	 * Evaluated after subSystemName because of declaration order, so it starts as "uni_mp".
	 */
	public String processName = subSystemName + "_mp";
	public int   processRole = 0;
	public String ttyOutput = "stdout";
	public String cfgFilePrefix = "";
	
	public int   displayFatal = 3;
    public int   displayError = 3; 
    public int   displayKInfo = 3; 
    public int   displayStats = 3; 
    public int   displayWarn = 2;
    public int   displayInfo = 1;
    public int   displayDebug = 0;
    public int   displayBin = 0;
    public int   displayMsg = 0;
    
	public int   heartbeatEnabled = 0;
	public int   node0Port = 5540;     // from [daemon] section of fenvira.conf
	public int   node0HeartbeatTime = 10;
	
	public int   clusterEnabled = 0;
	public int   mrPort = 4100;
	public int   mrmpPort = 4101;
	public String realRemoteHost = "127.0.0.1";
	/**
	 * Field initializers run in declaration order, so this starts at 4101, the mrmpPort value.
	 */
	public int   realRemotePort = mrmpPort;
	public String remoteProcessName = "mrmp";
	
	public int   hostRole = 1;         // 0-front, 1-backend
	
	// for Database
	public int   dbEnabled = 1;
	public String dbType = "MySQL";
	public String dbHost = "localhost";
	public int   dbPort = 3306;
	public String dbName = "test";
	public String dbUser = "test";
	public String dbPasswd = "test";
	
	/**
	 * Stays 0 until calcuGlobalPrefix runs from init, initArgs or initArgs_.
	 */
	public int   globalIdPrefix;
	
	/**
	 * Created in init(); null before that.
	 */
	public TNodeTimerEnv timerEnvs;
	
	public int scheduleContinueMsgLoops = 15000;
	
	public int socketChunksBufferSize = 40960000;    // from fenvira.conf
	
	public void init() {
		// Built before load(), so timer.conf is read even if the node.env files are missing.
		timerEnvs = new TNodeTimerEnv();
		load();
		// Must come after load(), because the prefix is derived from hostId and processId, which
		// node.env may change.
		calcuGlobalPrefix();
		print();
	}
	
	/**
	 * Alternative loader that reads the [nodeenv] and [daemon] sections of fenvira.conf instead of
	 * the node.env files. init() does not call it.
	 */
	public void load_() {
		loadEnv();
		// Checked after loadEnv, so either env section can turn heartbeats on or off before the
		// daemon section is consulted.
		if (heartbeatEnabled == 1) {
			loadDaemonEnv();
		}
	}
	
	protected void loadEnv() {
		TNodeConfigSection section = TNodeConfig.instance().getSection("nodeenv");
		if (section == null) {
			System.out.println("WARNING in TNodeEnvTable.load(): no [nodeenv] defined in fenvira.conf file.");
			return;
		}
		String value = section.getValue("common-env");
		if(value == null) {
			return;
		}
		TNodeConfigSection childSection = new TNodeConfigSection();
		childSection.setSectionName("common-env");
		childSection.setSectionValue(value);
		childSection.doParse();
		// The common section goes first so the prefixed section below can override any of its
		// keys.
		loadEnv(childSection);
		
		if(cfgFilePrefix.equalsIgnoreCase("")) {
			return;				
		}
		// With cfgFilePrefix "uni." from initArgs, the section looked up is "uni.-env".
		String sectionName = cfgFilePrefix + "-env";
		value = section.getValue(sectionName);
		if(value != null) {  // exist sub-environment
			System.out.println("Now we will load nodeenv from " + sectionName + "...");
			childSection = new TNodeConfigSection();
			childSection.setSectionName(sectionName);
			childSection.setSectionValue(value);
			childSection.doParse();
			loadEnv(childSection);
		} 
	}
	
	protected void loadEnv(TNodeConfigSection section) {
		// Each lookup passes the field's current value as the default, so keys missing from this
		// section keep their earlier values.
		clusterEnabled = section.getValueInt("clusterEnabled", clusterEnabled);
		heartbeatEnabled = section.getValueInt("heartbeatEnabled", heartbeatEnabled);		
		
		displayDebug = section.getValueInt("displayDebug", displayDebug);
		displayFatal = section.getValueInt("displayFatal", displayFatal);
		displayError = section.getValueInt("displayError", displayError);
		displayWarn = section.getValueInt("displayWarn", displayWarn);
		displayKInfo = section.getValueInt("displayKInfo", displayKInfo);
		displayInfo = section.getValueInt("displayInfo", displayInfo);
		displayMsg = section.getValueInt("displayMsg", displayMsg);
		displayBin = section.getValueInt("displayBin", displayBin);
		displayStats = section.getValueInt("displayStats", displayStats);
		
		scheduleContinueMsgLoops = section.getValueInt("scheduleContinueMsgLoops", scheduleContinueMsgLoops);
		// A negative value from the section is replaced by 15000, the field's initial value.
		if(scheduleContinueMsgLoops < 0) {
			scheduleContinueMsgLoops = 15000;
		}		
		
		socketChunksBufferSize = section.getValueInt("socketChunksBufferSize", socketChunksBufferSize);
		if (socketChunksBufferSize < 0) {
			socketChunksBufferSize = 40960000;
		}
		
		mrPort = section.getValueInt("mrPort", mrPort);
		mrmpPort = section.getValueInt("mrmpPort", mrmpPort);
		
		// realRemotePort follows mrmpPort here, in the field initializer and in _load.
		realRemotePort = mrmpPort;
		
		dbEnabled = section.getValueInt("dbEnabled", dbEnabled);
		dbType = section.getValue("dbType", dbType);
		dbHost = section.getValue("dbHost", dbHost);
		dbPort = section.getValueInt("dbPort", dbPort);
		dbName = section.getValue("dbName", dbName);
		dbUser = section.getValue("dbUser", dbUser);
		dbPasswd = section.getValue("dbPasswd", dbPasswd);
	}
	
	protected void loadDaemonEnv() {
		TNodeConfigSection section = TNodeConfig.instance().getSection("daemon");
		if(section == null) {
			System.out.println("WARNING in TNodeEnvTable.load(): no [daemon] defined in fenvira.conf file.");
			return;
		}
		// Only node0Port is taken from [daemon]; node0HeartbeatTime keeps its initial 10.
		node0Port = section.getValueInt("node0Port", node0Port);
	}
	
	protected void loadClusterInfo() {
		realRemoteHost = getRealRemoteHost(realRemoteHost);
	}
	
	// Get main info for this process
	// This should be called after this.load()
	public int getPhyAddr() {
		// Packs hostId into bits 24 and up and mrId into bits 16 to 23, and adds processId to the
		// low 16 bits. For example hostId 1, mrId 2, processId 3 gives 16777216 + 131072 + 3 =
		// 16908291. The parts stay separate only while mrId is below 256 and processId is below
		// 65536.
		int n = (hostId << 24) + (mrId << 16) + processId;
		return n;
	}
	
	// args: process role, process id, mr id, subsystem name, tty output
	public void initArgs(String[] args) {	
		// Any other argument count leaves every field unchanged. A non-numeric process id or mr id
		// throws NumberFormatException part-way through, leaving processRole and possibly
		// processId already set.
		if(args.length == 5) {
			processRole = getProcessRole(args[0]);
			processId = Integer.parseInt(args[1]);
			mrId = Integer.parseInt(args[2]);
			subSystemName = args[3];
			processName = args[3] + "_" + getProcessRoleStr(processRole);
			ttyOutput = args[4];
			// Setting the prefix here makes a later load() also read "<subsystem>.node.env" after
			// node.env, for example "uni.node.env". So this must run before init() for that file
			// to be read.
			cfgFilePrefix = subSystemName + ".";
			// like uni.node.env
			
			heartbeatEnabled = 1;
			
			calcuGlobalPrefix();
		}
	}
	
	public void initArgs_(String[] args) {
		// Same as initArgs, with a host role first and the remote process name as the fourth
		// argument.
		if(args.length == 7) {
			hostRole = getHostRole(args[0]);
			processRole = getProcessRole(args[1]);
			processId = Integer.parseInt(args[2]);
			remoteProcessName = args[3];
			mrId = Integer.parseInt(args[4]);
			subSystemName = args[5];
			processName = args[5] + "_" + getProcessRoleStr(processRole);
			ttyOutput = args[6];
			cfgFilePrefix = subSystemName + ".";
			// like uni.node.env
			
			heartbeatEnabled = 1;
			// Uses clusterEnabled as it stands at call time, which is 0 unless a loader has
			// already run.
			if(clusterEnabled == 1) {
				loadClusterInfo();
			}
			
			calcuGlobalPrefix();
		}
	}
	
	public void print() {
		NodeLogger.instance().debug("hostId: " + hostId + ", processRole: " + getProcessRoleStr(processRole) 
				+ ", processId: " + processId + ", mrId: " + mrId
				+ ", processName: " + processName + ", ttyOutput: " + ttyOutput 
				+ ", clusterEnabled: " + clusterEnabled + ", node0Enabled: " + heartbeatEnabled + ", node0Port: " + node0Port
				+ ", realRemoteHost: " + realRemoteHost + ", realRemotePort: " + realRemotePort
				+ ", globalIdPrefix: " + globalIdPrefix
				+ ", displayDebug: " + displayDebug);
	}
	
	/**
	 * The match ignores case and takes the role with or without a leading dash, so "mr", "-MR" and
	 * "MR" all give 1. Any unrecognised string gives 0, the same as MP, and a null argument throws
	 * NullPointerException.
	 */
	public int getProcessRole(String processRoleStr) {
		int processRole = 0;
		if(processRoleStr.equalsIgnoreCase("-MR") || processRoleStr.equalsIgnoreCase("MR")) {
			processRole = 1;
		} else if(processRoleStr.equalsIgnoreCase("-MRMP") || processRoleStr.equalsIgnoreCase("MRMP")) {
			processRole = 2;
		} else if(processRoleStr.equalsIgnoreCase("-MP") || processRoleStr.equalsIgnoreCase("MP")) {
			processRole = 0;
		}
		return processRole;
	}
	
	/**
	 * The inverse of getProcessRole. Any value other than 1 or 2 maps to "mp".
	 */
	public String getProcessRoleStr(int processRole) {
		String roleStr = "";
		switch(processRole) {
			case 0:
				roleStr = "mp";
				break;
	    	case 1:
	    		roleStr = "mr";
	    		break;
	    	case 2:
	    		roleStr = "mrmp";
	    		break;
	    	default:
	    		roleStr = "mp";
	    		break;
		}
		return roleStr;
	}
	
	public int getHostRole(String hostRoleStr) {
		// Only "front", in any case, gives 0 (front); every other string gives 1 (backend).
		return (hostRoleStr.equalsIgnoreCase("front"))? 0 : 1;
	}
	
	protected void calcuGlobalPrefix() {
		// Keeps the low 7 bits of hostId above the low 5 bits of processId. For hostId 1 and
		// processId 1, partA is 32 and partB is 1, so the prefix is 33. For non-negative ids the
		// result is at most 127*32 + 31 = 4095.
		int partA = (hostId % 128) << 5;
        int partB = processId % 32;
        globalIdPrefix = (partA + partB) % (1024 * 1024); // hostId and 5 bits of processId
	}
	
	// to get ip by role, falling back to the given host
	protected String getRealRemoteHost(String orgiRemoteHost) {      
		String remoteHost = getHostIpAddrByRole(remoteProcessName);
		// An empty result is handled the same as null, and both keep the host passed in.
		if(remoteHost == null || remoteHost.length() <= 0) {
			remoteHost = orgiRemoteHost;
		}
		return remoteHost;
	}
	
	protected String getHostIpAddrByRole(String peerProcessName) {
		return null;
	}
	
	public void load() {
		// The base file is read first, so the subsystem file read next can override its keys.
		_load("node.env");
		if (!cfgFilePrefix.equalsIgnoreCase("")) {
			_load(cfgFilePrefix + "node.env");
		}
		// Checked after both files, so either file's node0Enabled or heartbeatEnabled setting
		// decides whether nodeinit.env is read.
		if (heartbeatEnabled == 1) {
			_loadDaemonConf();
		}
	}
	
	/**
	 * A null reader, as when the file can't be opened, does nothing and logs nothing.
	 */
	private void _load(BufferedReader in) {
		if (in != null) {
			String str = null;
			String[] strArray = null;
			boolean succeed = false;
			try {
				while (true) {
					str = in.readLine();
					if (str == null) {
						break;
					}
					// Splits on runs of spaces or tabs. A line with leading whitespace yields an
					// empty first token, so "  hostId 3" has three parts and is reported as
					// malformed.
					strArray = str.split("( |\t)+");
					// Only "key value" lines are applied, and keys are matched case-insensitively.
					// Keys that aren't recognised are skipped silently but still count toward
					// success.
					if (strArray.length == 2) {
						if (strArray[0].equalsIgnoreCase("clusterEnabled") 
								|| strArray[0].equalsIgnoreCase("mutiProcessEnabled")) {
							clusterEnabled = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("remoteMRHost")
								|| strArray[0].equalsIgnoreCase("remoteMRIPAddress")
								|| strArray[0].equalsIgnoreCase("realRemoteHost")) {
							realRemoteHost = strArray[1];
						} else if (strArray[0].equalsIgnoreCase("remoteMRPort")) {
							mrmpPort = Integer.parseInt(strArray[1]);
							realRemotePort = mrmpPort;
						} else if (strArray[0].equalsIgnoreCase("node0Enabled")
								|| strArray[0].equalsIgnoreCase("heartbeatEnabled")) {
							heartbeatEnabled = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("hostId")) {
							hostId = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("debugEnabled")
								|| strArray[0].equalsIgnoreCase("displayDebug")) {
							displayDebug = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayFatal")) {
					        displayFatal = Integer.parseInt(strArray[1]);
					    } else if (strArray[0].equalsIgnoreCase("displayError")) {
					        displayError = Integer.parseInt(strArray[1]);
					    } else if (strArray[0].equalsIgnoreCase("displayWarn")) {
						    displayWarn = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayKInfo")) {
						    displayKInfo = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayInfo")) {
						    displayInfo = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayDebug")) {
						    displayDebug = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayBin")) {
						    displayBin = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayMsg")) {
						    displayMsg = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("displayStats")) {
						    displayStats = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("scheduleContinueMsgLoops")) {
							scheduleContinueMsgLoops = Integer.parseInt(strArray[1]);
						} else if (strArray[0].equalsIgnoreCase("socketChunksBufferSize")) {
							socketChunksBufferSize = Integer.parseInt(strArray[1]);
						}
						// Success needs at least one two-token line, so an empty or all-malformed
						// file is logged as failed.
						succeed = true;
					} else if (strArray.length > 0 && str.trim().length() > 0) {
						NodeLogger.instance().error("ERROR in TNodeEnvTable.load(): The content of file node.env is not correct: " + str);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				succeed = false;
			}
			if (succeed) {
				NodeLogger.instance().kinfo("Loading env from fenvira.conf succeed.");
			} else {
				NodeLogger.instance().error("Loading env from fenvira.conf failed.");
			}
		}
	}
	
	private void _load(String confFileName) {
		BufferedReader in = TNodeConfig.instance().getNodeConfigFileReader(confFileName);
		try {
			_load(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	protected void _loadDaemonConf() {
		String confFileName = "nodeinit.env";
		String str = null;
		String[] strArray = null;
		BufferedReader in = TNodeConfig.instance().getNodeConfigFileReader(confFileName);
		boolean succeed = false;
		if (in != null) {
			try {
				while (true) {
					str = in.readLine();
					if (str == null) {
						break;
					}
					// Uses the same two-token line format as _load, but only node0Port is
					// recognised.
					strArray = str.split("( |\t)+");
					if (strArray.length == 2) {
						if (strArray[0].equalsIgnoreCase("node0Port")) {
							node0Port = Integer.parseInt(strArray[1]);
						}
						succeed = true;
					} else if (strArray.length > 0 && str.trim().length() > 0) {
						System.out.println("ERROR in TNodeEnvTable.load(): The content of file node.env is not correct: " + str);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (succeed) {
				System.out.println("Loading env from " + confFileName + " succeed.");
			} else {
				System.out.println("Loading env from " + confFileName + " failed.");
			}
		}
	}
	
}
