/*
 * Drives the experiment form through its report path and checks the resulting windows, dialog
 * messages and PDF files, reading the PDFs back with PDFBox. Each test gets a fresh temporary
 * folder that is created before it runs and emptied and removed after it. The generate helper
 * fills the units, locks the table, pastes the graph, enters the student's q/m value and particle,
 * presses the report button, and returns the report form that then shows. Private controls of that
 * form are reached by reflection, and saved PDFs are checked through their extracted text.
 */
package SolviZa;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportTest extends ProgramDriver {

    /**
     * The 300 by 200 graph is checked twice: by identity on the report form, and by its 300-pixel
     * width among the images embedded in the saved PDF.
     */
    Image graph = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    File dir;

    @Before
    public void makeFolder() throws Exception {
        dir = Files.createTempDirectory("report").toFile();
    }

    @After
    public void deleteFolder() {
        // Only the files directly inside the folder are deleted, so the folder delete succeeds
        // only while the test has left no subfolders in it.
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }

    // From the program's start: units, five rows locked, a graph pasted, the student's q/m and
    // particle, then "gerar"
    InfoClass generate(String qm, int particle) throws Exception {
        onEdt(() -> {
            form.units[0].setText("V");
            form.units[1].setText("mA");
            form.units[2].setText("cm");
        });
        lockTable(form);
        onEdt(() -> {
            form.dropPanel.setImport(graph);
            form.qmField.setText(qm);
            form.particleBox.setSelectedIndex(particle);
        });
        onEdt(form.reportButton::doClick);
        // The report form is found by scanning every open AWT frame for a showing InfoClass, so a
        // hidden form left over from an earlier test is not picked up.
        for (Frame f : Frame.getFrames())
            if (f instanceof InfoClass && f.isShowing())
                return (InfoClass) f;
        throw new AssertionError("no report form");
    }

    static Object field(InfoClass info, String name) throws Exception {
        // getDeclaredField finds fields declared on InfoClass itself, whatever their access, and
        // setAccessible lets the test read private controls such as okButton.
        java.lang.reflect.Field f = InfoClass.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(info);
    }

    static String text(File pdf) throws Exception {
        // try-with-resources closes the loaded document even when text extraction throws.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void gerarOpensTheFormWithTheDrawnAndTheStudentsValues() throws Exception {
        onEdt(form.resetButton::doClick);
        // The drawn experiment is read after the reset, and the report must carry that same
        // experiment; its id is one-based, so an id of 1 maps to PARTICLES[0].
        Experiment drawn = form.applet.getExperiment();
        // Particle index 3 must come back on the form as the item name "N2+".
        InfoClass info = generate("1.7E11", 3);
        assertEquals(AppletForm.PARTICLES[(int) drawn.getEMId() - 1], info.partic);
        assertEquals(String.valueOf(drawn.getEM()), info.PQ);
        assertEquals("N2+", info.ItemCombo);
        assertEquals("1.7E11", info.pQSelect);
        assertEquals("V mA cm", info.V + " " + info.I + " " + info.R);
        assertSame(graph, info.img);
        assertSame(form.applet.m, info.m);
        assertEquals(JFrame.DISPOSE_ON_CLOSE, info.getDefaultCloseOperation());
        JButton ok = (JButton) field(info, "okButton");
        // The OK button's right and bottom edges must lie inside the content pane, so the button
        // is not clipped.
        assertTrue(ok.getX() + ok.getWidth() <= info.getContentPane().getWidth());
        assertTrue(ok.getY() + ok.getHeight() <= info.getContentPane().getHeight());
    }

    @Test
    public void emptyFieldsWarnAndThePreviewOpensOnceThenDeletesItsFile() throws Exception {
        InfoClass info = generate("1.7E11", 0);
        // No student fields are filled in yet, so OK must warn instead of saving.
        mouse((JButton) field(info, "okButton"), MouseEvent.MOUSE_CLICKED, 5, 5);
        assertTrue(dialogs.get(0).contains("Faltam preencher campos!"));

        // The first button that find returns from the content pane is taken to be the preview
        // button.
        JButton preview = find(info.getContentPane(), JButton.class);
        mouse(preview, MouseEvent.MOUSE_CLICKED, 5, 5);
        assertTrue(InfoClass.frame.isShowing());
        assertTrue(find(InfoClass.frame.getContentPane(), JLabel.class).getIcon().getIconHeight() > 500);
        // The preview writes a file named relatorio1 in the working directory, and closing the
        // preview window must delete it and clear the static frame.
        assertTrue(new File("relatorio1").exists());
        // A second click while the preview is open must show a message instead of opening another
        // window.
        mouse(preview, MouseEvent.MOUSE_CLICKED, 5, 5);
        assertTrue(dialogs.get(1).contains("já está aberto"));

        onEdt(() -> InfoClass.frame.dispatchEvent(new WindowEvent(InfoClass.frame, WindowEvent.WINDOW_CLOSING)));
        assertNull(InfoClass.frame);
        assertFalse(new File("relatorio1").exists());
    }

    @Test
    public void okSavesAnEncryptedPrintOnlyReportWithTheData() throws Exception {
        InfoClass info = generate("1.7E11", 1);
        onEdt(() -> {
            ((JTextField) field(info, "shiftField")).setText("T3");
            ((JTextField) field(info, "nameField")).setText("Ana Silva");
            ((JTextField) field(info, "numberField")).setText("54321");
            ((JComboBox) field(info, "comboBox")).setSelectedItem("MIEF");
            // Calendar months are zero-based, so month 11 is the twelfth month and prints as
            // Dezembro.
            info.jDateChooser.setDate(new GregorianCalendar(2026, 11, 10).getTime());
        });
        String tmp = System.getProperty("java.io.tmpdir");
        // The temporary-directory property is pointed at the test folder so that the plain copies
        // land where the watch service can see them; the finally block restores it even if a save
        // fails.
        System.setProperty("java.io.tmpdir", dir.getPath());
        WatchService watch = FileSystems.getDefault().newWatchService();
        dir.toPath().register(watch, StandardWatchEventKinds.ENTRY_CREATE);
        try {
            // a folder that does not exist: the student is told and the form stays open
            saveAs = new File(dir, "nenhuma/ana");
            mouse((JButton) field(info, "okButton"), MouseEvent.MOUSE_CLICKED, 5, 5);
            assertEquals("Aviso: O relatório não foi gravado! \n", dialogs.remove(0));
            assertTrue(info.isShowing());
            saveAs = new File(dir, "ana");
            mouse((JButton) field(info, "okButton"), MouseEvent.MOUSE_CLICKED, 5, 5);
        }
        finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        assertFalse(info.isShowing());
        assertTrue(dialogs.isEmpty());
        // the plain copies are written in the temporary folder itself
        int plainCopies = 0;
        // Each poll waits at most 5 seconds, and the loop ends once two creations named like
        // .123.pdf (a dot, digits, .pdf) have been counted or no key arrives.
        for (WatchKey key; plainCopies < 2 && (key = watch.poll(5, TimeUnit.SECONDS)) != null; key.reset())
            for (WatchEvent<?> event : key.pollEvents())
                if (event.context().toString().matches("\\.\\d+\\.pdf"))
                    plainCopies++;
        assertEquals(2, plainCopies);
        File pdf = new File(dir, "ana.pdf");
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // The saved report must be encrypted and open with print permission only, with no
            // modifying and no content extraction.
            assertTrue(doc.isEncrypted());
            assertTrue(doc.getCurrentAccessPermission().canPrint());
            assertFalse(doc.getCurrentAccessPermission().canModify());
            assertFalse(doc.getCurrentAccessPermission().canExtractContent());
            boolean graphShown = false;
            for (org.apache.pdfbox.cos.COSName name : doc.getPage(0).getResources().getXObjectNames()) {
                Object image = doc.getPage(0).getResources().getXObject(name);
                graphShown |= image instanceof PDImageXObject && ((PDImageXObject) image).getWidth() == 300;
            }
            assertTrue(graphShown);
        }
        // Whitespace runs are collapsed to single spaces so that phrases split across PDF lines
        // still match.
        String text = text(pdf).replaceAll("\\s+", " ");
        // The expected strings tie the values together: 1.7E11 against 1.78E11 is off by
        // 0.08/1.78, about 4.5 %, which is marked OK, while the wrong particle is marked ERRADO.
        for (String expected : new String[]{"Ana Silva", "54321", "T3", "MIEF", "10 de Dezembro de 2026",
                "Unidades V mA cm", "Medição 5 240.0 1400.5 14.2", "1.78E11 electrão", "1.7E11 protão", "4.5 % OK", "ERRADO"})
            assertTrue(expected + " in " + text, text.contains(expected));
    }

    @Test
    public void submitValuesWritesTheShorterReportAndSaysSo() throws Exception {
        lockTable(form);
        File pdf = new File(dir, "curto.pdf");
        Student student = new Student("Ana Silva", "54321", "T3", "G2", "MIEF", graph,
                new GregorianCalendar(2026, 11, 10).getTime(), "1.7E11", pdf, "V", "mA", "cm", "C/kg");
        // submitValues is called directly with a Student, skipping the report form, and must write
        // the shorter report and confirm it in a dialog.
        onEdt(() -> form.applet.submitValues(student));
        assertEquals("Sucesso: O ficheiro foi gerado com sucesso.", dialogs.get(0));
        String text = text(pdf).replaceAll("\\s+", " ");
        for (String expected : new String[]{"Nome: Ana Silva", "Data da aula prática: 10 de Dezembro de 2026",
                "Unidades V mA cm", "Medição 5 240.0 1400.5 14.2", "Valor e/m calculado pelo aluno: 1.7E11 C/kg"})
            assertTrue(expected + " in " + text, text.contains(expected));

        // a file that cannot be written is not reported as written
        Student lost = new Student("Ana Silva", "54321", "T3", "G2", "MIEF", graph,
                new GregorianCalendar(2026, 11, 10).getTime(), "1.7E11", new File(dir, "nenhuma/curto.pdf"), "V", "mA", "cm", "C/kg");
        // The parent folder does not exist, so this second call must show the warning instead of
        // the success message.
        onEdt(() -> form.applet.submitValues(lost));
        assertEquals("Aviso Importante: O ficheiro não foi gerado.", dialogs.get(1));
    }
}
