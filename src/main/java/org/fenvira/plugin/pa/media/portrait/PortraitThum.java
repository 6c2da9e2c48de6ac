package org.fenvira.plugin.pa.media.portrait;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Portrait thumbnails.
 */
public class PortraitThum {

    /** Longest side of a thumbnail, in pixels. */
    private static final int MAX_SIDE = 100;

    /**
     * A JPEG at most 100 px on its longest side, in the same directory, named "x_thum.jpg" for
     * "x.jpg". Bytes that cannot be decoded as an image are copied unchanged.
     */
    public MediaObject thumbnail(MediaObject portraitObject) throws IOException {
        MediaObject thum = new MediaObject();
        thum.filePath = portraitObject.filePath;
        String name = portraitObject.fileName;
        int dot = name.lastIndexOf('.');
        thum.fileName = dot < 0 ? name + "_thum" : name.substring(0, dot) + "_thum" + name.substring(dot);
        thum.content = portraitObject.content;

        BufferedImage src = null;
        try {
            src = ImageIO.read(new ByteArrayInputStream(portraitObject.content));
        } catch (Exception e) {
            // not decodable (or no content): the copy above stays
        }
        if (src != null) {
            double scale = Math.min(1.0, (double) MAX_SIDE / Math.max(src.getWidth(), src.getHeight()));
            int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (ImageIO.write(dst, "jpg", out)) {
                thum.content = out.toByteArray();
            }
        }
        return thum;
    }
}
