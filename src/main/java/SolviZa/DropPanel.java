package SolviZa;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that receives the graph image, by drag and drop or by clicking to paste from the system
 * clipboard, and shows a valid or invalid indicator image.
 */
public class DropPanel extends JPanel implements MouseListener{

    // Ações aceites no drop: copiar ou mover
    private int acceptableActions = DnDConstants.ACTION_COPY_OR_MOVE;

    private DropTarget dropTarget;
    private ImageDropTargetListener dtListener;
    private boolean validImport = false;

    private Image validImage;
    private Image invalidImage;
    private Image importedImg;

    /**
     * Construtor necessário para criar a área de Drag & Drop
     */
    public DropPanel() {
        /**
         * Cria um DropTargetListener para a janela principal
         * Define o tipo de ação de dropping
         */
        dtListener = new ImageDropTargetListener(this);
        // The final true makes the drop target active immediately, so drops are accepted as soon
        // as the panel exists.
        dropTarget = new DropTarget (this, acceptableActions, dtListener, true);
        // validImage is drawn after a successful import and invalidImage otherwise. Both are loaded
        // from the classpath, so the resources must be packaged under /images.
        validImage = new ImageIcon(getClass().getResource("/images/valid.png")).getImage();
        invalidImage = new ImageIcon(getClass().getResource("/images/invalid.png")).getImage();
        importedImg = null;
        setToolTipText("Copia o gráfico com a função copiar (ou Ctrl+C) e depois clica aqui para o colar.");
        addMouseListener(this);
    }

    /**
     * Define o gráfico que foi importado
     *
     * @param img O gráfico como Image
     */
    public void setImport(Image img){
        // An import is only accepted while the panel is enabled. Otherwise a warning is shown and
        // the current image and valid flag stay unchanged.
        if (isEnabled()){
            importedImg = img;
            setValidImport(true);
            repaint();
        }
        else
            MainApplet.showWarning("Só é possível inserir o gráfico depois de bloquear os dados.");

    }

    /**
     * Fornece o gráfico importado. importedImg é null caso não tenha sido importado ainda.
     * 
     * @return O gráfico como Image
     */
    public Image getImport(){
        return importedImg;
    }

    /**
     * Define se a última tentativa de importação do gráfico foi válida
     * 
     * @param value True se for válida, false caso contrário.
     */
    public void setValidImport(boolean value){
        validImport = value;
    }

    /**
     * Verifica se for inserido um gráfico válido
     *
     * @return True se for readyToGo, false caso contrário.
     */
    public boolean isReadyToGo(){
        return validImport;
    }

    /**
     * Método usado para reiniciar o valor do painel
     */
    public void reset(){
        // Clears both the flag and the image, so getImport returns null again. It does not
        // repaint, so the indicator changes on the next paint.
        setValidImport(false);
        importedImg = null;
    }

    /**
     * Desenha a imagem do painel
     *
     * @param g Graphics
     */
    @Override
    public void paintComponent(Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g);
        // The indicator follows only validImport, not whether importedImg is null.
        if (validImport)
            g.drawImage(validImage, 0, 0, this);
        else
            g.drawImage(invalidImage, 0, 0, this);
    }

    /**
     * Alternativa ao drag & drop, usada ao clicar no painel.
     * Neste caso recebe a imagem a ser colada através do clipboard do Sistema.
     *
     * @param evt MouseEvent.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        // Consumed so the click used for pasting is not handled further by other listeners.
        evt.consume();

        try {
            Clipboard clipboard = getToolkit().getSystemClipboard();

            Transferable tr;

            // The requestor argument is not needed for reading, hence null.
            tr = clipboard.getContents(null);

            if (tr==null) {
                MainApplet.showWarning("Não há nada no clipboard.\nCopia o gráfico com a função copiar (ou Ctrl+C) e depois clica aqui para o colar.");
                return;
            }

            DataFlavor[] flavors = tr.getTransferDataFlavors();

            // The format check is delegated to the drop listener. Anything that is not an image
            // flavour is rejected with a warning.
            if (dtListener.hasImageFlavor(flavors)) {
                // o formato imagem
                Image i = (Image)tr.getTransferData(DataFlavor.imageFlavor);
                setImport(i);
            }
            else {
                MainApplet.showWarning("Formato de imagem inválido.\nCopia o gráfico com a função copiar (ou Ctrl+C) e depois clica aqui para o colar.");
                return;
            }
        }
        catch (Exception e) {
            // Any failure while reading the clipboard, such as the contents changing between the
            // check and the read, ends here. setImport was not reached, so the state is unchanged.
            MainApplet.showWarning("Formato de imagem inválido.\nCopia o gráfico com a função copiar (ou Ctrl+C) e depois clica aqui para o colar.");
            e.printStackTrace();
        }
    }

    /**
     * Empty handlers required by MouseListener; only clicks are used.
     */
    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

}
