/*
 * Checks LiveCodeJAXPHelper's xsdvalidate and xsltransform commands by writing small XML, XSD and
 * XSL files into a temporary folder and running the helper through HelperRun. A valid document is
 * answered with an empty line, and an invalid one with the validator's message. A transform writes
 * its result to the named output file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LiveCodeJAXPHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new file in the test's folder and returns its path.
     */
    private String file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * The schema allows an order element whose count attribute must be an xs:int, so "two" is
     * invalid and "2" is valid.
     */
    private String schema() throws Exception {
        return file("order.xsd",
                "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='order'><xs:complexType>"
                + "<xs:attribute name='count' type='xs:int'/>"
                + "</xs:complexType></xs:element></xs:schema>");
    }

    @Test
    public void xsdvalidateAnswersTheValidatorsMessageForAnInvalidDocument() throws Exception {
        String xsd = schema();
        // Both documents go to one helper run, so the first answer belongs to the valid document
        // and the second to the invalid one.
        List<String> lines = HelperRun.run(LiveCodeJAXPHelper::main,
                "xsdvalidate\t" + file("order.xml", "<order count='2'/>") + "\t" + xsd,
                "xsdvalidate\t" + file("bad.xml", "<order count='two'/>") + "\t" + xsd);
        assertEquals(2, lines.size());
        assertEquals("", lines.get(0));
        // The line itself is the failure message, so a mismatch shows what the validator said.
        assertTrue(lines.get(1), lines.get(1).contains("'two'"));
    }

    @Test
    public void xsltransformWritesTheOutput() throws Exception {
        String xml = file("greeting.xml", "<greeting>world</greeting>");
        // The text output method keeps an XML declaration out of the result, so the file can be
        // compared exactly.
        String xsl = file("greeting.xsl",
                "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:output method='text'/>"
                + "<xsl:template match='/greeting'>Hello, <xsl:value-of select='.'/>!</xsl:template>"
                + "</xsl:stylesheet>");
        File output = new File(folder.getRoot(), "greeting.txt");
        assertEquals(Arrays.asList(""), HelperRun.run(LiveCodeJAXPHelper::main,
                "xsltransform\t" + xml + "\t" + xsl + "\t" + output));
        assertEquals("Hello, world!", new String(Files.readAllBytes(output.toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void mistakesAreAnswered() throws Exception {
        // An xsltransform without its output file gets the usage line. Unlike the other helpers'
        // tests, the unknown command here carries no fields to echo.
        assertEquals(Arrays.asList(
                "invalid parameters - expected: xsltransform<tab><xmlfile><tab><xslfile><tab><outputfile>",
                "Unrecognized command: xquery"),
                HelperRun.run(LiveCodeJAXPHelper::main, "xsltransform\ta.xml\tb.xsl", "xquery"));
    }
}
