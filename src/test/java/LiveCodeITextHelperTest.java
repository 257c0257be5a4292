/*
 * Checks LiveCodeITextHelper's concat and encrypt commands, and its answers to mistakes, by
 * driving it through HelperRun. The input PDFs are written with the com.lowagie PDF library into a
 * per-test temporary folder. The results are then opened with PdfReader to check page count, page
 * widths, passwords and permission bits. Each page's width encodes its origin, so page order can
 * be checked after concatenation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LiveCodeITextHelperTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so file names like
     * "a.pdf" can repeat across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a PDF with one page of each width, in order. */
    private String pdf(String name, float... widths) throws Exception {
        File file = folder.newFile(name);
        // All pages are 500 high; only the width varies, so a page's width identifies which input
        // and which position it came from.
        Document document = new Document(new Rectangle(widths[0], 500));
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (float width : widths) {
            document.setPageSize(new Rectangle(width, 500));
            document.newPage();
            // The paragraph makes each page non-empty, so the following newPage really starts
            // another page; widths 300, 400 thus give two pages of those widths.
            document.add(new Paragraph("page " + width));
        }
        document.close();
        return file.getPath();
    }

    @Test
    public void concatKeepsPagesInOrder() throws Exception {
        // The target does not exist yet; the helper has to create it.
        String target = new File(folder.getRoot(), "all.pdf").getPath();
        // The arguments are tab-separated: the target first, then the sources, whose pages are
        // expected in the given order, with "succeeded" as the only answer.
        assertEquals(Arrays.asList("succeeded"), HelperRun.run(LiveCodeITextHelper::main,
                "concat\t" + target + "\t" + pdf("a.pdf", 200) + "\t" + pdf("b.pdf", 300, 400)));
        PdfReader reader = new PdfReader(target);
        assertEquals(3, reader.getNumberOfPages());
        for (int page = 1; page <= 3; page++) {
            // The sources have widths 200, then 300 and 400, so page n must be 100 + 100n wide:
            // 200, 300, 400. The 0.1 tolerance absorbs float rounding.
            assertEquals(100 + 100 * page, reader.getPageSize(page).getWidth(), 0.1);
        }
    }

    @Test
    public void encryptNeedsUserPasswordAndSetsPermissions() throws Exception {
        String target = new File(folder.getRoot(), "secret.pdf").getPath();
        // The fields are the source, the target, the user password, the owner password, and a
        // comma-separated list of permission names.
        assertEquals(Arrays.asList("succeeded"), HelperRun.run(LiveCodeITextHelper::main,
                "encrypt\t" + pdf("plain.pdf", 300) + "\t" + target
                        + "\tuser\towner\tAllowPrinting,AllowCopy"));
        // Opening without a password fails, which proves a user password was set rather than only
        // an owner one.
        assertThrows(BadPasswordException.class, () -> new PdfReader(target));
        PdfReader reader = new PdfReader(target, "user".getBytes());
        assertEquals(1, reader.getNumberOfPages());
        int permissions = reader.getPermissions();
        assertTrue((permissions & PdfWriter.ALLOW_PRINTING) == PdfWriter.ALLOW_PRINTING);
        assertTrue((permissions & PdfWriter.ALLOW_COPY) == PdfWriter.ALLOW_COPY);
        // A permission left out of the list must not be granted.
        assertEquals(0, permissions & PdfWriter.ALLOW_MODIFY_CONTENTS);
    }

    @Test
    public void mistakesAreAnswered() throws Exception {
        String missing = new File(folder.getRoot(), "missing.pdf").getPath();
        // Three commands give three answers in order. The encrypt with too few fields gets its
        // usage line. The concat of a missing source gets "failed". The unknown command is echoed
        // with its whole line, tab included.
        assertEquals(Arrays.asList(
                "invalid parameters - expected: encrypt<tab><sourcefile><tab><targetfile>"
                        + "<tab>userpassword<tab>ownerpassword<tab><permissions>",
                "failed",
                "Unrecognized command: split\tx.pdf"),
                HelperRun.run(LiveCodeITextHelper::main,
                        "encrypt\t" + missing + "\tout.pdf",
                        "concat\t" + folder.getRoot() + "/out.pdf\t" + missing,
                        "split\tx.pdf"));
    }
}
