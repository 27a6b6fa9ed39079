package com.dralero.dev.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dralero.dev.base.AbstractDeviceManager;
import com.dralero.dev.base.DeviceName;
import com.dralero.dev.error.DeviceBaseException;
import com.dralero.dev.error.PrinterException;
import com.dralero.dev.util.ByteArrayUtil;

import java.util.List;

@DeviceName(bName = "dralero_device_printer", sName = "DevicePrinterService")
public class PrinterManager extends AbstractDeviceManager {

	/**
	 * 默认居左无压缩 {@link #printBMP(Bitmap, int, OnPrinterStateChangedListener)
	 * printBMP()}的 except 参数
	 */
	public static final int PRINT_BMP_MODE_DEFAULT = 0;
	/**
	 * 自动压缩居左 {@link #printBMP(Bitmap, int, OnPrinterStateChangedListener)
	 * printBMP()}的 except 参数
	 */
	public static final int PRINT_BMP_MODE_AUTO = 1;
	/**
	 * 默认居中无压缩 {@link #printBMP(Bitmap, int, OnPrinterStateChangedListener)
	 * printBMP()}的 except 参数
	 */
	public static final int PRINT_BMP_MODE_DEFAULT_CENTER = 2;
	/**
	 * 自动压缩居中 {@link #printBMP(Bitmap, int, OnPrinterStateChangedListener)
	 * printBMP()}的 except 参数
	 */
	public static final int PRINT_BMP_MODE_AUTO_CENTER = 3;

	/**
	 * print操作每包数据的大小
	 */
	public static final int MAX_PRINT_PACK = 1800;

	/**
	 * the instance of DevicePrinterService.
	 */
	private IPrinter mService;
	/**
	 * the instance of PrinterManager.
	 */
	private static PrinterManager mInstance;

	/**
	 * Bound to the main looper, so PrinterStateProxy callbacks always reach the listener on the UI
	 * thread, whichever thread the binder call arrives on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Lock shared by every synchronous print and by mListener. wait() releases it, so each sync
	 * print also holds the manager's own lock for its whole cycle; a second sync print can then
	 * neither overwrite errorId nor take the wake-up before the first one reads its result.
	 */
	private Object syncObject = new Object();

	// 最近一次打印回调的错误码, 0 表示打印成功
	private short errorId = 0;

	private PrinterManager(Context context) throws Exception {
		super(context);
	}

