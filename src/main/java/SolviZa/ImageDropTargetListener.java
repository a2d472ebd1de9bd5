package SolviZa;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * Recebe o gráfico arrastado para o DropPanel. Só aceita dados no formato imagem
 * (DataFlavor.imageFlavor); qualquer outro formato é rejeitado.
 */
public class ImageDropTargetListener implements DropTargetListener {

    private DropPanel panel;

    /**
     * Construtor do listener associado ao painel que recebe o gráfico
     *
     * @param panel DropPanel que recebe a imagem
     */
    public ImageDropTargetListener(DropPanel panel){
        this.panel = panel;
    }

    /**
     * Verifica se algum dos formatos fornecidos é o formato imagem
     *
     * @param flavors formatos disponíveis
     * @return true se DataFlavor.imageFlavor estiver entre eles
     */
    public boolean hasImageFlavor(DataFlavor[] flavors){
        for (DataFlavor f : flavors)
            if (DataFlavor.imageFlavor.equals(f))
                return true;
        return false;
    }

    // Aceita o arrastamento apenas se trouxer uma imagem
    private void checkDrag(DropTargetDragEvent e){
        if (hasImageFlavor(e.getCurrentDataFlavors()))
            e.acceptDrag(e.getDropAction());
        else
            e.rejectDrag();
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        checkDrag(e);
    }

    @Override
    public void dragOver(DropTargetDragEvent e) {
        checkDrag(e);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
        checkDrag(e);
    }

    @Override
    public void dragExit(DropTargetEvent e) {}

    /**
     * Entrega a imagem largada ao painel, ou avisa que o formato é inválido.
     *
     * @param e DropTargetDropEvent
     */
    @Override
    public void drop(DropTargetDropEvent e) {
        try {
            if (hasImageFlavor(e.getCurrentDataFlavors())) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                panel.setImport((Image)e.getTransferable().getTransferData(DataFlavor.imageFlavor));
                e.dropComplete(true);
                return;
            }
            e.rejectDrop();
        }
        catch (Exception ex) {
            e.dropComplete(false);
            ex.printStackTrace();
        }
        MainApplet.showWarning("Formato de imagem inválido.\nCopia o gráfico com a função copiar (ou Ctrl+C) e depois clica aqui para o colar.");
    }

}
