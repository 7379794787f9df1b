/*
 * Keeps a whiteboard's ordered shapes plus an optional image, held either as raw bytes or as a URL
 * string. commitIndex splits the shapes into a committed prefix and an uncommitted tail.
 * commitShape and insertShapeAtCommitIndex grow the prefix as shapes are confirmed, and the remove
 * methods move commitIndex down when a committed shape is taken out. One shape with type code 131
 * is tracked as the pointer, and a newer one removes the old one from the list. serializeIn and
 * serializeOut carry shapes, commitIndex and image in a fixed order.
 */
package tools.whiteboard;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import app.util.ZlibCompressor;

import logging.Log2;

import properties.VectorHolder;
import properties.PropertyValue;

public class ShapeList implements PropertyValue{	
	/**
	 * Image codes are written as a short in the stream. serializeIn accepts all five, while
	 * serializeOut writes only NO_IMAGE, IMAGE_URL or IMAGE_BYTES_COMPRESSED.
	 */
	private static final short NO_IMAGE = 0;
	private static final short IMAGE_BYTES = 1;
	private static final short IMAGE_URL = 2;
	private static final short IMAGE_BYTES_COMPRESSED_70 = 3;
	private static final short IMAGE_BYTES_COMPRESSED = 4;
	/**
	 * Shapes at indices below this count as committed; uncommittedIndexOf searches only from here
	 * on.
	 */
	private int commitIndex = 0;
	private IShapeSerializable pointer = null;
	private VectorHolder myShapes = null;
	/**
	 * The setters keep at most one of these two fields non-null, and imagePresent gives the bytes
	 * priority.
	 */
	private byte[] myImageBytes = null;
	private String myImageURL = null;

	public ShapeList(){
		super();
		myShapes = new VectorHolder(new Vector());
	}
	
	public synchronized void addShape(IShapeSerializable s){
		myShapes.value.addElement(s);
	}
	
	/**
	 * Adds a's shape objects themselves, not copies. The image is taken from a only when this list
	 * has none: a URL stays a URL, and anything else is copied as a bytes reference, which may be
	 * null.
	 */
	public synchronized void append(ShapeList a){
		int n = a.size();
		for (int i=0; i<n; i++){
			this.addShape((IShapeSerializable)a.getShapes().elementAt(i));
		}
		if (this.imagePresent() == ShapeList.NO_IMAGE){
			if (a.imagePresent() == ShapeList.IMAGE_URL){
				this.setImageURLString(a.getImageURLString());
			} else {
				this.setImageBytes(a.getImageBytes());
			}
		}
	}
	
	/**
	 * The result shares this list's shape Vector, so adding or removing shapes through either list
	 * changes both. commitIndex, the image fields and the pointer are copied as they stand at this
	 * moment.
	 */
	public synchronized ShapeList cheapClone(){
		Log2.debug("cheapClone enter", 32, this);
		ShapeList result = new ShapeList();
		result.setShapes(this.myShapes.value);
		result.setCommitIndex(this.commitIndex);
		if (this.imagePresent() == ShapeList.IMAGE_URL){
			result.setImageURLString(this.myImageURL);
		} else {
			result.setImageBytes(this.myImageBytes);
		}
		result.setPointer(this.pointer);
		Log2.debug("cheapClone leave", 32, this);
		return result;
	}
	
	/**
	 * Only a shape with type code 131 becomes the pointer. Any earlier pointer is first removed
	 * from the list, which also lowers commitIndex if it sat in the committed part.
	 */
	synchronized void checkAndReplacePointer(IShapeSerializable s){
		if (s.getSerializableType() == 131){
			Log2.debug("checkAndReplacePointer adding a pointer ", 32, this);
			if (this.pointer != null) Log2.debug("checkAndReplacePointer found old pointer " + this.removeShape(this.pointer), 32, this);
			this.pointer = s;
		}
	}
	
	public synchronized void commitAll(){
		//commit all shapes as a batch
		this.commitIndex = myShapes.value.size();
	}
	
