/*
 * Holds one user's details and calculation output as fixed strings, plus an image, a date and an
 * output file. All of these are supplied at construction and read back through getters. getDate
 * turns the stored date into day-month-year text.
 */
package SolviZa;

import java.awt.Image;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class that contains all relevant information about the user.
 *
 */
public class Student {
	
	private String name;
	private String number;
	private String shift;
	private String group;
	private String course;
	private String to;
	private String from;
	private String calcEM;
	private String v;
	private String i;
	private String r;
	private String emunit;

	private Image img1;
	private Date date;
	private File file;
	
	/**
	 * Stores the arguments as given, in the order name, number, shift, group, course, image, date,
	 * calculated value, file, then v, i, r and the unit string, with no checks on any of them.
	 */
	public Student(String nm, String nr, String st, String grp, String crs, Image ig, Date d, String em, File f, String v, String i, String r, String emu) {
		name = nm;
		number = nr;
		shift = st;
		group = grp;
		course = crs;
		img1 = ig;
		date = d;
		calcEM = em;
		file = f;
		this.v = v;
		this.i = i;
		this.r = r;
		this.emunit = emu;
		
	}

	public String getName() 		{ return name;	  }
	public String getNumber()		{ return number;  }
	public String getShift() 		{ return shift;	  }
	public String getGroup() 		{ return group;   }
	public String getCourse()		{ return course;  }
	
	public String getTo() 			{ return to;   	  }
	public String getFrom()			{ return from;    }
	
	public Image getImage()			{ return img1;}
	
	public String getDate()			
	{ 
		String s = new String();
		// Uses a calendar with a Portuguese locale, and setTime needs the stored date to be
		// non-null.
		Calendar c = Calendar.getInstance(new Locale("PT", "PT"));
		c.setTime(date);
		s = s.concat(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		s = s.concat("-");
		// Calendar months are zero-based, hence the +1, and no part is zero-padded, so the 5th of
		// March becomes "5-3-" followed by the full year.
		s = s.concat(String.valueOf(c.get(Calendar.MONTH) + 1));
		s = s.concat("-");
		s = s.concat(String.valueOf(c.get(Calendar.YEAR)));
		return s;
	}
	/**
	 * Get the calculated EM value, for output
	 * @return the calculated EM value
	 */
	public String getCalcEM()		{ return calcEM;  }
	
	/**
	 * Get Output Filename
	 * @return the output filename
	 */
	public String getFileName() { return file.getAbsolutePath(); }
	
	public String getV()	{ return v; }
	public String getI() 	{ return i; }
	public String getR() 	{ return r; }

	public String getEMUnit() { return emunit; }
}
