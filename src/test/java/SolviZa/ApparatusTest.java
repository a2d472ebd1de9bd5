/*
 * Drives the apparatus controls of the form and checks their effect on the painted bulb image, on
 * the experiment's voltage and current, and on the dialogs the watcher records. Pixels are told
 * apart by colour: cyan for the orbit, light greys for grid lines and red for the ruler.
 */
package SolviZa;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ApparatusTest extends ProgramDriver {

    // The orbit's pixels: cyan drawn under the transparent bulb
    static int[] orbit(BufferedImage img) {
        // The result is {count, span}; span runs from the leftmost to the rightmost matching
        // column, so for the orbit circle it is its diameter in pixels.
        return pixels(img, rgb -> red(rgb) < 150 && green(rgb) > 180 && blue(rgb) > 180);
    }

    /**
     * postActionEvent runs the field's action listeners as Enter would, so the text is parsed and
     * applied.
     */
    void type(javax.swing.JTextField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
        });
    }

    /**
     * The values are set while off, and the key click then sends them to the experiment.
     */
    void switchOnAt(String volts, String milliamps) throws Exception {
        type(form.voltageField, volts);
        type(form.currentField, milliamps);
        onEdt(form.keyButton::doClick);
    }

    @Test
    public void switchedOnOrbitHasTheExperimentsRadiusAndShrinksWithCurrent() throws Exception {
        assertEquals(0, orbit(paint(form.imagePanel))[0]);
        switchOnAt("200", "1000");
        // With e/m fixed at 1.78E11 in ProgramDriver.start, 200 V and 1000 mA give a radius of
        // about 6.08.
        assertEquals(6.08, form.applet.getRadius(), 0.01);
        int diameter = orbit(paint(form.imagePanel))[1];
        // At 10.3 pixels per centimetre, as the ruler test also shows, the diameter is near 2 ×
        // 6.08 × 10.3 ≈ 125 pixels, within 3.
        assertEquals(2 * 6.08 * 10.3, diameter, 3);

        type(form.currentField, "1500");
        // Raising the current to 1500 mA must shrink the drawn diameter by more than 30 pixels.
        assertTrue(orbit(paint(form.imagePanel))[1] < diameter - 30);

        onEdt(form.keyButton::doClick);
        assertEquals(0, orbit(paint(form.imagePanel))[0]);
    }

    @Test
    public void plusAndMinusStepOnlyWhileOn() throws Exception {
        // While off, the plus button changes nothing.
        onEdt(form.voltagePlus::doClick);
        assertEquals(0.0, form.volts, 0);
        switchOnAt("200", "1000");
        onEdt(form.voltagePlus::doClick);
        onEdt(form.currentPlus::doClick);
        assertEquals(String.valueOf(200 + AppletForm.VOLTAGE_STEP), form.voltageField.getText());
        assertEquals(200 + AppletForm.VOLTAGE_STEP, form.applet.getExperiment().getVoltage(), 0);
        // The field holds milliamps and the experiment amperes: 1000 + 10 = 1010 mA is 1.01 A.
        assertEquals((1000 + AppletForm.CURRENT_STEP) / 1000, form.applet.getExperiment().getCurrent(), 1e-9);
        onEdt(form.currentMinus::doClick);
        onEdt(form.currentMinus::doClick);
        // Two minus clicks from 1010 mA give 990 mA, so 0.99 A.
        assertEquals((1000 - AppletForm.CURRENT_STEP) / 1000, form.applet.getExperiment().getCurrent(), 1e-9);
    }

    @Test
    public void lettersInAFieldChangeNothing() throws Exception {
        switchOnAt("200", "1000");
        type(form.voltageField, "abc");
        // The rejected text is replaced by the last value, and neither the experiment nor the
        // radius moves.
        assertEquals("200.0", form.voltageField.getText());
        assertEquals(200.0, form.applet.getExperiment().getVoltage(), 0);
        assertEquals(6.08, form.applet.getRadius(), 0.01);
    }

    @Test
    public void largeRadiusCoversTheBulbAndHighVoltageWarnsOnce() throws Exception {
        switchOnAt("200", "400");
        BufferedImage covered = paint(form.imagePanel);
        // At 400 mA the orbit is too large for the bulb and no cyan pixel remains.
        assertEquals(0, orbit(covered)[0]);
        assertEquals(60, red(covered.getRGB(240, 180)));

        type(form.voltageField, "300");
        type(form.voltageField, "310");
        // Typing 300 V and then 310 V must produce exactly one warning dialog.
        assertEquals(1, dialogs.size());
        assertTrue(dialogs.get(0).contains("inferiores a 300 V"));
    }

    @Test
    public void eachGridChoiceDrawsFinerLines() throws Exception {
        int previous = -1;
        for (int i = 0; i < 4; i++) {
            int choice = i;
            onEdt(() -> form.gridBox.setSelectedIndex(choice));
            // Grid lines are counted as grey pixels darker than 230 on each channel.
            int lines = pixels(paint(form.imagePanel), rgb -> red(rgb) == green(rgb) && green(rgb) == blue(rgb) && red(rgb) < 230)[0];
            // Choice 0 draws none; each finer grid must give more grey pixels than the one before.
            assertTrue(i == 0 ? lines == 0 : lines > previous);
            previous = lines;
        }
    }

    @Test
    public void draggedLineIsDrawnBetweenPressAndRelease() throws Exception {
        mouse(form.imagePanel, MouseEvent.MOUSE_PRESSED, 100, 200);
        mouse(form.imagePanel, MouseEvent.MOUSE_DRAGGED, 150, 200);
        // Press at x = 100 and release at 203 span 103 pixels, shown as 10.0 cm; the red line
        // covers columns 100 to 203, 104 pixels, within 1.
        mouse(form.imagePanel, MouseEvent.MOUSE_RELEASED, 203, 200);
        BufferedImage img = paint(form.imagePanel);
        java.util.function.IntPredicate red = rgb -> red(rgb) > 180 && green(rgb) < 100 && blue(rgb) < 100;
        assertEquals(104, pixels(img.getSubimage(0, 190, 489, 20), red)[1], 1);
        assertTrue(pixels(img.getSubimage(0, 0, 489, 20), red)[0] > 0); // "Medida: 10.0 cm (aprox.)"
    }

    @Test
    public void resetAsksThenClearsTheFormAndDrawsANewExperiment() throws Exception {
        switchOnAt("200", "1000");
        onEdt(() -> form.gridBox.setSelectedIndex(2));
        Experiment first = form.experiment;

        // Answering "Não" to the confirmation must leave the experiment and the switched-on state
        // as they were.
        answer = "Não";
        onEdt(form.resetButton::doClick);
        assertSame(first, form.applet.getExperiment());
        assertTrue(form.on);

        answer = "Sim";
        onEdt(form.resetButton::doClick);
        // Both confirmations are recorded, the refused one and the accepted one.
        assertEquals(2, dialogs.size());
        assertNotSame(first, form.applet.getExperiment());
        assertSame(form.applet.getExperiment(), form.experiment);
        assertFalse(form.on);
        assertEquals("", form.voltageField.getText());
        assertEquals(0, form.gridBox.getSelectedIndex());
        // After reset every pixel is a light grey: no orbit, grid or ruler line.
        assertEquals(0, pixels(paint(form.imagePanel), rgb -> red(rgb) != green(rgb) || red(rgb) < 230)[0]);
    }

    @Test
    public void aboutOpensTheInformation() throws Exception {
        onEdt(form.aboutButton::doClick);
        assertEquals(1, dialogs.size());
        // The recorded entry is "title: message", so the dialog's title must be Info.
        assertTrue(dialogs.get(0).startsWith("Info: "));
    }
}