	/**
	 * Looks for a match in the uncommitted tail using the shapes' equals. On a match, the local
	 * shape takes the received ID, commitIndex rises by one and the method returns true. On a
	 * miss, the received shape is inserted at commitIndex and the method returns false. Example:
	 * with [A, B, C] and commitIndex 1, a shape equal to B gives B its ID and commitIndex 2; an
	 * unmatched D gives [A, D, B, C] and commitIndex 2.
	 */
	public synchronized boolean commitShape(IShapeSerializable shapeReceived){
		int index=uncommittedIndexOf(shapeReceived);
		Log2.debug("commitShape: shape received at index " + index + " commitIndex " + this.commitIndex, 32, this);
		if (index!=-1){
			// A match further into the tail is logged but still counts as one commit, and that
			// shape stays where it is.
			if (index!=this.commitIndex){
				Log2.error(this, "commitShape: shape already in list at " + index+ " not at commitIndex " + this.commitIndex );
			}
			IShapeSerializable tempshapedata=(IShapeSerializable)elementAt(index);
			tempshapedata.setID(shapeReceived.getID());
			this.commitIndex++;
			this.checkAndReplacePointer(tempshapedata);
			return true;
		}else {
			insertShapeAtCommitIndex(shapeReceived);
			return false;
		}
	}
	public synchronized IShapeSerializable elementAt(int index){
		return (IShapeSerializable)myShapes.value.elementAt(index);
	}
	
	/**
	 * Not synchronized, and it walks the live Vector.
	 */
	public Enumeration elements(){
		return myShapes.value.elements();
	}
	
	public URL getImageURL() throws MalformedURLException{
		if (myImageURL != null){
			return new URL(myImageURL);
		}else
			return null;
	}

	public int getCommitIndex() {
		return commitIndex;
	}

	public byte[] getImageBytes() {
		return myImageBytes;
	}

	public String getImageURLString() {
		return myImageURL;
	}

	public synchronized IShapeSerializable getPointer() {
		return pointer;
	}
	
	public int getSerializableType() {
		return 132;
	}
	
	/**
	 * Returns the live Vector held by myShapes, not a copy.
	 */
	public Vector getShapes() {
		return myShapes.value;
	}
	
	public boolean isEmpty(){
		return !shapesPresent() && (imagePresent() == ShapeList.NO_IMAGE);
	}

	public boolean shapesPresent(){
		return !myShapes.value.isEmpty();
	}
	
	public synchronized void insertShapeAtCommitIndex(IShapeSerializable s){
		this.checkAndReplacePointer(s);
		// Inserting at commitIndex and then advancing it puts the new shape at the end of the
		// committed part and moves every uncommitted shape back by one.
		myShapes.value.insertElementAt(s, this.commitIndex);
		this.commitIndex++;
	}
	
	//this returns a shapelist with its own shape vector and image copy, so changes to it do not affect the original
	public synchronized ShapeList notSoCheapClone(){
		ShapeList result = new ShapeList();
		result.setShapes(new Vector());
		result.append(this);
		// Set after append, because append leaves the new list's commitIndex at 0.
		result.setCommitIndex(this.commitIndex);
		if (this.imagePresent() == ShapeList.IMAGE_URL){
			result.setImageURLString(new String(this.myImageURL));
		} else {
			byte[] temp = this.getImageBytes(); 
			byte[] tt = null;
			if (temp != null){
				tt = new byte[temp.length];
				System.arraycopy(temp, 0, tt, 0, temp.length);
			}
			result.setImageBytes(tt);
		}
		result.setPointer(this.getPointer());
		return result;
	}
	
	public synchronized void removeAll(){
		this.removeAllShapes();
		this.removeImage();
	}

	/**
	 * Installs a new Vector instead of clearing the old one, so a cheapClone still holding the old
	 * Vector keeps its shapes.
	 */
	public synchronized void removeAllShapes(){
		this.setShapes(new Vector());
		this.commitIndex = 0;
		this.pointer = null;
	}
	
	public synchronized void removeImage(){
		myImageBytes = null;
		myImageURL = null;
	}
	
	/**
	 * Returns -1 for NULLID, the index where the matching ID was removed, or the list size when no
	 * shape has that ID; for three shapes and no match it returns 3.
	 */
	public synchronized int removeShape(int shapeID){
		int index=0;
		if(shapeID==ShapeData.NULLID){
			return -1;
		}
		while ((index<myShapes.value.size())){
			IShapeSerializable s = (IShapeSerializable)myShapes.value.elementAt(index);
			if(s.getID()==shapeID){
				this.removeShapeAt(index);
				if (s.equals(this.pointer)) this.pointer = null;
				break;
			}
			index++;
		}
		return index;
	}
	
	public synchronized boolean removeShape(IShapeSerializable s){
		boolean result = false;
		// indexOf relies on equals, so the shape removed can be one that merely equals s, by ID or
		// by data, rather than s itself.
		int index = myShapes.value.indexOf(s);
		if (index!= -1){
			if (index < this.commitIndex) this.commitIndex--;
		}
		if (index != -1){
			myShapes.value.removeElementAt(index);
			result = true;
		}
		return result;
	}
	
