package SolviZa;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Janela de pré-visualização do relatório: mostra todas as páginas do PDF, desenhadas com o
 * PDFBox, numa área com barra de deslocamento.
 */
public class TempPdf extends JFrame {

    /**
     * Cria a janela com as páginas do ficheiro PDF indicado. O ficheiro é lido e fechado logo
     * aqui, por isso fica livre para ser apagado enquanto a janela está aberta.
     *
     * @param fileName nome do ficheiro PDF
     * @throws java.io.IOException se o ficheiro não puder ser lido
     */
    public TempPdf(String fileName) throws java.io.IOException {
        setTitle("Pré-visualização do relatório");
        JPanel pages = new JPanel(new GridLayout(0, 1, 0, 10));
        try (PDDocument pdf = Loader.loadPDF(new File(fileName))) {
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++)
                pages.add(new JLabel(new ImageIcon(renderer.renderImageWithDPI(i, 96))));
        }
        JScrollPane scroll = new JScrollPane(pages);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        add(scroll);
        setSize(860, 700);
    }

    /**
     * Fecha a janela de pré-visualização
     */
    public void destroy(){
        dispose();
    }

}
