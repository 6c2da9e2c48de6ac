package org.fenvira.core.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.fenvira.core.common.TNodeConfig;
import org.fenvira.core.common.TNodeEnvTable;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;

/**
 * Thread-safe log sink. A level is written when its TNodeEnvTable.display* value is above 0.
 * Lines go to stderr (fatal, error) or stdout (others), and also to fenvira.log in
 * TNodeConfig.getNodeLogDir() when that dir is absolute and the file can be opened.
 * The core's envs are looked up on first use, not in the constructor, so that building the
 * singletons cannot recurse; until then the TNodeEnvTable defaults apply.
 */
public class NodeLogger
{
    private static NodeLogger _instance = null;
    private static final String LOG_FILE = "fenvira.log";

    private final TNodeEnvTable mDefaults = new TNodeEnvTable();
    private TNodeEnvTable mEnvs;
    private boolean mResolving = false;

    private Writer mFile;
    private String mFileDir;
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static synchronized NodeLogger instance()
    {
        if (_instance == null) {
            _instance = new NodeLogger();
        }
        return _instance;
    }

    public void fatal(String str) { write("FATAL", envs().displayFatal, str); }
    public void error(String str) { write("ERROR", envs().displayError, str); }
    public void warn(String str)  { write("WARN",  envs().displayWarn,  str); }
    public void info(String str)  { write("INFO",  envs().displayInfo,  str); }
    public void kinfo(String str) { write("KINFO", envs().displayKInfo, str); }
    public void debug(String str) { write("DEBUG", envs().displayDebug, str); }
    public void msg(String str)   { write("MSG",   envs().displayMsg,   str); }
    public void stats(String str) { write("STATS", envs().displayStats, str); }
    public void bin(String str)   { write("BIN",   envs().displayBin,   str); }

    /** Logs the throwable with its stack trace at error level. */
    public void error(Throwable e)
    {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        error(sw.toString());
    }

    /** Pushes buffered lines out to the log file. */
    public synchronized void flush()
    {
        if (mFile != null) {
            try {
                mFile.flush();
            } catch (IOException e) {
                closeFile();
            }
        }
    }

    /** The core's envs once it exists; the guard stops a lookup made while it is being built. */
    private synchronized TNodeEnvTable envs()
    {
        if (mEnvs == null && !mResolving) {
            mResolving = true;
            try {
                mEnvs = FenviRaCoreControl.instance().envs;
            } catch (RuntimeException e) {
                // keep the defaults
            } finally {
                mResolving = false;
            }
        }
        return (mEnvs != null ? mEnvs : mDefaults);
    }

    private synchronized void write(String level, int display, String str)
    {
        if (display <= 0) {
            return;
        }
        String line = mTimeFormat.format(new Date()) + " [" + level + "] " + str;
        if ("FATAL".equals(level) || "ERROR".equals(level)) {
            System.err.println(line);
        } else {
            System.out.println(line);
        }
        openFile();
        if (mFile != null) {
            try {
                mFile.write(line);
                mFile.write('\n');
            } catch (IOException e) {
                closeFile();
            }
        }
    }

    /** Opens (or reopens after the log dir changed) the log file; failures leave console only. */
    private void openFile()
    {
        String dir = TNodeConfig.instance().getNodeLogDir();
        if (dir == null || dir.equals(mFileDir)) {
            return;
        }
        closeFile();
        mFileDir = dir;
        try {
            File d = new File(dir);
            // A relative dir such as "null/log/" (no home env set) is skipped.
            if (d.isAbsolute() && (d.isDirectory() || d.mkdirs())) {
                mFile = new FileWriter(new File(d, LOG_FILE), true);
            }
        } catch (IOException e) {
            mFile = null;
        }
    }

    private void closeFile()
    {
        if (mFile != null) {
            try {
                mFile.close();
            } catch (IOException e) {
                // nothing more to do
            }
            mFile = null;
        }
    }
}
