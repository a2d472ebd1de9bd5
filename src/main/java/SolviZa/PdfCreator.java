/*
 * Writes a student's submission to a PDF file using the iText (com.lowagie) library. The
 * constructor stores the measurements and the student, turns the session's e/m into a short label
 * and takes the output file name from the student. createPdf then writes the identity fields, two
 * dates, a table of the five measurements, the student's and the session's e/m, and the graph
 * image. It returns true only when every step has run, and the caller uses that to pick its
 * success or warning message.
 */
package SolviZa;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PdfCreator {

    Measurement m;
    Student std;
    String filename;
    String em;
    
    /**
     * std must not be null, because getFileName is called here and the file name is fixed from
     * this point on.
     */
    public PdfCreator(Measurement measurement, Student st, double em){
        m = measurement;
        this.em = parseEm(em);
        std = st;
        filename = std.getFileName();
    }
    
    /**
     * Compares the value for exact equality with four constants and returns a three-decimal label.
     * For example, 1.756311745334797E11 gives "1.756E11", while any other value, such as 1.78E11,
     * falls through to "2.107E11".
     */
    public String parseEm(double dem){
        if (dem == 1.4050493962678375E11)
            return "1.405E11";
        if (dem == 1.5806805708013174E11)
            return "1.581E11";
        if (dem == 1.756311745334797E11)
            return "1.756E11";
        if (dem == 1.9319429198682767E11)
            return "1.932E11";
        else
            return "2.107E11";
    }

    public boolean createPdf() {
        // step 1: creation of a document-object
        Document doc = new Document();
        // Try-with-resources closes the stream when the block ends, on success and on exception
        // alike.
        try (FileOutputStream out = new FileOutputStream(filename)) {
            // step 2: we create a writer that listens to the document
            PdfWriter.getInstance(doc, out);
            // step 3: we open the document
            doc.open();
            Paragraph p = new Paragraph("Nome: "+std.getName());
            doc.add(p);
            doc.add(new Paragraph("Número: "+std.getNumber()));
            doc.add(new Paragraph("Turno: "+std.getShift()));
            doc.add(new Paragraph("Grupo: "+std.getGroup()));
            doc.add(new Paragraph("Curso: "+std.getCourse()));
            // Calendar.MONTH counts from 0, so this string is passed with false. For day 5 and
            // MONTH 2 it reads "5-2-" plus the year, which parseDate turns into "5 de Março de "
            // plus the year. The student's date counts months from 1, so it is passed with true.
            Calendar c = Calendar.getInstance();
            String s = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            s = s.concat("-");
            s = s.concat(String.valueOf(c.get(Calendar.MONTH)));
            s = s.concat("-");
            s = s.concat(String.valueOf(c.get(Calendar.YEAR)));
            doc.add(new Paragraph("Data da realização do TPOL: "+MainApplet.parseDate(s,false)));
            doc.add(new Paragraph("Data da aula prática: "+MainApplet.parseDate(std.getDate(),true)));
            doc.add(new Paragraph(" "));
            Paragraph p1 = new Paragraph("_______________________________________________________");
            p1.setAlignment(Element.ALIGN_CENTER);
            doc.add(p1);
            doc.add(new Paragraph(" "));
            doc.add(new Paragraph("Tabela de valores medidos"));
            doc.add(new Paragraph(" "));
            // Cells fill the table row by row, four per row: the header row, the units row, then
            // five measurement rows.
            PdfPTable table = new PdfPTable(4);	// 4 colunas
            PdfPCell c1 = new PdfPCell(new Paragraph("Número"));
            PdfPCell c2 = new PdfPCell(new Paragraph("V"));
            PdfPCell c3 = new PdfPCell(new Paragraph("I"));
            PdfPCell c4 = new PdfPCell(new Paragraph("2R"));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c2.setHorizontalAlignment(Element.ALIGN_CENTER);
            c3.setHorizontalAlignment(Element.ALIGN_CENTER);
            c4.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
            table.addCell(c2);
            table.addCell(c3);
            table.addCell(c4);
            table.addCell(new PdfPCell(new Paragraph("Unidades")));
            table.addCell(new PdfPCell(new Paragraph(std.getV())));
            table.addCell(new PdfPCell(new Paragraph(std.getI())));
            table.addCell(new PdfPCell(new Paragraph(std.getR())));
            for(int i=0; i<=4; i++){
                table.addCell("Medição "+String.valueOf(i+1));
                for(int j=0; j<=2; j++){
                    table.addCell(String.valueOf(m.getValue(i, j)));
                }
            }
            doc.add(table);
            doc.add(new Paragraph(" "));
            doc.add(new Paragraph("Valor e/m calculado pelo aluno: "+std.getCalcEM()+" "+std.getEMUnit()));
            doc.add(new Paragraph(" "));
            doc.add(new Paragraph("Valor e/m utilizado nesta sessão: "+em));
            doc.add(new Paragraph(" "));
            Paragraph p2 = new Paragraph("___________________ Área do Gráfico ___________________");
            p2.setAlignment(Element.ALIGN_CENTER);
            doc.add(p2);
            doc.add(new Paragraph(" "));
            Image img = Image.getInstance(std.getImage(), null);
            // Scaled to 388 by 284, the same size as GraphPanel.
            img.scaleAbsoluteHeight(284);
            img.scaleAbsoluteWidth(388);
            img.setAlignment(Element.ALIGN_CENTER);
            doc.add(img);
            // step 4: we close the document
            doc.close();
            return true;
        }
        catch(DocumentException de) {
            // Errors are printed and returned as false, so submitValues does not show success.
            System.err.println(de.getMessage());
        }
        catch(IOException ioe) {
            System.err.println(ioe.getMessage());
        }
        // Reached only after a DocumentException or IOException has been caught and printed.
        return false;
    }

}
