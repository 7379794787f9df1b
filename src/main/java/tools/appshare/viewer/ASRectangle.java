package tools.appshare.viewer;

import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.util.ObjectList;

import android.graphics.Point;

import logging.Log2;

import properties.PropertyValue;

/** A rectangle that knows how to serialize itself, and how to intersect
 *  and subtract other rectangles (making clipped pieces of arbitrary shape
 *  out of itself).
 */
public final class ASRectangle extends RectF implements PropertyValue
{
	/**
	 * Adds inRect to destList, keeping the list free of overlaps. If a member already contains it,
	 * nothing is added. Members it contains are skipped. On the first partial overlap, it is cut
	 * into pieces outside that member, and each piece goes through this same check.
	 */
	private static void addNonIntersections(ASRectangle inRect, ObjectList destList)
	{
		//if there are intersections, replace this rectangle with a list of non-intersecting rectangles...

		boolean foundIntersection=false;
		for(int i = 0 ; i < destList.size() ; i ++ )
		{
			ASRectangle r = (ASRectangle)destList.get(i);
			if(RectF.intersects(inRect, r))
			{
				if(r.contains(inRect))
				{
					return;
				}

				if(inRect.contains(r))
				{
					continue;
				}

				foundIntersection=true;
				ASRectangle[] nonIntersections = inRect.getNonIntersections(r);
				for(int j=0;j<nonIntersections.length;j++)
				{
					addNonIntersections(nonIntersections[j], destList);
				}
				// The recursive calls already checked the pieces against the whole list, so the
				// outer scan stops and inRect itself is not added.
				break;
			}
		}
		// Reached when no member touched inRect, or every member it touched lay inside it.
		if(!foundIntersection)
		{
			destList.add(inRect);
		}
	}

	/** Return a rectangle that encompasses all of the space of the argument rects.
	 */
	private static ASRectangle allEncompassingRectangle(ASRectangle[] theRects)
	{
		ASRectangle rv = theRects[0];
		for(int i = 1; i < theRects.length; i++)
		{
			//grows rv to the union
			//of rv and theRects[i]
			rv.union(theRects[i]);
		}
		Log2.debug("allEncompassingRectangle return rect: "+rv,62,null);
		return rv;
	}

	/**
	 * Bubble-sorts ascending in place and drops duplicates by shifting the tail left. Returns the
	 * count of distinct values, which sit in numbers[0..count-1]. For example, {5,2,5,9} becomes
	 * {2,5,9,...} and 3 is returned.
	 */
	private static int sortInts(float [] numbers)
	{
		int size = numbers.length;

		boolean done = false;
		while( !done )
		{
			boolean didSwap = false;
			for(int i = 0; i+1 < size; i++)
			{
				if( numbers[i] > numbers[i+1])
				{
					float temp = numbers[i+1];
					numbers[i+1] = numbers[i];
					numbers[i] = temp;
					didSwap = true;
				}
				else if(numbers[i] == numbers[i+1])
				{
					for(int j=i;j+1<size;j++)
					{
						numbers[j] = numbers[j+1];
					}
					// Slots past the new size keep stale copies and must be ignored.
					size--;
					didSwap = true;
				}
			}

			// Repeats until a full pass makes no swap and no removal.
			done = !didSwap;
		}

		return size;
	}

	/**
	 * Nulls any entry that another entry contains, in place, so the array length never changes and
	 * callers must skip nulls. Of two equal rectangles, only the later one is nulled.
	 */
	private static ASRectangle[] removeContainedRectangles(ASRectangle[] rects)
	{
		//drop rectA if some other rectB entirely contains it.

		for(int i = 0; i < rects.length; i++)
		{
			if(rects[i] == null)
			{
				continue;
			}

			for(int j = 0; j < rects.length; j++)
			{
				if(j != i && rects[j] != null && rects[i].contains(rects[j]))
				{
					rects[j] = null;
					continue;
				}
			}
		}

		return rects;
	}

	/** Return a set of non-overlapping rectangles that together cover the
	 *  space of the argument rectangles.
	 */
	public static ASRectangle[] getCutRectangles(ASRectangle[] rectsIn)
	{
		Log2.debug("getCutRectangles: rectsIn.length="+rectsIn.length,62,new ASRectangle());
		if(rectsIn.length < 2)
		{
			//nothing to cut.
			return rectsIn;
		}
		else if(rectsIn.length > 40)
		{
			//if there are way too many rectangles, just send one covering them all.
			ASRectangle bigRect = allEncompassingRectangle(rectsIn);
			return new ASRectangle[] { bigRect };
		}

		rectsIn = removeContainedRectangles(rectsIn);

		if(rectsIn.length < 1)
		{
			//removing contained rectangles left no rectangles...
			Log2.debug("Removing contained rectangles left no rectangles.",new ASRectangle());
			return new ASRectangle[]{};
		}

		//subtractedRect is becoming a "list" of rectangles.
		ObjectList subtractedRect = new ObjectList(rectsIn.length);
		for(int i = 0; i < rectsIn.length; i++)
		{
			// Skips entries nulled by removeContainedRectangles.
			if(rectsIn[i] != null)
			{
				addNonIntersections(rectsIn[i], subtractedRect);
			}
		}

		//copy to an array...
		Object[] tempRects = subtractedRect.toArray();
		ASRectangle[] rv = new ASRectangle[tempRects.length];
		for(int i = 0; i < tempRects.length; i++)
		{
			rv[i] = (ASRectangle)tempRects[i];
		}

		return rv;
	}

