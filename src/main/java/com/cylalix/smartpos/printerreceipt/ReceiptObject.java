/*
 * Collects a receipt as an ordered list of LineObject rows. The style setters change contentAttr,
 * and writeText copies all of it into each new text row; writeBitmap copies only the grayscale
 * into an image row, and setFeedPaperMm adds a feed row. totalSize caps text and image bytes
 * together at 0x80000. selectLine points currentLine at one row and clears contentAttr, and the
 * getters then read that row's attributes and data, so a reader must call selectLine before using
 * them.
 */
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 打印内容, 多个打印对象逐个行存储, 适用于不同样式的内容混合打印
 */
public class ReceiptObject implements Parcelable
{
	/**
	 * Rebuilds instances through the private Parcel constructor; newArray lets
	 * Parcel.createTypedArray build ReceiptObject arrays.
	 */
	public static final Parcelable.Creator<ReceiptObject>	CREATOR	= new Parcelable.Creator()
																	{
		@Override
		public Object createFromParcel(final Parcel in)
		{
			return new ReceiptObject(in);
		}

		@Override
		public Object[] newArray(final int size)
		{
			return new ReceiptObject[size];
		}
																	};

	/** 当前行 */
	private LineObject									currentLine;

	/** 新写入内容使用的默认属性 */
	private ContentAttr									contentAttr;

	/** 整个打印内容所分行 */
	private final List<LineObject>						lines;

	/** 记录整个打印内容总内容大小 */
	private int											totalSize;

	/**
	 * @Description: 构造函数
	 */
	public ReceiptObject()
	{
		// currentLine stays null until selectLine is called.
		this.contentAttr = new ContentAttr();
		this.lines = new ArrayList<LineObject>(0);
		this.totalSize = 0;
	}

	/**
	 * @Description: 构造函数
	 * @param source
	 */
	private ReceiptObject(final Parcel source)
	{
		// Only the rows travel through a Parcel; the rebuilt object has no default attributes and
		// its size counter starts at 0, so its getters work only after selectLine.
		this.contentAttr = null;
		this.totalSize = 0;
		// createTypedArray pairs with writeTypedList in writeToParcel.
		this.lines = Arrays.asList(source.createTypedArray(LineObject.CREATOR));
	}

	/**
	 * @Description 获取当前所选行文字打印时每行最大能容纳的字符数
	 * @return
	 */
	int getLineMaxCap()
	{
		// Characters per line are the font density times 384 dots, divided by the glyph width of
		// the font size. The values come from the defaults while contentAttr is set and from the
		// selected row after selectLine; density 2 and width 24 give 768 / 24 = 32.
		return ((this.contentAttr != null ? this.contentAttr.getFontDensity() * 384 : this.currentLine.getAttr().getFontDensity() * 384) / (this.contentAttr != null ? this.contentAttr.getFontSize().getWidth()
				: this.currentLine.getAttr().getFontSize().getWidth()));
	}

	int calculateTextLength(final String value)
	{
		if (value.isEmpty())
			return 0;

		try
		{
			// The length is the byte count in the active charset, not the character count, so "你好"
			// counts 4 in GBK and 6 in UTF-8; an unknown charset name is logged and counted as 0.
			return value.getBytes(this.contentAttr != null ? this.contentAttr.getCharset() : this.currentLine.getAttr().getCharset()).length;
		}
		catch (final UnsupportedEncodingException e)
		{
			Logger.log(e.getMessage(), e.getCause());
		}
		return 0;
	}

	/**
	 * @param x
	 * @param bm
	 * @return
	 * @Description: 设置对图片内容写入到缓存中
	 */
	ReceiptResult writeBitmap(final int x, final Bitmap bm)
	{
		// The image must fit within the 384-dot row starting at position x; x 100 with width 300
		// reaches 400 and is rejected before any conversion.
		if ((bm.getWidth() + x) > 384)
			return ReceiptResult.ERROR_PIC_WIDTH_POS;
		final LineObject l = new LineObject();
		ReceiptResult ret = l.convertBitmap(bm);
		if (ret != ReceiptResult.RECEIPT_OK)
		{
			l.reset();
			return ret;
		}
		// The stored size is the packed length, 48 bytes per image row whatever the width.
		final int sh = l.getData().length;

		// The position and the bitmap's width and height are carried in the row's density,
		// right-margin and left-margin attributes.
		l.setDensity(x);
		l.setMarginRight(bm.getWidth());
		l.setMarginLeft(bm.getHeight());
		l.setGrayscale(this.contentAttr.getGrayscale());

		// 0x80000 bytes, that is 512 KiB, is the total content limit shared by text and images. An
		// oversized image is not stored and totalSize is unchanged.
		if ((this.totalSize + sh) > 0x80000)
		{
			l.reset();
			ret = ReceiptResult.ERROR_CONTENT_SIZE;
		}
		else
		{
			this.lines.add(l);
			this.totalSize += sh;
			ret = ReceiptResult.RECEIPT_OK;
		}
		return ret;
	}

	/**
	 * @param index
	 * @Description: 选择打印行
	 */
	void selectLine(final int index)
	{
		// An out-of-range index is ignored and keeps the previous selection; a valid one clears
		// contentAttr, which switches getLineMaxCap and calculateTextLength to the selected row.
		if (index >= 0 && index < this.lines.size())
		{
			this.contentAttr = null;
			this.currentLine = this.lines.get(index);
		}
	}

	/**
	 * @param align
	 * @Description: 设置文字打印内容对齐方式
	 */
	void setAlign(final EAlign align)
	{
		this.contentAttr.setAlign(align);
	}

