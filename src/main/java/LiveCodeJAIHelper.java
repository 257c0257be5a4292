import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.RescaleOp;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.media.jai.NullOpImage;
import javax.media.jai.OpImage;
import javax.media.jai.PlanarImage;

/**
 * This class provides helper methods to implement image processing
 * commands with the Java Advanced Imaging toolkit (JAI).
 * 
 */
public class LiveCodeJAIHelper {

    /** The command to exit. */
    private static final String EXIT_COMMAND = "exit";

    /** The command to blur images. */
    private static final String BLUR_COMMAND = "blur";

    /** The command to change the images to grayscale */
    private static final String GRAYSCALE_COMMAND = "grayscale";

    /** The command to change the images to sepia */
    private static final String SEPIA_COMMAND = "sepia";

    /** The command to sharpen images. */
    private static final String SHARPEN_COMMAND = "sharpen";
    
    /** The command to convert TIFF images to PNG images. */
    private static final String TIFF2PNG_COMMAND = "tiff2png";
    
    /**
     * The entry point.
     * 
     * @param args
     *        Command line arguments.
     * @throws IOException
     *         If the command line cannot be read.
     */
    @SuppressWarnings("null")
    public static void main(String[] args) throws IOException {
        
        // Set before any AWT class is loaded so image work can run without a display.
        System.setProperty("java.awt.headless", "true");

        // Keep looping until told to stop with the exit command
        String commandLine = "";

        // Create the streaming to read the command line data
        System.out.println("LiveCodeJAIHelper started. Type the command "
                + "you wish to execute (type 'exit' to stop):");
        InputStreamReader isr = new InputStreamReader(System.in);
        BufferedReader bir = new BufferedReader(isr);
        while (!EXIT_COMMAND.equalsIgnoreCase(commandLine)) {

            // Read the command line information and parse it
            commandLine = bir.readLine();
            // Fields are tab-separated, and the command name is matched ignoring case. split drops
            // trailing empty fields, so an empty last field counts as missing and produces the
            // usage text.
            String[] commandParts = commandLine.split("\t");
            String commandName = commandParts[0];

            // Process the exit command
            if (EXIT_COMMAND.equalsIgnoreCase(commandName)) {
                System.out.println("LiveCodeJAIHelper is exiting");
                
            // Process the blur command
            } else if (BLUR_COMMAND.equalsIgnoreCase(commandName)) {
                handleBlurCommand(commandParts);

            // Process the grayscale command
            } else if (GRAYSCALE_COMMAND.equalsIgnoreCase(commandName)) {
                handleGrayscaleCommand(commandParts);

            // Process the sepia command
            } else if (SEPIA_COMMAND.equalsIgnoreCase(commandName)) {
                handleSepiaCommand(commandParts);

            // Process the sharpen command
            } else if (SHARPEN_COMMAND.equalsIgnoreCase(commandName)) {
                handleSharpenCommand(commandParts);
                
            // Process the tiff2png command
            } else if (TIFF2PNG_COMMAND.equalsIgnoreCase(commandName)) {
                handleTiff2PngCommand(commandParts);
                
            // Process the unrecognized command
            } else {
                System.out.println("Unrecognized command: "
                        + commandLine);
            }
        }
    }

