/*
 * Builds a student lab report as a PDF from a Swing form, using the com.lowagie iText library,
 * together with measurements and results handed in through the setters. The preview button writes
 * the report to a fixed relative file and opens it in one shared TempPdf window; closing that
 * window calls destroy, which deletes the file. The OK button checks the form, asks for a path,
 * builds into a temporary file and saves an encrypted copy that allows printing. buildReport reads
 * m, img, V, I, R, PQ, partic, pQSelect and ItemCombo, so these must be set before either button
 * is used.
 */
package SolviZa;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfEncryptor;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The window that holds the report form and its two buttons, and keeps the data that goes into the
 * report.
 */
public class InfoClass extends JFrame {
	private JComboBox comboBox;
	private JTextField numberField;
	private JTextField nameField;
	private JTextField shiftField;
	private JTextField classDateField;
	private JTextField todayField;
	private JButton okButton;
	private double velocity;
	private String genB;
	private String speed;
	private String B;
	/**
	 * The preview file written by the preview button; destroy deletes it when the preview window
	 * closes.
	 */
	File file;
	/**
	 * The source of the measurement table; buildReport reads its rows 0 to 4 and columns 0 to 2.
	 */
	Measurement m;
	public String I;
	public String V;
	public String R;
	public String qmd;
	public double em;
	/**
	 * The particle from the applet; equalS compares it with ItemCombo, and it fills the "Gerado
	 * pelo Aplete" row.
	 */
	public String partic;
	/**
	 * The generated q/m text, used as the reference value when calcErr works out the relative
	 * error.
	 */
	public String PQ;
	/**
	 * The particle chosen by the student, printed in the "Determinado pelo aluno" row.
	 */
	public String ItemCombo;
	/**
	 * The q/m text entered by the student, compared against PQ.
	 */
	public String pQSelect;
	public String equal;
	/**
	 * The graph placed in the report; when it is null, buildReport uses a placeholder image from
	 * the resources.
	 */
	public Image img;
	
	 /**
	  * Taken when the form is built, so the "Data" field shows that day and not the day of a later
	  * report.
	  */
	 GregorianCalendar c = new GregorianCalendar();
	
	 /**
	  * Static, so only one preview window is open across all instances; while it is non-null the
	  * preview button only shows a warning.
	  */
	 public static TempPdf frame;
	 /**
	  * buildReport closes this document at its end, so each button replaces it with a new Document
	  * before it writes again.
	  */
	 Document document = new Document(); 
	 JDateChooser jDateChooser = new JDateChooser();
	 /**
	  * The date picked in the chooser, or null while none has been picked; updateDate reads it
	  * again on each chooser change.
	  */
	 Calendar cld;

