/*
 * Plain holder of font settings with value equality. equals and hashCode both use all nine fields,
 * so two fonts with the same settings match as keys in hash sets and maps.
 */
package tools.whiteboard;

/** Font description: family, point size, weight and style flags. */

public class QFont {
	private String	family;		// family name of font, e.g. "Helvetica"
	private int		pointSize;	// size in points
	/**
	 * weight is stored separately from bold, and setting one never changes the other.
	 */
	private int		weight;
	private boolean italic;
	private boolean bold;
	private boolean underline;
	private boolean overline;
	private boolean strikeOut;
	private boolean fixedPitch;

	//----------------------------------------------------------

	public QFont(){
		// Starting family at an empty string keeps equals working on a default font. family must
		// stay non-null, since equals calls family.equals.
		family = "";
	}
	
	/** true iff all fields match. */
	public boolean equals( Object o) {
		// Also false for null, since instanceof fails.
		if (!(o instanceof QFont))
			return false;
		QFont qf = (QFont)o;
		return family.equals(qf.family) && (pointSize == qf.pointSize) && (weight == qf.weight) &&
				(italic == qf.italic) && (bold == qf.bold) && (underline == qf.underline) &&
				(overline == qf.overline) && (strikeOut == qf.strikeOut) && (fixedPitch == qf.fixedPitch);
	}

	/** hash consistent with equals. */
	public int hashCode() {
		return java.util.Objects.hash(family, pointSize, weight, italic, bold, underline,
				overline, strikeOut, fixedPitch);
	}
	
	//===========================================================
    public QFont(String fam, int point, int wt, boolean ital){
		// The flags not passed here (bold, underline, overline, strikeOut and fixedPitch) start
		// false.
		family = fam;
		pointSize = point;
		weight = wt;
		italic = ital;
	}

	//-------------------------------------
	public String  getFamily() { return family;}
    public int getPointSize() {return pointSize;} 
	public int getWeight() { return weight;}
	public boolean isBold() { return bold;}
	public boolean isFixedPitch() { return fixedPitch;}
	public boolean isItalic() { return italic;}
	public boolean isOverLine() { return overline;}
	public boolean isStrikeOut() { return strikeOut;}
	public boolean isUnderLine() { return underline;}
	public void setBold(boolean b) { bold = b;}
	public void setFamily(String family) { this.family = family;}
	public void setFixedPitch(boolean fp) { fixedPitch = fp;}
	public void setItalic(boolean i) { italic = i;} 
	public void setOverLine(boolean ovl) { overline = ovl;}
	public void setPointSize(int ps) { pointSize = ps;}
	public void setStrikeOut(boolean sto) { strikeOut = sto;}
	public void setUnderLine(boolean ul) { underline = ul;}
	public void setWeight(int wt) { weight = wt;}

}