	public synchronized IShapeSerializable removeShapeAt(int index){
		IShapeSerializable result = (IShapeSerializable)myShapes.value.elementAt(index);
		myShapes.value.removeElementAt(index);
		if (result.equals(this.pointer)) this.pointer = null;
		// Removing a committed shape shortens the committed prefix by one, so the remaining
		// committed shapes stay below commitIndex.
		if (index < this.commitIndex) this.commitIndex--;
		return result;
	}
	
	/**
	 * Removes index shapes from the front, one at a time. An index greater than the size makes
	 * elementAt throw once the list is empty.
	 */
	public synchronized void removeShapesBefore(int index){
		for (int i=0; i<index; i++)
			this.removeShapeAt(0);
	}
	
	public synchronized void removeShapesBeforeCommitIndex(){
		// Passes the current commitIndex by value, so every committed shape is removed and
		// commitIndex ends at 0; with commitIndex 3, three shapes are removed.
		this.removeShapesBefore(this.commitIndex);
	}
	
	/**
	 * Reads in the same order serializeOut writes: shapes, an int commitIndex, then a short image
	 * code followed by the URL or the image bytes that serializeOut writes with it.
	 */
	public void serializeIn(DataInputStream in) throws IOException{
		synchronized(this){
			// Clears shapes, pointer, commitIndex and image first, so the stream's content
			// replaces the list instead of merging into it.
			this.removeAll();
			myShapes.serializeIn(in);
			commitIndex=in.readInt();
			short imgType = in.readShort();
			Log2.debug("serializeIn: imageType " + imgType, 32, this);
			// An unknown code is logged and leaves no image, and no payload is read for it.
			if (imgType != ShapeList.NO_IMAGE &&
					imgType != ShapeList.IMAGE_BYTES &&
					imgType != ShapeList.IMAGE_URL &&
					imgType != ShapeList.IMAGE_BYTES_COMPRESSED &&
					imgType != ShapeList.IMAGE_BYTES_COMPRESSED_70){
				myImageBytes = null;
				myImageURL = null;
				Log2.error(this, "serializeIn: internal error, invalid image type: " + imgType);
			}else{
				myImageBytes = null;
				myImageURL = null;
				// Only the URL code and the compressed-bytes code carry a payload here; every
				// other accepted code leaves both image fields null.
				if (imgType == ShapeList.IMAGE_URL){
					myImageURL = in.readUTF();
				}else if (imgType == ShapeList.IMAGE_BYTES_COMPRESSED){
					int compressedLength = in.readInt();
					int length = in.readInt();
					// A compressed length of zero marks raw bytes, so the buffer takes the full
					// length. Otherwise the buffer holds compressedLength bytes that decompress to
					// length bytes. For 1000 raw bytes the stream holds 0, then 1000, then the
					// 1000 bytes.
					byte[] data = new byte[compressedLength == 0 ? length : compressedLength];
					in.readFully(data);
					myImageBytes = compressedLength == 0 ? data : new ZlibCompressor().decompress(data, compressedLength, length);
				}
			}
		}
	}
	
	public void serializeOut(DataOutputStream out) throws IOException{		
		this.serializeOut(out, false);
	}
	
