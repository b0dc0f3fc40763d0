package com.tools.ThumbnailImage;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ThumbnailImageJPEG {
	private static final String TAG = "ThumbnailImageJPEG";

  	private static final int INITBUFFERSIZE = 65025; //0xFF * 0xFF

	/**
	 * Returns the embedded Exif thumbnail as JPEG bytes, or null when the stream cannot be opened,
	 * is not a JPEG, or has no Exif APPx segment or usable thumbnail.
	 */
	public static byte[] getURLJPEGThrmbnailImage(URL myFileUrl) {
		byte[] mAPPBuffer = null;
		// This is scratch space only: skipped data is overwritten, and the thumbnail gets its own
		// array.
		byte[] mBuffer = new byte[INITBUFFERSIZE];
		InputStream mInputStream = null;
		try {
			mInputStream = myFileUrl.openStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Each step reads on from where the previous one stopped, so their order is fixed. Every
		// exit after the stream opens closes it.
		int ret = checkSOI(mInputStream, mBuffer);
		if (ret != 0) {
			Log.e(TAG, "checkSOI error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		ret = findAppX(mInputStream, mBuffer);
		if (ret != 0) {
			Log.e(TAG, "findAppX error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		mAPPBuffer = getThumbnailImageInAPPx(mInputStream, mBuffer);
		if (mAPPBuffer == null) {
			Log.e(TAG, "getThumbnailImageInAPPx error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mAPPBuffer;
  	}
	
	/**
	 * @param myFile
	 * @return byte[] the thumbnail image buffer, or null if getting the thumbnail failed.
	 */
  	public static byte[] getFileJPEGThrmbnailImage(File myFile) {
		byte[] mAPPBuffer = null;
		byte[] mBuffer = new byte[INITBUFFERSIZE];
		InputStream mInputStream = null;
		try {
			mInputStream = new FileInputStream(myFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// Same sequence as the URL variant; each step continues reading where the previous one
		// stopped.
		int ret = checkSOI(mInputStream, mBuffer);
		if (ret != 0) {
			Log.e(TAG, "checkSOI error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		ret = findAppX(mInputStream, mBuffer);
		if (ret != 0) {
			Log.e(TAG, "findAppX error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		mAPPBuffer = getThumbnailImageInAPPx(mInputStream, mBuffer);
		if (mAPPBuffer == null) {
			Log.e(TAG, "getThumbnailImageInAPPx error ret = " + ret);
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return mAPPBuffer;
  	}
  	/* Start Of Image File */
  	private static int checkSOI(InputStream mInputStream, byte[] mBuffer) {
		int len = 0;
		if (mInputStream == null || mBuffer == null) {
			return -1;
		}
		try {
			len = readFull(mInputStream, mBuffer, 2);
		} catch (IOException e) {
			e.printStackTrace();
			return -4;
		}
		if (len != 2) {
			return -2;
		}
		Log.i(TAG, "mBuffer[0] = " + mBuffer[0] + ";mBuffer[1] ="
				+ mBuffer[1]);
		if ((mBuffer[0] & 0xFF) != 0xFF || (mBuffer[1] & 0xFF) != 0xD8) {
			return -3;
		}
		return 0;
  	}
  
  	/* Third party software application segment(APPx marker segment) */
  	private static int findAppX(InputStream mInputStream, byte[] mBuffer) {
		int len = 0;
		int APPLen = 0;
		if (mInputStream == null || mBuffer == null) {
			return -1;
		}
		try {
			len = readFull(mInputStream, mBuffer, 2);
		} catch (IOException e) {
			e.printStackTrace();
			return -2;
		}
		if (len != 2) {
			return -3;
		}
		// Any second byte with the top three bits set passes, so 0xE0 through 0xFF are all taken
		// as APPx markers.
		if ((mBuffer[0] & 0xFF) != 0xFF || (mBuffer[1] & 0xFF & 0xE0) != 0xE0) {
			return -8;
		}
		/*Rim APPx Application tag, scan EXIF tag*/
		try {
			len = readFull(mInputStream, mBuffer, 8);
		} catch (IOException e) {
			e.printStackTrace();
			return -4;
		}
		/* set the APPx application TAG skip off.*/
		/* APPx_length */
		APPLen = ((mBuffer[0] & 0xFF) << 8) + (mBuffer[1] & 0xFF);
		// The segment length counts its own 2 bytes, and 8 bytes (length plus 6-byte identifier)
		// are already read, so APPLen - 8 remain. For example, a length of 0x0010 leaves 8 bytes
		// to skip. Below 8 the skip would be negative.
		if (APPLen < 8) {
			return -5;
		}
		/* "Exif" */
		if ((mBuffer[2] & 0xFF) == 0x45 && (mBuffer[3] & 0xFF) == 0x78
		&& (mBuffer[4] & 0xFF) == 0x69 && (mBuffer[5] & 0xFF) == 0x66
		&& (mBuffer[6] & 0xFF) == 0x00 && (mBuffer[7] & 0xFF) == 0x00) {
			// On a match the stream sits at the first byte of the TIFF header, where
			// getThumbnailImageInAPPx starts reading.
			return 0;
		}
		try {
			len = readChunked(mInputStream, mBuffer, APPLen - 8);
		} catch (IOException e) {
			e.printStackTrace();
			return -6;
		}
		if (len != APPLen - 8) {
			return -7;
		}
		// Each non-Exif segment adds one level of recursion until an Exif segment or a non-APPx
		// marker ends the search.
		return findAppX(mInputStream, mBuffer);
  	}
	/* Exif attribute information: 0th IFD */
	/**
	 * @param mInputStream
	 *            the input stream of the image file.
	 * @param mBuffer
	 *            the Buffer of the image file.
	 * @return null get the thumbnail failed.
	 * @return otherwise, get the thumbnail image buffer sucess.
	 */
	private static byte[] getThumbnailImageInAPPx(InputStream mInputStream,
	byte[] mBuffer) {
		int JPEGInterchangeFormatOffset = 0;// the off set of the thumbnail in image
		int JPEGInterchangeFormatLength = 0;
		int _0th_IFD_Count = 0;
		int _0th_IFD_Offset = 0;// the off set of the IFD begining from TIFF header
		int _1th_IFD_Count = 0;
		int _1th_IFD_Offset = 0;// the off set of the 1th IFD begining from TIFF header
		int len = 0;
		int offset = 0;
		boolean ByteOrder = true;
		if (mInputStream == null || mBuffer == null) {
			Log.i(TAG, "mInputStream == null || mBuffer == null");
			return null;
		}
		try {
			len = readFull(mInputStream, mBuffer, 8);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "mInputStream.read");
			return null;
		}
		if (len != 8) {
			Log.i(TAG, "mInputStream.read len != 8");
			return null;
		}
		// From here offset tracks every byte consumed since the start of the TIFF header,
		// beginning with its 8 bytes.
		offset += len;
		/* check Byte Align */
		if ((mBuffer[0] & 0xFF) == 0x49 && (mBuffer[1] & 0xFF) == 0x49) {
			/* Little endian */
			ByteOrder = false;
		} else if ((mBuffer[0] & 0xFF) == 0x4d
		&& (mBuffer[1] & 0xFF) == 0x4d) {
			/* Big endian */
			ByteOrder = true;
		} else {
			Log.i(TAG, "(mBuffer[0]&0xff) = " + (mBuffer[0] & 0xFF)
					+ ";(mBuffer[1]&0xff) =" + (mBuffer[1] & 0xFF));
			return null;
		}
		/* TIFF header(8 bytes) */
		/* Offset to 0th IFD, usually (hex)00000008 */
		if (ByteOrder == true) {
			// In big endian the first byte is the most significant, so 00 00 00 08 gives 8.
			_0th_IFD_Offset = (((mBuffer[4] & 0xFF) << 24) + ((mBuffer[5] & 0xFF) << 16)
					+ ((mBuffer[6] & 0xFF) << 8) + (mBuffer[7] & 0xFF));
		} else {
			// Little endian reverses the order, so 08 00 00 00 also gives 8.
			_0th_IFD_Offset = (((mBuffer[7] & 0xFF) << 24) + ((mBuffer[6] & 0xFF) << 16)
					+ ((mBuffer[5] & 0xFF) << 8) + (mBuffer[4] & 0xFF));
		}
		Log.i(TAG, "_0th_IFD_Offset = " + _0th_IFD_Offset);
		/* skip 0th IFD Offset - 8 */
		/* _0th_IFD_Offset usually equal to 8, but I do not think it is necessary. */
		/* some camrea's offset equal to others such as 0x0d. we should consider about that case.*/
		/* if the _0th_IFD_Offset == 0x08, skip this step. */
		if (_0th_IFD_Offset == 0x08) {
			/* the next step is 0th IFD's header. */
		} else if(_0th_IFD_Offset > 0x08)
		{
			/* begin from "Offset to 0th IFD" in "TIFF ",skip some data(_0th_IFD_Offset - 0x08)*/
			try {
				len = readChunked(mInputStream, mBuffer, _0th_IFD_Offset - 0x08);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			offset += len;
		}
		try {
			len = readFull(mInputStream, mBuffer, 2);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (len != 2) {
			Log.i(TAG, "mInputStream.read len != 2");
			return null;
		}
		offset += len;
		/* "Number of Directory Entries" in 0th IFD */
		if (ByteOrder == true) {
			_0th_IFD_Count = (((mBuffer[0] & 0xFF) << 8) + (mBuffer[1] & 0xFF));
		} else {
			_0th_IFD_Count = (((mBuffer[1] & 0xFF) << 8) + (mBuffer[0] & 0xFF));
		}
		Log.i(TAG, "_0th_IFD_Count = " + _0th_IFD_Count);
		/* Entry (12 bytes each)*/
		try {
			// There can be up to 65535 entries of 12 bytes, 786420 bytes at most, so the skip runs
			// through readChunked in buffer-sized pieces. The 0th IFD entries themselves are not
			// used.
			len = readChunked(mInputStream, mBuffer, _0th_IFD_Count * 12);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (len != _0th_IFD_Count * 12) {
			Log.i(TAG, "mInputStream.read len != (_0th_IFD_Count * 12) = "
					+ _0th_IFD_Count);
			return null;
		}
		offset += len;
		/* Offset to 1th IFD (value:number of bytes from the TIFF header to the top of the 1IFD.)IFD:image file directory */
		/* 0x0 when there is no data of 1th IFD in image data */
		try {
			len = readFull(mInputStream, mBuffer, 4);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (len != 4) {
			Log.i(TAG, "mInputStream.read len != 4");
			return null;
		}
		offset += len;
		if (ByteOrder == true) {
			_1th_IFD_Offset = (((mBuffer[0] & 0xFF) << 24) + ((mBuffer[1] & 0xFF) << 16)
					+ ((mBuffer[2] & 0xFF) << 8) + (mBuffer[3] & 0xFF));
		} else {
			_1th_IFD_Offset = (((mBuffer[3] & 0xFF) << 24) + ((mBuffer[2] & 0xFF) << 16)
					+ ((mBuffer[1] & 0xFF) << 8) + (mBuffer[0] & 0xFF));
		}
		Log.i(TAG, "_1th_IFD_Offset = " + _1th_IFD_Offset);
		if (_1th_IFD_Offset == 0x0) {
			Log.i(TAG, "_1th_IFD_Offset == 0");
			return null; // 0x0 ;done. there is no data of 1th IFD.
		}
		// IFD offsets count from the start of the TIFF header, and offset holds the bytes consumed
		// since then. A forward-only stream cannot go back, so a 1st IFD that starts before the
		// current position is rejected.
		if (_1th_IFD_Offset < offset) {
			Log.i(TAG, "_1th_IFD_Offset =  " + _1th_IFD_Offset + ";offset = " + offset);
			return null;
		}
		
		/* 1th IFD tag/format/number of components/data */
		try {
			len = readChunked(mInputStream, mBuffer, _1th_IFD_Offset - offset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (len != _1th_IFD_Offset - offset) {
			Log.i(TAG, "_1th_IFD_Offset =  " + _1th_IFD_Offset + ";offset = " + offset);
			return null;
		}
		offset += len;
		/* "Number of Directory Entries" */
		try {
			len = readFull(mInputStream, mBuffer, 2);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (len != 2) {
			Log.i(TAG, "len !=  2");
			return null;
		}
		offset += len;
		if (ByteOrder == true) {
			_1th_IFD_Count = (((mBuffer[0] & 0xFF) << 8) + (mBuffer[1] & 0xFF));
		} else {
			_1th_IFD_Count = (((mBuffer[1] & 0xFF) << 8) + (mBuffer[0] & 0xFF));
		}
		Log.i(TAG, "_1th_IFD_Count = " + _1th_IFD_Count);
		/*focus on Offset to JPEG SOI (hex)0201H */
		for (int i = 0; i < _1th_IFD_Count; i++) {
			try {
				len = readFull(mInputStream, mBuffer, 12);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (len != 12) {
				Log.i(TAG, "len =  12");
				return null;
			}
			offset += len;
			// Each entry holds tag (2 bytes), type (2), count (4) and value (4). The thumbnail
			// offset and length come from the value field at bytes 8 to 11.
			if (ByteOrder == true) {
				if ((mBuffer[0] & 0xFF) == 0x02 && (mBuffer[1] & 0xFF) == 0x01) {
					/*0201H*/
					JPEGInterchangeFormatOffset = (((mBuffer[8] & 0xff) << 24) + ((mBuffer[9] & 0xff) << 16)
							+ ((mBuffer[10] & 0xff) << 8) + (mBuffer[11] & 0xff));
				} else if ((mBuffer[0] & 0xFF) == 0x02 && (mBuffer[1] & 0xFF) == 0x02) {
					/*0202H*/
					JPEGInterchangeFormatLength = (((mBuffer[8] & 0xff) << 24) + ((mBuffer[9] & 0xff) << 16)
							+ ((mBuffer[10] & 0xff) << 8) + (mBuffer[11] & 0xff));
				}
			} else {
				// Little-endian tags arrive with their two bytes swapped, so 0x0201 reads as 01
				// 02. 0x0202 is symmetric and reads the same in either order.
				if ((mBuffer[0] & 0xFF) == 0x01 && (mBuffer[1] & 0xFF) == 0x02) {
					JPEGInterchangeFormatOffset = (((mBuffer[11] & 0xff) << 24) + ((mBuffer[10] & 0xff) << 16)
							+ ((mBuffer[9] & 0xff) << 8) + (mBuffer[8] & 0xff));
				} else if ((mBuffer[0] & 0xFF) == 0x02 && (mBuffer[1] & 0xFF) == 0x02) {
					JPEGInterchangeFormatLength = (((mBuffer[11] & 0xff) << 24) + ((mBuffer[10] & 0xff) << 16)
							+ ((mBuffer[9] & 0xff) << 8) + (mBuffer[8] & 0xff));
				}
			}
		}
		/*
		check whether the data of 64k bytes array.
		Remain at maximum capacity 65535(=65536-1,contain a 2 bytes finished signal(FFD9))
		*/
		if (JPEGInterchangeFormatOffset == 0 || JPEGInterchangeFormatLength == 0
				|| JPEGInterchangeFormatOffset < offset || JPEGInterchangeFormatLength < 2
				|| ((long) JPEGInterchangeFormatOffset - offset) + JPEGInterchangeFormatLength >= 65535) {
			// Reached when either tag is missing or a bound fails. A length of at least 2 keeps
			// the SOI check below inside the array. The long cast stops the sum wrapping past int
			// range. The gap plus the thumbnail must stay below 65535 bytes.
			Log.i(TAG, "JPEGInterchangeFormatOffset == 0 && JPEGInterchangeFormatLength == 0");
			return null;
		}
		int i = 0;
		try {
			i = readChunked(mInputStream, mBuffer, JPEGInterchangeFormatOffset - offset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (i != (JPEGInterchangeFormatOffset - offset)) {
			Log.i(TAG, "JPEGInterchangeFormatOffset =  " + JPEGInterchangeFormatOffset + ";offset = " + offset);
			return null;
		}
		byte[] ImageBuffer = new byte[JPEGInterchangeFormatLength];
		i = 0;
		// A read may return fewer bytes than asked, so the loop runs until the whole thumbnail is
		// in or the stream ends.
		while (i < JPEGInterchangeFormatLength) {
			try {
				len = mInputStream.read(ImageBuffer, i, JPEGInterchangeFormatLength - i);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			if (len < 0) {
				// end of stream before the whole thumbnail was read
				break;
			}
			i += len;
		}
		if (i != JPEGInterchangeFormatLength) {
			Log.i(TAG, "i != JPEGInterchangeFormatLength =  " + JPEGInterchangeFormatLength + ";i = " + i);
			return null;
		}
		// Start Of Image marker of the thumbnail
		if ((ImageBuffer[0] & 0xFF) == 0xFF && (ImageBuffer[1] & 0xFF) == 0xD8) {
			return ImageBuffer;
		}
		Log.i(TAG, "(ImageBuffer[0]&0xff) =  " + (ImageBuffer[0] & 0xFF) + ";(ImageBuffer[1]&0xff) = "
				+ (ImageBuffer[1] & 0xFF));
		return null;
	}

	/**
	 * Reads and discards count bytes, reusing buffer as scratch so no single read exceeds its
	 * length. Returns the number actually read, which is less than count only at end of stream. A
	 * count of 0 or less reads nothing.
	 */
	private static int readChunked(InputStream in, byte[] buffer, int count) throws IOException {
		int total = 0;
		while (total < count) {
			int n = in.read(buffer, 0, Math.min(count - total, buffer.length));
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}

	/**
	 * Reads count bytes into the start of buffer, looping over short reads. Returns the number
	 * actually read, which is less than count only at end of stream.
	 */
	private static int readFull(InputStream in, byte[] buffer, int count) throws IOException {
		int total = 0;
		while (total < count) {
			int n = in.read(buffer, total, count - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}
}
