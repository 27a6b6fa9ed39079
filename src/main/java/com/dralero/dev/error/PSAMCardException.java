/*
 * Abstract base for PSAM card errors, with three nested subclasses, one per numbered card label.
 * Each subclass fixes a category byte (0x04, 0x05 or 0x06) and passes it to
 * DeviceIndicationException with the caller's errorId. getErrorReason builds its text from a
 * Chinese label plus that id.
 */
package com.dralero.dev.error;

public abstract class PSAMCardException extends DeviceIndicationException {

	private static final long serialVersionUID = 4074573249719771027L;

	/**
	 * Protected, so only subclasses pick the category; errorId is passed on as given.
	 */
	protected PSAMCardException(byte category, short errorId) {
		super(category, errorId);
	}

	public static class PSAMCard1Exception extends PSAMCardException {
		private static final long serialVersionUID = 1L;

		public PSAMCard1Exception(short errorId) {
			super((byte) 0x04, errorId);
		}

		@Override
		public String getErrorReason() {
			return "PSAM卡1错误：" + getErrorId();
		}
	}

	public static class PSAMCard2Exception extends PSAMCardException {
		private static final long serialVersionUID = 1L;

		public PSAMCard2Exception(short errorId) {
			super((byte) 0x05, errorId);
		}

		@Override
		public String getErrorReason() {
			return "PSAM卡2错误：" + getErrorId();
		}
	}

	public static class PSAMCard3Exception extends PSAMCardException {
		private static final long serialVersionUID = 1L;

		public PSAMCard3Exception(short errorId) {
			super((byte) 0x06, errorId);
		}

		@Override
		public String getErrorReason() {
			return "PSAM卡3错误：" + getErrorId();
		}
	}

}
