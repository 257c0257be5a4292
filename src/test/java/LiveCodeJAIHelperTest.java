/*
 * Checks LiveCodeJAIHelper's image commands by writing tiny images with ImageIO and running each
 * command through HelperRun. Each result is read back as a PNG and checked pixel by pixel. The
 * expected pixel values let the filter kernels and colour formulas be traced by hand. A last test
 * checks the answers to a missing field, a missing file and an unknown command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LiveCodeJAIHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a 5x5 image of one color with another at its center. */
    private File image(String format, int color, int center) throws Exception {
        // At 5x5, a 3x3 filter around the centre (2,2) stays inside the image, and the corners lie
        // outside its reach.
        BufferedImage image = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                image.setRGB(x, y, color);
            }
        }
        image.setRGB(2, 2, center);
        File file = folder.newFile("source." + format);
        // ImageIO.write returns false when no writer exists for the format, so a missing TIFF
        // writer fails here instead of later.
        assertTrue(ImageIO.write(image, format, file));
        return file;
    }

    /** Runs a command on a source and gives back the PNG it wrote. */
    private BufferedImage convert(String command, File source) throws Exception {
        File target = new File(folder.getRoot(), command + ".png");
        // The helper answers a single empty line on success.
        assertEquals(Arrays.asList(""), HelperRun.run(LiveCodeJAIHelper::main,
                command + "\t" + source + "\t" + target));
        return ImageIO.read(target);
    }

    private static int[] rgb(BufferedImage image, int x, int y) {
        int pixel = image.getRGB(x, y);
        // Splits a packed RGB pixel into its red, green and blue bytes.
        return new int[] {(pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff};
    }

    @Test
    public void blurSpreadsAPixelOverItsNeighbours() throws Exception {
        BufferedImage blurred = convert("blur", image("png", 0x000000, 0xffffff));
        // The values match a kernel weighting the centre 4/16, edge neighbours 2/16 and diagonals
        // 1/16. For white 255: 255*4/16 = 63.75 ≈ 64, 255*2/16 ≈ 32, 255/16 ≈ 16, with a tolerance
        // of 1. The corner (0,0) stays black.
        assertEquals(64, rgb(blurred, 2, 2)[0], 1);
        assertEquals(32, rgb(blurred, 2, 1)[1], 1);
        assertEquals(16, rgb(blurred, 1, 1)[2], 1);
        assertEquals(0, rgb(blurred, 0, 0)[0]);
    }

    @Test
    public void sharpenRaisesTheDifferenceToNeighbours() throws Exception {
        // The values match a kernel of 9 at the centre and -1 on all eight neighbours. The centre
        // gives 9*110 - 8*100 = 190. The edge neighbour gives 9*100 - 7*100 - 110 = 90. A uniform
        // area stays at 9*100 - 8*100 = 100.
        BufferedImage sharpened = convert("sharpen", image("png", 0x646464, 0x6e6e6e));
        assertEquals(190, rgb(sharpened, 2, 2)[0], 1);
        assertEquals(90, rgb(sharpened, 2, 1)[1], 1);
        assertEquals(100, rgb(sharpened, 0, 0)[2], 1);
    }

    @Test
    public void grayscaleGivesEqualChannels() throws Exception {
        // The colour is r=200, g=100, b=50 everywhere. Gray must make all channels equal, and a
        // weighted mean of the channels lies strictly between 50 and 200.
        int[] gray = rgb(convert("grayscale", image("png", 0xc86432, 0xc86432)), 2, 2);
        assertEquals(gray[0], gray[1]);
        assertEquals(gray[1], gray[2]);
        assertTrue(gray[0] > 50 && gray[0] < 200);
    }

    @Test
    public void sepiaIsGrayPlusItsOffsets() throws Exception {
        int[] sepia = rgb(convert("sepia", image("png", 0xc86432, 0xc86432)), 2, 2);
        // With a mid-range gray, no channel clips, so the differences between the channels show
        // the sepia offsets exactly.
        assertEquals(20, sepia[0] - sepia[1]);
        assertEquals(40, sepia[1] - sepia[2]);
    }

    @Test
    public void tiff2pngKeepsThePixels() throws Exception {
        File tiff = image("tiff", 0x123456, 0xabcdef);
        // The reference is ImageIO's own read of the same TIFF; all 25 pixels of the helper's PNG
        // must match it.
        BufferedImage source = ImageIO.read(tiff);
        BufferedImage png = convert("tiff2png", tiff);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                assertEquals(source.getRGB(x, y), png.getRGB(x, y));
            }
        }
    }

    @Test
    public void mistakesAreAnswered() throws Exception {
        File missing = new File(folder.getRoot(), "missing.tif");
        // The tiff2png with only a source gets its usage line. With a missing source file it
        // answers "failed". An unknown command is echoed.
        assertEquals(Arrays.asList(
                "invalid parameters - expected: tiff2png<tab><sourcefile><tab><targetfile>",
                "failed",
                "Unrecognized command: rotate"),
                HelperRun.run(LiveCodeJAIHelper::main,
                        "tiff2png\t" + missing,
                        "tiff2png\t" + missing + "\t" + folder.getRoot() + "/out.png",
                        "rotate"));
    }
}
