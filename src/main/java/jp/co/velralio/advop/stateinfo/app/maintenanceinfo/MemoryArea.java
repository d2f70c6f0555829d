/*
 * Shows the memory section of the maintenance screen: free memory, stored document counts, printer
 * and fax job counts, and the data-erase state. display() resolves the views and starts a Timer
 * that fetches MemoryInfo through CatsClient every 2 seconds off the UI thread. It posts each
 * result to a Handler, which stores it in memoryInfo and refreshes the rows. A value of -1 in a
 * field means it is unavailable: the matching row is hidden, and the whole section is hidden when
 * there is no data or every field is -1. remove() stops the timer and the blink animation and
 * drops the views and data.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.MemoryInfo;
import jp.co.velralio.advop.stateinfo.R;

public class MemoryArea {
	private static final String TAG = "StateInfo:" + MemoryArea.class.getSimpleName();
	private static MemoryArea instance = null;

	/**
	 * Created lazily and synchronized so concurrent first calls share one instance; the Context
	 * from the first call is kept for its whole life.
	 */
	public static synchronized MemoryArea getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryArea(context);
		}
		return instance;
	}

	private Context context = null;
	private MemoryInfo memoryInfo;
	private Timer timer;
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance; view
	 * updates posted from the timer thread run there.
	 */
	private Handler handler = new Handler();
	private MaintenanceInfoWindow windowInstance = null;
	/**
	 * Blink animation for erase status 2, kept so the next refresh or remove can cancel it.
	 */
	private AlphaAnimation alpha;
	/**
	 * View references resolved once per display, replaced on each display and set to null by
	 * remove.
	 */
	private ViewItems viewItems;

	private static class ViewItems {
		ImageView ivLine;
		LinearLayout llTitle;
		LinearLayout llAllItems;
		LinearLayout llLeftView;
		LinearLayout llRightView;
		LinearLayout llMemory;
		LinearLayout llHdd;
		LinearLayout llPrinterDoc;
		LinearLayout llFaxDoc;
		LinearLayout llDataState;
		ImageView ivDataStateIcon;
		TextView tvMemory;
		TextView tvHdd;
		TextView tvPrinterDocHold;
		TextView tvPrinterDocStored;
		TextView tvPrinterDocLocked;
		TextView tvPrinterDocSample;
		TextView tvFaxDocSend;
		TextView tvFaxDocEnvelop;
		TextView tvFaxDocReceive;
		TextView tvFaxDocOther;
		TextView tvDataState;
	}

	public MemoryArea(Context context) {
		this.context = context;
	}

	public void display(View maintenanceFrame, MaintenanceInfoWindow windowInstance) {

		this.windowInstance = windowInstance;

		// Rows are looked up inside their parent containers, so every id must exist in the
		// inflated maintenance layout or later setVisibility calls fail on null.
		viewItems = new ViewItems();
		viewItems.ivLine = (ImageView) maintenanceFrame.findViewById(R.id.iv_me_line);
		viewItems.llTitle = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_me_title);
		viewItems.llAllItems = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_me_all);
		viewItems.llLeftView = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_me_left);
		viewItems.llRightView = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_me_right);
		viewItems.llMemory = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_me_left_memory);
		viewItems.tvMemory = (TextView) viewItems.llMemory.findViewById(R.id.tv_me_memory);
		viewItems.llHdd = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_me_left_hdd);
		viewItems.tvHdd = (TextView) viewItems.llHdd.findViewById(R.id.tv_me_hdd);
		viewItems.llPrinterDoc = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_me_left_printerdoc);
		viewItems.tvPrinterDocHold = (TextView) viewItems.llPrinterDoc.findViewById(R.id.tv_me_printerdoc_hold);
		viewItems.tvPrinterDocStored = (TextView) viewItems.llPrinterDoc.findViewById(R.id.tv_me_printerdoc_stored);
		viewItems.tvPrinterDocLocked = (TextView) viewItems.llPrinterDoc.findViewById(R.id.tv_me_printerdoc_locked);
		viewItems.tvPrinterDocSample = (TextView) viewItems.llPrinterDoc.findViewById(R.id.tv_me_printerdoc_sample);
		viewItems.llFaxDoc = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_me_right_faxdoc);
		viewItems.tvFaxDocSend = (TextView) viewItems.llFaxDoc.findViewById(R.id.tv_me_faxdoc_send);
		viewItems.tvFaxDocEnvelop = (TextView) viewItems.llFaxDoc.findViewById(R.id.tv_me_faxdoc_envelop);
		viewItems.tvFaxDocReceive = (TextView) viewItems.llFaxDoc.findViewById(R.id.tv_me_faxdoc_receive);
		viewItems.tvFaxDocOther = (TextView) viewItems.llFaxDoc.findViewById(R.id.tv_me_faxdoc_other);
		viewItems.llDataState = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_me_right_data_state);
		viewItems.ivDataStateIcon = (ImageView) viewItems.llDataState.findViewById(R.id.iv_me_data_state_icon);
		viewItems.tvDataState = (TextView) viewItems.llDataState.findViewById(R.id.tv_me_data_state);

		GetDataTask getDataTask = new GetDataTask();
		// A cancelled Timer cannot be rescheduled, so a repeated display cancels the old one and
		// makes a new one instead of running two polling loops.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first fetch runs at once (delay 0), then every 2000 ms at a fixed rate.
		timer.scheduleAtFixedRate(getDataTask, 0, 2000);
	}

	private void displayMemoryAmount() {
		if (windowInstance.getIsDisplayed()) {
			if (memoryInfo == null) {
				viewItems.llMemory.setVisibility(View.GONE);
			} else {
				// For example a hdd_memory_remain of 35 shows the memory label, "35" and the
				// percent suffix; -1 hides the row.
				if (memoryInfo.hdd_memory_remain == -1) {
					viewItems.llMemory.setVisibility(View.GONE);
				} else {
					viewItems.llMemory.setVisibility(View.VISIBLE);
					viewItems.tvMemory.setText(context.getString(R.string.tv_maintenance_memory)
							+ String.valueOf(memoryInfo.hdd_memory_remain)
							+ context.getString(R.string.tv_maintenance_memory_percent));
				}
			}
		}
	}

	private void displayHddDocment() {
		if (windowInstance.getIsDisplayed()) {
			if (memoryInfo == null) {
				viewItems.llHdd.setVisibility(View.GONE);
			} else {
				if (memoryInfo.hdd_total_files == -1) {
					viewItems.llHdd.setVisibility(View.GONE);
				} else {
					viewItems.llHdd.setVisibility(View.VISIBLE);
					viewItems.tvHdd.setText(context.getString(R.string.tv_maintenance_hdd_alldoc)
							+ String.valueOf(memoryInfo.hdd_total_files)
							+ context.getString(R.string.tv_maintenance_unit_cases));
				}
			}
		}
	}

	private void displayPrinterDocument() {
		if (windowInstance.getIsDisplayed()) {
			if (memoryInfo == null) {
				viewItems.llPrinterDoc.setVisibility(View.GONE);
			} else {
				// The row is shown only when all four printer counts are known; a single -1 hides
				// all four.
				if (memoryInfo.hold_print_jobs == -1 || memoryInfo.stored_print_jobs == -1
						|| memoryInfo.locked_print_jobs == -1 || memoryInfo.sample_print_jobs == -1) {
					viewItems.llPrinterDoc.setVisibility(View.GONE);
				} else {
					viewItems.llPrinterDoc.setVisibility(View.VISIBLE);
					viewItems.tvPrinterDocHold.setText(context.getString(R.string.tv_maintenance_printerdoc_hold)
							+ String.valueOf(memoryInfo.hold_print_jobs)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvPrinterDocStored.setText(context.getString(R.string.tv_maintenance_printerdoc_stored)
							+ String.valueOf(memoryInfo.stored_print_jobs)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvPrinterDocLocked.setText(context.getString(R.string.tv_maintenance_printerdoc_locked)
							+ String.valueOf(memoryInfo.locked_print_jobs)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvPrinterDocSample.setText(context.getString(R.string.tv_maintenance_printerdoc_sample)
							+ String.valueOf(memoryInfo.sample_print_jobs)
							+ context.getString(R.string.tv_maintenance_unit_cases));
				}
			}
		}
	}

	private void displayFaxDocument() {
		if (windowInstance.getIsDisplayed()) {
			if (memoryInfo == null) {
				viewItems.llFaxDoc.setVisibility(View.GONE);
			} else {
				// Same rule as the printer row: any -1 among the four fax counts hides the whole
				// row.
				if (memoryInfo.transmission_standby_files == -1 || memoryInfo.memory_lock_files == -1
						|| memoryInfo.rx_print_standby_files == -1 || memoryInfo.others == -1) {
					viewItems.llFaxDoc.setVisibility(View.GONE);
				} else {
					viewItems.llFaxDoc.setVisibility(View.VISIBLE);
					viewItems.tvFaxDocSend.setText(context.getString(R.string.tv_maintenance_faxdoc_send)
							+ String.valueOf(memoryInfo.transmission_standby_files)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvFaxDocEnvelop.setText(context.getString(R.string.tv_maintenance_faxdoc_envelop)
							+ String.valueOf(memoryInfo.memory_lock_files)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvFaxDocReceive.setText(context.getString(R.string.tv_maintenance_faxdoc_receive)
							+ String.valueOf(memoryInfo.rx_print_standby_files)
							+ context.getString(R.string.tv_maintenance_unit_cases));

					viewItems.tvFaxDocOther.setText(context.getString(R.string.tv_maintenance_faxdoc_other)
							+ String.valueOf(memoryInfo.others) + context.getString(R.string.tv_maintenance_unit_cases));
				}
			}
		}
	}

	private void displayDataState() {
		if (windowInstance.getIsDisplayed()) {
			if (memoryInfo == null) {
				viewItems.llDataState.setVisibility(View.GONE);
			} else {
				if (memoryInfo.memory_erase_status == -1) {
					viewItems.llDataState.setVisibility(View.GONE);
				} else {
					viewItems.llDataState.setVisibility(View.VISIBLE);

					// Status is redrawn every 2 seconds, so the previous animation is cancelled
					// before a new one is made.
					if (alpha != null) {
						Log.d(TAG, "alpha cancel");
						alpha.cancel();
					}
					alpha = new AlphaAnimation(1, 0);

					// 0 shows the memory icon with the clean text, and 1 shows the dirty icon
					// still. 2 shows the dirty icon fading from opaque to transparent over 1000
					// ms, repeated indefinitely. Any other value keeps the row visible with its
					// previous icon and text.
					switch (memoryInfo.memory_erase_status) {
					case 0:
						viewItems.ivDataStateIcon.setImageResource(R.drawable.sys_icon_ment_memory);
						viewItems.tvDataState.setText(R.string.tv_maintenance_data_state_clean);
						break;
					case 1:
						viewItems.ivDataStateIcon.setImageResource(R.drawable.sys_icon_ment_memorydirty);
						viewItems.tvDataState.setText(R.string.tv_maintenance_data_state_light);
						break;
					case 2:
						viewItems.ivDataStateIcon.setImageResource(R.drawable.sys_icon_ment_memorydirty);
						alpha.setDuration(1000);
						alpha.setRepeatCount(Animation.INFINITE);
						viewItems.ivDataStateIcon.setAnimation(alpha);
						viewItems.tvDataState.setText(R.string.tv_maintenance_data_state_blink);
						break;
					}
				}
			}
		}
	}

	/**
	 * True only when data exists and at least one of the eleven fields is not -1; for example all
	 * -1 except memory_erase_status 0 gives true.
	 */
	private boolean canDisplayArea() {
		boolean result = false;

		if (memoryInfo != null) {
			boolean allUnavailable = memoryInfo.hdd_memory_remain == -1 && memoryInfo.hdd_total_files == -1
					&& memoryInfo.hold_print_jobs == -1 && memoryInfo.stored_print_jobs == -1
					&& memoryInfo.locked_print_jobs == -1 && memoryInfo.sample_print_jobs == -1
					&& memoryInfo.transmission_standby_files == -1 && memoryInfo.memory_lock_files == -1
					&& memoryInfo.rx_print_standby_files == -1 && memoryInfo.others == -1
					&& memoryInfo.memory_erase_status == -1;

			if (!allUnavailable) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * After the cancel no further fetches start; an update already posted still runs but checks
	 * getIsDisplayed first. Clearing memoryInfo makes the next display start without data until
	 * its first poll.
	 */
	public void remove() {
		if (timer != null) {
			timer.cancel();
		}
		if (alpha != null) {
			alpha.cancel();
		}

		viewItems = null;
		memoryInfo = null;
	}

	/**
	 * Runs on the Timer thread, so the blocking fetch happens here and all view work is posted to
	 * the handler.
	 */
	class GetDataTask extends TimerTask {
		@Override
		public void run() {
			if (windowInstance.getIsDisplayed()) {
				CatsClient catsClient = new CatsClient(1000, 10 * 60 * 1000);
				MemoryInfo fetched = null;
				boolean fetchedOk = false;
				// On IOException polledOk stays false and memoryInfo keeps the last good value, so
				// the screen shows older data rather than going blank.
				try {
					fetched = catsClient.getMemoryInfo();
					fetchedOk = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copied into final locals so the anonymous Runnable can capture them.
				final MemoryInfo polled = fetched;
				final boolean polledOk = fetchedOk;

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the handler thread because the window may have closed
						// between the fetch and this run.
						if (windowInstance.getIsDisplayed()) {
							if (polledOk) {
								// A successful fetch that returns null is stored too, which hides
								// the whole section at the next check.
								memoryInfo = polled;
								Logging();
							}
							// With no usable data the divider line, title and item block are all
							// hidden together.
							if (!canDisplayArea()) {
								viewItems.ivLine.setVisibility(View.GONE);
								viewItems.llTitle.setVisibility(View.GONE);
								viewItems.llAllItems.setVisibility(View.GONE);
							} else {
								viewItems.ivLine.setVisibility(View.VISIBLE);
								viewItems.llTitle.setVisibility(View.VISIBLE);
								viewItems.llAllItems.setVisibility(View.VISIBLE);
								displayMemoryAmount();
								displayHddDocment();
								displayPrinterDocument();
								displayFaxDocument();
								displayDataState();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Writes every field to the debug log after each successful fetch.
	 */
	private void Logging() {
		if (memoryInfo == null) {
			Log.d(TAG, "memoryInfo is Null");
		} else {
			Log.d(TAG, "memoryInfo : hdd_memory_remain = " + memoryInfo.hdd_memory_remain + ", hdd_total_files = "
					+ memoryInfo.hdd_total_files + ", hold_print_jobs = " + memoryInfo.hold_print_jobs
					+ ", stored_print_jobs = " + memoryInfo.stored_print_jobs + ", locked_print_jobs = "
					+ memoryInfo.locked_print_jobs + ", sample_print_jobs = " + memoryInfo.sample_print_jobs
					+ ", transmission_standby_files = " + memoryInfo.transmission_standby_files
					+ ", memory_lock_files = " + memoryInfo.memory_lock_files + ", rx_print_standby_files = "
					+ memoryInfo.rx_print_standby_files + ", others = " + memoryInfo.others
					+ ", memory_erase_status = " + memoryInfo.memory_erase_status);
		}
	}
}
