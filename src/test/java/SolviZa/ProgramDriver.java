package SolviZa;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program as its main does before each test and drives it on the event thread. A
 * watcher answers every modal dialog the program opens (recording its title and message), so no
 * test waits on one.
 */
abstract class ProgramDriver {

    /** The form that MainApplet.main shows, with the electron's e/m drawn. */
    AppletForm form;

    /** "title: message" of each dialog answered so far. */
    static final List<String> dialogs = new CopyOnWriteArrayList<>();
    /** The option pressed in option dialogs such as the reset confirmation. */
    static volatile String answer = "Sim";
    /** The file a save dialog approves. */
    static volatile File saveAs;

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                }
                catch (InterruptedException e) {
                    return;
                }
                SwingUtilities.invokeLater(ProgramDriver::answerDialogs);
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing())
                continue;
            JFileChooser chooser = find((JDialog) w, JFileChooser.class);
            JOptionPane pane = find((JDialog) w, JOptionPane.class);
            if (chooser != null) {
                chooser.setSelectedFile(saveAs);
                chooser.approveSelection();
            }
            else if (pane != null) {
                dialogs.add(((JDialog) w).getTitle() + ": " + pane.getMessage());
                pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.OK_OPTION) : answer);
            }
        }
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Before
    public void start() throws Exception {
        dialogs.clear();
        answer = "Sim";
        onEdt(() -> MainApplet.main(new String[0]));
        JFrame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f instanceof JFrame && find((JFrame) f, MainApplet.class) != null)
                frame = (JFrame) f;
        form = find(frame, AppletForm.class);
        form.experiment.em = 1.78E11;
        form.experiment.emId = 1;
        form.emId = 1;
    }

    /** The text typed in cell (i, j) of the table by lockTable. */
    static String cell(int i, int j) {
        return new String[]{"2" + i + "0", "1" + i + "00.5", "1" + i + ".2"}[j];
    }

    /** Types five valid rows in the table and clicks the lock. */
    static void lockTable(AppletForm form) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < 5; i++)
                for (int j = 0; j < 3; j++)
                    form.cells[i][j].setText(cell(i, j));
        });
        onEdt(form.submitButton::doClick);
    }

    /** Closes every window without running its closing listeners (main's would end the JVM). */
    @After
    public void closeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    interface Action {
        void run() throws Exception;
    }

    static void onEdt(Action action) throws Exception {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            }
            catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }

    /** Sends a mouse event of the given id at (x, y) to the component, on the event thread. */
    static void mouse(JComponent c, int id, int x, int y) throws Exception {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Paints the component into an image, as the screen shows it. */
    static BufferedImage paint(JComponent c) throws Exception {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            java.awt.Graphics2D g = img.createGraphics();
            c.paint(g);
            g.dispose();
        });
        return img;
    }

    /** Counts the pixels of the image for which the test holds, and their horizontal span. */
    static int[] pixels(BufferedImage img, java.util.function.IntPredicate rgb) {
        int count = 0, minX = Integer.MAX_VALUE, maxX = -1;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (rgb.test(img.getRGB(x, y))) {
                    count++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
        return new int[]{count, maxX - minX + 1};
    }

    static int red(int rgb) {
        return (rgb >> 16) & 0xff;
    }

    static int green(int rgb) {
        return (rgb >> 8) & 0xff;
    }

    static int blue(int rgb) {
        return rgb & 0xff;
    }
}