	/**
	 * @param specification
	 * @Description: 设置文字打印样式
	 */
	void setFontSize(final EFontSize specification)
	{
		this.contentAttr.setFontSize(specification);
	}

	/**
	 * @param grayscale
	 * @Description: 设置打印内容的灰阶等级
	 */
	void setGrayscale(final EGrayscale grayscale)
	{
		this.contentAttr.setGrayscale(grayscale);
	}

	void setFontLibrary(final String path, final String name, final String charset, final int scale)
	{
		if (!path.isEmpty() && !charset.isEmpty() && scale > 0)
			this.contentAttr.setFontLibrary(path, name, charset, scale);
	}

	/**
	 * @param isBold
	 * @Description: 设置文字打印加粗
	 */
	void setBold(final boolean isBold)
	{
		this.contentAttr.setBold(isBold);
	}

	/**
	 * @Description: 获取当前所选行的走纸高度, 单位mm
	 */
	int getCurrentFeed()
	{
		return this.currentLine.getFeed();
	}

	/**
	 * @param text
	 * @Description: 设置对字符串内容内容进行打印
	 */
	ReceiptResult writeText(final String text)
	{
		// Empty text is refused with ERROR_CONTENT_EMPTY and adds no row.
		if (text.isEmpty())
			return ReceiptResult.ERROR_CONTENT_EMPTY;

		final LineObject l = new LineObject();
		// The new row has its own ContentAttr filled from the current defaults, so later setter
		// calls do not change rows already written.
		l.setFontLibrary(this.contentAttr.getFontLibraryName(), this.contentAttr.getFontLibraryPath(), this.contentAttr.getCharset(), this.contentAttr.getFontDensity());
		l.setFontSize(this.contentAttr.getFontSize());
		l.setAlign(this.contentAttr.getAlign());
		l.setBold(this.contentAttr.isBold());
		l.setLineSpace(this.contentAttr.getLineSpace());
		l.setGrayscale(this.contentAttr.getGrayscale());

		// Text is measured in encoded bytes against the same 0x80000 cap that images use; on
		// overflow the row is discarded and totalSize is unchanged.
		final int sh = this.calculateTextLength(text);
		ReceiptResult ret;
		if (this.totalSize + sh > 0x80000)
		{
			ret = ReceiptResult.ERROR_CONTENT_SIZE;
			l.reset();
		}
		else
		{
			l.setText(text);
			this.lines.add(l);
			this.totalSize += sh;
			ret = ReceiptResult.RECEIPT_OK;
		}
		return ret;
	}

	/**
	 * @param millimeter
	 * @Description: 设置走纸高度，单位mm
	 */
	ReceiptResult setFeedPaperMm(final int millimeter)
	{
		// Feed rows carry no text or data and do not count toward totalSize.
		final LineObject l = new LineObject();
		l.setFeed(millimeter);
		this.lines.add(l);
		return ReceiptResult.RECEIPT_OK;
	}

	/**
	 * @Description: 获取当前所选行需要使用的字库文件路径
	 */
	String getFontLibraryPath()
	{
		return this.currentLine.getAttr().getFontLibraryPath();
	}

	/**
	 * @param spacePx 两行文字之间的间距
	 * @Description: 设置打印两行文字之间的间距
	 */
	void setLineSpace(final int spacePx)
	{
		this.contentAttr.setLineSpace(spacePx);
	}

	/**
	 * @Description: 获取当前所选行需要使用的字库文件名称
	 */
	String getFontLibraryName()
	{
		return this.currentLine.getAttr().getFontLibraryName();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * @Description: 获取当前所选行需要使用的字库文件编码
	 */
	String getCharset()
	{
		return this.currentLine.getAttr().getCharset();
	}

	/**
	 * @Description: 获取当前所选行灰阶等级
	 */
	EGrayscale getGrayscale()
	{
		return this.currentLine.getAttr().getGrayscale();
	}

	/**
	 * @Description: 获取当前所选行的对齐样式
	 */
	EAlign getAlign()
	{
		return this.currentLine.getAttr().getAlign();
	}

	/**
	 * @Description: 获取当前所选行的两行文字之间的间距
	 */
	int getLineSpace()
	{
		return this.currentLine.getAttr().getLineSpace();
	}

	/**
	 * @Description: 获取当前所选行的文字间距
	 */
	int getCharSpacing()
	{
		return this.currentLine.getAttr().getCharSpacing();
	}

	/**
	 * @Description: 获取当前所选行的字体放大倍数
	 */
	int getFontScale()
	{
		return this.currentLine.getAttr().getFontScale();
	}

	/**
	 * @Description: 获取当前所选行的密度
	 */
	int getDensity()
	{
		return this.currentLine.getAttr().getDensity();
	}

	/**
	 * @Description: 获取当前所选行的Bitmap数据
	 */
	byte[] getData()
	{
		return this.currentLine.getData();
	}

	/**
	 * @Description: 获取当前所选行的字符串数据
	 */
	List<String> getTextLines()
	{
		return this.currentLine.getTextLines();
	}

	/**
	 * @Description: 获取当前所选行的文字大小
	 */
	EFontSize getFontSize()
	{
		return this.currentLine.getAttr().getFontSize();
	}

	/**
	 * @Description: 获取当前所选行的文字是否加粗
	 */
	boolean isBold()
	{
		return this.currentLine.getAttr().isBold();
	}

	int getLineCount()
	{
		return this.lines.size();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// Only the rows are written; the default attributes, current selection and size counter
		// are not.
		dest.writeTypedList(this.lines);
	}
}
