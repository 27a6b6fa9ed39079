package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;

/**
 * @Description: 打印内容构建器
 */
public class ReceiptBuilder
{
	/**
	 * @Description: 实际构建的对象
	 */
	private ReceiptObject receipt = new ReceiptObject();

	/**
	 * @Description: 记录最近一次写入操作的结果
	 */
	private ReceiptResult result = null;

	/**
	 * @param text
	 * @return
	 * @Description: 设置对文字内容写入到缓存中
	 */
	public ReceiptBuilder writeToBuf(final String text)
	{
		// Only the last write's result is kept, so a failed write followed by a successful one
		// lets build() succeed.
		this.result = this.receipt.writeText(text);
		return this;
	}

	/**
	 * @param position
	 * @param bm
	 * @return
	 * @Description: 设置对图片内容写入到缓存中
	 */
	public ReceiptBuilder writeToBuf(final int position, final Bitmap bm)
	{
		this.result = this.receipt.writeBitmap(position, bm);
		return this;
	}

	/**
	 * @param value 字符串
	 * @return
	 * @Description: 计算文字按当前字符集编码后的长度
	 */
	public int calculateTextLength(String value)
	{
		return this.receipt.calculateTextLength(value);
	}

	/**
	 * @return 清除已有结果，准备再次构建
	 */
	public ReceiptBuilder clearBuilder()
	{
		this.receipt = new ReceiptObject();
		this.result = null;
		return this;
	}

	/**
	 * @param millimeter
	 * @return
	 * @Description: 设置打印走纸间距, 单位mm
	 */
	public ReceiptBuilder setFeedPaperMm(final int millimeter)
	{
		this.result = this.receipt.setFeedPaperMm(millimeter);
		return this;
	}

	/**
	 * @Description 获取文字打印时每行最大能容纳的字符数
	 * @return
	 */
	public int getCurrentLineMaxCap()
	{
		return this.receipt.getLineMaxCap();
	}

	/**
	 * @param align
	 * @return
	 * @Description: 设置文字打印对齐样式
	 */
	public ReceiptBuilder setHorizontalAlign(final EAlign align)
	{
		this.receipt.setAlign(align);
		return this;
	}

	/**
	 * @param specification
	 * @return
	 * @Description: 设置文字打印样式
	 */
	public ReceiptBuilder setTextSize(final EFontSize specification)
	{
		this.receipt.setFontSize(specification);
		return this;
	}

	/**
	 * @param grayscale 灰阶等级
	 * @return
	 * @Description: 设置打印图片的灰阶等级
	 */
	public ReceiptBuilder setGrayscale(final EGrayscale grayscale)
	{
		this.receipt.setGrayscale(grayscale);
		return this;
	}

	/**
	 * @param density
	 * @return
	 * @Description: 设置打印文字的字库文件以及显示字符的密度
	 */
	public ReceiptBuilder setFontLibrary(final String name, final String path, final String charset, final int density)
	{
		// Arguments are forwarded as received; a null name or charset throws here instead of being
		// skipped.
		if (!name.isEmpty() && !charset.isEmpty() && density > 0)
			this.receipt.setFontLibrary(name, path, charset, density);
		return this;
	}

	/**
	 * @param isBold
	 * @return
	 * @Description: 设置打印加粗
	 */
	public ReceiptBuilder setBoldStyle(final boolean isBold)
	{
		this.receipt.setBold(isBold);
		return this;
	}

	/**
	 * @param spacePx 两行文字之间的间距
	 * @return
	 * @Description: 设置打印两行文字之间的间距
	 */
	public ReceiptBuilder setLineSpace(final int spacePx)
	{
		this.receipt.setLineSpace(spacePx);
		return this;
	}

	/**
	 * @return 构建好的打印内容
	 * @throws ReceiptException 未写入内容或最近一次写入失败时抛出
	 */
	public ReceiptObject build() throws ReceiptException
	{
		// No write yet means nothing to print; code 2 is reported for this case rather than the
		// enum's ordinal.
		if (this.result == null)
			throw new ReceiptException(2, ReceiptResult.ERROR_CONTENT_EMPTY.getMessage(), ReceiptResult.ERROR_CONTENT_EMPTY.getCause());
		if (this.result != ReceiptResult.RECEIPT_OK)
			throw new ReceiptException(this.result.ordinal(), this.result.getMessage(), this.result.getCause());
		return this.receipt;
	}
}