	/**
	 * For a URL image, imgAvailable decides whether the image is fetched and sent as bytes or only
	 * the URL string is sent. The write order matches serializeIn: shapes, commitIndex, image
	 * code, then payload.
	 */
	public void serializeOut(DataOutputStream out, boolean imgAvailable) throws IOException{
		synchronized(this){
			if (myShapes==null) myShapes = new VectorHolder();
			myShapes.serializeOut(out);
			out.writeInt(commitIndex);
			short imgType = this.imagePresent();
			Log2.debug("serializeOut: imageType " + imgType, 32, this);
			if (imgType != ShapeList.NO_IMAGE) {
				switch (imgType){
				case IMAGE_BYTES: {
					Log2.debug("serializeOut: myImageBytes.length=" + this.myImageBytes.length, 32, this);
					out.writeShort(ShapeList.IMAGE_BYTES_COMPRESSED);
					ZlibCompressor zlc = new ZlibCompressor();
					int[] uncompressedSize = new int[1];
					byte[] result = zlc.compress(myImageBytes, myImageBytes.length, uncompressedSize);
					// compress reports through the array's single element. A value of 0 sends the
					// raw bytes behind a 0 marker; any other value is the number of bytes of
					// result that are written.
					if (uncompressedSize[0] == 0)
					{
						out.writeInt(0);
						out.writeInt(myImageBytes.length);
						out.write(this.myImageBytes, 0, myImageBytes.length);
					}
					else
					{
						out.writeInt(uncompressedSize[0]);
						out.writeInt(myImageBytes.length);
						out.write(result, 0, uncompressedSize[0]);
					}
					break;
				}
				case IMAGE_URL: {
					if (imgAvailable){
						URL u = null;
						try{
							u = this.getImageURL();								
						}catch(MalformedURLException e){
							Log2.debug("serializeOut: Bad URL " + e.getMessage(), 2, this);
							// A malformed URL sends NO_IMAGE. Shapes and commitIndex are already
							// written, so serializeIn still finds a complete record.
							out.writeShort(ShapeList.NO_IMAGE);
							return;
						}
						// The image is fetched while this list's lock is held, reading 512 bytes
						// at a time until end of stream.
						InputStream imageStream = u.openStream();
						int ib = -1;
						byte[] imTemp = new byte[512];
						ByteArrayOutputStream imBaos = new ByteArrayOutputStream();
						try {
							while ((ib = imageStream.read(imTemp)) != -1) {
								imBaos.write(imTemp, 0, ib);
							}
						} finally {
							imageStream.close();
						}
						imBaos.close();
						
						out.writeShort(ShapeList.IMAGE_BYTES_COMPRESSED);
						byte[] result = imBaos.toByteArray();
						
						// client compression
						ZlibCompressor zlc = new ZlibCompressor();
						int[] uncompressedSize = new int[1];
						byte[] compressedImage = zlc.compress(result, result.length, uncompressedSize);
						
						if (uncompressedSize[0] == 0){	
									out.writeInt(0);
									out.writeInt(result.length);
									out.write(result, 0, result.length);
								}else{
									out.writeInt(uncompressedSize[0]);
									out.writeInt(result.length);				
									out.write(compressedImage, 0, uncompressedSize[0]);
						}
						
						
					}
					else{
						out.writeShort(ShapeList.IMAGE_URL);
						out.writeUTF(this.myImageURL);
					}
					break;
				}
				case IMAGE_BYTES_COMPRESSED:
				case IMAGE_BYTES_COMPRESSED_70:
				default:
					// imagePresent returns only NO_IMAGE, IMAGE_BYTES or IMAGE_URL, so it never
					// yields these codes; NO_IMAGE is written so the reader still finds a valid
					// code.
					out.writeShort(ShapeList.NO_IMAGE);
					Log2.error(this, "serializeOut: internal error, invalid image type: " + imgType);
					break;
				}
			} else
				out.writeShort(ShapeList.NO_IMAGE);
		}
	}
	
	public synchronized void setCommitIndex(int n){
		androidx.activity.result.Transport.checkLogged(this.commitIndex <= myShapes.value.size(), "setCommitIndex: attempt to set illegal value: " + n, this);
		androidx.activity.result.Transport.checkLogged(this.commitIndex >= 0, "setCommitIndex: attempt to set illegal value: " + n, this);
		this.commitIndex=n;
	}

	/**
	 * Setting bytes clears the URL, so passing null leaves no image at all.
	 */
	public synchronized void setImageBytes(byte[] imBytes){
		Log2.debug("setImagebytes " + imBytes, 32, this);
		myImageBytes = imBytes;
		myImageURL = null;
	}

	public synchronized void setImageURLString(String imURL){
		Log2.debug("setImageURLString " + imURL, 32, this);
		myImageURL = imURL;
		myImageBytes = null;
	}

	public synchronized void setPointer(IShapeSerializable ptr) {
		this.pointer = ptr;
	}

	public synchronized void setShapes(Vector shapes){
		myShapes.value = shapes;
	}
	
	public synchronized IShapeSerializable shapeAt(int index){
		return (IShapeSerializable)myShapes.value.elementAt(index);
	}
	
	public synchronized void showShapeData(){
		int n;
		Log2.debug("entering showShapeData", 32, this);
		n=myShapes.value.size();
		for (int i=0; i<n; i++){
			Object temp=myShapes.value.elementAt(i);
			Log2.debug((temp).toString(), 32, null);
		}
		Log2.debug("leaving showShapeData", 32, this);
	}
	
	public synchronized int size(){
		return myShapes.value.size();
	}
	
	/**
	 * Searches only from commitIndex onward, so a matching committed shape is not found and -1 is
	 * returned.
	 */
	public synchronized int uncommittedIndexOf(IShapeSerializable s){
		return myShapes.value.indexOf(s, this.commitIndex);
	}
	
	/**
	 * Byte data wins over a URL; with neither field set, the list has no image.
	 */
	private short imagePresent(){
		short result = ShapeList.NO_IMAGE;
		if((myImageBytes==null) && (myImageURL==null)){
			result = ShapeList.NO_IMAGE;
		} else if (myImageBytes!=null){
			result = ShapeList.IMAGE_BYTES;
		} else {
			result = ShapeList.IMAGE_URL;
		}
		return result;
	}
}
