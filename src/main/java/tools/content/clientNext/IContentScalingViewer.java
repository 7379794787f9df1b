package tools.content.clientNext;

/**
 * Interface to be implemented by a view which can scale its content.
 */
public interface IContentScalingViewer 
{
	/**
	 * Maximum scale factor supported.
  	 */
	static final double MAX_SCALE_FACTOR=3.0;
	
	/**
	 * Maximum pixels used to scale images to.
	 */
	static final int MAX_SCALE_PIXELS=21000000;		
		
	/**
	 * The amount by which to increment the size of the elements
	 * each time scaleLarger or scaleSmaller is conducted.
	 */
	static final double SCALE_INCREMENT=1.0/16.0;
	
	/**
	 * Returns the scaling state the viewer currently uses. Each larger or smaller step changes the
	 * size by SCALE_INCREMENT, which is 1/16 or 0.0625, bounded by MAX_SCALE_FACTOR and
	 * MAX_SCALE_PIXELS.
	 */
	ContentScaling getContentScaling();

	/**
	 * Returns true if the viewer cannot be scaled any more largely.
	 */
	boolean isLargestSize();
	
	/**
	 * Returns true if the viewer cannot be scaled any more smaller.
	 */
	boolean isSmallestSize();
	
	/** Scales the viewer one step larger. */
	void scaleLarger();
	
	/** Scales the viewer one step smaller. */
	void scaleSmaller();
	
	/** 
	 * Set the current content to be displayed at its actual pixel size. 
	 **/
	void setScaleActualPixels(ContentScaling contentScaling);
	
	/** 
	 * Set the current content to be displayed at its actual pixel size, if needed. 
	 **/
	void setScaleActualPixelsIfNeeded(ContentScaling contentScaling);
}
