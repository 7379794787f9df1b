/*
 * Loads the CodecManager native library from a directory and hands out one shared instance, whose
 * search path, codec count, codec names and Codec creation by index are all native calls.
 */
package tools.audio.codec;

public class CodecManager
{
	private long _nativeObjectRef = 0;

	private CodecManager(String path)
	{
		try {
		// The library file is looked for as CodecManager.dll directly inside path, joined with a
		// backslash; a failure thrown as an Exception is printed and init still runs.
		System.load(path+"\\CodecManager.dll");
		} catch(Exception e) {
			System.out.println("error loading CodecManager DLL: "+e);
		}
		init(path);
    }
	
	private native void init(String path);
								
	static CodecManager _sharedCodecManager;

	/**
	 * Only the first call builds the instance, so later path arguments are ignored; if
	 * construction throws an Exception, null is returned.
	 */
	public static CodecManager getSharedCodecManager(String path)
	{
		try {
			if (null == _sharedCodecManager) {
				 _sharedCodecManager = new CodecManager(path);
			}
		} catch(Exception e){}
		return _sharedCodecManager;
	}

	public native String getCodecSearchPath();

	public native void setCodecSearchPath(String searchPath);

	public native int getDefaultCodec();

	public native int getNCodecsFound();

	public native String getCodecName(int n) throws CodecException;

	public native Codec createCodec(int n) throws CodecException;

}
