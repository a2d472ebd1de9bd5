/*
 * Builds the applet's window from absolutely placed Swing components and wires their listeners to
 * the MainApplet and the Experiment. Voltage and current go from the text fields and step buttons
 * through setValue into volts and milliamps. Only while the key is on are they passed on to
 * applet.updateValues, after which the orbit radius is read back into the image panel. The
 * measurement table is checked cell by cell through applet.updateMeasurement, and once every cell
 * is accepted the table locks. Copying, the imported graph and the report are enabled only while
 * locked. Reset replaces the experiment and returns the form to its starting state.
 */
package SolviZa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Formulário do applet: a ampola com a órbita, os comandos do aparelho (chave, tensão, corrente,
 * grelha e medidor), a tabela de medições com o bloqueio, a importação do gráfico e o pedido do
 * relatório.
 */
public class AppletForm extends JPanel {

    /**
     * Nomes das partículas pela ordem dos sorteios do Experiment (emId 1 a 7).
     */
    static final String[] PARTICLES = {"electrão", "protão", "H2O+", "N2+", "NO+", "O2+", "NO2+"};

    // Incremento dos botões + e - : tensão em Volts, corrente em miliampéres
    static final double VOLTAGE_STEP = 5.0;
    static final double CURRENT_STEP = 10.0;

    /**
     * The applet receives every value change and every measurement, and its reset supplies the
     * next experiment.
     */
    MainApplet applet;
    Experiment experiment;
    /**
     * Kept as a double but used as an index from 1 to 7 into PARTICLES; reset reloads it from the
     * new experiment.
     */
    double emId;

    /**
     * Values last set on the controls; they are kept while the apparatus is off and reach the
     * applet only when it is on.
     */
    double volts;
    double milliamps;
    boolean on;

    ImagePanel imagePanel = new ImagePanel();
    KeyButton keyButton = new KeyButton();
    JTextField voltageField = new JTextField();
    JTextField currentField = new JTextField();
    TinyButton voltageMinus = new TinyButton();
    TinyButton voltagePlus = new TinyButton();
    TinyButton currentMinus = new TinyButton();
    TinyButton currentPlus = new TinyButton();
    JComboBox gridBox = new JComboBox(new String[]{"Sem grelha", "10 cm", "5 cm", "1 cm"});
    RegularButton resetButton = new RegularButton();
    RegularButton aboutButton = new RegularButton();

    JTextField[][] cells = new JTextField[5][3];
    JTextField[] units = new JTextField[3];
    SubmitButton submitButton = new SubmitButton();
    RegularButton copyButton = new RegularButton();
    RegularButton graphButton = new RegularButton();
    DropPanel dropPanel = new DropPanel();
    GraphPanel graphPanel = new GraphPanel();

    JTextField qmField = new JTextField();
    JComboBox particleBox = new JComboBox(PARTICLES);
    RegularButton reportButton = new RegularButton();

    // Mostra a imagem de pressionado enquanto o botão está premido (só se estiver ativo)
    private final MouseAdapter pressImage = new MouseAdapter() {
        // Attached to the four step buttons and to every RegularButton placed through addButton;
        // showPressed casts the source to one of those two types.
        @Override
        public void mousePressed(MouseEvent e) {
            showPressed(e, true);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showPressed(e, false);
        }
    };

