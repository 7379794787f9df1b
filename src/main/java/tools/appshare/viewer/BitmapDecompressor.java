/*
 * Decodes run-length compressed bitmaps in two forms: decompress expands a stream of orders into
 * one byte per pixel, and decompress24 expands one into packed 24-bit color ints. Each order
 * starts with a code byte. Its top bits choose the order type: plain run, run that first sets a
 * color, foreground/background bitmask, or raw data. Its middle bits, extended by continuation
 * bytes while a low bit is set, give the length. Both methods carry foreground and background
 * colors from order to order, and the 24-bit path also keeps two replaceable color dictionaries,
 * so orders must be decoded in sequence from the start. An array overrun, from short input or a
 * too-small output array, is rethrown as DecompressionException.
 */
package tools.appshare.viewer;

public final class BitmapDecompressor {

	/**
	 * Decompress an RLE-compressed bitmap
	 * 
	 * @param in
	 *            input array
	 * @param in_offset
	 *            offset into input array
	 * @param in_size
	 *            number of input bytes to read
	 * @param out
	 *            output array
	 * @return the number of bytes written to the output array
	 */
	public static final int decompress(byte[] in, int in_offset, int in_size, byte[] out)
			throws DecompressionException {
		int end = in_offset + in_size;
		// last acts as the foreground and black as the background color; they start at 0xff and 0
		// and change only through set-run orders.
		byte last = (byte) 0xff;
		byte black = 0;

		int offset = 0;
		int count;

		while (in_offset < end) {
			try {
				// The code byte is sign-extended, and so are the byte-typed masks and opcodes, so
				// they still compare correctly; e.g. 0x85 & MASK_SETRUNS gives the same negative
				// value as ORD_FGSETRUN.
				int code = in[in_offset];
				int opcode;
				byte order = 0;

				// Plain runs carry a 5-bit length field in bits 1-5, while set-runs and FGBG
				// narrow it to 4 bits and random orders to 3, so cmask and the first continuation
				// shift shrink together.
				int cshift = 5;
				int cmask = 0x3e;

				if ((code & MASK_RUNS) == 0) {
					opcode = ORD_FGRUN;

				} else if ((code & MASK_RUNS) == ORD_BGRUN) {
					opcode = ORD_BGRUN;

				} else if ((code & MASK_SETRUNS) == ORD_FGSETRUN) {
					opcode = ORD_FGSETRUN;
					cmask >>= 1;
					cshift--;

				} else if ((code & MASK_SETRUNS) == ORD_BGSETRUN) {
					opcode = ORD_BGSETRUN;
					cmask >>= 1;
					cshift--;

				} else if ((code & MASK_SETRUNS) == ORD_FGBG) {
					opcode = ORD_FGBG;
					cmask >>= 1;
					cshift--;

				} else if ((code & MASK_RANDOM) == ORD_RANDOM) {
					opcode = ORD_RANDOM;
					cmask >>= 2;
					cshift -= 2;

				} else {
					throw new DecompressionException();
				}

				/* count is the end position of this order in the output */
				count = offset + ((code & cmask) >> 1);
				// The field stores length minus one, so a zero field still means one byte.
				count++;

				// The test starts on the code byte itself, and each byte with its low bit set is
				// followed by one adding 7 more length bits above those already read; e.g. code
				// 0x07 gives 3 + 1 = 4, and a next byte 0x04 adds 2 << 5 = 64, for 68.
				while ((in[in_offset] & 1) == 1) {
					in_offset++;
					count += ((in[in_offset] & 0xfe) >> 1) << cshift;
					cshift += 7;
				}

				// Moves past the last length byte to the first operand byte.
				in_offset++;

				if (opcode == ORD_FGBG) {
					/* FGBG - Rectangles with fore- and background color */
					int length = count - offset;
					for (int i = 0; i < length; i++) {
						// One mask byte drives eight output bytes, most significant bit first; for
						// lengths not a multiple of 8 the low bits of the last mask byte go
						// unused.
						if ((i & 7) == 0) {
							order = in[in_offset];
							in_offset++;
						}
						// order < 0 tests the top bit of the signed byte: set writes the
						// foreground color, clear the background.
						out[offset++] = (byte) ((order < 0) ? last : black);
						order <<= 1;
					}
					offset = count;
					continue; // next command
				}

				if (opcode == ORD_RANDOM) {
					/* RANDOMBYTE - Rectangles with uncached/random data */
					while (offset < count) {
						// Raw bytes are copied one to one, so a random order consumes as many
						// input bytes as it outputs.
						out[offset++] = in[in_offset];
						in_offset++;
					}
					offset = count;
					continue; // next command
				}

				/* Set a new fore- or background color */
				if ((opcode == ORD_FGSETRUN) || (opcode == ORD_BGSETRUN)) {
					// The single color byte after the length stays in effect for later plain runs
					// of the same kind.
					byte temp = in[in_offset];
					in_offset++;

					if (opcode == ORD_FGSETRUN) {
						last = temp;

					} else {
						black = temp;
					}

				}

				/* background runs are filled with the background color */
				byte fill = ((opcode == ORD_BGRUN) || (opcode == ORD_BGSETRUN)) ? black : last;

				// From here count is the run length rather than its end position, and it is at
				// least 1 because of the increment above.
				count -= offset;
				int pos = offset;

				/* write up to 16 bytes directly, longer runs are copied from them */
				switch (count) {
				// Deliberate fall-through: entering at case n writes n fill bytes, and any longer
				// run (default) writes 16 before the copy below.
				default:
				case 16:
					out[pos++] = fill;
				case 15:
					out[pos++] = fill;
				case 14:
					out[pos++] = fill;
				case 13:
					out[pos++] = fill;

				case 12:
					out[pos++] = fill;
				case 11:
					out[pos++] = fill;
				case 10:
					out[pos++] = fill;
				case 9:
					out[pos++] = fill;

				case 8:
					out[pos++] = fill;
				case 7:
					out[pos++] = fill;
				case 6:
					out[pos++] = fill;
				case 5:
					out[pos++] = fill;

				case 4:
					out[pos++] = fill;
				case 3:
					out[pos++] = fill;
				case 2:
					out[pos++] = fill;
				case 1:
					out[pos++] = fill;
				}

				// Longer runs copy the filled prefix onto itself, doubling while it fits in half
				// the run, then copy the rest; e.g. a 40-byte run writes 16, copies 16 to reach
				// 32, then copies the last 8.
				int filled = pos - offset;
				if (filled < count) {
					int delta = count / 2;
					for (; filled <= delta; filled *= 2) {
						System.arraycopy(out, offset, out, pos, filled);
						pos += filled;
					}

					delta = count - filled;
					System.arraycopy(out, offset, out, pos, delta);
					pos += delta;
				}
				offset = pos;
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new DecompressionException();
			}
		}

		return offset;
	}

