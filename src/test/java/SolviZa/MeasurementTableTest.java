/*
 * Exercises the measurement table: locking and unlocking, rejection of badly typed cells, copying
 * to the clipboard, and importing a graph either pasted from the system clipboard or dropped on
 * the drop panel. Each test starts from the fresh form of ProgramDriver, fills five valid rows
 * with lockTable where needed, and reads warnings from the dialogs the watcher records.
 */
package SolviZa;

import static org.junit.Assert.*;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

import org.junit.Test;

public class MeasurementTableTest extends ProgramDriver {

    /**
     * Checks together every state that setLocked switches, so a partial lock or unlock fails here.
     */
    void assertLocked(boolean locked) {
        assertEquals(locked, form.submitButton.isDisabled());
        for (JTextField[] row : form.cells)
            for (JTextField c : row)
                assertEquals(!locked, c.isEditable());
        assertEquals(locked, form.dropPanel.isEnabled());
        assertEquals(locked, form.copyButton.isEnabled());
        assertEquals(locked, form.graphButton.isEnabled());
        assertEquals(locked, form.reportButton.isEnabled());
    }

    static Transferable image(Image img) {
        return new Transferable() {
            // Offers only the image flavor and returns the same image for any flavor asked, so
            // tests can check the import with assertSame.
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.imageFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.imageFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return img;
            }
        };
    }

    /**
     * The click on the drop panel makes it read the clipboard just filled.
     */
    void paste(Transferable t) throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
        mouse(form.dropPanel, MouseEvent.MOUSE_CLICKED, 10, 10);
    }

    @Test
    public void fiveRowsLockTheTableAndASecondClickUnlocksIt() throws Exception {
        assertLocked(false);
        lockTable(form);
        assertTrue(dialogs.isEmpty());
        assertLocked(true);
        // cell(4, 2) is "1" + 4 + ".2", so after locking the applet holds 14.2 at row 4, column 2.
        assertEquals(14.2, form.applet.m.getValue(4, 2), 0);
        // A second click on the locked table unlocks it.
        onEdt(form.submitButton::doClick);
        assertLocked(false);
    }

    @Test
    public void aCommaOrAnEmptyCellWarnsAndLeavesTheTableUnlocked() throws Exception {
        onEdt(() -> form.cells[2][1].setText("12,5"));
        // Submit stops at the first rejected cell, so one click yields one warning and no lock.
        onEdt(form.submitButton::doClick);
        assertEquals(1, dialogs.size());
        assertLocked(false);
        lockTable(form);
        onEdt(form.submitButton::doClick);
        // Clearing one cell of an otherwise valid table must again block the lock, with a warning
        // about decimals separated by a point.
        onEdt(() -> form.cells[4][2].setText(""));
        onEdt(form.submitButton::doClick);
        assertEquals(2, dialogs.size());
        assertTrue(dialogs.get(1).contains("separadas por ponto"));
        assertLocked(false);
    }

    @Test
    public void copyPutsOneTabSeparatedLinePerMeasurement() throws Exception {
        lockTable(form);
        onEdt(form.copyButton::doClick);
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 5; i++)
            expected.append(cell(i, 0)).append('\t').append(cell(i, 1)).append('\t').append(cell(i, 2)).append('\n');
        assertEquals(expected.toString(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void pastedGraphIsShownOnlyAfterLockingAndResetClearsIt() throws Exception {
        Image graph = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // Before locking, the drop panel refuses the paste and says to lock the data first.
        paste(image(graph));
        assertTrue(dialogs.get(0).contains("depois de bloquear os dados"));
        lockTable(form);
        paste(new StringSelection("texto"));
        assertTrue(dialogs.get(1).contains("Formato de imagem inválido"));
        // Text on the clipboard is refused with the invalid format warning and leaves nothing
        // ready.
        assertFalse(form.dropPanel.isReadyToGo());

        paste(image(graph));
        assertTrue(form.dropPanel.isReadyToGo());
        onEdt(form.graphButton::doClick);
        assertSame(graph, form.graphPanel.graph);
        // A valid paste adds no dialog, so only the two earlier warnings remain.
        assertEquals(2, dialogs.size());

        // The default answer "Sim" accepts the reset, which unlocks the table, empties the cells
        // and clears both the imported and the shown graph.
        onEdt(form.resetButton::doClick);
        assertLocked(false);
        assertEquals("", form.cells[0][0].getText());
        assertNull(form.dropPanel.getImport());
        assertNull(form.graphPanel.graph);
    }

    // A drop whose data are the given transferable; records how it was answered.
    static class Drop extends DropTargetDropEvent {
        final Transferable data;
        String answer = "";

        Drop(DropTarget target, Transferable data) {
            // DropTargetDropEvent needs the target's context; location and actions are fixed to a
            // copy at (5, 5).
            super(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
            this.data = data;
        }

        @Override
        public DataFlavor[] getCurrentDataFlavors() {
            return data.getTransferDataFlavors();
        }

        @Override
        public Transferable getTransferable() {
            return data;
        }

        @Override
        public void acceptDrop(int action) {
            answer += "accepted ";
        }

        @Override
        public void rejectDrop() {
            answer += "rejected ";
        }

        @Override
        public void dropComplete(boolean success) {
            // Each answer is appended, so the final string tells the whole sequence, such as
            // "accepted complete".
            answer += success ? "complete" : "failed";
        }
    }

    @Test
    public void droppedImageIsImportedAndOtherFormatsAreRejected() throws Exception {
        lockTable(form);
        DropTarget target = form.dropPanel.getDropTarget();
        Drop text = new Drop(target, new StringSelection("texto"));
        onEdt(() -> target.drop(text));
        // A rejected text drop is never completed, since dropComplete is called only on success or
        // on an exception, and the warning still follows.
        assertEquals("rejected ", text.answer);
        assertTrue(dialogs.get(0).contains("Formato de imagem inválido"));
        assertNull(form.dropPanel.getImport());

        Image graph = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
        Drop picture = new Drop(target, image(graph));
        onEdt(() -> target.drop(picture));
        // An image drop is accepted as a copy and completed, and the panel holds that very image.
        assertEquals("accepted complete", picture.answer);
        assertSame(graph, form.dropPanel.getImport());
    }
}
