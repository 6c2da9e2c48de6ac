package org.fenvira.core.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.fenvira.core.util.NodeUtil;

/**
 * Read config data from etc/fenvira.conf, store the data in memory for future use.
 * This is single instance class. The client shall use static proc instance() to get the instance.
 */

public class TNodeConfig
{
    /**
     * Created lazily on the first instance() call and then reused, so the config file is read once
     * per instance.
     */
    private static TNodeConfig _instance = null;   //singleton instance
    public static final String configFile = "fenvira.conf";
    private Map<String, TNodeConfigSection>  mMap = new LinkedHashMap<String, TNodeConfigSection>();
    /**
     * Field initializers run before the constructor body, so load() always reads from the etc dir
     * under this env home. Calling setNodeHomeDir later does not re-read the file.
     */
    private String mNodeHomeDir = NodeUtil.getNodeHomeEnv();
    /**
     * Trailing slash is kept because file names are appended directly, e.g. home "/opt/ng" gives
     * "/opt/ng/etc/fenvira.conf".
     */
    private String mNodeLogDir  = mNodeHomeDir + "/log/";
    private String mNodeEtcDir  = mNodeHomeDir + "/etc/";

    public TNodeConfig()
    {
        // Load failures are only printed, so the instance can exist with no sections.
        try{
            load();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static TNodeConfig instance()
    {
        if (_instance == null) {
            _instance = new TNodeConfig();
        }
        return _instance;
    }

    public void setNodeHomeDir(String nodeHomeDir)
    {
        // Null is ignored. This also resets the log dir, so call it before setNodeLogDir or the
        // custom log dir is lost.
        if (nodeHomeDir != null) {
            mNodeHomeDir = nodeHomeDir;
            mNodeEtcDir  = mNodeHomeDir + "/etc/";
            mNodeLogDir  = mNodeHomeDir + "/log/";
        }
    }

    public String getNodeHomeDir() {
        return mNodeHomeDir;
    }

    public void setNodeLogDir(String nodeLogDir)
    {
        // Used as given; no trailing slash is added.
        if (nodeLogDir != null)
            mNodeLogDir = nodeLogDir;
    }

    public String getNodeLogDir() {
        return mNodeLogDir;
    }

    public String getNodeEtcDir() {
        return mNodeEtcDir;
    }

    /**
     * @return a reader on the given file in the etc dir, null if it can't be opened
     */
    public BufferedReader getNodeConfigFileReader(String confFileName)
    {
        BufferedReader reader = null;
        try {
            String fileName = getNodeEtcDir() + confFileName;
            // A missing or unreadable file gives null instead of an exception.
            reader = new BufferedReader(new FileReader(fileName));
        }catch(Exception e){
        }
        return reader;
    }

    /**
     * Load all the configuration sections of the config file into this class.
     */
    public void load()
    {
        BufferedReader in = getNodeConfigFileReader(configFile);
        if(in != null){
            // Lines before the first [section] header are consumed and dropped.
            String sectionName = getFirstSectionName(in);
            if(sectionName == null){
                System.out.println("ERROR when loading fenvira.conf no section such as [ ] found.");
            }else{
                //loop each section in the file
                int count = 0;
                do{
                    // Null means end of file or a read error, and either ends the loop. The count
                    // includes sections that were skipped for having no values.
                    sectionName = doHandleSection(sectionName,in);
                    count++;
                }while(sectionName != null);

                if(count > 0) {
                    System.out.println("Loading config para from fenvira.conf succeed. sections number: " +
                    count);
                }else{
                    System.out.println("Loading config para from fenvira.conf done but has some errors.");
                }
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * get the specified section config object
     * @param sectionName section name defined in the config file
     * @return null if no found
     */
    public TNodeConfigSection getSection(String sectionName)
    {
        // The match is exact. Stored names are trimmed inside the brackets.
        return ((sectionName ==null || sectionName.trim().length() <= 0) ? null : mMap.get(sectionName));
    }

    protected void push(String sectionName, TNodeConfigSection section)
    {
        // A repeated section name replaces the earlier section but keeps its original position in
        // iteration order.
        mMap.put(sectionName, section);
    }

    /**
     * check if the first non-space is #
     * @param str
     * @return true if the line is comment
     */
    public static boolean parseIsComment(String str)
    {
        // Null and blank lines also count as comments, which is how callers skip blank lines.
        return (str != null && str.trim().length() > 0 ? str.trim().startsWith("#") : true);
    }

    /**
     * if the string is stand for a section like: [section name], then return the section name string,
     * otherwise return empty string.
     * @param str
     * @return section name if is section line, otherwise return ""
     */
    public static String parseIsSection(String str)
    {
        String secName = "";
        if (str != null && str.trim().length() > 0) {
            String str1 = str.trim();
            if (str1.startsWith("[") && str1.endsWith("]")) {
                // "[x]" gives "x", and "[]" or "[  ]" gives "". Inner spaces stay, so "[ a ]"
                // gives " a ".
                secName = str1.substring(1, str1.length() - 1);
                secName = (secName.trim().length() > 0 ? secName : "");
            }
        }
        return secName;
    }

    /**
     * @return the first section name found, null if there is none
     */
    protected String getFirstSectionName(BufferedReader in)
    {
        String sectionName = null;
        try{
            String str = null;
            // This shares the reader with doHandleSection, which continues right after the header
            // found here.
            while( (str = in.readLine()) != null){
                if(!parseIsComment(str)){
                    sectionName = parseIsSection(str);
                    if(sectionName.length() > 0)
                        return sectionName.trim();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 
     * @param thisSectionName the section name to load now
     * @param in
     * @return returns the next section name, null if there is no further section
     */
    protected String doHandleSection(String thisSectionName, BufferedReader in)
    {
        String nextSectionName = null;
        try{
            String sectionValue = "";
            String str = null;
            while( (str = in.readLine()) != null) {
                if (!parseIsComment(str)) {
                    String spName = parseIsSection(str);
                    if (spName.length() > 0) {
                        nextSectionName = spName.trim();
                        break;
                    }
                    // Lines keep their original whitespace. The next header line is not included.
                    sectionValue += str + "\n";
                }
            }

            // A section made only of comments or blank lines is not stored.
            if(sectionValue.trim().length() > 0) {
                TNodeConfigSection section = new TNodeConfigSection();
                section.setSectionName(thisSectionName);
                section.setSectionValue(sectionValue);
                // The parse result is ignored, so the section is stored even if no key parsed.
                section.doParse();
                push(thisSectionName, section);
            }else{
                System.out.println("WARNING in TNodeConfig.load(): loading the config file fenvira.conf error: " +
                "it has section " + thisSectionName + " but contains no value.");
            }

            return nextSectionName;

        }catch(Exception e){
            // Returning null here stops load(), and the section being read is not stored.
            e.printStackTrace();
            return null;
        }
    }


}
