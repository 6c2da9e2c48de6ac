package org.fenvira.plugin.pa.media.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.config.BaseConfig;

/**
 * 媒体存储配置。<br>
 * A file saved under mediaRoot at path p is served at urlRoot + p: im media under mediaRoot/im
 * (URL /im/...), portraits under mediaRoot/user (URL /user/...). Defaults: mediaRoot
 * java.io.tmpdir/fenvira/media, urlRoot http://localhost. &lt;home&gt;/etc/media.conf (key=value)
 * overrides the defaults, and system properties media.&lt;key&gt; override both.
 */
public class MediaConfig extends BaseConfig {

    /** Root directory of all stored media. */
    public String mediaRoot;
    /** Directory for im media; "/image" or "/audio" is appended. */
    public String imMediaDir;
    /** Directory for portrait images. */
    public String portraitDir;
    /** URL prefix under which the media directories are served. */
    public String urlRoot;

    private static MediaConfig mediaConfig;

    private MediaConfig() {
    }

    public static synchronized MediaConfig getMediaConfig() {
        if (mediaConfig == null) {
            mediaConfig = load();
        }
        return mediaConfig;
    }

    private static MediaConfig load() {
        Properties properties = new Properties();
        String home = getConfFileDir();
        File file = home == null ? null : new File(home + "/etc/media.conf");
        if (file != null && file.isFile()) {
            try {
                InputStream input = new FileInputStream(file);
                try {
                    properties.load(input);
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                NodeLogger.instance().error("MediaConfig: reading media.conf failed: " + e.getMessage());
            }
        }
        MediaConfig config = new MediaConfig();
        config.mediaRoot = get(properties, "mediaRoot", new File(System.getProperty("java.io.tmpdir"), "fenvira/media").getPath());
        config.imMediaDir = get(properties, "imMediaDir", new File(config.mediaRoot, "im").getPath());
        config.portraitDir = get(properties, "portraitDir", new File(config.mediaRoot, "user").getPath());
        config.urlRoot = get(properties, "urlRoot", "http://localhost");
        return config;
    }

    private static String get(Properties properties, String key, String def) {
        return System.getProperty("media." + key, properties.getProperty(key, def)).trim();
    }
}
