package org.fenvira.plugin.pa.media.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.config.BaseConfig;

/**
 * 媒体存储配置。<br>
 * Defaults lie under java.io.tmpdir/fenvira/media; &lt;home&gt;/etc/media.conf (key=value) overrides
 * them, and system properties media.imMediaDir, media.portraitDir and media.urlRoot override both.
 */
public class MediaConfig extends BaseConfig {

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
        String root = System.getProperty("java.io.tmpdir") + File.separator + "fenvira" + File.separator + "media";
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
        config.imMediaDir = get(properties, "imMediaDir", root + File.separator + "im");
        config.portraitDir = get(properties, "portraitDir", root + File.separator + "user");
        config.urlRoot = get(properties, "urlRoot", "http://localhost/media");
        return config;
    }

    private static String get(Properties properties, String key, String def) {
        return System.getProperty("media." + key, properties.getProperty(key, def)).trim();
    }
}
