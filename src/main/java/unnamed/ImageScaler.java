package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 Image scaler utility
 */
public class ImageScaler {
    /**
     * Scale image with the specified dimension and scaling hints.
     *
     * @param source
     * @param width
     * @param height
     * @param hint <code>RenderingHints.VALUE_INTERPOLATION_...</code>
     * @param higherQuality iterative scaling
     * @return scaled image
     */
    public static BufferedImage scaleImage(BufferedImage source, int width, int height, Object hint, boolean higherQuality) {
        // Determine image type for BufferedImage
        int type = (source.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;

        // In one-step mode the loop runs once; in multi-step mode each pass at most halves each
        // side until it reaches the target, and a side smaller than the target goes straight to it.
        BufferedImage ret = source;
        int w, h;
        if (higherQuality) {
            // Use multi-step technique: start with original size, then
            // scale down in multiple passes with drawImage()
            // until the target size is reached
            w = source.getWidth();
            h = source.getHeight();
        } else {
            // Use one-step technique: scale directly from original
            // size to target size with a single drawImage() call
            w = width;
            h = height;
        }

        // With higherQuality and a target larger than the source, that side is set to the target
        // on the first pass, so the loop still ends.
        do {
            // Halving never undershoots: 1000 to a 300 target goes 500, then 300, so the loop ends
            // on exactly the target.
            if (higherQuality && w > width) {
                w /= 2;
                if (w < width) {
                    w = width;
                }
            } else {
                w = width;
            }
            if (higherQuality && h > height) {
                h /= 2;
                if (h < height) {
                    h = height;
                }
            } else {
                h = height;
            }
            // Each pass draws from the previous pass's result, not the original, so detail is lost
            // one step at a time.
            BufferedImage tmp = new BufferedImage(w, h, type);
            Graphics2D g2 = tmp.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);

            g2.drawImage(ret, 0, 0, w, h, null);
            g2.dispose();
            ret = tmp;
        } while (w != width || h != height);

        return ret;
    }

    /**
     * Encodes an image with the specified format.
     *
     * @param image source image
     * @param format MIME type: image/png, image/jpeg or image/jpg
     * @param width target width
     * @param height target height
     * @return image data
     * @throws java.io.IOException
     */
    public static byte[] encodeIcon(ImageIcon image, String format, int width, int height) throws IOException {
        // Keeps the aspect ratio by using the smaller ratio: 200x100 into 100x100 gives tw 0.5, th
        // 1.0, so height becomes 50.
        double tw = (width != image.getIconWidth()) ? (double) width / (double) image.getIconWidth() : 1.0;
        double th = (height != image.getIconHeight()) ? (double) height / (double) image.getIconHeight() : 1.0;
        if (tw < th) {
            height = (int) ((double) image.getIconHeight() * tw);
        } else {
            width = (int) ((double) image.getIconWidth() * th);
        }

        int imageType;
        if ("image/png".equals(format)) {
            imageType = BufferedImage.TYPE_INT_ARGB;
        } else {
            imageType = BufferedImage.TYPE_INT_RGB;
        }
        // The icon is first drawn at full size, in ARGB only for PNG so JPEG output carries no
        // alpha channel.
        BufferedImage tmp = new BufferedImage(image.getIconWidth(), image.getIconHeight(), imageType);
        Graphics2D g2 = tmp.createGraphics();
        g2.drawImage(image.getImage(), 0, 0, image.getIconWidth(), image.getIconHeight(), null);
        g2.dispose();
        // One-step nearest-neighbour scale to the fitted size computed above.
        tmp = scaleImage(tmp, width, height, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR, false);
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        String formatName;
        if ("image/png".equals(format)) {
            formatName = "png";
        } else if ("image/jpeg".equals(format) || "image/jpg".equals(format)) {
            formatName = "jpeg";
        } else {
            // Any format other than PNG or JPEG gives an empty format name, so no writer is found
            // and the returned array may be empty.
            formatName = "";
        }
        ImageIO.write(tmp, formatName, out);
        return out.toByteArray();
    }
}
