/*
 * Holds one printable row of a receipt: a list of text lines styled by its ContentAttr, a packed
 * 1-bit image in data, or a paper-feed distance. convertBitmap turns an ARGB_8888 Bitmap up to 384
 * pixels wide into rows of 48 bytes with one bit per dot, and setText splits text into lines. The
 * setters forward style values into this row's own ContentAttr. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order, or a row passed through a Parcel is
 * rebuilt with shifted values.
 */
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LineObject implements Parcelable
{
	/**
	 * Rebuilds instances through the private Parcel constructor; newArray lets
	 * Parcel.createTypedArray build LineObject arrays.
	 */
	public static final Parcelable.Creator<LineObject>	CREATOR	= new Parcelable.Creator()
																{
		@Override
		public Object createFromParcel(final Parcel in)
		{
			return new LineObject(in);
		}

		@Override
		public Object[] newArray(final int size)
		{
			return new LineObject[size];
		}
																};
	
	private ContentAttr contentAttr;
	private List<String> textLines;
	/**
	 * Packed image bits from convertBitmap, 48 bytes per image row; empty for text and feed rows.
	 */
	private byte[]       data;
	/**
	 * Paper feed in millimetres; stays 0 unless setFeed is called, and reset leaves it unchanged.
	 */
	private int          feed;

	/**
	 * @Description: 构造函数
	 */
	public LineObject()
	{
		this.initDefaults();
	}

	/**
	 * @Description: 构造函数
	 * @param in
	 */
	private LineObject(final Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them; a null attribute falls
		// back to a fresh ContentAttr.
		this.contentAttr = in.readParcelable(ContentAttr.class.getClassLoader());
		if (this.contentAttr == null)
			this.contentAttr = new ContentAttr();
		this.textLines = new ArrayList<String>(0);
		in.readStringList(this.textLines);
		// The length written ahead of the array sizes the buffer, because readByteArray needs the
		// target array to already have the written length; a negative length is clamped to 0.
		int size = in.readInt();
		if (size < 0)
			size = 0;
		this.data = new byte[size];
		in.readByteArray(this.data);
		this.feed = in.readInt();
	}

	private void initDefaults()
	{
		this.contentAttr = new ContentAttr();
		this.textLines = new ArrayList<String>(0);
		this.data = new byte[0];
	}

	/**
	 * @param bm
	 * @Description: 根据传入原始图像数据，采用二值处理算法生成1bit单色数据，存储于data变量内, 如果不能解析传入的bitmap数据，则data内存储空数据
	 */
	ReceiptResult convertBitmap(final Bitmap bm)
	{
		// 384 dots is the row width every later stage assumes, so wider images are rejected before
		// any pixel work.
		if (bm.getWidth() > 384)
		{
			Logger.log("ERROR_PIC_WIDTH: Width=" + bm.getWidth());
			return ReceiptResult.ERROR_PIC_WIDTH;
		}
		// Only ARGB_8888 is accepted because the packing loop reads four bytes per pixel from the
		// copied buffer.
		if (Bitmap.Config.valueOf(bm.getConfig().name()) != Bitmap.Config.ARGB_8888)
		{
			Logger.log("ERROR_PIC_FORMAT: Bitmap.Config=" + Bitmap.Config.valueOf(bm.getConfig().name()).name());
			return ReceiptResult.ERROR_PIC_FORMAT;
		}

		final int width = bm.getWidth();
		final int height = bm.getHeight();
		final int[] srcPixs = new int[width * height];
		bm.getPixels(srcPixs, 0, width, 0, 0, width, height);

		for (int j = 0; j <  height; j++)
			for (int i = 0; i < width; i++)
			{
				final int pixel = srcPixs[j * width + i];
				int color = pixel;
				// A pixel whose bits are all zero becomes white. Otherwise each channel above 128
				// becomes 0xff and the rest 0, and only an exact 0xffffffff stays white, which
				// also needs full alpha; every other pixel becomes opaque black. For example,
				// 0xff808080 has channels of 128, not above 128, so it turns black.
				int a = (pixel & 0xff000000) >> 24;
				int r = (pixel & 0x00ff0000) >> 16;
				int g = (pixel & 0x0000ff00) >> 8;
				int b = pixel & 0x000000ff;
				if (a == 0 && r == 0 && g == 0 && b == 0)
				{
					srcPixs[j * width + i] = 0xffffffff;
				}
				else
				{
					r = r > 128 ? 0xff : 0x00;
					g = g > 128 ? 0xff : 0x00;
					b = b > 128 ? 0xff : 0x00;
					color = a << 24 | r << 16 | g << 8 | b;
					srcPixs[j * width + i] = color;
					if (color == 0xffffffff)
					{
						srcPixs[j * width + i] = 0xffffffff;
					}
					else
					{
						srcPixs[j * width + i] = 0xff000000;
					}
				}
			}

		Bitmap newImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		newImage.setPixels(srcPixs, 0, width, 0, 0, width, height);
		// A null result here is treated as a failed conversion and yields empty data.
		Bitmap newBm = ThumbnailUtils.extractThumbnail(newImage, width, height);
		byte[] converted;
		// binary
		if (newBm == null)
		{
			converted = new byte[0];
			Logger.log("convert failed");
		}
		else
		{
			final int pixWidth = newBm.getWidth();
			final int pixHeight = newBm.getHeight();
			// copyPixelsToBuffer lays out each ARGB_8888 pixel as R, G, B, A bytes, which is why
			// the index math below takes alpha from offset 3.
			final ByteBuffer bufferData = ByteBuffer.allocate(newBm.getByteCount());
			newBm.copyPixelsToBuffer(bufferData);
			final Bitmap.Config config = newBm.getConfig();
			final byte[] bufferDatas = bufferData.array();
			try
			{
				final byte[] px = new byte[8];

				if (pixWidth > 384)
					converted = ByteBuffer.allocate(384 * pixHeight).array();
				else
				{
					// Each row is padded to 384 columns, so the buffer holds 48 bytes per row; a
					// 100x10 image gives 480 bytes, with columns 100 to 383 left as zero bits.
					final ByteBuffer dataBuf = ByteBuffer.allocate((384 * pixHeight / 8));
					for (int i = 0; i < pixHeight; i++)
					{
						for (int j = 0; j < 384; j++)
						{
							int color;
							if (j < pixWidth)
							{
								if ("ARGB_8888".equals(config.name()))
								{
									// Byte offset of pixel (j, i) in the row-major copy, at 4
									// bytes per pixel.
									final int bufCount = j * 4 + (i * pixWidth * 4);
									color = Color.argb(bufferDatas[3 + bufCount] & 0xff, bufferDatas[bufCount] & 0xff, bufferDatas[1 + bufCount] & 0xff, bufferDatas[2 + bufCount] & 0xff);// ARGB
								}
								else
									color = newBm.getPixel(j, i);

								// Only exact opaque black sets a dot; after thresholding, every
								// in-range pixel is either black or white.
								if (color == Color.BLACK)
									px[j % 8] = 0x01;
								else if (color == Color.WHITE)
									px[j % 8] = 0x00;
								else
									px[j % 8] = 0x00;
							}
							else { px[j % 8] = 0x00; }

							// After every eighth column the collected bits are packed with the
							// leftmost pixel in the most significant bit, so black at columns 0
							// and 7 gives 0x81.
							if ((j + 1) % 8 == 0)
							{
								final int p7 = (px[0] & 0x01) << 7;
								final int p6 = (px[1] & 0x01) << 6;
								final int p5 = (px[2] & 0x01) << 5;
								final int p4 = (px[3] & 0x01) << 4;
								final int p3 = (px[4] & 0x01) << 3;
								final int p2 = (px[5] & 0x01) << 2;
								final int p1 = (px[6] & 0x01) << 1;
								final int p0 = (px[7] & 0x01) << 0;

								final byte b = (byte) (p7 | p6 | p5 | p4 | p3 | p2 | p1 | p0);

								dataBuf.put(b);
							}
						}
					}

					converted = dataBuf.array();
				}
			}
			catch (final Exception e)
			{
				converted = new byte[0];
				Logger.log(e.getMessage(), e.getCause());
			}
		}

		// data is replaced even on failure, so a failed conversion leaves an empty array rather
		// than older bits.
		this.data = converted;

		if (converted.length == 0)
		{
			Logger.log("ERROR_PIC_CONVERT");
			return ReceiptResult.ERROR_PIC_CONVERT;
		}

		return ReceiptResult.RECEIPT_OK;
	}

	/**
	 * @Description: 重置所有属性
	 */
	void reset()
	{
		// Discards the attributes, text and image data by reinstalling the defaults.
		this.initDefaults();
	}

	/**
	 * @Description: 设置当前行的走纸间距, 单位mm
	 */
	void setFeed(final int value)
	{
		this.feed = value;
	}

	/**
	 * @Description: 设置当前行的对齐样式
	 */
	void setAlign(final EAlign align)
	{
		this.contentAttr.setAlign(align);
	}

	/**
	 * @Description: 设置当前行的文字大小
	 */
	void setFontSize(final EFontSize size)
	{
		this.contentAttr.setFontSize(size);
	}

	/**
	 * @Description: 设置当前行的灰阶等级
	 */
	void setGrayscale(final EGrayscale grayscale)
	{
		this.contentAttr.setGrayscale(grayscale);
	}

	/** 按\n断行，空行以一个空格代替 */
	void setText(final String text)
	{
		// Null or empty text leaves the existing lines untouched; otherwise the lines are
		// replaced. The pattern is a regex matching a newline, and empty pieces become a single
		// space, so "a\n\nb" gives [a, " ", b].
		if (text != null && !text.isEmpty())
		{
			this.textLines.clear();
			final String[] lineText = TextUtils.split(text, "\\n");
			for (final String s : lineText)
				if (!s.isEmpty())
					this.textLines.add(s);
				else
					this.textLines.add(" ");
		}
	}

	void setFontLibrary(final String path, final String name, final String charset, final int scale)
	{
		this.contentAttr.setFontLibrary(path, name, charset, scale);
	}

	void setBold(final boolean isBold)
	{
		this.contentAttr.setBold(isBold);
	}

	ContentAttr getAttr()
	{
		return this.contentAttr;
	}

	void setDensity(final int density)
	{
		this.contentAttr.setDensity(density);
	}

	int getFeed()
	{
		return this.feed;
	}

	void setLineSpace(final int lineSpace)
	{
		this.contentAttr.setLineSpace(lineSpace);
	}

	void setMarginLeft(final int marginPx)
	{
		this.contentAttr.setMarginLeft(marginPx);
	}

	byte[] getData()
	{
		return this.data;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	List<String> getTextLines()
	{
		return this.textLines;
	}

	void setMarginRight(final int marginPx)
	{
		this.contentAttr.setMarginRight(marginPx);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeParcelable(this.contentAttr, 0);
		dest.writeStringList(this.textLines);
		// The length is written ahead of the array so the Parcel constructor can size its buffer
		// before calling readByteArray.
		dest.writeInt(this.data.length);
		dest.writeByteArray(this.data);
		dest.writeInt(this.feed);
	}
}