    /**
     * Handle the blur command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    // SUPPRESS CHECKSTYLE MagicNumberCheck
    private static void handleBlurCommand(final String[] commandParts) {
        
        // Process the blur command
        String result = "";
        try {
            
            // Extract the source and target files from the command line
            File srcFile = new File(commandParts[1]);
            File dstFile = new File(commandParts[2]);
            
            // Create a new blurred image from the source image
            BufferedImage srcImage = ImageIO.read(srcFile);
            // ImageIO.read returns null when no reader recognizes the file. getWidth then throws,
            // and the command reports "failed". The ARGB target keeps an alpha band, which the
            // convolution filters along with the colors.
            BufferedImage dstImage = new BufferedImage(srcImage.getWidth(), 
                    srcImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
            // The weights sum to 1 (4 × 0.0625 + 4 × 0.125 + 0.25), so flat areas keep their
            // brightness while each pixel is averaged with its eight neighbours, with the centre
            // weighted most.
            float[] data = new float [] 
                    {0.0625f, 0.125f, 0.0625f, 
                     0.125f, 0.25f, 0.125f, 
                     0.0625f, 0.125f, 0.0625f }; 
            Kernel kernel = new Kernel(3, 3, data);
            // EDGE_NO_OP copies the one-pixel source border unchanged, because the 3×3 kernel does
            // not fit there.
            ConvolveOp convolve = new ConvolveOp(kernel,
                    ConvolveOp.EDGE_NO_OP, null);
            convolve.filter(srcImage, dstImage);
            
            // Write the blurred image in the target file
            ImageIO.write(dstImage, "png", dstFile);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: blur<tab>"
                    + "<sourcefile><tab><targetfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        // Success prints an empty line, and a failure prints the usage text or "failed", so each
        // command yields exactly one line.
        System.out.println(result);
    }
    
    /**
     * Handle the grayscale command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleGrayscaleCommand(final String[] commandParts) {
        
        // Process the grayscale command
        String result = "";
        try {
            
            // Extract the source and target files from the command line
            File srcFile = new File(commandParts[1]);
            File dstFile = new File(commandParts[2]);
            
            // Create a new grayscale image from the source image
            BufferedImage srcImage = ImageIO.read(srcFile);
            // Drawing into a TYPE_BYTE_GRAY image makes Java2D reduce each color to a single gray
            // level, so no explicit conversion step is needed.
            BufferedImage dstImage = new BufferedImage(srcImage.getWidth(), 
                    srcImage.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            Graphics dstGraphics = dstImage.getGraphics();
            dstGraphics.drawImage(
                    srcImage, 0, 0, null);
            
            // Write the grayscale image in the target file
            ImageIO.write(dstImage, "png", dstFile);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: grayscale<tab>"
                    + "<sourcefile><tab><targetfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        System.out.println(result);
    }
    
    /**
     * Handle the sepia command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleSepiaCommand(final String[] commandParts) {
        
        // Process the sepia command
        String result = "";
        try {
            // Extract the source and target files from the command line
            File srcFile = new File(commandParts[1]);
            File dstFile = new File(commandParts[2]);
            
            // Read the source image
            BufferedImage srcImage = ImageIO.read(srcFile);
            int srcImageWidth = srcImage.getWidth();
            int srcImageHeight = srcImage.getHeight();
            
            // Draw the sepia image
            BufferedImage dstImage = new BufferedImage(
                    srcImageWidth, srcImageHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D dstGraphics = (Graphics2D) dstImage.getGraphics();
            ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
            BufferedImageOp biop = new ColorConvertOp(cs, null);
            BufferedImage grayImage = biop.filter(srcImage, null);
            // The converted gray image has a single color band, but the three offsets below need
            // one band each. Redrawing it into an RGB image gives three equal bands. Both RGB
            // images have no alpha band, so sepia output is always opaque.
            BufferedImage grayImage2 = new BufferedImage(
                    srcImageWidth, srcImageHeight, BufferedImage.TYPE_INT_RGB);
            Graphics grayGraphics2 = grayImage2.getGraphics();
            grayGraphics2.drawImage(grayImage, 0, 0, null);
            grayGraphics2.dispose();
            // RescaleOp adds a per-band offset to each pixel and clamps the result to 0..255,
            // which shifts gray toward red and away from blue. Example: gray 100 becomes (140,
            // 120, 80); gray 0 becomes (40, 20, 0) because -20 clamps to 0; gray 250 becomes (255,
            // 255, 230).
            float[] scales = { 1f, 1f, 1f }; 
            float[] offsets = { 40f, 20f, -20f }; 
            RescaleOp rop = new RescaleOp(scales, offsets, null);
            BufferedImage sepiaImage = rop.filter(grayImage2, null);
            dstGraphics.drawImage(sepiaImage, 0, 0, null);
            
            // Write the sepia image in the target file
            ImageIO.write(dstImage, "png", dstFile);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: sepia<tab>"
                    + "<sourcefile><tab><targetfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        System.out.println(result);
    }
    
    /**
     * Handle the sharpen command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    // SUPPRESS CHECKSTYLE MagicNumberCheck
    private static void handleSharpenCommand(final String[] commandParts) {
        
        // Process the sharpen command
        String result = "";
        try {
            
            // Extract the source and target files from the command line
            File srcFile = new File(commandParts[1]);
            File dstFile = new File(commandParts[2]);
            
            // Create a new sharpened image from the source image
            BufferedImage srcImage = ImageIO.read(srcFile);
            BufferedImage dstImage = new BufferedImage(srcImage.getWidth(), 
                    srcImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
            // The weights sum to 1 (9 − 8), so flat areas are unchanged while differences from the
            // eight neighbours are amplified. Results outside the color range are clamped.
            float[] data = new float [] 
                    {-1f, -1f, -1f, 
                     -1f, 9f, -1f, 
                     -1f, -1f, -1f };
            Kernel kernel = new Kernel(3, 3, data);
            ConvolveOp convolve = new ConvolveOp(kernel,
                    ConvolveOp.EDGE_NO_OP, null);
            convolve.filter(srcImage, dstImage);
            
            // Write the sharpened image in the target file
            ImageIO.write(dstImage, "png", dstFile);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: sharpen<tab>"
                    + "<sourcefile><tab><targetfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            
            result = "failed";
        }
        System.out.println(result);
    }
    
    /**
     * Handle the tiff2png command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleTiff2PngCommand(final String[] commandParts) {
        
        // Process the tiff2png command
        String result = "";
        try {
            
            // Extract the source and target files from the command line
            File srcFile = new File(commandParts[1]);
            File dstFile = new File(commandParts[2]);
            
            // Decode the first TIFF page as a buffered image
            SeekableStream seekableStream = new FileSeekableStream(srcFile);
            TIFFDecodeParam tiffDecodeParam = null;
            // A null decode parameter uses the decoder defaults. Page 0 is the only page read, so
            // later pages of a multi-page TIFF are ignored.
            ImageDecoder imageDecoder = ImageCodec.createImageDecoder("tiff", 
                    seekableStream, tiffDecodeParam);
            // NullOpImage wraps the decoded RenderedImage as a PlanarImage only to reach
            // getAsBufferedImage. OP_IO_BOUND tells JAI the work is bound by file reading.
            PlanarImage srcPlanarImage = new NullOpImage(
                    imageDecoder.decodeAsRenderedImage(0), 
                    null,
                    OpImage.OP_IO_BOUND,
                    null);
            BufferedImage srcImage = srcPlanarImage.getAsBufferedImage();

            // Write the converted image in the target file
            ImageIO.write(srcImage, "png", dstFile);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: tiff2png<tab>"
                    + "<sourcefile><tab><targetfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        System.out.println(result);
    }
}
