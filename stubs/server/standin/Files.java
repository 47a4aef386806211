package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Files the stand-in serves with GET: uploaded images under /files/, and under /static/ a plain
 * solid placeholder image for each logo, banner and picture address it hands out.
 */
public class Files {
    private static final Map<String, byte[]> files = new HashMap<>();

    public static synchronized void put(String path, byte[] data) {
        files.put(path, data);
    }

    static synchronized boolean has(String path) {
        return files.containsKey(path) || path.startsWith("/static/");
    }

    static synchronized byte[] get(String path) {
        byte[] data = files.get(path);
        return data != null ? data : placeholder(new Color(path.hashCode() & 0xffffff));
    }

    /** A static address whose placeholder is told apart from others by its colour. */
    public static String staticUrl(String name) {
        return StandInServer.url("/static/" + name + ".png");
    }

    private static byte[] placeholder(Color color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
