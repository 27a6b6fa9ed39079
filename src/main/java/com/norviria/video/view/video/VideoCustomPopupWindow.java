/*
 * Shows one of six popups chosen by the type string given to the constructor: a stream-type menu,
 * a pan/zoom controller (normal or full-width), a date picker, or a station list laid out on the
 * right or along the bottom. The constructor runs initView to inflate and wire the chosen layout,
 * then setPopupWindowView to install it and size the window for that same type. User actions go
 * back to the owning PlayVideoActivity as calls on its methods and fields: stream type,
 * doVisualArround codes, time part and date text. The type must be non-null, since equals is
 * called on it.
 */
package com.norviria.video.view.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norviria.framework.times.MyTimes;
import com.norviria.framework.view.ScrollGridView;
import com.norviria.framework.view.ScrollListView;
import com.norviria.video.R;
import com.norviria.video.activity.PlayVideoActivity;
import com.norviria.video.adapter.video.DeviceList_Adapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.Date;

public class VideoCustomPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Activity that receives every action from this popup and supplies the station list and time
	 * widgets.
	 */
	private PlayVideoActivity vContext;
	private View vPopupWindow;
	// 码流选择控件
	private TextView textView1, textView2;

	// 两个摇控器
	private HSVisualController hsVisualController, hsFullVisualController;

	/**
	 * Set once in the constructor and checked again in both initView and setPopupWindowView, so
	 * the layout and the size always come from the same branch.
	 */
	private String vType;

	/**
	 * Only assigned for the "calendar" type; onClick's paging branches use it, and those clicks
	 * can only come from views wired in that branch.
	 */
	private CalendarView calendarView;
	private ImageView calendar_close_iv;
	private RelativeLayout video_cdv_left_rl, video_cdv_right_rl;
	private TextView video_cdv_year_tv;

	/**
	 * 右侧和底部显示的车站，布局变化
	 */
	private ScrollView monitor_scrollView;
	/**
	 * Grid used by the "monitor_bottom" layout; the list below is used by "monitor_right".
	 */
	private ScrollGridView voide_device_list_full_gv;

	private ScrollListView monitor_scrollListView;
	private DeviceList_Adapter deviceList_adapter1;

	public VideoCustomPopupWindow(PlayVideoActivity context, String type) {
		vContext = context;
		vType = type;
		// initView must run first because setPopupWindowView hands vPopupWindow to setContentView.
		initView();
		setPopupWindowView();

	}

	private void initView() {

		LayoutInflater inflater = LayoutInflater.from(vContext);

		// Each branch inflates its layout with no parent, so the size comes from
		// setPopupWindowView rather than layout params.
		if (vType.equals("streamType")) {

			vPopupWindow = inflater.inflate(R.layout.layout_menu_video_type, null);
			textView1 = vPopupWindow.findViewById(R.id.textView1);
			textView2 = vPopupWindow.findViewById(R.id.textView2);
			// 监听事件
			textView1.setOnClickListener(this);
			textView2.setOnClickListener(this);

		} else if (vType.equals("ptz")) {
			vPopupWindow = inflater.inflate(R.layout.layout_video_huanshi, null);
			hsVisualController = vPopupWindow.findViewById(R.id.video_hsVisualController);

			// 中心处 - 聚焦，拉近放远
			hsVisualController.setImageViewTouchListener(new UILImageView.ViewTouchListener() {

				@Override
				public void onTouchBegin(final View v) {

					// Only the two centre views send a command when pressed; any other view id is
					// ignored here.
					switch (v.getId()) {

					case R.id.rightimageView31:

						vContext.doVisualArround(11, 0);

						break;

					case R.id.rightimageView33:

						vContext.doVisualArround(12, 0);

						break;

					}

				}

				@Override
				public void onTouchFinished(final View v) {

					// Releasing any view sends -1, -1, whichever command the press started.
					if (v != null)
						vContext.doVisualArround(-1, -1);

				}
			});

			// 四角的控制 - 云台的转向
			hsVisualController.setViewTouchListener(new HSVisualController.ViewTouchListener() {

				@Override
				public void onTouch(View v, int id) {

					// Each of the eight direction views maps to its own code with a second
					// argument of 0; an id outside these eight sends nothing.
					if (id == R.id.leftupImageView) {// 我的观点：上左

						vContext.doVisualArround(25, 0);

					} else if (id == R.id.leftImageView) {// 我的观点：左

						vContext.doVisualArround(23, 0);

					} else if (id == R.id.leftdownImageView) {// 我的观点：下左

						vContext.doVisualArround(27, 0);

					} else if (id == R.id.upImageView) {// 我的观点：上

						vContext.doVisualArround(21, 0);

					} else if (id == R.id.downImageView) {// 我的观点：下

						vContext.doVisualArround(22, 0);

					} else if (id == R.id.rightupImageView) {// 我的观点：上右

						vContext.doVisualArround(26, 0);

					} else if (id == R.id.rightImageView) {// 我的观点：右

						vContext.doVisualArround(24, 0);

					} else if (id == R.id.rightdownImageView) {// 我的观点：下右

						vContext.doVisualArround(28, 0);

					}
				}

				@Override
				public void onTouchFinished(View v) {

					if (v != null)
						vContext.doVisualArround(-1, -1);

				}

			});

		} else if (vType.equals("fullPtz")) {
			// Same layout and the same codes as the "ptz" branch; only the field used and the
			// fixed width of 800 set later differ.
			vPopupWindow = inflater.inflate(R.layout.layout_video_huanshi, null);
			hsFullVisualController = vPopupWindow.findViewById(R.id.video_hsVisualController);

			// 中心处 - 聚焦，拉近放远
			hsFullVisualController.setImageViewTouchListener(new UILImageView.ViewTouchListener() {

				@Override
				public void onTouchBegin(final View v) {

					switch (v.getId()) {

						case R.id.rightimageView31:

							vContext.doVisualArround(11, 0);

							break;

						case R.id.rightimageView33:

							vContext.doVisualArround(12, 0);

							break;

					}

				}

				@Override
				public void onTouchFinished(final View v) {

					if (v != null)
						vContext.doVisualArround(-1, -1);

				}
			});

			// 四角的控制 - 云台的转向
			hsFullVisualController.setViewTouchListener(new HSVisualController.ViewTouchListener() {

				@Override
				public void onTouch(View v, int id) {

					if (id == R.id.leftupImageView) {// 我的观点：上左

						vContext.doVisualArround(25, 0);

					} else if (id == R.id.leftImageView) {// 我的观点：左

						vContext.doVisualArround(23, 0);

					} else if (id == R.id.leftdownImageView) {// 我的观点：下左

						vContext.doVisualArround(27, 0);

					} else if (id == R.id.upImageView) {// 我的观点：上

						vContext.doVisualArround(21, 0);

					} else if (id == R.id.downImageView) {// 我的观点：下

						vContext.doVisualArround(22, 0);

					} else if (id == R.id.rightupImageView) {// 我的观点：上右

						vContext.doVisualArround(26, 0);

					} else if (id == R.id.rightImageView) {// 我的观点：右

						vContext.doVisualArround(24, 0);

					} else if (id == R.id.rightdownImageView) {// 我的观点：下右

						vContext.doVisualArround(28, 0);

					}
				}

				@Override
				public void onTouchFinished(View v) {

					if (v != null)
						vContext.doVisualArround(-1, -1);

				}

			});

		} else if (vType.equals("calendar")) {
			vPopupWindow = inflater.inflate(R.layout.layout_calendarview, null);
			calendarView = vPopupWindow.findViewById(R.id.video_calendarview);

			// 关闭
			calendar_close_iv = vPopupWindow.findViewById(R.id.calendar_close_iv);
			video_cdv_left_rl = vPopupWindow.findViewById(R.id.video_cdv_left_rl);
			video_cdv_right_rl = vPopupWindow.findViewById(R.id.video_cdv_right_rl);
			video_cdv_year_tv = vPopupWindow.findViewById(R.id.video_cdv_year_tv);

			calendar_close_iv.setOnClickListener(this);
			video_cdv_left_rl.setOnClickListener(this);
			video_cdv_right_rl.setOnClickListener(this);

			// The header starts at the calendar's current year and month, before any date is
			// picked.
			video_cdv_year_tv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");

			calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

				@Override
				public void onCalendarSelect(Calendar calendar, boolean isClick) {
					// Only a tap picks a date; non-click select events skip straight to the header
					// update below.
					if (isClick) {
						java.util.Calendar cl = java.util.Calendar.getInstance();
						// The month is lowered by one because java.util.Calendar months start at
						// 0, and the time is set to midnight so a tap on today still compares as
						// not after now.
						cl.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 0, 0, 0);
						Date date1 = cl.getTime();
						java.util.Calendar c = java.util.Calendar.getInstance();
						Date date2 = c.getTime();
						// A future date is ignored: the popup stays open and only the header
						// changes.
						if (date1.compareTo(date2) <= 0) {
							// Given the date is not after now, this holds only when it is today.
							// Picking today starts the time bar at the current hour, minute and
							// second; picking yesterday fails on the day check and starts it at
							// 24:00:00.
							if (date1.getYear() >= date2.getYear() && (date1.getYear() != date2.getYear() || date1.getMonth() >= date2.getMonth()) && (date1.getYear() != date2.getYear() || date1.getMonth() != date2.getMonth() || date1.getDate() >= date2.getDate())) {
								// 当前时间
								TimeScaleView.TimePart part = new TimeScaleView.TimePart(0, 0, 0, c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
								vContext.timeSpinnerLayout.setTimePart(part);
							} else {
								// 24点
								TimeScaleView.TimePart part = new TimeScaleView.TimePart(0, 0, 0, 24, 0, 0);
								vContext.timeSpinnerLayout.setTimePart(part);
							}
							dismiss();
							// The chosen day is shown to the activity as yyyy-MM-dd.
							vContext.timeSelectTextViewN.setText(MyTimes.dateToString(cl.getTime(), "yyyy-MM-dd"));
						}
					}

					// Runs for every select event, tapped or not, so paging months also keeps the
					// header in step.
					video_cdv_year_tv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
				}

				@Override
				public void onCalendarOutOfRange(Calendar calendar) {

				}

			});
		} else if (vType.equals("monitor_right")) {
			vPopupWindow = inflater.inflate(R.layout.layout_monitor, null);
			monitor_scrollView = vPopupWindow.findViewById(R.id.monitor_scrollView);
			monitor_scrollListView = vPopupWindow.findViewById(R.id.monitor_scrollListView);
			voide_device_list_full_gv = vPopupWindow.findViewById(R.id.voide_device_list_full_gv);

			// The right-side layout shows the scrolling list and hides the grid.
			showMonitor(0);
			// The list is linked to its enclosing scroll view and capped at a maximum height of
			// 1080.
			monitor_scrollListView.setParentScrollView(monitor_scrollView);
			monitor_scrollListView.setMaxHeight(1080);
			deviceList_adapter1 = new DeviceList_Adapter(vContext, 1);
			// Both monitor layouts fill their adapter from the activity's stationLists.
			deviceList_adapter1.setList(vContext.stationLists);
			monitor_scrollListView.setAdapter(deviceList_adapter1);
		} else if (vType.equals("monitor_bottom")) {
			vPopupWindow = inflater.inflate(R.layout.layout_monitor, null);
			monitor_scrollView = vPopupWindow.findViewById(R.id.monitor_scrollView);
			monitor_scrollListView = vPopupWindow.findViewById(R.id.monitor_scrollListView);
			voide_device_list_full_gv = vPopupWindow.findViewById(R.id.voide_device_list_full_gv);

			// The bottom layout shows the grid and hides the scrolling list.
			showMonitor(1);
			deviceList_adapter1 = new DeviceList_Adapter(vContext, 1);
			deviceList_adapter1.setList(vContext.stationLists);
			voide_device_list_full_gv.setAdapter(deviceList_adapter1);
		}

	}

	private void setPopupWindowView() {
		setContentView(vPopupWindow);
		setFocusable(true);
		setOutsideTouchable(true);
		// The background is set together with outside-touchable so that a touch outside the popup
		// dismisses it; update applies these flags to the window.
		setBackgroundDrawable(vContext.getResources().getDrawable(R.color.transparent));
		update();

		if (vType.equals("streamType")) {
			// 宽度，高度
			setWidth(LayoutParams.WRAP_CONTENT);
			setHeight(LayoutParams.WRAP_CONTENT);
		} else if (vType.equals("ptz")) {

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
		} else if (vType.equals("fullPtz")) {
			// Fixed widths here and for "monitor_right" are in pixels; the other types fill the
			// parent or wrap their content.
			setWidth(800);
			setHeight(LayoutParams.WRAP_CONTENT);
		} else if (vType.equals("calendar")) {
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
		} else if (vType.equals("monitor_right")) {
			setWidth(500);
			setHeight(LayoutParams.WRAP_CONTENT);
		} else if (vType.equals("monitor_bottom")) {
			setWidth(LayoutParams.WRAP_CONTENT);
			setHeight(LayoutParams.WRAP_CONTENT);
		}

	}

	@Override
	public void onClick(View v) {

		// The two menu items send stream type 0 or 1 and close the popup; the close icon only
		// closes it.
		if (v.getId() == R.id.textView1) {

			vContext.setVideoStreamType(0);
			dismiss();

		} else if (v.getId() == R.id.textView2) {

			vContext.setVideoStreamType(1);
			dismiss();

		} else if (v.getId() == R.id.calendar_close_iv) {

			dismiss();

		} else if (v.getId() == R.id.video_cdv_left_rl) {
			// The arrow areas page the calendar to the previous or next month, which also
			// refreshes the header through the select listener.
			calendarView.scrollToPre(true);

		} else if (v.getId() == R.id.video_cdv_right_rl) {
			calendarView.scrollToNext(true);

		}

	}

	/**
	 * Type 0 shows the scrolling list and 1 the grid; any other value leaves visibility unchanged.
	 */
	private void showMonitor(int type) {
		if (type == 0) {
			monitor_scrollView.setVisibility(View.VISIBLE);
			voide_device_list_full_gv.setVisibility(View.GONE);
		} else if (type == 1) {
			monitor_scrollView.setVisibility(View.GONE);
			voide_device_list_full_gv.setVisibility(View.VISIBLE);
		}
	}

}