    /**
     * Construtor do formulário
     *
     * @param applet applet principal
     * @param experiment Experiment atual
     * @param emId identificador do valor de e/m sorteado
     */
    public AppletForm(MainApplet applet, Experiment experiment, double emId) {
        this.applet = applet;
        this.experiment = experiment;
        this.emId = emId;
        // With no layout manager each component shows only where its setBounds call puts it, so
        // anything added without bounds has zero size.
        setLayout(null);
        setPreferredSize(new Dimension(810, 690));

        imagePanel.setBounds(5, 2, 489, 360);
        // Ruler on the bulb image: pressing puts both ends at the same point and dragging moves
        // only the end, so a plain click leaves a zero-length line.
        MouseAdapter ruler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                imagePanel.setInitPoint(e.getX(), e.getY());
                imagePanel.setEndPoint(e.getX(), e.getY());
                imagePanel.repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                imagePanel.setEndPoint(e.getX(), e.getY());
                imagePanel.repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Release repeats the drag handling so the end point is the exact release position
                // even if no drag event came last.
                mouseDragged(e);
            }
        };
        imagePanel.addMouseListener(ruler);
        imagePanel.addMouseMotionListener(ruler);
        imagePanel.setToolTipText("Carrega e arrasta para medir.");
        add(imagePanel);

        JPanel apparatus = titledPanel("Aparelho", 505, 2, 290, 235);
        label(apparatus, "Ligar", 10, 25);
        place(apparatus, keyButton, 110, 22, 23, 23);
        keyButton.addActionListener(e -> setOn(!on));
        label(apparatus, "Tensão (V)", 10, 60);
        label(apparatus, "Corrente (mA)", 10, 95);
        addValueControls(apparatus, voltageField, voltageMinus, voltagePlus, 58, true);
        addValueControls(apparatus, currentField, currentMinus, currentPlus, 93, false);
        label(apparatus, "Grelha", 10, 130);
        place(apparatus, gridBox, 110, 128, 116, 23);
        gridBox.addActionListener(e -> {
            // The combo index goes straight to the panel, so the item order must match: 0 is no
            // grid, then 10 cm, 5 cm and 1 cm.
            imagePanel.setGridlines(gridBox.getSelectedIndex());
            imagePanel.repaint();
        });
        label(apparatus, "Reiniciar", 10, 167);
        addButton(apparatus, resetButton, 0, 110, 165, "Reiniciar a experiência");
        resetButton.addActionListener(e -> reset());
        label(apparatus, "Sobre", 10, 200);
        addButton(apparatus, aboutButton, 3, 110, 198, "Sobre o programa");
        aboutButton.addActionListener(e -> MainApplet.showAbout());

        JPanel report = titledPanel("Relatório", 505, 245, 290, 120);
        label(report, "q/m (C/kg)", 10, 25);
        place(report, qmField, 110, 23, 170, 20);
        label(report, "Partícula", 10, 55);
        place(report, particleBox, 110, 53, 170, 20);
        label(report, "Gerar", 10, 87);
        addButton(report, reportButton, 1, 110, 85, "Gerar o relatório");
        reportButton.addActionListener(e -> openReport());

        JPanel table = titledPanel("Medições", 5, 368, 397, 286);
        String[] headers = {"V", "I", "2R"};
        label(table, "Unidades", 10, 42);
        // Columns start at x = 100, 195 and 290, each 85 wide with 10 pixels between them.
        for (int j = 0; j < 3; j++) {
            JLabel header = label(table, headers[j], 100 + 95 * j, 22);
            header.setHorizontalAlignment(JLabel.CENTER);
            header.setSize(85, 14);
            units[j] = new JTextField();
            place(table, units[j], 100 + 95 * j, 40, 85, 20);
        }
        // Row i sits at y = 70 + 24i, so the fifth row is at 166 and ends above the buttons at
        // 192.
        for (int i = 0; i < 5; i++) {
            label(table, "Medição " + (i + 1), 10, 72 + 24 * i);
            for (int j = 0; j < 3; j++) {
                cells[i][j] = new JTextField();
                place(table, cells[i][j], 100 + 95 * j, 70 + 24 * i, 85, 20);
            }
        }
        place(table, submitButton, 10, 192, 82, 23);
        submitButton.setToolTipText("Bloquear / desbloquear os dados");
        submitButton.addActionListener(e -> submit());
        addButton(table, copyButton, 2, 100, 192, "Copiar a tabela");
        copyButton.addActionListener(e -> copyTable());
        addButton(table, graphButton, 4, 195, 192, "Mostrar o gráfico importado");
        // Shows whatever the drop panel last imported, which is null after an unlock.
        graphButton.addActionListener(e -> {
            graphPanel.setImage(dropPanel.getImport());
            graphPanel.repaint();
        });
        String[] captions = {"Bloquear", "Copiar", "Gráfico"};
        int[] captionX = {10, 100, 195};
        for (int k = 0; k < 3; k++)
            label(table, captions[k], captionX[k], 218).setFont(new Font("Tahoma", Font.PLAIN, 10));
        JLabel hint = label(table, "Clica na área ao lado para colar o gráfico.", 10, 245);
        hint.setFont(new Font("Tahoma", Font.PLAIN, 10));
        hint.setSize(278, 14);
        place(table, dropPanel, 292, 196, 95, 80);
        graphPanel.setLocation(407, 370);
        add(graphPanel);

        // Starting off and unlocked sends NaN as radius and disables copy, graph and report until
        // the table is locked.
        setOn(false);
        setLocked(false);
    }

    // Cria um painel com título e posições absolutas, como no InfoClass
    private JPanel titledPanel(String title, int x, int y, int w, int h) {
        // The panel is added to this form at once; callers only fill it.
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 128, 255)));
        panel.setBounds(x, y, w, h);
        add(panel);
        return panel;
    }

    /**
     * Every label starts at 100 by 14 pixels; callers resize longer ones, as with the hint below.
     */
    private JLabel label(JPanel panel, String text, int x, int y) {
        JLabel label = new JLabel(text);
        place(panel, label, x, y, 100, 14);
        return label;
    }

    private void place(JPanel panel, JComponent c, int x, int y, int w, int h) {
        c.setBounds(x, y, w, h);
        panel.add(c);
    }

    private void addButton(JPanel panel, RegularButton button, int type, int x, int y, String tip) {
        button.setType(type);
        button.setToolTipText(tip);
        button.addMouseListener(pressImage);
        place(panel, button, x, y, 90, 23);
    }

    // Campo de texto com os botões - e + de uma grandeza (tensão ou corrente)
    private void addValueControls(JPanel panel, JTextField field, TinyButton minus, TinyButton plus, int y, boolean voltage) {
        double step = voltage ? VOLTAGE_STEP : CURRENT_STEP;
        plus.setPositive(true);
        place(panel, minus, 110, y, 23, 23);
        place(panel, field, 138, y + 1, 60, 21);
        place(panel, plus, 203, y, 23, 23);
        minus.addMouseListener(pressImage);
        plus.addMouseListener(pressImage);
        minus.addActionListener(e -> {
            // The isActive check keeps a step from applying while the apparatus is off. Minus
            // never goes below zero: from 3 V it gives max(0, 3 - 5) = 0.
            if (minus.isActive())
                setValue(voltage, Math.max(0.0, value(voltage) - step));
        });
        plus.addActionListener(e -> {
            if (plus.isActive())
                setValue(voltage, value(voltage) + step);
        });
        field.addActionListener(e -> {
            try {
                // Enter in the field applies the trimmed text parsed as a double.
                setValue(voltage, Double.parseDouble(field.getText().trim()));
            }
            catch (NumberFormatException ex) {
                // Texto que não é um número não é aplicado: o campo volta ao valor atual
                setValue(voltage, value(voltage));
            }
        });
    }

    private double value(boolean voltage) {
        return voltage ? volts : milliamps;
    }

    /**
     * The field is rewritten from the number, so typing 200 shows 200.0 and a rejected text is
     * replaced by the current value.
     */
    private void setValue(boolean voltage, double v) {
        if (voltage) {
            volts = v;
            voltageField.setText(String.valueOf(v));
        }
        else {
            milliamps = v;
            currentField.setText(String.valueOf(v));
        }
        applyValues();
    }

    // Com o aparelho ligado passa os valores ao applet e redesenha a órbita
    private void applyValues() {
        // updateValues must run before getRadius so the radius read back belongs to the new
        // voltage and current; while off the panel gets NaN, and the tests expect no orbit drawn
        // then.
        if (on) {
            applet.updateValues(volts, milliamps);
            imagePanel.setRadius(applet.getRadius());
        }
        else
            imagePanel.setRadius(Double.NaN);
        imagePanel.repaint();
    }

    private void showPressed(MouseEvent e, boolean pressed) {
        Object source = e.getSource();
        // The pressed image shows only on active step buttons and enabled regular buttons; a
        // source of any other type would fail the cast.
        if (source instanceof TinyButton)
            ((TinyButton) source).setPressed(pressed && ((TinyButton) source).isActive());
        else
            ((RegularButton) source).setPressed(pressed && ((JButton) source).isEnabled());
        ((JComponent) source).repaint();
    }

    /**
     * Liga ou desliga o aparelho
     *
     * @param value true para ligar
     */
    void setOn(boolean value) {
        // Switching activates the four step buttons only when on, clears their pressed look, and
        // applyValues then sends or withdraws the values.
        on = value;
        keyButton.setPressed(value);
        keyButton.repaint();
        for (TinyButton b : new TinyButton[]{voltageMinus, voltagePlus, currentMinus, currentPlus}) {
            b.setActive(value);
            b.setPressed(false);
            b.repaint();
        }
        applyValues();
    }

    // Bloqueia os dados se todos os valores forem aceites, ou desbloqueia-os
    private void submit() {
        // The submit button is disabled exactly while the table is locked, so a click on a locked
        // table unlocks it.
        if (submitButton.isDisabled()) {
            setLocked(false);
            return;
        }
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 3; j++)
                if (!applet.updateMeasurement(i, j, cells[i][j].getText()))
                    return;
        setLocked(true);
    }

    private void setLocked(boolean locked) {
        // Locking makes the cells read-only and enables the drop area, copy, graph and report;
        // unlocking reverses that and drops any imported or shown graph.
        submitButton.setDisabled(locked);
        for (JTextField[] row : cells)
            for (JTextField cell : row)
                cell.setEditable(!locked);
        dropPanel.setEnabled(locked);
        if (!locked) {
            dropPanel.reset();
            graphPanel.setImage(null);
        }
        copyButton.setEnabled(locked);
        graphButton.setEnabled(locked);
        reportButton.setEnabled(locked);
        repaint();
    }

    // Copia a tabela para o clipboard: uma linha por medição, V, I e 2R separados por tabs
    private void copyTable() {
        StringBuilder text = new StringBuilder();
        // Each row gives one line ending in a newline, the last one too; for example 200, 1000.5
        // and 10.2 give "200\t1000.5\t10.2\n".
        for (JTextField[] row : cells)
            text.append(row[0].getText()).append('\t').append(row[1].getText()).append('\t').append(row[2].getText()).append('\n');
        getToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    // Abre o formulário do relatório com os dados da experiência e do aluno
    private void openReport() {
        InfoClass info = new InfoClass();
        info.setV(units[0].getText());
        info.setI(units[1].getText());
        info.setR(units[2].getText());
        // emId 1 gives "electrão"; a value outside 1 to 7 throws ArrayIndexOutOfBoundsException
        // here.
        info.setPartic(PARTICLES[(int) emId - 1]);
        info.setPQ(String.valueOf(experiment.getEM()));
        info.setItemCombo((String) particleBox.getSelectedItem());
        info.setPQSelect(qmField.getText());
        info.setImage(dropPanel.getImport());
        // The report is handed to the applet before it is shown; closing it only disposes its own
        // window.
        applet.setInfoClass(info);
        info.setTitle("Relatório");
        info.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        info.setSize(525, 400);
        info.setLocationRelativeTo(this);
        info.setVisible(true);
    }

    // Reinicia a experiência e limpa o formulário, depois de confirmado
    private void reset() {
        // Only option index 0 goes ahead; any other answer leaves everything as it was.
        if (MainApplet.showConfirm("Pretende reiniciar a experiência?\nTodos os dados serão apagados.") != 0)
            return;
        applet.reset();
        // The experiment and emId must be read again after applet.reset, or the report would use
        // the old draw.
        experiment = applet.getExperiment();
        emId = experiment.getEMId();
        for (JTextField[] row : cells)
            for (JTextField cell : row)
                cell.setText("");
        for (JTextField field : new JTextField[]{units[0], units[1], units[2], voltageField, currentField, qmField})
            field.setText("");
        // The fields are blank but the values are zero, so the next plus step starts from 0.
        volts = 0.0;
        milliamps = 0.0;
        particleBox.setSelectedIndex(0);
        // Selecting index 0 notifies the combo listener, which clears the grid on the image panel.
        gridBox.setSelectedIndex(0);
        imagePanel.resetPoints();
        // Unlock first, then switch off; setOn ends in applyValues, which clears the orbit with
        // NaN.
        setLocked(false);
        setOn(false);
    }

}
