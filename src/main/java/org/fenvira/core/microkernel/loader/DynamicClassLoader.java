package org.fenvira.core.microkernel.loader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads component classes from jar files named in app.conf.
 */
public class DynamicClassLoader
{
    /**
     * The jar's loader is kept open, since the class may load more classes from it later.
     * @throws Exception if the jar path is bad or the class is not found
     */
    public Class loadClass(String jarPath, String className) throws Exception
    {
        URL url = new File(jarPath).toURI().toURL();
        URLClassLoader loader = new URLClassLoader(new URL[] { url }, getClass().getClassLoader());
        return loader.loadClass(className);
    }
}
