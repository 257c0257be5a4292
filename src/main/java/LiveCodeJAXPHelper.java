import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;

/**
 * This class provides helper methods to implement XSD validation and XSL
 * transform commands with the Java API For XML Processing (JAXP).
 * 
 */
public class LiveCodeJAXPHelper {

    /** The command to exit. */
    private static final String EXIT_COMMAND = "exit";
    
    /** The command to validate an XSD. */
    private static final String XSDVALIDATE_COMMAND = "xsdvalidate";
    
    /** The command to transform an XML via an XSL. */
    private static final String XSLTRANSFORM_COMMAND = "xsltransform";
    
    /** The factory to create document builders. */
    private static DocumentBuilderFactory documentBuilderFactory;
    
    /** The factory to create schemas. */
    private static SchemaFactory schemaFactory;
    
    /** The factory to create transformers. */
    private static TransformerFactory transformerFactory;
    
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
        // Set before any AWT class is loaded so the process can run without a display.
        System.setProperty("java.awt.headless", "true");
        
        // Create the JAXP factories
        documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Turning off external general and parameter entities keeps parsing from fetching files or
        // URLs that a document's DTD names. A parser that rejects a feature keeps its own
        // defaults. The features must be set before newDocumentBuilder so every builder inherits
        // them.
        try {
            // Do not resolve external entities of the parsed documents
            documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException exception) {
            // The parser does not support these features; keep its defaults
        }
        // The factories are created once and reused by every command. Schemas and transformers are
        // rebuilt for each command, so edits to XSD or XSL files take effect on the next command.
        schemaFactory = SchemaFactory.newInstance(
                XMLConstants.W3C_XML_SCHEMA_NS_URI);
        transformerFactory = TransformerFactory.newInstance();
        
        // Keep looping until told to stop with the exit command
        String commandLine = "";

        // Create the streaming to read the command line data
        System.out.println("LiveCodeJAXPHelper started. Type the command "
                + "you wish to execute (type 'exit' to stop):");
        InputStreamReader isr = new InputStreamReader(System.in);
        BufferedReader bir = new BufferedReader(isr);
        while (!EXIT_COMMAND.equalsIgnoreCase(commandLine)) {

            // Read the command line information and parse it
            commandLine = bir.readLine();
            // Fields are tab-separated, and split drops trailing empty fields, so an empty last
            // field counts as missing and yields the usage text.
            String[] commandParts = commandLine.split("\t");
            String commandName = commandParts[0];

            // Process the exit command
            if (EXIT_COMMAND.equalsIgnoreCase(commandName)) {
                System.out.println("LiveCodeJAXPHelper is exiting");
                
            // Process the XSD validate command
            } else if (XSDVALIDATE_COMMAND.equalsIgnoreCase(commandName)) {
                handleXsdValidateCommand(commandParts);
                
            // Process the XSL transform command
            } else if (XSLTRANSFORM_COMMAND.equalsIgnoreCase(commandName)) {
                handleXslTransformCommand(commandParts);
                
            // Process the unrecognized command
            } else {
                System.out.println("Unrecognized command: "
                        + commandLine);
            }
        }
    }

    /**
     * Handle the XSD validation command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    @SuppressWarnings("unused")
    private static void handleXsdValidateCommand(final String[] commandParts) {
        
        // Process the XSD validation command
        String result = "";
        try {
            
            // Extract the XML and XSD files from the command line
            File xmlFile = new File(commandParts[1]);
            File xsdFile = new File(commandParts[2]);
            
            // Parse the XML file as a DOM
            DocumentBuilder docBuilder = 
                    documentBuilderFactory.newDocumentBuilder();
            // The XML is parsed before the schema is compiled, so a malformed XML file reports its
            // parse error even when the XSD is also invalid.
            Document document = docBuilder.parse(xmlFile);
            
            // Create the schema from the XSD file
            Schema schema = schemaFactory.newSchema(xsdFile);
            
            // Validate the XML DOM with the XSD
            Validator validator = schema.newValidator();
            // Validating the parsed DOM rather than the raw file means the parser settings above
            // also govern what the validator sees.
            Source source = new DOMSource(document);
            validator.validate(source);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: xsdvalidate<tab>"
                    + "<xmlfile><tab><xsdfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {

            // The XSD validation failed
            result = exception.getMessage().trim();
        }
        // Success prints an empty line. A failure prints the exception message, such as the
        // validator's description of invalid XML, with surrounding whitespace trimmed so the reply
        // stays on its own line.
        System.out.println(result);
    }
    
    /**
     * Handle the XSL transform command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleXslTransformCommand(final String[] commandParts) {
        
        // Process the XSL transform command
        String result = "";
        try {
            
            // Extract the XML, XSL and output files from the command line
            File xmlFile = new File(commandParts[1]);
            File xslFile = new File(commandParts[2]);
            // The third field names the output file, which the transform creates or overwrites.
            File outFile = new File(commandParts[3]);
            
            // Create the transformer
            Transformer transformer = 
                    transformerFactory.newTransformer(new StreamSource(xslFile));
            
            // Transform the XML document via the XSL document
            transformer.transform(new StreamSource(xmlFile), 
                    new StreamResult(outFile));
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: xsltransform<tab>"
                    + "<xmlfile><tab><xslfile><tab><outputfile>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = exception.getMessage().trim();
        }
        System.out.println(result);
    }
}
