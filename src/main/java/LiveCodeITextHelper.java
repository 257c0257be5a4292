import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * This class provides helper methods to implement concatenation and
 * encryption commands with the IText Java library.
 * 
 */
public class LiveCodeITextHelper {

    /** The command to exit. */
    private static final String EXIT_COMMAND = "exit";

    /** The command to concat IText PDFs. */
    private static final String CONCAT_COMMAND = "concat";

    /** The command to encrypt PDFs with IText. */
    private static final String ENCRYPT_COMMAND = "encrypt";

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
        
        // Set before any AWT class is loaded so the PDF code can run on a machine without a
        // display.
        System.setProperty("java.awt.headless", "true");

        // Keep looping until told to stop with the exit command
        String commandLine = "";

        // Create the streaming to read the command line data
        System.out.println("LiveCodeITextHelper started. Type the command "
                + "you wish to execute (type 'exit' to stop):");
        InputStreamReader isr = new InputStreamReader(System.in);
        BufferedReader bir = new BufferedReader(isr);
        while (!EXIT_COMMAND.equalsIgnoreCase(commandLine)) {

            // Read the command line information and parse it
            commandLine = bir.readLine();
            // Fields are tab-separated, and the first field is the command name, matched ignoring
            // case. String.split drops trailing empty fields, so a line ending in an empty field
            // has fewer parts, and its handler then reports the usage text.
            String[] commandParts = commandLine.split("\t");
            String commandName = commandParts[0];

            // Process the exit command
            if (EXIT_COMMAND.equalsIgnoreCase(commandName)) {
                System.out.println("LiveCodeITextHelper is exiting");

                // Process concat IText PDF command
            } else if (CONCAT_COMMAND.equalsIgnoreCase(commandName)) {
                handleConcatCommand(commandParts);

                // Process the PDF (IText) encrypt command
            } else if (ENCRYPT_COMMAND.equalsIgnoreCase(commandName)) {
                handleEncryptCommand(commandParts);

                // Process the unrecognized command
            } else {
                System.out.println("Unrecognized command: "
                        + commandLine);
            }
        }
    }

    /**
     * Handle the IText PDF concatenation command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleConcatCommand(final String[] commandParts) {
        
        // Process the IText PDF concatenation command
        String result = "succeeded";
        try {
            File outputFile = new File(commandParts[1]);
            // The target file is created or truncated here, before any source is read, so a source
            // that fails to load still leaves a target file behind.
            OutputStream outputStream = new FileOutputStream(outputFile);
            Document outputDocument = new Document();
            // The copier must be attached to the document before open() so that it receives the
            // pages added afterwards.
            PdfCopy outputCopy = new PdfCopy(outputDocument, outputStream);
            outputDocument.open();
            // Index 1 is the target, and every field from index 2 on is a source file.
            for (int index = 2; index < commandParts.length; index++) {
                PdfReader inputPdfReader = new PdfReader(commandParts[index]);
                int pageCount = inputPdfReader.getNumberOfPages();
                for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                    // getImportedPage numbers pages from 1, so the zero-based loop index is
                    // shifted by one. Pages are appended in the order the source files are listed.
                    outputCopy.addPage(
                            outputCopy.getImportedPage(inputPdfReader,
                                    pageIndex + 1));
                }
            }
            outputDocument.close();
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: concat<tab>"
                    + "<targetfile><tab><sourcefile1>(<tab><sourcefileN>)*";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        // Exactly one line is printed per command, so the caller can pair each command with its
        // outcome.
        System.out.println(result);
    }

    /**
     * Handle the IText PDF encryption command.
     * 
     * @param commandParts
     *        The command line parts.
     */
    private static void handleEncryptCommand(final String[] commandParts) {
        
        // Process the PDF (IText) encrypt command
        String result = "succeeded";
        try {

            // Parse the command parameters
            String sourceFile = commandParts[1];
            String targetFile = commandParts[2];
            String userPassword = commandParts[3];
            String ownerPassword = commandParts[4];
            // Permissions must be the sixth field. If it is left empty at the end of the line,
            // split drops it and it counts as missing.
            int permissions = decodePermissions(commandParts[5]);

            // Encrypt the PDF file using the IText library
            PdfReader sourceReader = new PdfReader(sourceFile);
            FileOutputStream targetStream = new FileOutputStream(targetFile);
            // The final true selects 128-bit encryption. getBytes() encodes the passwords with the
            // platform default charset, so non-ASCII passwords depend on that setting.
            PdfEncryptor.encrypt(sourceReader, targetStream,
                    userPassword.getBytes(), ownerPassword.getBytes(),
                    permissions, true);
            
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (ArrayIndexOutOfBoundsException exception) {
            result = "invalid parameters - expected: encrypt<tab><sourcefile>"
                    + "<tab><targetfile><tab>userpassword<tab>ownerpassword"
                    + "<tab><permissions>";
            // SUPPRESS CHECKSTYLE LINE IllegalCatch
        } catch (Exception exception) {
            result = "failed";
        }
        System.out.println(result);
    }

    /**
     * Represent the permissions string in its integer form.
     * 
     * @param permissionsString
     *        The permissions string, documented as
     *        AllowPrinting,AllowDegradedPrinting,AllowModifyContents,
     *        AllowAssembly,AllowCopy,AllowScreenReaders,AllowModifyAnnotations,
     *        AllowFillIn
     * @return The integer value representing the provided permissions.
     */
    private static int decodePermissions(final String permissionsString) {
        
        // Combine the flags of the permissions named in the string
        int pdfPermissions = 0;
        // Names are matched ignoring case but are not trimmed, so "AllowCopy, AllowPrinting"
        // grants only copying. Unknown names are skipped, and repeats are harmless because the
        // flags are ORed. Example: "AllowPrinting,AllowCopy" yields ALLOW_PRINTING | ALLOW_COPY.
        String[] permissions = permissionsString.split(",");
        for (String permission : permissions) {
            if ("AllowPrinting".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_PRINTING;
            } else if ("AllowDegradedPrinting".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_DEGRADED_PRINTING;
            } else if ("AllowModifyContents".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_MODIFY_CONTENTS;
            } else if ("AllowAssembly".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_ASSEMBLY;
            } else if ("AllowCopy".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_COPY;
            } else if ("AllowScreenReaders".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_SCREENREADERS;
            } else if ("AllowModifyAnnotations".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_MODIFY_ANNOTATIONS;
            } else if ("AllowFillIn".equalsIgnoreCase(permission)) {
                pdfPermissions = pdfPermissions
                        | PdfWriter.ALLOW_FILL_IN;
            }
        }
        return pdfPermissions;
    }
}