	/**
	 * Lays out both panels and the buttons by hand and wires up the listeners; nothing is written
	 * until a button is clicked.
	 */
	InfoClass(){
		
		// With a null layout, every component needs the explicit setBounds call it gets below.
		setLayout(null);
		
		JButton preVisualizarFicheiroButton = new JButton();
		preVisualizarFicheiroButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				if (frame != null){
					String message = "O documento já está aberto! " + "\n";
					JOptionPane.showMessageDialog(new JFrame(), message, "Aviso",
							JOptionPane.WARNING_MESSAGE);
				}
				
				else
				try
				{
					            // A closed Document cannot be opened again, and buildReport closes
					            // the one it uses, so a new one is made for each preview.
					            document = new Document();

		            // A relative name, so the preview file is created in the working directory.
		            String doc = "relatorio1";
		            buildReport(doc);

		            // TempPdf is given the same path that buildReport has just written.
		            frame = new TempPdf(doc);
		            frame.setVisible(true);
	        		file = new File(doc);
		            // When the preview is closed, destroy deletes the file and clearing frame lets
		            // the preview be opened again.
		            frame.addWindowListener(new WindowAdapter() {
		                @Override
		                public void windowClosing(WindowEvent e) {
		                    destroy();
		                    frame = null;
		                }
		            });
				}
				catch(Exception ex)
				{
					// Any failure, such as a missing image resource or m still unset, ends up here
					// and no preview is shown.
					ex.printStackTrace();
					JOptionPane.showMessageDialog(new JFrame(), "Não foi possível gerar o relatório! " + "\n", "Aviso",
							JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		int startLabelX = 10;
		int startEditX = 150;
		int endEditX = 455;
		// With these values labelWidth is 150 - 10 - 10 = 130 and editWidth is 455 - 150 = 305.
		int labelWidth = startEditX - startLabelX - 10;
		int editWidth = endEditX - startEditX;
		preVisualizarFicheiroButton.setText("Ver ficheiro de resultados");
		preVisualizarFicheiroButton.setBounds(25, 10, 238, 26);
		add(preVisualizarFicheiroButton);
		
				{
					JPanel panel = new JPanel();
					panel.setLayout(null);
					panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Informação geral",
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 128, 255)));
					panel.setForeground(Color.blue);
					panel.setBounds(25, 50, 465, 141);
					add(panel);
					{
						todayField = new JTextField();
					  
						// data gives the day, the Portuguese month name and the year, with
						// Calendar's 0-based month, for example 2 for "Março".
						todayField.setText(data(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)));
						todayField.setBounds(startEditX, 34, editWidth, 19);
						todayField.setEditable(false);
						panel.add(todayField);
					}
					{
						classDateField = new JTextField();
						// It is 30 narrower than the other fields so the 26-wide chooser button
						// fits to its right, ending at endEditX.
						classDateField.setBounds(startEditX, 72, editWidth - 30, 19);
						// Not editable; only the chooser listener fills it in.
						classDateField.setEditable(false);
						panel.add(classDateField);
					}
					{
					jDateChooser.setBounds(endEditX-26, 72, 26, 19);
					// Read once here, while the chooser may have no date yet; the listener reads
					// it again on each change.
					cld = jDateChooser.getCalendar();
					
					// Runs on any property change of the chooser, not only on a date change, so
					// the date is read again each time.
					jDateChooser.addPropertyChangeListener(new PropertyChangeListener() {

				          public void propertyChange(PropertyChangeEvent evt)
				          {
				        	  updateDate();
				              
				        	  // Skips the update while no date has been picked, so classDateField
				        	  // stays empty and canSubmit keeps failing.
				        	  if (cld != null){
				            
					        	 
					        	  // Sets how the chooser shows its own date; the text field uses
					        	  // data instead.
					        	  jDateChooser.setDateFormatString("dd/MMMM/yyyy");
					        	  
					              String s2 = data(cld.get(Calendar.YEAR),cld.get(Calendar.MONTH),cld.get(Calendar.DAY_OF_MONTH));  

				        	  classDateField.setText(s2);
				        	 
				        	  }
				          }

				       });
					panel.add(jDateChooser);	
					}
					{
						shiftField = new JTextField();
						shiftField.setBounds(startEditX, 97, editWidth, 19);
						panel.add(shiftField);
					}
					{
						JLabel label_1 = new JLabel();
						label_1.setText("Data");
						label_1.setBounds(startLabelX, 36, labelWidth, 14);
						panel.add(label_1);
					}
					{
						 JLabel dataDaAulaLabel = new JLabel();
						dataDaAulaLabel.setText("Data da aula prática");
						dataDaAulaLabel.setBounds(startLabelX, 74, labelWidth, 14);
						panel.add(dataDaAulaLabel);
					}
					{
						JLabel label_3 = new JLabel();
						label_3.setText("Turno Prático");
						label_3.setBounds(startLabelX, 99, labelWidth, 14);
						panel.add(label_3);
					}
				}
				{
					JPanel panel_1 = new JPanel();
					panel_1.setLayout(null);
					panel_1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Informação do Aluno",
							TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(0, 128, 255)));
					panel_1.setBounds(25, 200, 465, 114);
					add(panel_1);
					{
						JLabel nomeLabel = new JLabel();
						nomeLabel.setText("Nome");
						nomeLabel.setBounds(startLabelX, 32, labelWidth, 14);
						panel_1.add(nomeLabel);
					}
					{
						JLabel label_4 = new JLabel();
						label_4.setText("Número");
						label_4.setBounds(startLabelX, 60, labelWidth, 14);
						panel_1.add(label_4);
					}
					{
						JLabel cursoLabel = new JLabel();
						cursoLabel.setText("Curso");
						cursoLabel.setBounds(startLabelX, 90, labelWidth, 14);
						panel_1.add(cursoLabel);
					}
					{
						nameField = new JTextField();
						nameField.setBounds(startEditX, 30, editWidth, 19);
						panel_1.add(nameField);
					}
					{
						numberField = new JTextField();
						numberField.setBounds(startEditX, 58, editWidth, 19);
						panel_1.add(numberField);
					}
					{
						comboBox = new JComboBox();
						comboBox.setBounds(startEditX, 88, editWidth, 19);
						// The empty first entry is selected at the start, so canSubmit fails until
						// a course is chosen or typed.
						comboBox.addItem("");
						comboBox.addItem("LCEmat");
						comboBox.addItem("LEGI");
						comboBox.addItem("LEMc");
						comboBox.addItem("LEQ");
						comboBox.addItem("MIEEC");
						comboBox.addItem("MIEF");
						comboBox.addItem("MIEBM");
						comboBox.addItem("LBq");
						comboBox.addItem("LQA");
						comboBox.addItem("MIEQB");
						comboBox.addItem("'outro/a'");

						// Editable, so a course that is not listed can be typed in and goes into
						// the report as it is.
						comboBox.setEditable(true);
						panel_1.add(comboBox);
					}
				}
				{
			
			okButton = new JButton();
			
				okButton.addMouseListener(new MouseAdapter() {
					public void mouseClicked(final MouseEvent e) {
						
						// Every field but the date chooser must be filled in, or a warning is
						// shown and no file dialog opens.
						if   (!canSubmit()){	
							String message = "Faltam preencher campos! " + "\n";
				    		JOptionPane.showMessageDialog(new JFrame(), message, "Aviso",
			    		    JOptionPane.WARNING_MESSAGE);
							
			        		}else{
			        		

			        JFileChooser fc = new JFileChooser();
			        String fileName = "";
			        String directory = "";
			        fc.addChoosableFileFilter(new PDFFilter());
			        
			        // The save dialog returns APPROVE_OPTION only when a file was picked; on
			        // cancel the steps below are skipped.
			        int returnVal = fc.showSaveDialog(InfoClass.this.getParent());
			        if (returnVal == JFileChooser.APPROVE_OPTION) {
			            File file = fc.getSelectedFile();
			            File file1 = fc.getCurrentDirectory();
			            // A hidden name in the system temp folder, made unique by the current time
			            // in milliseconds, for the unencrypted report.
			            String tmpFileName = System.getProperties().getProperty("java.io.tmpdir") + File.separator + "."
			                    + System.currentTimeMillis() + ".pdf";
			            
			            try{
			                document = new Document();
			                
			                String extension = ".pdf";

			                 fileName = file.getCanonicalPath();
			                
			                directory = file1.getCanonicalPath();
			                
			                // Adds the extension when it is missing, so "relatorio" becomes
			                // "relatorio.pdf".
			                if (!fileName.endsWith(".pdf")) {
			                    fileName = fileName + extension;
			                }
			              
			                fc.setVisible(false);
			                
			                
			                // The report is built in full first, because the encryptor needs a
			                // PdfReader over a finished PDF.
			                buildReport(tmpFileName);
			                
			                // The stream is closed when the block ends, after the encrypted copy
			                // has been written to it.
			                try (FileOutputStream os = new FileOutputStream(fileName)) {
			                PdfReader reader = new PdfReader(tmpFileName);
			                
			                // write an encrypted copy that only allows printing
			                PdfEncryptor.encrypt(reader, os, null, null,
			                        PdfWriter.AllowPrinting, true);
			                
			                os.flush();
			                }
			        
			                
			                restartSP();
			                
			            }
			            catch(Exception ex)
			            {
			                ex.printStackTrace();
			                // The window stays open, so the student can choose another file.
			                JOptionPane.showMessageDialog(new JFrame(), "O relatório não foi gravado! " + "\n", "Aviso",
			                        JOptionPane.WARNING_MESSAGE);
			                // Returning skips dispose, but the finally block still runs and
			                // deletes the temporary file.
			                return;
			            }
			            finally
			            {
			                // Only the encrypted copy is kept.
			                new File(tmpFileName).delete();
			            }
			            
			           
			        }
			        // This runs whether the save dialog was approved or cancelled, so the window
			        // closes once the fields pass canSubmit, unless the write failed.
			        dispose();
			        
		    } 
			  
						
					}
				});
			
			
				okButton.setText("OK");
				// Placed in the lower right, below the student panel, which ends at y 314.
				okButton.setBounds(391, 325, 93, 26);
				add(okButton);
			}
			
		
	}
            
        /**
         * The setters below only store their value; buildReport reads them later, so they must be
         * called before a report is made.
         */
        public void setV(String s){
        	V = s;
        }
        
        public void setI(String s){
        	I = s;
        }
        
        public void setPartic(String s){
        	partic = s;
        }
        public void setPQ(String s){
        	PQ = s;
        }
        public void setItemCombo(String s){
        	ItemCombo = s;
        } 
        public void setPQSelect(String s){
        	pQSelect = s;
        }
        public void setR(String s){
        	R = s;
        }
        
   // set Measurement object
        
        
        public void setMeasurement(Measurement h){
        	// Must be set before either button is used, because buildReport calls getValue on it.
        	m = h;
        }
        
        public void setImage(Image i){
        	img = i;
        }  
        
       
        /**
         * Reads the chooser's calendar again so that cld follows the date picked last.
         */
        public void updateDate(){
        	

            cld = jDateChooser.getCalendar();

       
        }
        
        public void setQMD(String s){
        	qmd = s;
        }
        
        public void setTrueEM(double e){
        	em = e;
        }
        
        /**
         * An exact, case-sensitive match of partic and ItemCombo gives "OK", anything else
         * "ERRADO"; buildReport checks only for "ERRADO".
         */
        public String  equalS(){
        	
        	   if (partic.equals(ItemCombo)){
        		   return "OK";
        	   }
        	   return "ERRADO";
           }
        
        /**
         * The relative error in percent of e1 against the reference e2; for example "1.9" and
         * "2.0" give 0.1 / 2.0 * 100 = 5.0. Text that cannot be parsed gives -2. When e2 is 0, the
         * result is infinite, or NaN when both are 0, and NaN ends up as the invalid-characters
         * message in buildReport.
         */
        public double  calcErr(String e1, String e2){
        	double res = -1;
        	try{
        	double f1 = Double.parseDouble(e1);
        	double f2 = Double.parseDouble(e2);
        	res = Math.abs(f1 - f2)/f2*100;
        	}
        	catch (NumberFormatException e) {
        		res = -2;
        	}
        	
           
        	return res;
        }
        
        /**
         * Rounds half up to decimalPlace digits by scaling with a power of ten; for 1 place, 5.04
         * * 10 = 50.4 rounds to 50, giving 5.0. Zero or a negative count leaves the power at 1 and
         * rounds to a whole number.
         */
        public double round(double value, int decimalPlace)
        {
            double power_of_ten = 1;
            while (decimalPlace-- > 0) { power_of_ten *= 10.0; }
            return Math.round(value*power_of_ten) / power_of_ten;
        }
        
 // Get info    
    public void setInfo(double vel, String B1, String speed1, String Beta){
    	// Only stores the values; buildReport does not read them.
    	velocity = vel;
    	genB = B1;
    	speed = speed1;
    	B = Beta;
    }
    
    /**
     * Returns true only when the text fields and the course are all non-empty; the class date is
     * checked through classDateField, which only the chooser fills in.
     */
    private boolean canSubmit() {  
        if ( 
        !todayField.getText().equals("")  &&
        !jDateChooser.equals("") &&
        !shiftField.getText().equals("") && 
        !nameField.getText().equals("") && 
        !numberField.getText().equals("") && 
        !classDateField.getText().equals("") && 
        !comboBox.getSelectedItem().equals(""))
            return  true;  
       return false;  
   }  
    
    /**
     * Writes the full report to fileName and closes the current document at the end. Any failure
     * is thrown on to the caller, which prints it, and may leave a partial file behind.
     */
    private void buildReport(String fileName) throws Exception
    {
        // Writes the whole report to fileName; the stream is closed after document.close has
        // finished the PDF.
        try (FileOutputStream out = new FileOutputStream(fileName))
        { 
            // Binds the writer to the current document, which must be new and not yet opened.
            PdfWriter writer = PdfWriter.getInstance(document, out);
           
            document.open();
            // The images are loaded from the classpath through AppletForm, so each one must be
            // present under /images or the method throws.
            com.lowagie.text.Image logo = com.lowagie.text.Image.getInstance(AppletForm.class.getResource("/images/logotipoP.gif"));
			logo.scaleToFit(200, 300);
			document.add(logo);
            
            PdfContentByte cb = writer.getDirectContent();
            Color headerColor = new Color(0, 164, 192);  
            cb.setColorStroke(headerColor);   
            
                 // A 200 x 100 template holds the centred heading text, placed at (22, 715) near
                 // the top left of the page.
                 PdfTemplate template = cb.createTemplate(200, 100);
                 BaseFont bf = BaseFont.createFont(BaseFont.TIMES_BOLD,
                         BaseFont.CP1252, false);
                 template.beginText();
                 template.setFontAndSize(bf, 12);
                 template.setColorFill(new Color(0, 164, 192));
                 template.showTextAligned(PdfContentByte.ALIGN_CENTER,
                         "DEPARTAMENTO DE FÍSICA", 100.0f, 40.0f, 0.0f);
                 template.endText();
            
        
        cb.addTemplate(template, 22, 715);
        
        PdfContentByte cb2 = writer.getDirectContent();
        
       
        PdfTemplate template2 = cb2.createTemplate(200, 100);
        BaseFont bf1 = BaseFont.createFont(BaseFont.TIMES_BOLD,
                        BaseFont.CP1252, false);
        // A 24-point-wide stroke from x 55 to 350 at y 730 draws the coloured band behind the
        // heading.
        PdfContentByte cb3 = writer.getDirectContent();
        Color cl = new Color(0, 164, 192);   
        cb3.setColorStroke(cl);  
        cb3.setLineWidth(24);
        cb3.moveTo(55, 730);  
        cb3.lineTo(350, 730);   
        cb3.stroke();
        
        com.lowagie.text.Image board = com.lowagie.text.Image.getInstance(AppletForm.class.getResource("/images/quadro.gif"));
			    
	    board.scaleToFit(250, 300);
		// With an absolute position the image is drawn at that point and does not move the flowing
		// text.
		board.setAbsolutePosition(337, 720);
		
		 document.add(board);
		
	    	com.lowagie.text.Image corner = com.lowagie.text.Image.getInstance(AppletForm.class.getResource("/images/newCanto.gif"));
				    
		    corner.scaleToFit(34, 24);
			corner.setAbsolutePosition(33, 719);
			
			 document.add(corner);
            
            // Three empty paragraphs push the flowing content below the header graphics.
            document.add( new Paragraph(" ") );
            document.add( new Paragraph(" ") );    
            document.add( new Paragraph(" ") );
            
            // Relative column widths that add up to 100, spread over a fixed total width of 546
            // points.
            float[] headerwidths = {36, 8, 8, 8, 20, 20};
        
            PdfPTable datatable = new PdfPTable(headerwidths);
            datatable.setTotalWidth(546);
            datatable.setLockedWidth(true);
            datatable.setHorizontalAlignment(Element.ALIGN_LEFT);
            
          PdfPCell cell1 = new PdfPCell(new Phrase("Nome", FontFactory.getFont(FontFactory.TIMES, 11)));
          cell1.setBorderColor(cl);
          cell1.setBorderWidth(3);
            datatable.addCell(cell1);
            
            PdfPCell cell2 = new PdfPCell(new Phrase("Nº", FontFactory.getFont(FontFactory.TIMES, 11)));
          cell2.setBorderColor(cl);
          cell2.setBorderWidth(3);
            datatable.addCell(cell2);
            
            PdfPCell cell3 = new PdfPCell(new Phrase("Turno", FontFactory.getFont(FontFactory.TIMES, 11)));
           cell3.setBorderColor(cl);
           cell3.setBorderWidth(3);
            datatable.addCell(cell3);
            
            PdfPCell cell4 = new PdfPCell(new Phrase("Curso", FontFactory.getFont(FontFactory.TIMES, 11)));
           cell4.setBorderColor(cl);
           cell4.setBorderWidth(3);
            datatable.addCell(cell4);
                        
            PdfPCell cell5 = new PdfPCell(new Phrase("Realizado em", FontFactory.getFont(FontFactory.TIMES, 11)));
           cell5.setBorderColor(cl);
           cell5.setBorderWidth(3);
            datatable.addCell(cell5);
            
            PdfPCell cell6 = new PdfPCell(new Phrase("Data da aula prática", FontFactory.getFont(FontFactory.TIMES, 11)));
           cell6.setBorderColor(cl);
           cell6.setBorderWidth(3);
            datatable.addCell(cell6);
            
            datatable.getDefaultCell().setBorderWidth(3);
            datatable.getDefaultCell().setBorderColor(cl);
            // A new calendar made at build time, so "Realizado em" shows the day the report is
            // built; it hides the field c.
            GregorianCalendar c = new GregorianCalendar();
            PdfPCell cell7 = new PdfPCell(new Phrase(nameField.getText(), FontFactory.getFont(FontFactory.TIMES, 10)));
          cell7.setBorderColor(cl);
          cell7.setBorderWidth(3);
            datatable.addCell(cell7);
            
            PdfPCell cell8 = new PdfPCell(new Phrase(numberField.getText(), FontFactory.getFont(FontFactory.TIMES, 10)));
          cell8.setBorderColor(cl);
          cell8.setBorderWidth(3);
            datatable.addCell(cell8);
            
            PdfPCell cell9 = new PdfPCell(new Phrase(shiftField.getText(), FontFactory.getFont(FontFactory.TIMES, 10)));
          cell9.setBorderColor(cl);
          cell9.setBorderWidth(3);
            datatable.addCell(cell9);
                        
            PdfPCell cell10 = new PdfPCell(new Phrase(comboBox.getSelectedItem().toString(), FontFactory.getFont(FontFactory.TIMES, 10)));
          cell10.setBorderColor(cl);
          cell10.setBorderWidth(3);
            datatable.addCell(cell10);
            
            PdfPCell cell11 = new PdfPCell(new Phrase(data(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)), FontFactory.getFont(FontFactory.TIMES, 10)));
	   cell11.setBorderColor(cl);
	   cell11.setBorderWidth(3);
            datatable.addCell(cell11);
            
            PdfPCell cell12 = null;
            // Without a picked date the cell is left blank; the preview does not check canSubmit,
            // so it can get here with no date.
            if (cld != null){
            cell12 = new PdfPCell(new Phrase(data(cld.get(Calendar.YEAR),cld.get(Calendar.MONTH),cld.get(Calendar.DAY_OF_MONTH)), FontFactory.getFont(FontFactory.TIMES, 10)));
    		}
    		else 
            	cell12 = new PdfPCell(new Phrase(" ", FontFactory.getFont(FontFactory.TIMES, 10)));
               cell12.setBorderColor(cl);
               cell12.setBorderWidth(3);
            datatable.addCell(cell12);
            
           document.add(datatable);
           
            Paragraph p1 = new Paragraph("_______________________________________________________");
            p1.setAlignment(Element.ALIGN_CENTER );
            document.add( new Paragraph(" ") );
            document.add( p1 );
            document.add( new Paragraph(" ") );
            
            document.add( new Paragraph("Tabela de valores medidos"));
            document.add( new Paragraph(" ") );   
                // Four columns filled row by row: the header row, the units row, then five rows of
                // one label and three values each.
                PdfPTable table1 = new PdfPTable(4); 
                
                PdfPCell c1 = new PdfPCell(new Paragraph("Número"));
                PdfPCell c2 = new PdfPCell(new Paragraph("V"));
                PdfPCell c3 = new PdfPCell(new Paragraph("I"));
                PdfPCell c4 = new PdfPCell(new Paragraph("2R"));
                c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                c2.setHorizontalAlignment(Element.ALIGN_CENTER);
                c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                c4.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1.addCell(c1);
                table1.addCell(c2);
                table1.addCell(c3);
                table1.addCell(c4);
                table1.addCell(new PdfPCell(new Paragraph("Unidades")));
                table1.addCell(new PdfPCell(new Paragraph(V)));
                table1.addCell(new PdfPCell(new Paragraph(I)));
                table1.addCell(new PdfPCell(new Paragraph(R)));
                
                // Five measurements, i from 0 to 4, each with three values, j from 0 to 2, so m
                // must cover those indices.
                for(int i=0; i <= 4; i++)
                {
                	table1.addCell("Medição " + String.valueOf(i+1));
                	for(int j=0; j <= 2; j++)
                		table1.addCell(String.valueOf(m.getValue(i, j)));
                 
               
            }
            
              document.add(table1);
              
              repaint();
            
            document.add( new Paragraph(" ") );
            
            com.lowagie.text.Image graph;
            // With no graph set, the placeholder image from the resources is used instead.
            if (img != null){
            	graph = com.lowagie.text.Image.getInstance(img, null);
                 }
            else{
        	    	   graph = com.lowagie.text.Image.getInstance(new ImageIcon(getClass().getResource("/images/grafico_na.png")).getImage(), null);
            }
            	
            // Scaled to a fixed 388 x 284, whatever the shape of the source image.
            graph.scaleAbsoluteHeight(284);
	        graph.scaleAbsoluteWidth(388);
  	        
  	        graph.setAlignment(Element.ALIGN_CENTER);
  	       
	        document.add(graph);
            
            document.add( new Paragraph(" ") );
            
            // Three columns in the ratio 45:70:85 over 500 points; the twelve cells below fill
            // four rows of three.
            float[] headerwidths2 = {45,70,85};
        
            PdfPTable datatable2 = new PdfPTable(headerwidths2);
            datatable2.setTotalWidth(500);
            datatable2.setLockedWidth(true);
            datatable2.setHorizontalAlignment(Element.ALIGN_LEFT);
            
          PdfPCell cell21 = new PdfPCell(new Phrase("", FontFactory.getFont(FontFactory.TIMES, 11)));
            cell21.setBackgroundColor(new Color(211, 211, 169));
            cell21.setBorderWidth(1);
            datatable2.addCell(cell21);
            
            PdfPCell cell22 = new PdfPCell(new Phrase("Valor q/m (C/Kg)", FontFactory.getFont(FontFactory.TIMES_BOLD, 11)));
            cell22.setBackgroundColor(new Color(234, 234, 234));
            cell22.setBorderWidth(1);
            datatable2.addCell(cell22);
            
            PdfPCell cell23 = new PdfPCell(new Phrase("partícula", FontFactory.getFont(FontFactory.TIMES_BOLD, 11)));
            cell23.setBackgroundColor(new Color(234, 234, 234));
            cell23.setBorderWidth(1);
            datatable2.addCell(cell23);
                        
            PdfPCell cell24 = new PdfPCell(new Phrase("Gerado pelo Aplete", FontFactory.getFont(FontFactory.TIMES_BOLD, 11)));
            cell24.setBackgroundColor(new Color(234, 234, 234));
            cell24.setBorderWidth(1);
            datatable2.addCell(cell24);
            
            PdfPCell cell25 = new PdfPCell(new Phrase(PQ, FontFactory.getFont(FontFactory.TIMES, 11)));
            cell25.setBackgroundColor(new Color(248, 248, 248));
            cell25.setBorderWidth(1);
            datatable2.addCell(cell25);
            
            PdfPCell cell26 = new PdfPCell(new Phrase(partic, FontFactory.getFont(FontFactory.TIMES, 11)));
             cell26.setBackgroundColor(new Color(248, 248, 248));
               cell26.setBorderWidth(1);
               datatable2.addCell(cell26);
               
               
         PdfPCell cell27 = new PdfPCell(new Phrase("Determinado pelo aluno", FontFactory.getFont(FontFactory.TIMES_BOLD, 11)));
            cell27.setBackgroundColor(new Color(234, 234, 234));
               cell27.setBorderWidth(1);
               datatable2.addCell(cell27);
               
         PdfPCell cell28 = new PdfPCell(new Phrase(pQSelect, FontFactory.getFont(FontFactory.TIMES, 11)));
             cell28.setBackgroundColor(new Color(248, 248, 248));
                cell28.setBorderWidth(1);
                datatable2.addCell(cell28);
                
       PdfPCell cell29 = new PdfPCell(new Phrase(ItemCombo, FontFactory.getFont(FontFactory.TIMES, 11)));
           cell29.setBackgroundColor(new Color(248, 248, 248));
               cell29.setBorderWidth(1);
               datatable2.addCell(cell29);

       
       PdfPCell cell30 = new PdfPCell(new Phrase("Erro relativo", FontFactory.getFont(FontFactory.TIMES_BOLD, 11)));
       // The student's q/m against the generated one, rounded to one decimal; for example 2.2
       // against 2.0 gives 10.0.
       double error = round(calcErr(pQSelect, PQ), 1);
           cell30.setBackgroundColor(new Color(234, 234, 234));
               cell30.setBorderWidth(1);
               datatable2.addCell(cell30);
               Phrase mark;
               // Bands for the relative error: 0 to 15 gives a green OK, above 15 up to 40
               // gives a blank mark, above 40 gives a red ERRADO. A negative error, which is the -2
               // from calcErr on unparsable input, fails the first test and gets the blank mark.
               if (error <= 15 && error >= 0) mark= new Phrase("   OK", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.GREEN));
               else if (error <= 40) mark= new Phrase(" ", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.BLACK));
                    else  mark= new Phrase("ERRADO", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.RED));
            // From 0 to 40 the text is the number with its mark, as in "10.0 %" followed by a
            // green OK. Above 40 only the red ERRADO mark is shown, and a negative value, or NaN,
            // shows the invalid-characters message.
            Phrase errorText;
            if (error >= 0 && error <= 40){
                errorText = new Phrase(error + " %", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.black));
				errorText.add(mark);    
            }
            else
            	if(error > 40){
            		errorText = new Phrase("", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.black));
    				errorText.add(mark);    
            	}
            	else
                	errorText = new Phrase(" Inserção de caracteres inválidos (q/m)",FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.black));

            // addElement puts the phrase into the cell as a block element, so its own font and
            // colour are kept.
            PdfPCell cell31 = new PdfPCell();
				cell31.setBackgroundColor(new Color(248, 248, 248));
				cell31.addElement(errorText);
                cell31.setBorderWidth(1);
                datatable2.addCell(cell31);
                
       PdfPCell cell32 = new PdfPCell();
           cell32.setBackgroundColor(new Color(248, 248, 248));
               Phrase particleMark;
               // An unmatched particle gets a red ERRADO and a match a green OK.
               String particleCheck = equalS();
               if (particleCheck.equals("ERRADO")) particleMark = new Phrase("    ERRADO", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.RED));
               else particleMark= new Phrase("    OK", FontFactory.getFont(FontFactory.TIMES, 11, Font.NORMAL, Color.GREEN));
                    cell32.addElement(particleMark);
               cell32.setBorderWidth(1);
               datatable2.addCell(cell32);
             document.add(datatable2);
             // Writes out the PDF; the document cannot be used again after this.
             document.close();
        }
    }
    
    /**
     * Builds a centred paragraph with 24-point leading that holds a red 16-point Courier notice
     * and a line break.
     */
    protected Paragraph noGraphicImageSet()
    {
        Paragraph declivityParagraph = new Paragraph(24f);
        declivityParagraph.setAlignment(Paragraph.ALIGN_CENTER);
        
        Phrase declivityPhrase = new Phrase("Gráfico não Introduzido!", FontFactory.getFont(FontFactory.COURIER,16f, Font.NORMAL,Color.RED));
        declivityParagraph.add(declivityPhrase);
        declivityParagraph.add(new Phrase("\n"));
        return declivityParagraph;
}
    
    
    public void restartSP(){
    	
    }
    
    
    /**
     * Turns Calendar's 0-based month index into the Portuguese month name; any value outside 0 to
     * 11 gives an empty string.
     */
    private String mes(int month){
    	switch (month){
        case 0:
        	return "Janeiro";
            
        case 1: 
        	return "Fevereiro";
        	 
        case 2: 
        	return "Março";
        	 
        
        case 3:
        	return "Abril";
        	 
        
        case 4:
        	return "Maio";
        	 
        
        case 5:
        	return "Junho";
        	 
        
        case 6:
        	return "Julho";
        	
        
        case 7:
        	return "Agosto";
        	 
        
        case 8:
        	return "Setembro";
        	 
        
        case 9:
        	return "Outubro";
        	 
        
        case 10:
        	return "Novembro";
        	 
        
        case 11:
        	return "Dezembro";
        	 
        
        }
		return "";
    }
    
    /**
     * Day 7 with month 0 gives "7 de Janeiro de " followed by the year.
     */
    private String data(int year, int month, int day){
    	return day + " de " + mes(month) + " de " + year;
       }
    
    /**
     * Divides and then rounds up to three decimals: 10 / 3 = 3.3333, times 1000 gives 3333.33,
     * rounded up to 3334, giving 3.334.
     */
    private double media(double valor, int n){
    	return Math.ceil(valor/n*1000)/1000;
    	
    }
    
    
    /**
     * Called when the preview window closes; it closes the current document before the preview
     * file is deleted.
     */
    public void destroy(){
        if(frame != null){
    	        frame.destroy();
        }

        if (file != null){
            System.out.println("  File ---> " + file.length());
            document.close();
            file.delete();
        }
        
        
    }
    /**
     * Takes the square root of the summed squared deviations divided by n - 1 and rounds up to
     * three decimals; each element must be a Double.
     */
    private double variancia(ArrayList values, double media){
    	int n = values.size();
    	double sum = 0;
    	double valor, v;
    	
    	for (int i = 0; i < n-1; i++){
    		valor = ((Double) values.get(i)).doubleValue();
    		v = Math.pow((valor - media), 2);
    		sum += v;
    	}
    	
    	return Math.ceil(Math.sqrt(sum/(n-1))*1000)/1000;
    	
    }
    /**
     * A save-dialog filter that shows folders and files whose extension, in lower case, is "pdf".
     */
    private class PDFFilter extends FileFilter {
        //Accept all directories and all pdf files.
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            
        Utils utils = new Utils();
            
            // getExtension returns null for names with no usable dot, so those files are hidden.
            String extension = utils.getExtension(f);
            if (extension != null) {
                if (extension.equals(utils.pdf)) {
                        return true;
                } else {
                    return false;
                }
            }
           
            return false;
        }
    
        //The description of this filter
        public String getDescription() {
            return "PDF Files (*.pdf)";
        }
    }
    
    
    /**
     * Holds extension constants and helpers; PDFFilter makes a new one for each file it checks.
     */
    private class Utils {
        public final String jpeg = "jpeg";
        public final String jpg = "jpg";
        public final String gif = "gif";
        public final String tiff = "tiff";
        public final String tif = "tif";
        public final String png = "png";
        public final String ocp = "ocp";
        public final String pdf = "pdf";
        
        /*
         * Get the extension of a file.  
         */  
        public String getExtension(File f) {
            String ext = null;
            String s = f.getName();
            // The last dot must be neither the first nor the last character: "Rel.PDF" gives
            // "pdf", while ".pdf" and "a." give null.
            int i = s.lastIndexOf('.');
        
            if (i > 0 &&  i < s.length() - 1) {
                ext = s.substring(i+1).toLowerCase();
            }
            return ext;
        }
            
        /** Returns an ImageIcon, or null if the path was invalid. */
        public ImageIcon createImageIcon(String path) {
            // The path is resolved against the package of Utils unless it starts with "/"; a
            // missing resource prints a message and returns null.
            URL imgURL = Utils.class.getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL);
            } else {
                System.err.println("Couldn't find file: " + path);
                return null;
            }
        }
    }
}