	/** Return a list of rectangles that completely fill this Rectangle, but do
	 *  not overlap or intersect in any way with the child rectangle (childRect).
	 *  Also, all returned rectangles will have integer-valued locations and sizes.
	 *
	 *  The dimensions are being forced to lie along integer boundaries so that
	 *  any floating point rounding errors will not cause rectangles to overlap
	 *  on their endpoints.
	 *
	 */
	private ASRectangle[] getNonIntersections( ASRectangle childRect )
	{
		float[] xBoundaries = new float[4];
		xBoundaries[0] = left;
		xBoundaries[1] = left + width();
		xBoundaries[2] = childRect.left;
		xBoundaries[3] = childRect.left + childRect.width();

		float[] yBoundaries = new float[4];
		yBoundaries[0] = top;
		yBoundaries[1] = top + height();
		yBoundaries[2] = childRect.top;
		yBoundaries[3] = childRect.top + childRect.height();

		int boundariesXLength = sortInts(xBoundaries);
		int boundariesYLength = sortInts(yBoundaries);

		ObjectList rv = new ObjectList(boundariesXLength*boundariesYLength);

		for(int x=0;x<boundariesXLength-1;x++)
		{
			int rX = (int)xBoundaries[x];
			int rW = (int)(xBoundaries[x+1] - xBoundaries[x]);

			for(int y=0;y<boundariesYLength-1;y++)
			{
				int rY = (int)yBoundaries[y];
				int rH = (int)(yBoundaries[y+1] - yBoundaries[y]);

				ASRectangle candidateNonIntersection = new ASRectangle(rX, rY, rW, rH);

				// A grid cell is kept only if it lies in this rectangle and not in childRect.
				if( this.contains(candidateNonIntersection) )
				{
					if( !childRect.contains(candidateNonIntersection) )
					{
						rv.add( candidateNonIntersection );
					}
				}
			}
		}

		//copy to an array...
		Object[] tempRects = rv.toArray();
		ASRectangle[] trueRV = new ASRectangle[tempRects.length];
		for(int i = 0; i < tempRects.length; i++)
		{
			trueRV[i] = (ASRectangle)tempRects[i];
		}

		return trueRV;
	}

	public boolean contains(Point curVect)
	{
		throw null;
	}

	public ASRectangle(int x, int y, int w, int h)
	{
		super(x,y,x+w,y+h);
	}

	public ASRectangle()
	{
	}

	// ProperyValue interface

	/**
	 * Method for reading from an input stream.
	 */
	public void serializeIn(DataInputStream dis)
		throws IOException
	{
		// Field order must match serializeOut: left, top, right, bottom.
		super.left = dis.readInt();
		super.top = dis.readInt();
		super.right = dis.readInt();
		super.bottom = dis.readInt();
	}

	public void serializeOut(DataOutputStream dos) throws IOException
	{
		// Fractional coordinates are truncated to int on the way out.
		dos.writeInt((int)super.left);
		dos.writeInt((int)super.top);
		dos.writeInt((int)super.right);
		dos.writeInt((int)super.bottom);
	}

	/**
	 * Method for accessing class id constant for serialization.
	 */
	public int getSerializableType()
	{
		return 154;
	}

	/**
	 * Cuts this rectangle into full-width horizontal strips whose share of the area, in bytes at
	 * bytesPerPixel, is at most 65000. For example, 300x500 at 1 byte (150000) needs 3 strips of
	 * 166.67 rows each, with tops at +0, +166 and +333.
	 */
	public ASRectangle[] split(int bytesPerPixel)
	{
		int numSegments = 1;
		while(width() * height() * bytesPerPixel / (float)numSegments > 65000.0 )
		{
			numSegments++;
		}

		ASRectangle[] rv = new ASRectangle[numSegments];

		for(int i=0;i<numSegments;i++)
		{
			int curHeight;
			// The last strip's height is the remainder after the earlier shares, not the per-strip
			// share.
			if(i == numSegments - 1)
			{
				curHeight = (int)(top + height()) - (int)(top + ((height()/(float)numSegments)*i));
			}
			else
			{
				curHeight = (int)(top + ((height()/(float)numSegments)*(i+1))) - (int)(top + ((height()/(float)numSegments)*i));
			}

			rv[i] = new ASRectangle( (int)left, (int)(top + ((height()/(float)numSegments)*i)), (int)width(), curHeight );
		}

		return rv;
	}

	/**
	 * Both edges are inclusive: x from left to left+width counts as inside.
	 */
	public boolean inside(int x, int y)
	{
		if(x < this.left || x-this.left > this.width())
		{
			return false;
		}
		if(y < this.top || y-this.top > this.height())
		{
			return false;
		}
		return true;
	}
}
