/*
 * Wraps a native codec handle; every accessor, and dispose, is implemented natively against the
 * stored value.
 */
package tools.audio.clientNext;

/*
 * Wrapper around a native codec instance handle.
 */
public class CodecInst {
    private final long nativeCodecInst;

    /**
     * Private, so instances can come only from native code or reflection.
     */
    private CodecInst(long nativeCodecInst) {
        this.nativeCodecInst = nativeCodecInst;
    }

    public native void dispose();

    public native String name();

    public native int plType();

    public native int plFrequency();

    public native int pacSize();

    public native int channels();

    public native int rate();

    @Override
    public String toString() {
        // Makes one native call per field each time the text is built.
        return ":: Name = " + name() + "--PlType = " + plType() + "--PlFreq = " + plFrequency()
                + "--Size = " + pacSize() + "--Channels = " + channels() + "--Rate = " + rate();
    }

}