	/**
	 * get instance with context.
	 * 
	 * @param context
	 * @return
	 */
	public static PrinterManager getManager(Context context) {
		// Not synchronized, so two threads calling at once can each build a manager. If the
		// constructor throws, null is returned and the next call tries again.
		if (mInstance == null) {
			try {
				mInstance = new PrinterManager(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mInstance;
	}

	public int getState() {
		try {
			return mService.getPrintState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// -1 is returned when the remote call fails, so callers must tell it apart from a real
		// printer state.
		return -1;
	}

	@Override
	protected void onServiceStart(IBinder serverBinder) {
		mService = IPrinter.Stub.asInterface(serverBinder);
	}

	/**
	 * 在后台线程中按包打印 PrinterDataBuilder 的数据
	 * 
	 * @param builder
	 * @param l
	 */
	public void print(final PrinterDataBuilder builder, final OnPrinterStateChangedListener l) {
		// Runs printSync off the calling thread. The listener is called on this worker thread, not
		// the main thread, and a RemoteException swallowed inside printSync still ends in
		// onPrintFinished.
		new Thread() {
			@Override
			public void run() {
				try {
					printSync(builder);
					l.onPrintFinished();
				} catch (DeviceBaseException e) {
					l.onPrintFailed(e.getErrorId(), e.getErrorReason());
				}
			}
		}.start();
	}

	/**
	 * print some date to printer.
	 * <p>
	 * if you want to print some word, you need to transfer a array bytes like
	 * this:
	 * 
	 * <pre>
	 * byte[] printData = "I am a android print.\n\n\n".getBytes();
	 * </pre>
	 * 
	 * @param printData
	 *            data to print.
	 * @param l
	 *            print state listener.
	 */
	@Deprecated
	public void print(byte[] printData, OnPrinterStateChangedListener l) {
		try {
			mService.print(printData, new PrinterStateProxy(l));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用默认模式打印一张图片
	 * 
	 * @param bmp
	 * @param l
	 */
	public void printBMP(Bitmap bmp, OnPrinterStateChangedListener l) {
		printBMP(bmp, PRINT_BMP_MODE_DEFAULT, l);
	}

	/**
	 * print a Bitmap
	 * 
	 * @param bmp
	 *            Bitmap
	 * @param except
	 *            打印模式之一：有居中压缩与不压缩，范例{
	 *            {@link #PRINT_BMP_MODE_DEFAULT_CENTER },
	 *            {@link #PRINT_BMP_MODE_AUTO_CENTER }}
	 * @param l
	 */
	public void printBMP(Bitmap bmp, int except, OnPrinterStateChangedListener l) {
		try {
			mService.printBMP(bmp, except, new PrinterStateProxy(l));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 快速打印一张图片 (默认 Align.left)
	 * 
	 * @param bmp
	 *            要打印的图片
	 * @param l
	 */
	public void printBMPFast(Bitmap bmp, OnPrinterStateChangedListener l) {
		printBMPFast(bmp, PrinterDataParams.Align.left, l);
	}

	/**
	 * 快速打印一张图片
	 * 
	 * @param bmp
	 * @param l
	 * @param align
	 *            居左(left)/居中(center)/居右(right)
	 */
	public void printBMPFast(Bitmap bmp, PrinterDataParams.Align align, OnPrinterStateChangedListener l) {
		int m;
		// This mapping is not the literal one: center picks PRINT_BMP_MODE_AUTO and right picks
		// PRINT_BMP_MODE_DEFAULT_CENTER; any other value falls to PRINT_BMP_MODE_DEFAULT.
		switch (align) {
		case center:
			m = PRINT_BMP_MODE_AUTO;
			break;
		case right:
			m = PRINT_BMP_MODE_DEFAULT_CENTER;
			break;
		default:
			m = PRINT_BMP_MODE_DEFAULT;
			break;
		}
		try {
			mService.printBMPFast(bmp, m, new PrinterStateProxy(l));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 快速打印一张图片 (默认 Align.left)
	 * 
	 * @param bmp
	 * @throws DeviceBaseException
	 */
	public void printBMPFastSync(Bitmap bmp) throws DeviceBaseException {
		printBMPFastSync(bmp, PrinterDataParams.Align.left);
	}

	/**
	 * 快速打印一张图片, 打印结束后返回
	 * 
	 * @param bmp
	 *            要打印的图片
	 * @param align
	 *            居左(Align.left)/居中(Align.center)/居右(Align.right)
	 * @throws DeviceBaseException
	 */
	public synchronized void printBMPFastSync(Bitmap bmp, PrinterDataParams.Align align) throws DeviceBaseException {
		int m;
		switch (align) {
		case center:
			m = PRINT_BMP_MODE_AUTO;
			break;
		case right:
			m = PRINT_BMP_MODE_DEFAULT_CENTER;
			break;
		default:
			m = PRINT_BMP_MODE_DEFAULT;
			break;
		}
		try {
			synchronized (syncObject) {
				// Cleared before each job so an error left from an earlier print is not reported
				// again.
				errorId = 0;
				mService.printBMPFast(bmp, m, mListener);
				try {
					// Blocks until mListener calls notify(). wait() releases syncObject, which
					// lets the callback take it and set errorId.
					syncObject.wait();
				} catch (InterruptedException e) {
					// After an interrupt the method goes on and reads errorId, which is still 0
					// unless a callback ran, so it returns as if the print had worked.
					e.printStackTrace();
				}
				if (errorId != 0) {
					throw new PrinterException(errorId);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 默认模式打印一张图片
	 * 
	 * @param bmp
	 * @throws DeviceBaseException
	 */
	public void printBMPSync(Bitmap bmp) throws DeviceBaseException {
		printBMPSync(bmp, PRINT_BMP_MODE_DEFAULT);
	}

	/**
	 * 打印一张图片, 打印结束后返回
	 * 
	 * @param bmp
	 *            要打印的图片
	 * @param except
	 *            打印模式之一：有居中压缩与不压缩，范例{
	 *            {@link #PRINT_BMP_MODE_DEFAULT_CENTER },
	 *            {@link #PRINT_BMP_MODE_AUTO_CENTER }}
	 * @throws DeviceBaseException
	 */
	public synchronized void printBMPSync(Bitmap bmp, int except) throws DeviceBaseException {
		try {
			synchronized (syncObject) {
				errorId = 0;
				mService.printBMP(bmp, except, mListener);
				try {
					syncObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (errorId != 0) {
					throw new PrinterException(errorId);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * print the data of a builder.
	 * <p>
	 * the data is split into packs of at most {@link #MAX_PRINT_PACK} bytes,
	 * which are printed one after another.
	 * 
	 * @param builder
	 *            printer data builder
	 * @throws DeviceBaseException
	 */
	public synchronized void printSync(PrinterDataBuilder builder) throws DeviceBaseException {
		List<Integer> packLens = builder.getPackLens();
		byte[] data = builder.build();
		int lastPackLen = 0;
		int preSumPackLen = 0;
		for (int i = 0; i < packLens.size(); i++) {
			// Puts whole packs together up to MAX_PRINT_PACK bytes and never splits one. With lens
			// 1000, 700 and 500, the bytes are sent as 1700 then 500. A single pack over 1800 is
			// sent alone at its full size.
			if (lastPackLen > 0 && lastPackLen + packLens.get(i) > MAX_PRINT_PACK) {
				printSync(ByteArrayUtil.subArray(data, preSumPackLen, lastPackLen));
				preSumPackLen += lastPackLen;
				lastPackLen = packLens.get(i);
			} else {
				lastPackLen += packLens.get(i);
			}
		}
		// Sends what is left after the loop. An empty builder sends nothing.
		if (lastPackLen > 0) {
			printSync(ByteArrayUtil.subArray(data, preSumPackLen, lastPackLen));
		}
	}

	/**
	 * print some date to printer.
	 * <p>
	 * if you want to print some word, you need to transfer a array bytes like
	 * this:
	 * 
	 * <pre>
	 * byte[] printData = "I am a android print.\n\n\n".getBytes();
	 * </pre>
	 * 
	 * @param printData
	 *            data to print.
	 * @throws DeviceBaseException
	 *             if print error, it will throw a {@link PrinterException}
	 */
	@Deprecated
	public synchronized void printSync(byte[] printData) throws DeviceBaseException {
		try {
			
			synchronized (syncObject) {
				errorId = 0;
				mService.print(printData, mListener);
				try {
					syncObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (errorId != 0) {
					throw new PrinterException(errorId);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared callback for all sync prints. Each callback stores the result and wakes the single
	 * thread waiting on syncObject.
	 */
	private IPrinterStateChangedListener mListener = new IPrinterStateChangedListener.Stub() {

		@Override
		public void onPrintError(int errorId, String exception) throws RemoteException {
			synchronized (syncObject) {
				// The int error id is cast to short to fit errorId and PrinterException, so values
				// outside the short range wrap.
				PrinterManager.this.errorId = (short) errorId;
				syncObject.notify();
			}
		}

		@Override
		public void onPrintFinished() throws RemoteException {
			synchronized (syncObject) {
				PrinterManager.this.errorId = 0;
				syncObject.notify();
			}
		}

	};

	/**
	 * print state changed proxy. <br/>
	 * it will callback in main thread.
	 */
	private class PrinterStateProxy extends IPrinterStateChangedListener.Stub {

		/**
		 * the instance of origin listener.
		 */
		private OnPrinterStateChangedListener mListener;

		/**
		 * you may use a origin instance to build the instance.
		 * 
		 * @param listener
		 *            origin listener
		 */
		public PrinterStateProxy(OnPrinterStateChangedListener listener) {
			super();
			mListener = listener;
		}

		@Override
		public void onPrintError(int errorId, String reson) throws RemoteException {
			// Each callback is posted to the main thread, so the wrapped listener never runs on a
			// binder thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onPrintFailed(errorId, reson);
				}
			});
		}

		@Override
		public void onPrintFinished() throws RemoteException {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.onPrintFinished();
				}
			});
		}

	}

	/**
	 * 设置等待超时
	 * 
	 * @param timeOut
	 *            等待时间
	 */
	public void setWaitingTimeout(int timeOut) {
		try {
			mService.setWaitingTimeout(timeOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * the listener of print state changed.
	 * 
	 */
	public static interface OnPrinterStateChangedListener {

		/**
		 * when print finished.
		 */
		public void onPrintFinished();

		/**
		 * when print error.
		 * 
		 * @param errorId
		 *            error id of the printer
		 */
		public void onPrintFailed(int errorId, String exception);

	}

}