	/**
	 * Decompress an RLE-compressed 24 bit bitmap
	 * 
	 * @param in
	 *            input array
	 * @param in_offset
	 *            offset into input array
	 * @param in_size
	 *            number of input bytes to read
	 * @param out
	 *            output array
	 * @return the number of pixels written to the output array
	 */
	public static final int decompress24(byte[] in, int in_offset, int in_size, int[] out)
			throws DecompressionException {
		int offset;
		try {
			int end = in_offset + in_size;

			// Each _last_used array records the input offset where its entry was last read or
			// written, which serves as the entry's age when one must be replaced.
			int[] long_color_dictionary = new int[BC_TOTAL_DICTIONARY_24_LENGTH];
			int[] long_color_last_used = new int[BC_TOTAL_DICTIONARY_24_LENGTH];
			int[] color_dictionary = new int[BC_TOTAL_DICTIONARY_16_LENGTH];
			int[] color_last_used = new int[BC_TOTAL_DICTIONARY_16_LENGTH];

			for (int l = 0; l < BC_TOTAL_DICTIONARY_24_LENGTH; l++) {
				long_color_dictionary[l] = 0;
				long_color_last_used[l] = 0;
			}

			// These five grays are never replaced, since the replacement search starts at index 5.
			long_color_dictionary[0] = BC_BLACK;
			long_color_dictionary[1] = BC_DGRAY;
			long_color_dictionary[2] = BC_MGRAY;
			long_color_dictionary[3] = BC_LGRAY;
			long_color_dictionary[4] = BC_WHITE;

			for (int l = 0; l < BC_TOTAL_DICTIONARY_16_LENGTH; l++) {
				color_dictionary[l] = 0;
				color_last_used[l] = 0;
			}

			// Foreground starts white and background black, and both persist across orders.
			int fg_pel = BC_WHITE;
			int bg_pel = 0;

			offset = 0;
			// offset and count are byte positions, three per pixel: offset is the next pixel to
			// write, count the end of the current order, and count runs ahead of offset while a
			// run is deferred.
			int count = 0;
			// A deferred run waits here, as byte length and color, until the next order supplies
			// the color its last pixel blends toward.
			int runLength_out = 0;
			int runColor = 0;
			int lastRunColor = 0;
			boolean runBlendEnd = false;
			boolean blendStart = false;
			boolean lastOpaque = false;
			boolean lastTransparent = false;

			while (in_offset < end) {
				byte code = in[in_offset];

				/* Set order code */
				int opcode;
				int runColor_in;
				boolean blendEnd = false;

				// The seven single-pixel codes each emit one pixel of a fixed or current color
				// with no length bytes, and are tested before the mask-based orders.
				if (code == ORD_FG_PIXEL) {
					opcode = ORD_FG_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = fg_pel;
				} else if (code == ORD_BG_PIXEL) {
					opcode = ORD_BG_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = bg_pel;
				} else if (code == ORD_BLACK_PIXEL) {
					opcode = ORD_BLACK_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = BC_BLACK;
				} else if (code == ORD_DGRAY_PIXEL) {
					opcode = ORD_DGRAY_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = BC_DGRAY;
				} else if (code == ORD_MGRAY_PIXEL) {
					opcode = ORD_MGRAY_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = BC_MGRAY;
				} else if (code == ORD_LGRAY_PIXEL) {
					opcode = ORD_LGRAY_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = BC_LGRAY;
				} else if (code == ORD_WHITE_PIXEL) {
					opcode = ORD_WHITE_PIXEL;
					in_offset++;
					count += 3; // code size
					runColor_in = BC_WHITE;
				} else {
					int cshift;
					int cmask;

					if (((opcode = code & MASK_RUNS) == ORD_FGRUN) || (opcode == ORD_BGRUN)) {
						cmask = 0x3e;
						cshift = 5;
					} else if (((opcode = code & MASK_SETRUNS) == ORD_FGSETRUN)
							|| (opcode == ORD_BGSETRUN)
							|| (opcode == ORD_FGBG)) {
						cmask = 0x1e;
						cshift = 4;
					} else if ((opcode = code & MASK_RANDOM) == ORD_RANDOM) {
						cmask = 0x0e;
						cshift = 3;
					} else {
						throw new DecompressionException();
					}

					// E.g. background run code 0x45 has field (0x45 & 0x3e) >> 1 = 2, so 3 pixels
					// or 9 bytes, and its set low bit means a length byte follows.
					count += (((code & cmask) >> 1) + 1) * 3;

					while ((in[in_offset] & 1) == 1) {
						in_offset++;
						count += (((in[in_offset] & 0xfe) >> 1) << cshift) * 3;
						cshift += 7;
					}

					in_offset++;

					if ((opcode == ORD_FGSETRUN) || (opcode == ORD_BGSETRUN)) {
						/* Set a new fore- or background color from the dictionary or the input */
						if ((in[in_offset] & 1) == 1) {
							int colorIndex_in = (in[in_offset] & 0xfe) >> 1;
							runColor_in = long_color_dictionary[colorIndex_in];
							long_color_last_used[colorIndex_in] = in_offset;
							in_offset++;

						} else {
							// A literal is three bytes packed lowest first into bits 0-23.
							runColor_in = (in[in_offset] & 0xff)
									| (in[in_offset + 1] << 8 & 0xff00) | (in[in_offset + 2] << 16 & 0xff0000);

							/* replace the least recently used entry after the fixed colors */
							int insertIndex = 5;
							// The entry with the smallest last-use offset is replaced, ties going
							// to the lowest index; unused entries hold 0 and are filled first.
							for (int k = 5; k < BC_TOTAL_DICTIONARY_24_LENGTH; k++) {
								if (long_color_last_used[k] < long_color_last_used[insertIndex]) {
									insertIndex = k;
								}
							}

							long_color_dictionary[insertIndex] = runColor_in;
							long_color_last_used[insertIndex] = in_offset;
							in_offset += 3;
						}

						if (opcode == ORD_FGSETRUN) {
							fg_pel = runColor_in;
							// Bit 16 of the new color marks runs of this kind for end blending;
							// the flag persists for later plain runs of the same kind.
							lastOpaque = (runColor_in & 0x10000) != 0;
							blendEnd = lastOpaque;
						} else {
							bg_pel = runColor_in;
							lastTransparent = (runColor_in & 0x10000) != 0;
							blendEnd = lastTransparent;
						}
					} else if (opcode == ORD_FGRUN) {
						runColor_in = fg_pel;
						blendEnd = lastOpaque;
					} else if (opcode == ORD_BGRUN) {
						runColor_in = bg_pel;
						blendEnd = lastTransparent;
					} else {
						// For FGBG and random orders runColor_in serves only as the color a
						// deferred previous run blends toward.
						runColor_in = fg_pel;
					}
				}

				/* Process the pending run, blending its ends with the neighbouring colors */
				if (runLength_out > 0) {
					// The deferred run is written at offset, which count already lies beyond.
					int pixelCount = offset / 3;

					int size = runLength_out / 3;
					for (int l = 0; l < size; l++) {
						out[pixelCount + l] = runColor;
					}
					if (blendStart || runBlendEnd) {
						// Each channel is moved into bits 16-23 so one mask serves all three; the
						// blend is (2 × own + neighbour) / 3, e.g. own 0x30 and neighbour 0x00
						// give 0x20.
						int r = runColor & 0xff0000;
						int g = runColor << 8 & 0xff0000;
						int b = runColor << 16 & 0xff0000;
						if (blendStart) {
							out[pixelCount] = (r * 2 + (lastRunColor & 0xff0000)) / 3 & 0xff0000
									| (g * 2 + (lastRunColor << 8 & 0xff0000)) / 3 >> 8 & 0xff00
									| (b * 2 + (lastRunColor << 16 & 0xff0000)) / 3 >> 16;
						}
						if (runBlendEnd) {
							out[pixelCount + size - 1] = (r * 2 + (runColor_in & 0xff0000)) / 3 & 0xff0000
									| (g * 2 + (runColor_in << 8 & 0xff0000)) / 3 >> 8 & 0xff00
									| (b * 2 + (runColor_in << 16 & 0xff0000)) / 3 >> 16;
						}
					}
					offset = offset + runLength_out;
					// On the next flush blendStart is still true only if this order also deferred
					// a run, so a run's first pixel blends only with a deferred run just before
					// it, whose color is kept in lastRunColor.
					blendStart = true;
					lastRunColor = runColor;
					runLength_out = 0;
				} else {
					blendStart = false;
				}

				if (opcode == ORD_FGBG) {
					/* FGBG - Rectangles with fore- and background color */
					int pixels = (count - offset) / 3;
					for (int k = 0; k < pixels; k++) {
						if ((k & 7) == 0) {
							code = in[in_offset];
							in_offset++;
						}

						out[offset / 3] = (code < 0) ? fg_pel : bg_pel;
						offset = offset + 3;
						code <<= 1;
					}
					offset = count;

				} else if (opcode == ORD_RANDOM) {
					for (; offset < count; offset += 3) {
						int color;

						// A set high bit selects a dictionary color by index, while otherwise two
						// bytes hold three 5-bit fields placed in the top bits of each 8-bit
						// channel.
						if ((in[in_offset] & 0x80) == 0x80) {
							int colorIndex = in[in_offset] & 0x7f;
							color = color_dictionary[colorIndex];
							color_last_used[colorIndex] = in_offset;
							in_offset++;

						} else {
							// E.g. bytes 0x7c 0x00 give 0xf80000.
							color = ((in[in_offset] & 0x7c) << 17);
							color += ((in[in_offset] & 0x03) << 14);
							color += ((in[in_offset + 1] & 0xe0) << 6);
							color += ((in[in_offset + 1] & 0x1f) << 3);

							int insertIndex = 0;
							// Unlike the 24-bit dictionary, every entry here is replaceable.
							for (int k = 0; k < BC_TOTAL_DICTIONARY_16_LENGTH; k++) {
								if (color_last_used[k] < color_last_used[insertIndex]) {
									insertIndex = k;
								}
							}

							color_dictionary[insertIndex] = color;
							color_last_used[insertIndex] = in_offset;
							in_offset += 2;
						}

						out[offset / 3] = color;
					}
					offset = count;

				} else {
					/*
					 * A run whose end is blended is rendered later, when the color
					 * following it is known
					 */
					if (blendEnd && (count - offset) > 3) {
						// count - offset > 3 means more than one pixel; a single pixel is written
						// at once.
						runLength_out = count - offset;
						runColor = runColor_in;
						runBlendEnd = blendEnd;
					} else {
						for (; offset < count; offset += 3) {
							out[offset / 3] = runColor_in;
						}
						offset = count;
					}
				}
			}

			// A run still deferred when input ends has no following color, so it is written
			// unblended.
			if (runLength_out > 0) {
				int finalOffset = offset + runLength_out;
				while (offset < finalOffset) {
					out[offset / 3] = runColor;
					offset = offset + 3;
				}
				offset = finalOffset;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new DecompressionException();
		}

		// Converts the final byte position into pixels written.
		return offset / 3;
	}

	/**
	 * Single-pixel codes occupy 0xf0-0xf6, which MASK_RANDOM keeps apart from random orders at
	 * 0xe0-0xef.
	 */
	private static final byte ORD_WHITE_PIXEL = (byte) 0xf6;
	private static final byte ORD_LGRAY_PIXEL = (byte) 0xf5;
	private static final byte ORD_MGRAY_PIXEL = (byte) 0xf4;
	private static final byte ORD_DGRAY_PIXEL = (byte) 0xf3;
	private static final byte ORD_BLACK_PIXEL = (byte) 0xf2;
	private static final byte ORD_BG_PIXEL = (byte) 0xf1;
	private static final byte ORD_FG_PIXEL = (byte) 0xf0;

	private static final byte ORD_RANDOM = (byte) 0xe0;

	private static final byte ORD_FGSETRUN = (byte) 0x80;
	private static final byte ORD_BGSETRUN = (byte) 0xa0;
	private static final byte ORD_FGBG = (byte) 0xc0;

	private static final byte ORD_FGRUN = (byte) 0x00;
	private static final byte ORD_BGRUN = (byte) 0x40;

	/**
	 * Plain runs are told apart by their top two bits, set-runs and FGBG by three, random orders
	 * by four.
	 */
	private static final byte MASK_RUNS = (byte) 0xc0;
	private static final byte MASK_SETRUNS = (byte) 0xe0;
	private static final byte MASK_RANDOM = (byte) 0xf0;

	private static final int BC_FIXED_DICTIONARY_16_LENGTH = 0;
	private static final int BC_TOTAL_DICTIONARY_16_LENGTH = 21;

	private static final int BC_FIXED_DICTIONARY_24_LENGTH = 5;
	private static final int BC_TOTAL_DICTIONARY_24_LENGTH = 21;

	/**
	 * Gray levels seeding the first five 24-bit dictionary entries; BC_WHITE is also the initial
	 * foreground.
	 */
	private static final int BC_BLACK = 0x00000000;
	private static final int BC_DGRAY = 0x00404040;
	private static final int BC_MGRAY = 0x00808080;
	private static final int BC_LGRAY = 0x00C0C0C0;
	private static final int BC_WHITE = 0x00FFFFFF;
}
