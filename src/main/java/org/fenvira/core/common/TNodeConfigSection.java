/*
 * Holds one section of the config file as a key-to-value map kept in insertion order. After
 * setSectionValue supplies the raw text, doParse reads it line by line. Blank and '#' lines are
 * skipped, and each "key = value" line is stored with both parts trimmed. A line whose value is a
 * lone "{" takes the following lines up to a "}" line as one multi-line value. The getValue
 * methods then look keys up by exact name.
 */
package org.fenvira.core.common;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Store the specified section config data to memory.
 */

public class TNodeConfigSection
{
    protected String mSectionName = null;
    protected String mSectionValue = null;
    /**
     * A repeated key replaces the stored value but keeps the position of its first insertion.
     */
    private Map<String, String> mMap = new LinkedHashMap<String, String>();

    public TNodeConfigSection()
    {}
    
    public void setSectionName(String sectionName)
    {
        mSectionName = sectionName;
    }

    public void setSectionValue(String sectionValue)
    {
        mSectionValue = sectionValue;
    }

    /**
     * handle the section value and push into map, it will parse all section values if possible
     *
     * @return true if process successfully
     */
    public boolean doParse()
    {
        // Becomes true once any pair is stored, so a section with only malformed lines or empty
        // blocks returns false.
        boolean ret = false;
        // setSectionValue must have been called first, since the reader wraps mSectionValue
        // directly.
        BufferedReader in = new BufferedReader(new StringReader(mSectionValue));
        try{
            String str = null;
            while( (str = in.readLine()) != null){
                if(TNodeConfig.parseIsComment(str))
                    continue;
                else{
                    TKeyValuePair keyValuePair = new TKeyValuePair();
                    TParseResultType rt = parseKeyValuePair(str, keyValuePair);
                    // The first line without '=' or with nothing after it stops parsing, and pairs
                    // stored before it stay in the map.
                    if (rt == TParseResultType.none) { //error
                        System.out.println("ERROR in parse config file fenvira.");
                            break;
                    }else if(rt == TParseResultType.simple){
                        push(keyValuePair.key, keyValuePair.value);
                        ret = true;
                    }else if(rt == TParseResultType.complicated){
                        // Reads from the same reader, so the block's lines are used up here and
                        // the outer loop resumes after the closing brace.
                        keyValuePair.value = getComplicatedValue(in);
                        if(keyValuePair.value != null && keyValuePair.value.trim().length() > 0){
                            push(keyValuePair.key, keyValuePair.value);
                            ret = true;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    public String getValue(String key)
    {
        return ((key == null || key.trim().length() <= 0) ? null : mMap.get(key));
    }

    public String getValue(String key, String origValue)
    {
        // The lookup is exact: keys were trimmed on parse, so " port" misses and yields origValue.
        return ((key != null && key.trim().length() >0 && mMap.containsKey(key)) ?  mMap.get(key) : origValue);
    }

    public int getValueInt(String key, int origValue)
    {
        if(key == null || key.trim().length() <= 0 || !mMap.containsKey(key))
            return origValue;
        else{
            String str = mMap.get(key);
            if (str != null) {
                try {
                    // A value like "80x" fails to parse, prints a message and leaves origValue as
                    // the result.
                    origValue = Integer.parseInt(str);
                }catch(Exception e){
                    System.out.println("ERROR in config file: int value expected but the format invalid:" + key
                            + " = " + str);
                }
            }
            return origValue;
        }
    }

    /**
     * the value number in this section
     * @return how many sub values in this section
     */
    public int size()
    {
        return mMap.size();
    }

    enum TParseResultType{
        none,
        simple,
        complicated
    }

    class TKeyValuePair{
        String key = "";
        String value = "";
    }
    public static TParseResultType parseKeyValuePair(String str, TKeyValuePair keyValuePair)
    {
        if(str.trim().indexOf('#') == 0)
            return TParseResultType.none;

        // Splits on the first '=', so "url = a=b" gives key "url" and value "a=b".
        int index = str.indexOf('=');
        if(index == -1){
            return TParseResultType.none;
        }
        String v = str.substring(index + 1);
        if(v!=null && v.trim().length() > 0){
            // A line like "= x" gives an empty key, which push later refuses to store.
            String key = str.substring(0, index).trim();
            keyValuePair.key = key;
        }
        else{
            return TParseResultType.none;
        }

        // Only a lone "{" after '=' opens a block, so "{ a" is kept as a plain value.
        if (v.trim().equalsIgnoreCase("{"))
            return TParseResultType.complicated;
        else{
            String value = v.trim();
            keyValuePair.value = value;
            return TParseResultType.simple;
        }
    }

    protected void push(String key, String value)
    {
        if(key != null && value != null && key.trim().length() > 0)
            mMap.put(key, value);
    }

    /**
     * collect the trimmed lines up to the closing "}" line
     */
    protected String getComplicatedValue(BufferedReader in)
    {
        String value = "";
        try{
            String str = null;
            while((str = in.readLine()) != null){
                // Without a closing "}" line, the block runs to the end of the section text.
                if(str.trim().equalsIgnoreCase("}"))
                    break;
                value += str.trim()+ "\n";
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return value;
    }

}
